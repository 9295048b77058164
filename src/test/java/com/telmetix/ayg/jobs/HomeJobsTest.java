/*
 * Robolectric tests that start from MainActivity and follow the intents it starts into the
 * channel, discount, category-goods and shop-list screens, checking row labels and extras. list
 * unwraps an EasyRecyclerView into its inner RecyclerView, item scrolls to a row and lays out that
 * list alone on a large square so off-screen rows exist, and texts reads one label per adapter row
 * through item. deviceAt feeds a GPS position to the shadow LocationManager, and locatedMain waits
 * until a longitude has been stored. Started intents are opened with open to carry a journey on to
 * the next screen.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.CheckAddressActivity;
import com.telmetix.ayg.home.ClothNewActivity;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.PromotionActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.home.ShopListActivity;
import com.telmetix.ayg.home.SortDetalListActivity;
import com.telmetix.ayg.home.fragment.BrandContentFragment;
import com.telmetix.ayg.home.fragment.CategoryContent2Fragment;
import com.telmetix.ayg.home.fragment.CategoryFragment;
import com.telmetix.ayg.home.fragment.HomeFragment;
import com.telmetix.ayg.home.fragment.MeFragment;
import com.telmetix.ayg.home.fragment.ShopCartFragment;
import com.telmetix.ayg.home.fragment.WearCircleFragment3;
import com.telmetix.ayg.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The main tabs, the home page, the location, nearby shops, the category channel and its goods,
 * the discount list, the category tab and the shops of a category or brand, run from MainActivity by taps.
 */
public class HomeJobsTest extends AppTestCase {

    // ---- helpers ----

    private static MainActivity main() throws Exception {
        // visible() attaches the window so the views are shown; the near-shop list having an
        // adapter marks the home page as set up.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        await(() -> list(main.findViewById(R.id.recyclerview_near_shop)).getAdapter() != null);
        return main;
    }

    /** The RecyclerView of an EasyRecyclerView (or the view itself). */
    private static RecyclerView list(View view) {
        // A non-RecyclerView is taken to be a wrapper whose first child is the RecyclerView; any
        // other first child throws ClassCastException.
        return view instanceof RecyclerView ? (RecyclerView) view : (RecyclerView) ((ViewGroup) view).getChildAt(0);
    }

