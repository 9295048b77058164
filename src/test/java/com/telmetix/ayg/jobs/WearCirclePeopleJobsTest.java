/*
 * Drives the people-related screens of the wear circle through real taps and checks each result
 * twice: once on screen (rows, names, toasts) and once by asking the server directly through
 * WearApi. Each test logs in first and then walks from MainActivity, or from a screen built on its
 * own, to the activity under test, reading the Intent that each tap starts. Row helpers are shared
 * with WearCircleJobsTest. Most steps wait with await until asynchronous loads finish. The follow
 * lists read back through follows make server state visible to the assertions.
 */
package com.telmetix.ayg.jobs;

import static com.telmetix.ayg.jobs.WearCircleJobsTest.circleTab;
import static com.telmetix.ayg.jobs.WearCircleJobsTest.confirm;
import static com.telmetix.ayg.jobs.WearCircleJobsTest.contents;
import static com.telmetix.ayg.jobs.WearCircleJobsTest.popup;
import static com.telmetix.ayg.jobs.WearCircleJobsTest.scrolledRow;
import static com.telmetix.ayg.jobs.WearCircleJobsTest.shownCount;
import static com.telmetix.ayg.jobs.WearCircleJobsTest.tapInDialog;
import static com.telmetix.ayg.jobs.WearCircleJobsTest.thread;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.home.CircleSearchActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.SearchResultActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.user.userCenter.FocusActivity;
import com.telmetix.ayg.user.userCenter.MyFansActivity;
import com.telmetix.ayg.user.userCenter.SettingActivity;
import com.telmetix.ayg.user.userCenter.ShieldActivity;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.user.userCenter.WearCircleActivity2;
import com.telmetix.ayg.user.userCenter.fragment.FocusBusinessFragment;
import com.telmetix.ayg.user.userCenter.fragment.FocusUserFragment;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Searching the wear circle, a user's or shop's profile, my own wear circle, my fans, whom I follow
 * and the block list, run from MainActivity (or the screen that starts them) by taps against the replacement server.
 */
public class WearCirclePeopleJobsTest extends AppTestCase {

    // ---- helpers ----