    /** The rows of an EasyRecyclerView's (or a RecyclerView's) adapter. */
    private static int itemCount(View view) {
        RecyclerView list = list(view);
        // A null adapter counts as zero rows, so await conditions can poll before the data
        // arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Its row at this position, scrolled to, the list alone laid out on 8000 x 8000 px. */
    private static View item(View view, int position) {
        RecyclerView list = list(view);
        // The scroll request only takes effect on the next layout, which the explicit measure and
        // layout below supply, so the row exists before it is looked up.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 8000, 8000);
        // Returns null if the position still has no attached view.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The texts of the rows, read from one text view of each. */
    private static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        // itemCount is re-read on every pass, and each item call lays the list out again.
        for (int i = 0; i < itemCount(view); i++) {
            texts.add(text(item(view, i), id));
        }
        return texts;
    }

    /** The device reports a GPS position (the location SDK converts it to its own coordinates). */
    private static void deviceAt(double longitude, double latitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        // The reported position has a 5 m accuracy and is stamped with the current wall time and
        // elapsed realtime.
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // GPS is enabled before the location is simulated.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(location);
    }

    /** A fix reached the home page and was stored. */
    private static MainActivity locatedMain(double longitude, double latitude) throws Exception {
        MainActivity main = main();
        deviceAt(longitude, latitude);
        await(() -> {
            // Each poll moves the main looper clock on by 100 ms, so timed location work gets to
            // run between checks.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // A non-empty stored longitude is what marks the position as having reached the home
            // page.
            return !"".equals(stored("longitude"));
        });
        return main;
    }

    @Test
    public void tabsSwitchByTapAndBroadcastAndDoubleBackExits() throws Exception {
        MainActivity main = main();
        // The home tab is the one shown at start.
        assertFalse(fragment(main, HomeFragment.class).isHidden());

        click(main.findViewById(R.id.tab_category));
        assertTrue(fragment(main, HomeFragment.class).isHidden());
        assertFalse(fragment(main, CategoryFragment.class).isHidden());
        click(main.findViewById(R.id.tab_circle));
        assertTrue(fragment(main, CategoryFragment.class).isHidden());
        assertFalse(fragment(main, WearCircleFragment3.class).isHidden());
        click(main.findViewById(R.id.tab_me));
        assertTrue(fragment(main, WearCircleFragment3.class).isHidden());
        assertFalse(fragment(main, MeFragment.class).isHidden());

        // GoodsActivity's cart icon and the "see other" buttons.
        main.sendBroadcast(new Intent("home_cart"));
        // The broadcasts switch tabs just as taps do.
        idle();
        assertFalse(fragment(main, ShopCartFragment.class).isHidden());
        assertTrue(fragment(main, MeFragment.class).isHidden());
        main.sendBroadcast(new Intent("home"));
        idle();
        assertFalse(fragment(main, HomeFragment.class).isHidden());
        assertTrue(fragment(main, ShopCartFragment.class).isHidden());

        // Back once warns; after more than a second it warns again; twice within a second exits.
        main.onBackPressed();
        // The first back press only warns.
        assertEquals("再次点击一次退出程序", lastToast());
        // 1100 ms is past the one-second window, so the next press counts as a first press again
        // and warns a second time.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
        // This press comes with no clock advance, so it falls inside the window and closes the
        // screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenShowsItsRestoredHomeTabOnce() throws Exception {
        // recreate tears down and rebuilds the activity with its saved state, so restored
        // fragments exist alongside any the activity adds again.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        int homeTabs = 0;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && !fragment.isHidden()) {
                homeTabs++;
            }
        }
        // Exactly one visible home fragment must be left after the restore.
        assertEquals(1, homeTabs);
    }

    @Test
    public void homePageShowsBannersFlashSaleNavRecommendationsAndBadge() throws Exception {
        login("token-user1", "1");
        MainActivity main = main();
        View recommended = main.findViewById(R.id.recyclerview_near_shop);
        // The condition waits for both the two recommended rows and the visible unread badge.
        await(() -> itemCount(recommended) == 2 && main.findViewById(R.id.unread_num).getVisibility() == View.VISIBLE);
        // Fine goods, the four banners, the discounted goods as flash sale, the navigation grid, one unread message.
        assertEquals("[法式碎花连衣裙, 工装夹克]", texts(recommended, R.id.tv_title).toString());
        // banner_pager wraps its ViewPager as its first child.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner_pager)).getChildAt(0);
        await(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 4
                && itemCount(main.findViewById(R.id.recyclerview)) == 4 && itemCount(main.findViewById(R.id.recyclerview_sort)) == 3);
        assertEquals("[纯棉印花T恤, 白色通勤衬衫, 儿童卡通T恤, 轻薄防风夹克]",
                texts(main.findViewById(R.id.recyclerview), R.id.good_describe).toString());
        assertEquals("[女装, 男装, 童装]", texts(main.findViewById(R.id.recyclerview_sort), R.id.goods_name).toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.unread_num)).getText().toString());

        // Banner 2 (subType 6) opens its goods, activity image 2 its shop, flash sale and recommended items their goods.
        banners.measure(0, 0);
        // A 1000 x 400 layout gives the pager child views to tap.
        banners.layout(0, 0, 1000, 400);
        click(banners.getChildAt(1));
        assertEquals("1", started(main, GoodsActivity.class).getStringExtra("id"));
        click(main.findViewById(R.id.iv_02));
        assertEquals("2", started(main, ShopActivity.class).getStringExtra("shopId"));
        // The flash-sale item opens with type "0", while the recommended item below opens with
        // type "1".
        click(item(main.findViewById(R.id.recyclerview), 1));
        Intent hot = started(main, GoodsActivity.class);
        assertEquals("4", hot.getStringExtra("id"));
        assertEquals("0", hot.getStringExtra("type"));
        click(item(recommended, 1));
        Intent goods = started(main, GoodsActivity.class);
        assertEquals("6", goods.getStringExtra("id"));
        assertEquals("1", goods.getStringExtra("type"));

        // Pull-to-refresh reloads page 1 in place.
        ((SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        // The refresh runs through the looper before the list is checked again.
        idle();
        // After the refresh the same two rows are expected, not four, so page 1 replaces the list
        // rather than being appended.
        await(() -> itemCount(recommended) == 2);
        assertEquals("[法式碎花连衣裙, 工装夹克]", texts(recommended, R.id.tv_title).toString());
    }

    @Test
    public void guestMessageIconAsksForLogin() throws Exception {
        MainActivity main = main();
        // A guest gets no unread badge.
        assertEquals(View.GONE, main.findViewById(R.id.unread_num).getVisibility());
        click(main.findViewById(R.id.iv_sign));
        assertEquals("请先登录", lastToast());
        started(main, LoginActivity.class);
    }

    @Test
    public void pickedPlaceSetsLabelAndStoredPositionAndStopsLocating() throws Exception {
        MainActivity main = locatedMain(120.1551, 30.2741);
        // The stored longitude from the GPS position is kept to show that picking a place leaves
        // it unchanged.
        String lng = stored("longitude");

        click(main.findViewById(R.id.location));
        // The for-result intent is kept so receiveResult can answer it below.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        CheckAddressActivity picker = open(CheckAddressActivity.class, pick);
        ((EditText) picker.findViewById(R.id.et_address)).setText("文三路100号");
        click(picker.findViewById(R.id.tv_right));
        // The picker's result code and intent are handed back to the main screen by hand.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        assertEquals("文三路100号", ((TextView) main.findViewById(R.id.location)).getText().toString());
        assertEquals("文三路100号", stored("location_now"));
        // The chosen place changes the label and location_now, while the stored and current
        // coordinates keep the values from the GPS position.
        assertEquals(lng, stored("longitude"));
        assertEquals(lng, stored("current_longitude"));
        assertEquals(stored("latitude"), stored("current_latitude"));
        // Later fixes no longer move the chosen place.
        deviceAt(120.21, 30.208);
        // Two seconds of looper time after a new position must still leave the stored longitude as
        // it was.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(lng, stored("longitude"));
    }

    @Test
    public void nearShopsByDistanceThenByGoodsCountOpenTheShop() throws Exception {
        // Next to the children's shop (120.17, 30.255).
        MainActivity main = locatedMain(120.17, 30.255);
        // This is the same list used for recommendations; the distance and goods-count tabs fill
        // it with shops.
        View shops = main.findViewById(R.id.recyclerview_near_shop);

        // Nearest first: under 1 km the distance is shown in metres with a decimal, beyond that in
        // km with two decimals, as the patterns check.
        click(main.findViewById(R.id.fl_distance));
        await(() -> itemCount(shops) == 4);
        assertEquals("[棉语童装, 初见女装, 素白衬衫馆, 简行男装]", texts(shops, R.id.tv_shop_name).toString());
        assertTrue(text(item(shops, 0), R.id.tv_describe).matches("距离\\d+\\.\\d+米"));
        assertTrue(text(item(shops, 1), R.id.tv_describe).matches("距离\\d\\.\\d\\d千米"));
        assertEquals("月销量90单", text(item(shops, 0), R.id.sale_num));

        click(main.findViewById(R.id.fl_goods_num));
        // The wait is on the first row changing name, since the list already held four shops from
        // the distance order.
        await(() -> "初见女装".equals(text(item(shops, 0), R.id.tv_shop_name)));
        assertEquals("[初见女装, 简行男装, 素白衬衫馆, 棉语童装]", texts(shops, R.id.tv_shop_name).toString());
        click(item(shops, 1));
        // Row 1 in goods-count order is 简行男装, which opens as shopId 3.
        assertEquals("3", started(main, ShopActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void categoryChannelShowsBannerSubCategoriesBigBrandsAndNearGoods() throws Exception {
        // A stored position is in place before entering the channel.
        MainActivity main = locatedMain(120.1551, 30.2741);
        await(() -> itemCount(main.findViewById(R.id.recyclerview_sort)) == 3);
        click(item(main.findViewById(R.id.recyclerview_sort), 0));
        Intent intent = started(main, ClothNewActivity.class);
        // The first sort row passes its code as a string extra.
        assertEquals("nvzhuang", intent.getStringExtra("code"));
        ClothNewActivity channel = open(ClothNewActivity.class, intent);

        View near = channel.findViewById(R.id.recyclerView_near_high_good);
        View sorts = channel.findViewById(R.id.recyclerview);
        View brands = channel.findViewById(R.id.recyclerView_brand);
        // All three lists load on their own, so the condition waits for each count together.
        await(() -> itemCount(near) == 2 && itemCount(sorts) == 4 && itemCount(brands) == 2);
        assertEquals("女装", ((TextView) channel.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(1, ((ViewPager) ((ViewGroup) channel.findViewById(R.id.banner_pager)).getChildAt(0)).getAdapter().getCount());
        assertEquals("[T恤, 衬衫, 连衣裙, 半身裙]", texts(sorts, R.id.goods_name).toString());
        // ll_more stays hidden for this channel.
        assertEquals(View.GONE, channel.findViewById(R.id.ll_more).getVisibility());
        // The nearest shop first, with its best-selling goods.
        assertEquals("[初见女装, 素白衬衫馆]", texts(near, R.id.shop_name).toString());
        assertEquals("纯棉印花T恤", text(item(near, 0), R.id.tv_goods_name));

        click(item(sorts, 3));
        Intent sort = started(channel, SortDetalListActivity.class);
        // The fourth sub-category passes id 122 and its name to the goods list.
        assertEquals("122", sort.getStringExtra("categoryId"));
        assertEquals("半身裙", sort.getStringExtra("clothName"));
        click(item(brands, 0));
        assertEquals("1", started(channel, ShopActivity.class).getStringExtra("shopId"));
        click(item(near, 1));
        // The second near row opens goods 4.
        assertEquals("4", started(channel, GoodsActivity.class).getStringExtra("id"));
    }

    @Test
    public void subCategoryGoodsFollowTheFourSortTabs() throws Exception {
        // As ClothNewActivity starts it for the sub-category "半身裙".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SortDetalListActivity.class);
        intent.putExtra("categoryId", "122");
        intent.putExtra("clothName", "半身裙");
        SortDetalListActivity list = open(SortDetalListActivity.class, intent);
        View goods = list.findViewById(R.id.recyclerView);
        await(() -> itemCount(goods) == 2);
        assertEquals("半身裙", ((TextView) list.findViewById(R.id.toolbar_title)).getText().toString());
        // Best sellers first, then monthly sales, newest, price low, price high, and back to the default.
        assertEquals("[高腰半身裙, 百褶半身裙]", texts(goods, R.id.tv_title).toString());
        // price_lay appears twice: the first tap sorts low to high, the second high to low, and
        // comprehensive_lay returns to the default order; first[i] is the row expected on top
        // after tabs[i].
        int[] tabs = {R.id.hot_sell_lay, R.id.newest_lay, R.id.price_lay, R.id.price_lay, R.id.comprehensive_lay};
        String[] first = {"高腰半身裙", "百褶半身裙", "高腰半身裙", "百褶半身裙", "高腰半身裙"};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy is needed for use inside the lambda.
            final String name = first[i];
            click(list.findViewById(tabs[i]));
            await(() -> itemCount(goods) == 2 && name.equals(text(item(goods, 0), R.id.tv_title)));
        }
        click(item(goods, 1));
        // Row 1 in the default order is goods 5.
        assertEquals("5", started(list, GoodsActivity.class).getStringExtra("id"));
    }

    @Test
    public void seeMoreListsTheDiscountedGoods() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.see_more));
        // The started intent is opened directly to move on to the discount screen.
        PromotionActivity promotion = open(PromotionActivity.class, started(main, PromotionActivity.class));
        View goods = promotion.findViewById(R.id.recyclerview);
        await(() -> itemCount(goods) == 4);
        assertEquals("折扣爆款", ((TextView) promotion.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("[纯棉印花T恤, 白色通勤衬衫, 轻薄防风夹克, 儿童卡通T恤]", texts(goods, R.id.cloth_name).toString());
        // quickBuy in the fourth row opens goods 9 with type "0".
        click(item(goods, 3).findViewById(R.id.quickBuy));
        Intent intent = started(promotion, GoodsActivity.class);
        assertEquals("9", intent.getStringExtra("id"));
        assertEquals("0", intent.getStringExtra("type"));
    }

    @Test
    public void categoryTabShowsCategoriesAndBrandsAndOpensTheirShops() throws Exception {
        MainActivity main = main();
        click(main.findViewById(R.id.tab_category));
        View categories = fragment(main, CategoryContent2Fragment.class).getView();
        // The left pane is a ListView, so its count is read from its adapter rather than through
        // itemCount.
        final ListView left = categories.findViewById(R.id.listview);
        await(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3
                && ((ViewGroup) categories.findViewById(R.id.fragment_container)).getChildCount() > 0);
        assertEquals("[上装, 裙装]", texts(categories.findViewById(R.id.recyclerview), R.id.tv_title).toString());

        // Another category on the left replaces the right pane; a third-level category opens its shops.
        left.performItemClick(left.getAdapter().getView(1, null, left), 1, 1);
        // The click's pane swap runs through the looper before the new pane is read.
        idle();
        // The lookup goes through fragment_container so that it finds the newly shown pane's list.
        View men = categories.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
        assertEquals("[上装, 裤装]", texts(men, R.id.tv_title).toString());
        // Row 1 holds a nested list; its first third-level category both toasts its id and opens
        // ShopListActivity.
        click(item(item(men, 1).findViewById(R.id.recyclerview), 0));
        assertEquals("221", lastToast());
        Intent category = started(main, ShopListActivity.class);
        assertEquals("221", category.getStringExtra("id"));
        assertEquals("category", category.getStringExtra("sort"));

        click(main.findViewById(R.id.ll_search));
        // Search only shows a toast.
        assertEquals("搜索", lastToast());

        // The brand page: the groups on the left, the first group's brands in the grid.
        click(main.findViewById(R.id.brand));
        // The brand tab is its own fragment within the category page, shown instead of the
        // category content.
        View brands = fragment(main, BrandContentFragment.class).getView();
        assertFalse(fragment(main, BrandContentFragment.class).isHidden());
        final ListView groups = brands.findViewById(R.id.listview);
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3
                && ((ViewGroup) brands.findViewById(R.id.fragment_container)).getChildCount() > 0);
        View grid = brands.findViewById(R.id.fragment_container).findViewById(R.id.recyclerview);
        assertEquals("[潮流, 通勤]", texts(grid, R.id.item_title_name).toString());
        click(item(grid, 1));
        // Tapping a brand toasts its id and opens the shop list with sort "brand".
        assertEquals("5", lastToast());
        Intent brand = started(main, ShopListActivity.class);
        assertEquals("5", brand.getStringExtra("id"));
        assertEquals("brand", brand.getStringExtra("sort"));
    }

    @Test
    public void shopsOfTheTappedBrandAndCategoryWithGoodsPreviews() throws Exception {
        // As ContentBFragment starts it for the brand "通勤" (the shop 素白衬衫馆 is of its brand 素白).
        Intent byBrand = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
        // id and sort are the two extras the list reads, and sort picks brand or category mode.
        byBrand.putExtra("id", "5");
        byBrand.putExtra("sort", "brand");
        ShopListActivity brand = open(ShopListActivity.class, byBrand);
        View shops = brand.findViewById(R.id.recyclerview);
        // Each shop row has its own inner goods list, so the wait covers both the shop and its
        // previews.
        await(() -> itemCount(shops) == 1 && itemCount(item(shops, 0).findViewById(R.id.recyclerview_goods)) == 2);
        View shop = item(shops, 0);
        assertEquals("素白衬衫馆", text(shop, R.id.tv_shop_name));
        assertEquals("[白色通勤衬衫, 百褶半身裙]", texts(shop.findViewById(R.id.recyclerview_goods), R.id.item_goods_name).toString());
        click(item(shop.findViewById(R.id.recyclerview_goods), 1));
        Intent goods = started(brand, GoodsActivity.class);
        assertEquals("5", goods.getStringExtra("id"));
        assertEquals("0", goods.getStringExtra("type"));
        // Tapping the shop row itself, rather than a preview, opens shop 2.
        click(shop);
        assertEquals("2", started(brand, ShopActivity.class).getStringExtra("shopId"));

        // As ContentAFragment starts it for the category "半身裙": two shops, each previewing its skirts only.
        Intent byCategory = new Intent(RuntimeEnvironment.getApplication(), ShopListActivity.class);
        // Category mode with id 122.
        byCategory.putExtra("id", "122");
        byCategory.putExtra("sort", "category");
        ShopListActivity category = open(ShopListActivity.class, byCategory);
        View skirts = category.findViewById(R.id.recyclerview);
        // Both shops are expected with exactly one preview each.
        await(() -> itemCount(skirts) == 2 && itemCount(item(skirts, 0).findViewById(R.id.recyclerview_goods)) == 1
                && itemCount(item(skirts, 1).findViewById(R.id.recyclerview_goods)) == 1);
        assertEquals("[初见女装, 素白衬衫馆]", texts(skirts, R.id.tv_shop_name).toString());
        // The first shop's only preview is its skirt.
        assertEquals("高腰半身裙", text(item(item(skirts, 0).findViewById(R.id.recyclerview_goods), 0), R.id.item_goods_name));
    }
}