    private static int rows(ListView list) {
        // A hidden list or one without an adapter counts as 0 rows, so awaits on a row count
        // neither fail on a null adapter nor pass on a list that is not shown.
        return list.getVisibility() != View.VISIBLE || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * Asks the adapter for a new row each time (null convertView), so the tests call item again
     * after every tap instead of keeping an old row view.
     */
    private static View item(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * RecyclerView rows come from scrolledRow, which is shared with WearCircleJobsTest, so both
     * kinds of list can be read through the same item name.
     */
    private static View item(RecyclerView list, int i) {
        return scrolledRow(list, i);
    }

    /** The Me tab of a logged-in user, with its header loaded. */
    private static MainActivity meTab(String token, String userId) throws Exception {
        // Login must come before opening the Me tab so that it loads as the logged-in user, and
        // idle lets the header finish loading before the caller reads it.
        login(token, userId);
        MainActivity main = meTab();
        idle();
        return main;
    }

    /**
     * Reads the followed shops or users straight from the server (page 1, up to 50 entries) and
     * returns data.list, so assertions check what was really saved, not just the toast.
     */
    private static JSONArray follows(String token, boolean shops) throws Exception {
        return reply(cb -> {
            if (shops) {
                WearApi.focusBusiness(99, token, activity(), 1, 50, cb);
            } else {
                WearApi.focusUser(99, token, activity(), 1, 50, cb);
            }
        }).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void searchThreadsUsersAndSellersByType() throws Exception {
        login("token-user1", "1");
        MainActivity main = circleTab(2);
        click(main.findViewById(R.id.search_btn));
        CircleSearchActivity search = open(CircleSearchActivity.class, started(main, CircleSearchActivity.class));
        ((EditText) search.findViewById(R.id.et_content)).setText("初见");
        click(search.findViewById(R.id.search));
        SearchResultActivity results = open(SearchResultActivity.class, started(search, SearchResultActivity.class));
        assertEquals("初见", ((EditText) results.findViewById(R.id.et_content)).getText().toString());

        // threads (default tab): follow state of the author, report, praise
        ListView threads = results.findViewById(R.id.search_result);
        await(() -> rows(threads) == 1);
        assertEquals("初见女装夏季新品到店", text(item(threads, 0), R.id.thread_content));
        // The author is already followed as a shop, so the first tap unfollows, which drops the
        // shop follow list to 0.
        click(item(threads, 0).findViewById(R.id.focus_btn));
        await(() -> "取消关注成功".equals(lastToast()));
        assertEquals(0, follows("token-user1", true).length());
        click(item(threads, 0).findViewById(R.id.iv_shield));
        click(popup().findViewById(R.id.tv_complaint));
        // Checked without await, so the report toast must already be showing when the popup tap
        // returns.
        assertEquals("举报成功", lastToast());
        click(item(threads, 0).findViewById(R.id.zan_lay));
        await(() -> "点赞成功".equals(lastToast()));
        assertEquals(1, thread("token-user1", 3).getInt("isPraise"));

        // fashion: nothing matches
        click(results.findViewById(R.id.fashion_tv));
        // Switching to fashion reuses the results screen, and the empty view being shown is the
        // only sign that there are no matches.
        await(() -> results.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);

        // users: follow one, open their page
        click(results.findViewById(R.id.user_tv));
        // The users and sellers tabs share this one ListView.
        ListView people = results.findViewById(R.id.search_user_result);
        await(() -> rows(people) == 1);
        assertEquals("初见店长", text(item(people, 0), R.id.user_name));
        click(item(people, 0).findViewById(R.id.focus_btn));
        await(() -> "关注成功".equals(lastToast()));
        // The newly followed user's id, 3, matches the userId that the next tap passes to
        // UserCenterActivity2.
        assertEquals(3, follows("token-user1", false).getJSONObject(0).getInt("followUserId"));
        click(item(people, 0).findViewById(R.id.user_head));
        Intent user = started(results, UserCenterActivity2.class);
        assertEquals("3", user.getStringExtra("userId"));
        // A user profile is opened with type "0", while the seller path below uses type "1".
        assertEquals("0", user.getStringExtra("type"));

        // sellers: follow the shop again, open it
        click(results.findViewById(R.id.seller_tv));
        // The name is checked as well as the count, because the list still holds the single
        // users-tab row until the sellers data replaces it.
        await(() -> rows(people) == 1 && "初见女装".equals(text(item(people, 0), R.id.user_name)));
        click(item(people, 0).findViewById(R.id.focus_btn));
        // Waits on the server instead of a toast: the shop list goes from 0 (after the unfollow
        // above) back to 1.
        await(() -> follows("token-user1", true).length() == 1);
        click(item(people, 0).findViewById(R.id.user_head));
        Intent shop = started(results, ShopActivity.class);
        assertEquals("1", shop.getStringExtra("shopId"));
        assertEquals("1", shop.getStringExtra("type"));
    }

    @Test
    public void userProfileWithTabsFollowAndThreadActions() throws Exception {
        login("token-user1", "1");
        MainActivity main = circleTab(2);
        click(main.findViewById(R.id.fashion_btn));
        // Opens the fashion section first so that the first thread's author is the user profile
        // checked below.
        await(() -> shownCount(main.findViewById(R.id.thread_lv)) == 1);
        click(scrolledRow(main.findViewById(R.id.thread_lv), 0).findViewById(R.id.user_head));
        UserCenterActivity2 profile = open(UserCenterActivity2.class, started(main, UserCenterActivity2.class));
        View screen = profile.getWindow().getDecorView();
        RecyclerView list = profile.findViewById(R.id.user_thread);
        await(() -> shownCount(list) == 1);
        assertEquals("阿杰", text(screen, R.id.user_name));
        // The header's fan count is read before any follow change in this test.
        assertEquals("1", text(screen, R.id.fans_num));
        assertEquals("工装夹克+牛仔裤，打几分？#春装#", contents(list).get(0));

        // unfollow and follow again from the header
        click(profile.findViewById(R.id.focus_btn));
        // The profile starts out followed, so the first header tap unfollows (user follows 1 → 0)
        // and the second follows again (0 → 1).
        await(() -> "取消关注成功".equals(lastToast()));
        assertEquals(0, follows("token-user1", false).length());
        click(profile.findViewById(R.id.focus_btn));
        await(() -> "关注成功".equals(lastToast()));
        assertEquals(1, follows("token-user1", false).length());

        // score a thread of the page
        click(item(list, 0).findViewById(R.id.iv_score));
        View pop = popup();
        ((SeekBar) pop.findViewById(R.id.score_seek_bar)).setProgress(70);
        click(pop.findViewById(R.id.score_submit));
        confirm("是否提交评分？");
        await(() -> "评分提交成功".equals(lastToast()));
        assertEquals(70, thread("token-user1", 2).getInt("score"));

        // the daily tab has nothing
        click(profile.findViewById(R.id.daily_tv));
        // The daily tab shows fl_empty rather than rows.
        await(() -> profile.findViewById(R.id.fl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void shopProfileEntersTheShop() throws Exception {
        login("token-user1", "1");
        MainActivity main = circleTab(2);
        // Without switching section, the first thread of the circle tab belongs to the shop
        // account, so the profile shows the shop name.
        click(scrolledRow(main.findViewById(R.id.thread_lv), 0).findViewById(R.id.user_head));
        UserCenterActivity2 profile = open(UserCenterActivity2.class, started(main, UserCenterActivity2.class));
        await(() -> "初见女装".equals(text(profile.getWindow().getDecorView(), R.id.user_name)));
        click(profile.findViewById(R.id.daily_tv));
        // The shop's content is on the daily tab, unlike the user profile above, where that tab is
        // empty.
        await(() -> shownCount(profile.findViewById(R.id.user_thread)) == 1);
        click(profile.findViewById(R.id.enter_shop));
        assertEquals("1", started(profile, ShopActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void myWearCircleTabsDeleteAndFollow() throws Exception {
        MainActivity main = meTab("token-user1", "1");
        click(main.findViewById(R.id.rl_my_iyixiu));
        WearCircleActivity2 mine = open(WearCircleActivity2.class, started(main, WearCircleActivity2.class));
        View screen = mine.getWindow().getDecorView();
        // the default tab (my outfit threads) is empty
        await(() -> "小安".equals(text(screen, R.id.user_name)) && mine.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("1", text(screen, R.id.fans_num));

        // my daily threads: following myself is refused and the list stays; then delete the thread
        click(mine.findViewById(R.id.my_thread));
        RecyclerView list = mine.findViewById(R.id.thread_lv);
        await(() -> shownCount(list) == 1);
        // Following one's own thread is refused with a toast, and the row count stays 1 to show
        // that nothing was removed or changed.
        click(item(list, 0).findViewById(R.id.focus_btn));
        await(() -> "不能关注自己".equals(lastToast()));
        assertEquals(1, shownCount(list));
        click(item(list, 0).findViewById(R.id.thread_delete));
        confirm("删除后不可恢复，是否删除该动态？");
        await(() -> "删除成功".equals(lastToast()));
        // After the delete the server reports 0 of my threads, not just an emptied list.
        assertEquals(0, reply(cb -> WearApi.getMyThread(99, "token-user1", "1", 10, 1, cb)).getJSONObject("data").getInt("total"));

        // my comments: delete one
        click(mine.findViewById(R.id.comment_thread));
        ListView comments = mine.findViewById(R.id.thread_lv_com);
        await(() -> rows(comments) == 1);
        click(item(comments, 0).findViewById(R.id.comment_delete));
        confirm("删除后不可恢复，是否删除该评论？");
        // The UI list has to shrink to 0 before the server total is checked.
        await(() -> rows(comments) == 0);
        assertEquals(0, reply(cb -> WearApi.getMyCommentsThread(99, "token-user1", 10, 1, cb)).getJSONObject("data").getInt("total"));

        // fans
        click(mine.findViewById(R.id.fans_lay));
        // Only the start of MyFansActivity is checked; that screen is covered by the next test.
        started(mine, MyFansActivity.class);
    }

    @Test
    public void myFansFollowBackAndOpen() throws Exception {
        login("token-user1", "1");
        // Built directly without navigation; setup and visible are needed so that the list lays
        // out and loads.
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().visible().get();
        ListView list = fans.findViewById(R.id.fans_lv);
        await(() -> rows(list) == 1);
        assertEquals("阿杰", text(item(list, 0), R.id.user_name));
        // The fan is already followed back, so the toggle goes unfollow (1 → 0) and then follow (0
        // → 1) in the user follow list.
        click(item(list, 0).findViewById(R.id.focus_btn));
        await(() -> "取消关注成功".equals(lastToast()));
        assertEquals(0, follows("token-user1", false).length());
        click(item(list, 0).findViewById(R.id.focus_btn));
        await(() -> "关注成功".equals(lastToast()));
        assertEquals(1, follows("token-user1", false).length());
        click(item(list, 0).findViewById(R.id.user_head));
        assertEquals("2", started(fans, UserCenterActivity2.class).getStringExtra("userId"));
    }

    /**
     * Returns the root view of the fragment of the given class hosted in FocusActivity, so its
     * recyclerview can be looked up.
     */
    private static View page(FocusActivity focus, Class<?> type) {
        return fragment(focus, type).getView();
    }

    @Test
    public void followedShopsAndUsersOpenAndCancel() throws Exception {
        MainActivity main = meTab("token-user1", "1");
        click(main.findViewById(R.id.ll_focus));
        FocusActivity focus = open(FocusActivity.class, started(main, FocusActivity.class));

        RecyclerView shops = page(focus, FocusBusinessFragment.class).findViewById(R.id.recyclerview);
        await(() -> shownCount(shops) == 1);
        assertEquals("初见女装", text(item(shops, 0), R.id.shop_name));
        // Opening the shop does not remove the row, so the same row can then be used for
        // cancelling.
        click(item(shops, 0).findViewById(R.id.shop_img));
        assertEquals("1", started(focus, ShopActivity.class).getStringExtra("shopId"));
        click(item(shops, 0).findViewById(R.id.cancel_focus));
        // Cancelling only takes effect after the confirm button in the dialog is tapped.
        tapInDialog("确定");
        await(() -> "已取消关注".equals(lastToast()));
        assertEquals(0, follows("token-user1", true).length());

        click(focus.findViewById(R.id.tv_user));
        // The user fragment's view is looked up only after its tab is tapped.
        RecyclerView users = page(focus, FocusUserFragment.class).findViewById(R.id.recyclerview);
        await(() -> shownCount(users) == 1);
        assertEquals("阿杰", text(item(users, 0), R.id.user_name));
        click(item(users, 0).findViewById(R.id.user_img));
        assertEquals("2", started(focus, UserCenterActivity2.class).getStringExtra("userId"));
        click(item(users, 0).findViewById(R.id.cancel_focus));
        tapInDialog("确定");
        // No toast is checked here, only that the server's user follow list becomes empty.
        await(() -> follows("token-user1", false).length() == 0);
    }

    @Test
    public void blockListSeeAndRelieve() throws Exception {
        // Two block entries are put on the server before login, so the block list loads with
        // exactly two rows.
        reply(cb -> WearApi.shield(99, "token-user1", 2, "-1", cb));
        reply(cb -> WearApi.shield(99, "token-user1", -1, "1", cb));
        MainActivity main = meTab("token-user1", "1");
        click(main.findViewById(R.id.iv_setting));
        SettingActivity settings = open(SettingActivity.class, started(main, SettingActivity.class));
        click(settings.findViewById(R.id.rl_shield));
        ShieldActivity shields = open(ShieldActivity.class, started(settings, ShieldActivity.class));
        RecyclerView list = shields.findViewById(R.id.recyclerview);
        await(() -> shownCount(list) == 2);
        assertEquals("阿杰", text(item(list, 0), R.id.tv_name));

        click(item(list, 0).findViewById(R.id.ll_shield));
        tapInDialog("查看详情");
        assertEquals("2", started(shields, UserCenterActivity2.class).getStringExtra("userId"));
        // Unblocking the second row leaves only the first, so after the list shrinks to 1 that row
        // still shows the same name.
        click(item(list, 1).findViewById(R.id.ll_shield));
        tapInDialog("解除屏蔽");
        await(() -> shownCount(list) == 1);
        assertEquals("已取消屏蔽", lastToast());
        assertEquals("阿杰", text(item(list, 0), R.id.tv_name));
    }
}
