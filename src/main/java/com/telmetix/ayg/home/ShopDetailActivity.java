/*
 * Shows one shop's page: a header with the shop's details, a category list beside a goods list, a
 * follow toggle, sharing, a coupon entry and a bottom-sheet cart whose selected entries go on to
 * order editing. setListener takes the shop id from an incoming link's data string or from an
 * intent extra, then initData sends numbered requests through WearApi. The shared callBack routes
 * each reply by that number to fill the views and the shared lists. realList keeps every category
 * from the goods reply, while realList2 is the one list the right-hand goods adapter shows,
 * refilled in place when a category is picked. carList mirrors the server cart, which is fetched
 * again on every onResume; its row buttons change it only after the server confirms, and
 * statistics() turns its selected entries into the total and count at the bottom.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseSwipeBackActivity;
import com.telmetix.ayg.dialog.CouponDialog;
import com.telmetix.ayg.home.adapter.Catogray2Adapter;
import com.telmetix.ayg.home.adapter.CatograyAdapter;
import com.telmetix.ayg.home.adapter.Goods2Adapter;
import com.telmetix.ayg.home.bean.CartBean;
import com.telmetix.ayg.home.bean.CatograyBean;
import com.telmetix.ayg.home.bean.GoodsBean;
import com.telmetix.ayg.home.bean.ShopCenterBean;
import com.telmetix.ayg.home.bean.ShopCenterGoodBean;
import com.telmetix.ayg.home.bean.VoucherBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.StringUtils;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyListView;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这个是店铺详情的类
 */

public class ShopDetailActivity extends BaseSwipeBackActivity implements View.OnClickListener {


    /**
     * ButterKnife.bind in onCreate injects these fields, so they hold their views only once that
     * call has run.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_car)
    ImageView tvCar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.basic_yunfei)
    TextView basicYunfei;
    @BindView(R.id.bottomSheetLayout)
    BottomSheetLayout bottomSheetLayout;
    @BindView(R.id.tv_totle_money)
    TextView tvTotleMoney;
    @BindView(R.id.bv_unm)
    TextView bvUnm;
    @BindView(R.id.shop_img)
    ImageView shopImg;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.fans_num)
    TextView fansNum;
    @BindView(R.id.voucher)
    ImageView voucher;
    @BindView(R.id.type_content)
    TextView typeContent;
    @BindView(R.id.activity_num)
    TextView activityNum;
    @BindView(R.id.left_RL)
    RelativeLayout leftRL;
    @BindView(R.id.focus_shop)
    ImageView focusShop;
    @BindView(R.id.ll_shopcar)
    LinearLayout llShopcar;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.lv_catogary)
    ListView lvCatogary;
    @BindView(R.id.lv_good)
    ListView lvGood;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.fans_tag)
    TextView fansTag;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.type_tag)
    TextView typeTag;
    @BindView(R.id.tv_shop_grade)
    TextView tvShopGrade;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.ll_tag1)
    LinearLayout llTag1;
    @BindView(R.id.view2)
    View view2;

    /**
     * Overlay that carries the flying-ball animation; setAnim replaces it with a new layer added
     * to the window's decor view on every call.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Select-all box inside the cart sheet. createBottomSheetView is the only place that sets it,
     * so it stays null until the sheet is first built; case 3 of callBack checks goodsCarAdapter
     * first for this reason.
     */
    private CheckBox checkAll;
    private MyListView lv_product;

    /**
     * Adapter for the cart sheet rows. It is created with the sheet and only when carList has
     * entries, so other methods null-check it before refreshing.
     */
    private GoodsCarAdapter goodsCarAdapter;
    /**
     * Last successful shop info reply. The follow and unfollow replies change its isFollow and
     * fansNum in place, and the follow tap reads isFollow from here to choose the request.
     */
    private ShopCenterBean shopCenterBean;
    private CatograyAdapter catograyAdapter;
    private Goods2Adapter goods2Adapter;
    private Catogray2Adapter catogray2Adapter;
    private View bottomSheet;
    private View bottomDetailSheet;
    private List<GoodsBean> list3 = new ArrayList<>();
    private List<GoodsBean> list4 = new ArrayList<>();
    private List<GoodsBean> list5 = new ArrayList<>();
    private List<CatograyBean> list = new ArrayList<>();
    private List<GoodsBean> list2 = new ArrayList<>();
    /**
     * Every category from the goods reply. addAll appends and nothing here clears it, so positions
     * in it line up with the category adapter's rows.
     */
    private ArrayList<ShopCenterGoodBean.Data> realList = new ArrayList<>();
    /**
     * Goods of the chosen category. Goods2Adapter receives this very list, so it is cleared and
     * refilled rather than replaced; a new list object would leave the adapter showing the old
     * one.
     */
    private ArrayList<ShopCenterGoodBean.Data.Goods> realList2 = new ArrayList<>();
    /**
     * Goods picked through handlerCarNum, keyed by goods id; setListener creates it, and
     * getSelectedItemCountById reads a goods item's count from it.
     */
    private SparseArray<ShopCenterGoodBean.Data.Goods> selectedList;
    /**
     * Running sum used only inside update, which puts it back to zero after showing it so the next
     * call starts fresh.
     */
    Double totleMoney = 0.0;



    /**
     * Sum of price times num over selected cart entries, rebuilt from zero on each statistics()
     * call.
     */
    private double totalPrice = 0.00;//购买的商品总价
    /**
     * Number of selected cart entries (not units), rebuilt by statistics().
     */
    private int totalCount = 0;//购买的商品总数
    /**
     * Read from storage in setListener and again in onResume; an empty value sends the follow and
     * activities taps to the login screen instead.
     */
    private String tokenId;
    private String shopId;
    private String longitude;
    private String latitude;

    /**
     * Cart ids gathered by lementOnder for the order screen; onResume clears it, lementOnder does
     * not.
     */
    private ArrayList<Integer> ids = new ArrayList<>();

    /**
     * Built only after a successful shop info reply, so the share tap does nothing before then.
     */
    private ShareAction mShareAction;//这个是点击分享功能的点击事件
    private UMShareListener mShareListener;
    /**
     * Last cart reply; case 6 clears its data list after the cart is emptied on the server.
     */
    private CartBean cartBean;//这个是购物车的数据
    /**
     * Local copy of the cart entries that the sheet, the totals and the row buttons all work from.
     */
    private List<CartBean.Data> carList = new ArrayList<>();
    private String userId;
    /**
     * Kept at "0" unless an incoming link carries a type part.
     */
    private String shopDetailType = "0";
    private Handler mHanlder;



    /**
     * Inflates the page layout that the bound fields and findViewById calls rely on.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop_detail);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Picks the shop id and, for links, coordinates and page type, then prepares shared helpers
     * and starts the first requests.
     */
    @Override
    protected void setListener() {
        // Token and user id are read before any request because every WearApi call below passes
        // the token.
        tokenId = StorageUtil.getTokenId(this);
        userId = StorageUtil.getUserId(mContext);
        // A scheme on the intent means the page was opened from a link; otherwise the shop id
        // comes from the in-app extra.
        if (getIntent().getScheme() != null && !"".equals(getIntent().getScheme())) {
            String urlData = getIntent().getDataString();//这个是传参的内容
            Log.e("urlData", urlData);
            if (urlData == null) {
                ToastManager.show("连接无效");
                return;
            }

            // Parts are split on "&&" and matched by substring, so a key still matches with the
            // scheme and host in front of it. For example the part "shopid=12" splits on "=" into
            // ["shopid", "12"] and shopId becomes "12"; latitude is read from the key "dimension".
            String[] dataArr = urlData.split("&&");
            if (dataArr.length == 0) {
                ToastManager.show("连接无效");
                return;
            }
            for (int i = 0; i < dataArr.length; i++) {
                if (dataArr[i].contains("shopid")) {
                    String data[] = dataArr[i].split("=");
                    shopId = data[1];
                }
                if (dataArr[i].contains("longitude")) {
                    String data[] = dataArr[i].split("=");
                    longitude = data[1];
                }
                if (dataArr[i].contains("dimension")) {
                    String data[] = dataArr[i].split("=");
                    latitude = data[1];
                }
                if (dataArr[i].contains("type")) {
                    String data[] = dataArr[i].split("=");
                    shopDetailType = data[1];
                }
            }
        } else {
            /** 应用内跳转 */

            shopId = getIntent().getStringExtra("shopId");
        }
        // df is static and shared by all instances; it must exist before update formats a total.
        df = new DecimalFormat("0.00");
        // A fresh map per page, so goods picked on another shop's page do not carry over.
        selectedList = new SparseArray<ShopCenterGoodBean.Data.Goods>();
        initData();

    }


    /**
     * Sends the three startup requests: shop info (code 1), goods list (code 2) and coupon list
     * (code 4), all answered by callBack.
     */
    private void initData() {
        // The sheet layout is looked up directly here so the field holds it whether or not binding
        // has run yet.
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);

        // The coordinates sent with the shop info request come from storage at this point,
        // replacing whatever the link supplied.
        longitude = StorageUtil.getValue(this, "longitude");
        latitude = StorageUtil.getValue(this, "latitude");

        // The shop info request needs both coordinates as numbers for Double.parseDouble, so it is
        // skipped when either stored value or the shop id is empty.
        if (!"".equals(longitude) && !"".equals(latitude) && !"".equals(shopId)) {
            WearApi.shopCenter(1, tokenId, this, shopId,
                    Double.parseDouble(longitude), Double.parseDouble(latitude),
                    callBack);
        }
        // Goods and coupons depend only on the shop id, so they are requested even when no
        // position is stored.
        if (!"".equals(shopId)) {
            WearApi.shopGoodList(2, shopId, callBack);
            WearApi.shopCouponList(4, tokenId, shopId, callBack);
        }
    }


    /**
     * Marks every cart entry selected. Case 3 calls this on each cart reply, so selection starts
     * over as all selected after every refresh.
     */
    private void checkAllList() {
        for (CartBean.Data data : carList) {
            data.setSelected(true);
        }
    }

    /**
     * One handler for all requests started from this page. The request code arrives as what and
     * picks the case; each case reads the JSON "result" field first and acts only on "success". A
     * JSONException is only printed, and onFail and onFinish do nothing, so a failed request
     * leaves the page as it was.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {


            switch (what) {
                case 1://商家信息

                    try {
                        // Both "result" and "message" are read with getString, which throws when a
                        // field is absent, and the throw lands in the catch below.
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result)) {

                            shopCenterBean = new Gson().fromJson(response.body(), ShopCenterBean.class);
                            // A success reply with no shop inside closes the page after a toast,
                            // before any view is filled.
                            if (shopCenterBean.data.shop == null) {
                                ToastManager.show("没有找到对应店铺");
                                ShopDetailActivity.this.finish();
                                return;
                            }
                            // The reply can arrive after the activity is gone, and the image load
                            // is skipped in that case.
                            if (!isDestroyed()) {
                                GlideLoadUtils.getInstance().loadImageCrop(ShopDetailActivity.this,
                                        shopCenterBean.data.shop.shopLogo, shopImg, R.mipmap.dianputouxiang);
                            }
                            shopName.setText(shopCenterBean.data.shop.shopName);
                            tvShopGrade.setText(shopCenterBean.data.shop.grade + "级商家");
                            distance.setText("距离" + shopCenterBean.data.shop.distance + "千米");
                            basicYunfei.setText("基础运费" + shopCenterBean.data.shop.basicChargeFee + "元");
                            fansNum.setText(shopCenterBean.data.shop.fansNum + "");


                            // The grade sets both the number of stars and the rating, so a grade
                            // of 3 shows three of three stars filled; zero or below hides the bar.
                            int star = shopCenterBean.data.shop.grade;
                            if (star > 0) {
                                ratingBar.setVisibility(View.VISIBLE);
                                ratingBar.setNumStars(shopCenterBean.data.shop.grade);
                                ratingBar.setRating(shopCenterBean.data.shop.grade);
                            } else {
                                ratingBar.setVisibility(View.GONE);
                            }

                            // The label always shows the count, for example "2个活动", but is hidden
                            // when the shop has no activities.
                            int activeNum = shopCenterBean.data.shop.activitys.size();
                            if (activeNum == 0) {
                                activityNum.setVisibility(View.GONE);
                            } else {
                                activityNum.setVisibility(View.VISIBLE);
                            }
                            activityNum.setText(activeNum + "个活动");

                            // isFollow 0 shows the follow icon and other values show the followed
                            // icon, matching how the follow tap picks its request.
                            if (shopCenterBean.data.shop.isFollow == 0) {
                                focusShop.setImageResource(R.mipmap.shop_focus);
                            } else {
                                focusShop.setImageResource(R.mipmap.shop_focused);
                            }

                            // The share listener holds the activity weakly. The shared page's
                            // query carries the user id, shop id and the stored coordinates, with
                            // latitude under the name dimension, the same key setListener reads
                            // from an incoming link.
                            mShareListener = new CustomShareListener(ShopDetailActivity.this);
                            UMWeb web = new UMWeb("http://www.share-site.example/html/sharepage/shopsmess.html?userid="
                                    + userId + "&shopid="
                                    + shopCenterBean.data.shop.id + "&longitude=" + longitude + "&dimension=" + latitude);
                            web.setTitle(shopCenterBean.data.shop.shopName);//标题
                            web.setDescription("月销量" + shopCenterBean.data.shop.monthSales);//描述
                            web.setThumb(new UMImage(ShopDetailActivity.this, shopCenterBean.data.shop.shopPic));
                            // The share panel offers three targets and reports back to
                            // mShareListener; the share button opens it.
                            mShareAction = new ShareAction(ShopDetailActivity.this)
                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                                    .withMedia(web)
                                    .setCallback(mShareListener);
                        } else {
                            ToastManager.show(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Goods list reply: fills realList with every category, shows the first category's
                // goods and builds both list adapters.
                case 2:

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        if ("success".equals(result)) {

                            ShopCenterGoodBean shopCenterGoodBean = new Gson().fromJson(response.body(), ShopCenterGoodBean.class);
                            realList.addAll(shopCenterGoodBean.data);
                            // With no categories the case returns before any adapter is made, so
                            // goods2Adapter and catogray2Adapter stay null and the later null
                            // checks skip them.
                            if (realList.size() == 0) {
                                //没有数据
                                return;
                            }
                            // The first category is shown at start; a category with null goods
                            // leaves the goods list empty.
                            if (realList.get(0).goods != null) {
                                realList2.clear();
                                realList2.addAll(realList.get(0).goods);
                            }
                            // The category adapter gets the reply's own list, whose entries are
                            // the ones just added to realList, so a tapped row's position indexes
                            // realList directly in the listener below.
                            catogray2Adapter = new Catogray2Adapter(ShopDetailActivity.this, shopCenterGoodBean.data);
                            lvCatogary.setAdapter(catogray2Adapter);
                            // 商品分类item点击监听
                            lvCatogary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Switching category refills the shared goods list. The list,
                                    // highlight and adapters change only when that category has
                                    // goods.
                                    if (realList.get(position).goods != null) {
                                        realList2.clear();
                                        realList2.addAll(realList.get(position).goods);
                                        catogray2Adapter.setSelection(position);
                                        catogray2Adapter.notifyDataSetChanged();
                                        goods2Adapter.notifyDataSetChanged();//物品右边的条目
                                    }
                                }
                            });
                            //商品分类产生改变 刷新一次适配器
                            catogray2Adapter.notifyDataSetChanged();

                            // Both listeners passed to the goods adapter ask for the cart again
                            // (code 3), so the cart badge and sheet follow changes made from the
                            // goods list. Integer.parseInt needs a numeric shopId.
                            goods2Adapter = new Goods2Adapter(ShopDetailActivity.this, realList2, catogray2Adapter, shopId,
                                    tokenId, new Goods2Adapter.PriorityListener() {
                                @Override
                                public void refreshPriorityUI() {
                                    /*购物车点击更新网络状态*/
                                    WearApi.getShopCartList(3, tokenId, Integer.parseInt(shopId), callBack);
                                }
                            });
                            goods2Adapter.setsubClickListener(new Goods2Adapter.SubClickListener() {
                                @Override
                                public void OntopicClickListener() {
                                    WearApi.getShopCartList(3, tokenId, Integer.parseInt(shopId), callBack);
                                }
                            });
                            lvGood.setAdapter(goods2Adapter);
                            goods2Adapter.notifyDataSetChanged();//物品右边的条目
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                // Cart reply: replaces carList with the server cart, selects every entry and
                // recomputes the totals.
                case 3://购物车列表

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        if ("success".equals(result)) {
                            cartBean = new Gson().fromJson(response.body(), CartBean.class);
                            if (cartBean == null || cartBean.data == null) {
                                return;
                            }
                            // The cart icon shows the filled image when the cart has entries and
                            // the empty image otherwise.
                            if (cartBean.data.size() > 0) {
                                tvCar.setImageResource(R.mipmap.btn_shop1);
                            } else {
                                tvCar.setImageResource(R.mipmap.btn_shop2);
                            }

                            //将服务器拿到的参数赋值,
                            carList.clear();
                            // carList is cleared and refilled rather than replaced, because the
                            // cart adapter reads this field on every bind.
                            carList.addAll(cartBean.data);
                            Log.e("carList.size()", carList.size() + "-----");
                            checkAllList();
                            statistics();
                            // A non-null adapter means the sheet was built, so checkAll exists and
                            // is synced to the new selection.
                            if (goodsCarAdapter != null) {
                                if (isAllCheck()) {
                                    checkAll.setChecked(true);
                                } else {
                                    checkAll.setChecked(false);
                                }
                                goodsCarAdapter.notifyDataSetChanged();

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Coupon reply: the coupon icon shows only when the list has at least one coupon;
                // a failed result leaves it as the layout set it.
                case 4://店铺优惠券列表

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result)) {
                            VoucherBean voucherBean = new Gson().fromJson(response.body(), VoucherBean.class);

                            if (voucherBean != null && voucherBean.data != null && voucherBean.data.size() > 0) {
                                voucher.setVisibility(View.VISIBLE);
                            } else {
                                voucher.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Clear reply: this path starts from the sheet's clear button, and the sheet is
                // built only after a cart reply, so cartBean is set by then.
                case 6://购物车清空
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result)) {
                            ToastManager.show("购物车已清空");
                            cartBean.data.clear();
                            if (cartBean.data.size() > 0) {
                                tvCar.setImageResource(R.mipmap.btn_shop1);
                            } else {
                                tvCar.setImageResource(R.mipmap.btn_shop2);
                            }
                            tvCount.setBackgroundColor(
                                    getResources().getColor(R.color.qianhui3));
                            // Both the cart copy and the shown goods list are emptied before the
                            // goods counts are reset.
                            carList.clear();
                            realList2.clear();

                            // Every category's count and every goods item's num go back to zero,
                            // then the first category is shown and highlighted again, as on first
                            // load.
                            if (realList.size() > 0) {
                                for (int j = 0; j < realList.size(); j++) {
                                    realList.get(j).setCount(0);
                                    if (realList.get(j).goods != null) {
                                        for (int i = 0; i < realList.get(j).goods.size(); i++) {
                                            realList.get(j).goods.get(i).setNum(0);
                                        }
                                    }
                                }
                                if (realList.get(0).goods != null) {
                                    realList2.addAll(realList.get(0).goods);
                                }
                                catogray2Adapter.setSelection(0);
                                catogray2Adapter.notifyDataSetChanged();
                                goods2Adapter.notifyDataSetChanged();//物品右边的条目
                            }
                            // update recomputes from the now empty carList: the badge hides, the
                            // total shows ¥0.00, and the open sheet is dismissed.
                            update(true);

                        } else if ("failed".equals(result)) {
                            ToastManager.show(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Follow reply: the icon and stored isFollow change only after the server reports
                // success.
                case 7://关注店铺

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result)) {
                            ToastManager.show("关注成功");
                            focusShop.setImageResource(R.mipmap.shop_focused);
                            shopCenterBean.data.shop.isFollow = 1;
                            // fansNum follows the server's count, which this follow raised and an
                            // unfollow lowers. With fansNum 10, follow shows 11 and unfollow 10.
                            fansNum.setText(++shopCenterBean.data.shop.fansNum + "");
                        } else if ("failed".equals(result)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unfollow reply, the mirror of code 7: isFollow goes to 0 and the fan count drops
                // by one.
                case 9://取消关注店铺

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result)) {
                            ToastManager.show("取消关注成功");
                            shopCenterBean.data.shop.isFollow = 0;
                            focusShop.setImageResource(R.mipmap.shop_focus);
                            fansNum.setText(--shopCenterBean.data.shop.fansNum + "");

                        } else if ("failed".equals(result)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Views are bound right after the base onCreate; fields used before this line are found by
     * other means, as initData does for the sheet.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife routes these bound views' clicks here, while the select-all box in the sheet
     * goes through onClick instead.
     */
    @OnClick({R.id.iv_back, R.id.ll_shopcar, R.id.tv_count, R.id.voucher, R.id.tv_search, R.id.iv_share,
            R.id.focus_shop, R.id.activity_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_shopcar:
                showBottomSheet();
                break;
            // The count button submits the selected cart entries for an order.
            case R.id.tv_count:
                lementOnder();
                break;
            case R.id.voucher:
                // The coupon dialog gets the shop id and can be closed by tapping outside it.
                CouponDialog couponDialog = new CouponDialog(this, shopId);
                couponDialog.setCanceledOnTouchOutside(true);
                couponDialog.setCancelable(true);
                couponDialog.show();
                break;
            case R.id.tv_search:
                Intent intent = new Intent(this, ShopSearchActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);

                break;
            case R.id.iv_share://分享
                if (mShareAction != null) {
                    mShareAction.open();
                }
                break;
            case R.id.focus_shop://关注店铺

                // An empty token means no login, so the tap opens the login screen instead of
                // sending a request.
                if ("".equals(tokenId)) {
                    Intent intent1 = new Intent(this, LoginActivity.class);
                    startActivity(intent1);
                    return;
                }
                // The follow state from the last shop info or follow reply picks the request: 1
                // unfollows (code 9), and any other value follows (code 7). Before the shop info
                // has come there is no state, and the tap does nothing.
                if (shopCenterBean == null) {
                    break;
                }
                // The server identifies the shop to follow by the shop's id from the shop info
                // reply.
                Map<String, Object> param = new HashMap<>();
                param.put("followAdminId", shopCenterBean.data.shop.id);
                JSONObject jsonObject = new JSONObject(param);
                if (shopCenterBean.data.shop.isFollow == 1) {
                    WearApi.deleteFocus(9, tokenId, jsonObject, callBack);
                } else {
                    WearApi.addFocus(7, tokenId, jsonObject, callBack);
                }
                break;
            // Shop activities also need a login; the activities screen gets the shop id under the
            // key "id".
            case R.id.activity_num://店铺活动
                if ("".equals(tokenId)) {
                    Intent intent2 = new Intent(this, LoginActivity.class);
                    startActivity(intent2);
                    return;
                }
                intent = new Intent(this, PullDownActivity.class);
                intent.putExtra("id", shopId);
                startActivity(intent);

                break;
        }
    }

    /**
     * Toggles the cart sheet. Opening it builds a fresh sheet view, adapter and select-all box
     * from carList; with an empty cart nothing opens.
     */
    private void showBottomSheet() {
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            if (carList.size() != 0) {
                Log.e("--------", "========" + carList.size());
                bottomSheet = createBottomSheetView();
                if (isAllCheck()) {
                    checkAll.setChecked(true);
                } else {
                    checkAll.setChecked(false);
                }
                bottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }
        // Totals are recomputed whether the sheet opened, closed or stayed shut.
        statistics();

    }

    /**
     * Runs on first start and on return from other screens: the token may have changed after
     * logging in, ids is emptied so a past submission's ids are not sent again, and the cart is
     * fetched anew. Integer.parseInt needs shopId to be set and numeric.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tokenId = StorageUtil.getTokenId(this);
        userId = StorageUtil.getUserId(mContext);
        ids.clear();
        WearApi.getShopCartList(3, tokenId, Integer.parseInt(shopId), callBack);
    }


    /**
     * Sends the selected cart ids to the order screen. For selected entries with cart ids 5 and 9
     * the extra is "5,9,", with a trailing comma.
     */
    private void lementOnder() {
        //提交购物车数据
        if (carList.size() != 0) {
            for (int i = 0; i < carList.size(); i++) {
                boolean isChoosed = carList.get(i).isSelected;
                if (isChoosed) {
                    ids.add(carList.get(i).cartId);
                }
            }
            // Entries exist but none is selected, so the user is asked to pick goods and nothing
            // is sent.
            if (ids.size() == 0) {
                ToastManager.show("请选择商品");
                return;
            }

            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.size(); i++) {
                sb.append("" + ids.get(i) + ",");
            }
            String cardIds = sb.toString();

            Intent intent = new Intent(this, OrderEditActivity.class);
            intent.putExtra("shopId", shopId + "");
            intent.putExtra("cartIds", cardIds);
            startActivity(intent);
        } else {
            ToastManager.show("购物车为空");
        }
    }

    /**
     * Inflates the sheet against the decor view for layout params without attaching it;
     * showWithSheetView attaches it later.
     */
    private View createBottomSheetView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet,
                (ViewGroup) getWindow().getDecorView(), false);
        lv_product = (MyListView) view.findViewById(R.id.lv_product);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        checkAll = (CheckBox) view.findViewById(R.id.checked_all);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearCart();

            }
        });

        // The select-all box uses this activity as its listener, so its clicks reach onClick below
        // rather than onViewClicked.
        checkAll.setOnClickListener(this);
        // The adapter is made only for a non-empty cart; showBottomSheet calls this only in that
        // case.
        if (carList.size() != 0) {
            goodsCarAdapter = new GoodsCarAdapter();
            lv_product.setAdapter(goodsCarAdapter);
        }
        return view;
    }

    /**
     * 清空购物车
     */
    public void clearCart() {
        // Asks before emptying the cart. The first button only closes the dialog; the second sends
        // the clear request (code 6), and the cart and goods state change only when that reply
        // succeeds.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)
                .content("确定清空购物车吗")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#99000000"))
                .dividerColor(Color.parseColor("#55000000"))
                .btnTextSize(14f, 14f)
                .btnTextColor(Color.parseColor("#99000000"),
                        Color.parseColor("#ff7993"))
                .widthScale(0.85f)
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // 取消
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {

                dialog.dismiss();
                WearApi.cartClear(6, tokenId, callBack);
            }
        });

    }

    //获得选购中商品的数量
    public int getSelectedItemCountById(int id) {
        // Returns how many of a goods item are picked, or 0 when its id has never been added or
        // was removed.
        ShopCenterGoodBean.Data.Goods temp = selectedList.get(id);//得到对应id的商品对象
        if (temp == null) {
            return 0;
        }
        return temp.getNum();
    }

    /**
     * Type 0 lowers a goods item's count and type 1 raises it; other types change nothing and only
     * refresh. For example, type 0 on an item with num 1 sets it to 0 and drops it from
     * selectedList, and with num 3 leaves it at 2; type 1 on an unknown id sets num 1 and stores
     * it.
     */
    public void handlerCarNum(int type, ShopCenterGoodBean.Data.Goods goodsBean, boolean refreshGoodList) {
        if (type == 0) {
            ShopCenterGoodBean.Data.Goods temp = selectedList.get(goodsBean.id);
            if (temp != null) {
                if (temp.getNum() < 2) {//如果只有一个的话，就删除
                    goodsBean.setNum(0);
                    selectedList.remove(goodsBean.id);
                } else {
                    //num不止一个进行-1操作
                    int i = goodsBean.getNum();
                    i--;
                    goodsBean.setNum(i);
                }
            }

        } else if (type == 1) {
            //点击+  数量+1,如果是第一次点击那么就直接尾部追加数据
            // 如果之前已经有了，那么在之前的基础上进行数量+1
            ShopCenterGoodBean.Data.Goods temp = selectedList.get(goodsBean.id);
            if (temp == null) {
                goodsBean.setNum(1);
                selectedList.append(goodsBean.id, goodsBean);
            } else {
                int i = goodsBean.getNum();
                i++;
                goodsBean.setNum(i);
            }
        }
        update(refreshGoodList);


    }


    /**
     * Recomputes the bottom total and badge from every cart entry, selected or not: num times
     * discountPrice when isDiscount is 1, times goodsPrice when 0, nothing for other values. For
     * entries num 2 at discount 3.5 and num 1 at price 10 the count is 3 and the text "¥17.00".
     * statistics() writes the same two views from selected entries only, so the later call decides
     * what shows.
     */
    private void update(boolean refreshGoodList) {
        int count = 0;
        int size = carList.size();
        for (int i = 0; i < size; i++) {
            CartBean.Data goodsBean = carList.get(i);
            count += goodsBean.getNum();

            if (goodsBean.isDiscount == 1) {
                totleMoney += goodsBean.getNum() * Double.parseDouble(goodsBean.discountPrice + "");

            } else if (goodsBean.isDiscount == 0) {
                totleMoney += goodsBean.getNum() * Double.parseDouble(goodsBean.goodsPrice + "");
            }
        }
        tvTotleMoney.setText("¥" + df.format(totleMoney));
        totleMoney = 0.0;
        if (count < 1) {
            bvUnm.setVisibility(View.GONE);
        } else {
            bvUnm.setVisibility(View.VISIBLE);
        }
        bvUnm.setText(String.valueOf(count));
        if (goodsCarAdapter != null) {
            goodsCarAdapter.notifyDataSetChanged();
        }
        if (goods2Adapter != null) {
            goods2Adapter.notifyDataSetChanged();
        }
        if (catogray2Adapter != null) {
            catogray2Adapter.notifyDataSetChanged();
        }
        // An open sheet with no entries left is closed so it does not stay up empty.
        if (bottomSheetLayout.isSheetShowing() && carList.size() < 1) {
            bottomSheetLayout.dismissSheet();
        }

    }

    /**
     * @param v             开始动画的景点，即旋转的小球
     * @param startLocation 开始动画的起始位置
     */
    public void setAnim(final View v, int[] startLocation) {
        // Drops a ball from startLocation toward the cart icon on a new overlay; v must have no
        // parent yet because it is added to that overlay.
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        anim_mask_layout.addView(v);//把动画小球添加到动画层
        final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
        int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
        // The cart icon's window position gives the vertical target.
        tvCar.getLocationInWindow(endLocation);// tvCar是那个购物车


        // 计算位移
        int endX = 0 - startLocation[0] + 40;// 动画位移的X坐标
        // Horizontal travel ends the ball 40 px from the overlay's left edge, and vertical travel
        // ends at the cart icon's top. For a start of (300, 900) and the icon at y 1700, the moves
        // are -260 and 800.
        int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标
        TranslateAnimation translateAnimationX = new TranslateAnimation(
                0, endX, 0, 0);
        // Linear horizontal and accelerating vertical movement together give a curved fall over
        // 800 ms.
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);

        TranslateAnimation translateAnimationY = new TranslateAnimation(
                0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationY.setFillAfter(true);

        AnimationSet set = new AnimationSet(false);
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        set.setDuration(800);// 动画的执行时间
        // The ball is made visible when the animation starts and hidden when it ends.
        view.startAnimation(set);
        // 动画监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            // 动画的结束
            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
            }
        });

    }

    /**
     * @描述：创建动画层
     */
    private ViewGroup createAnimLayout() {
        // Builds a transparent full-size layer on top of the window content so the ball can fly
        // over other views.
        ViewGroup rootView = (ViewGroup) this.getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE - 1);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * @描述：将View添加到动画层
     */
    private View addViewToAnimLayout(final ViewGroup parent, final View view,
                                     int[] location) {
        // Places the view by margins at the given window coordinates inside the overlay's
        // LinearLayout.
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    // 判断是否全选状态
    private boolean isAllCheck() {
        // True when every entry is selected, including for an empty cart; callers use it to set
        // the select-all box.
        for (CartBean.Data group : carList) {
            if (!group.isSelected())
                return false;
        }
        return true;
    }

    // 购物车商品列表的适配器
    private class GoodsCarAdapter extends BaseAdapter {

        /**
         * Rows come straight from carList, so callers change carList and then call
         * notifyDataSetChanged; the position doubles as the item id.
         */
        @Override
        public int getCount() {
            return carList.size();
        }

        @Override
        public Object getItem(int position) {
            return carList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through Viewholder. Listeners are set again on every bind so they
         * capture the current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Viewholder viewholder;
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(ShopDetailActivity.this).inflate(R.layout.product_item, null);
                viewholder = new Viewholder();
                viewholder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                viewholder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                viewholder.iv_add = (ImageView) view.findViewById(R.id.iv_add);
                viewholder.iv_remove = (ImageView) view.findViewById(R.id.iv_remove);
                viewholder.tv_count = (TextView) view.findViewById(R.id.tv_count);
                viewholder.tv_size = (TextView) view.findViewById(R.id.tv_size);
                viewholder.tv_color = (TextView) view.findViewById(R.id.tv_color);
                viewholder.tv_discount = (TextView) view
                        .findViewById(R.id.tv_discount);
                viewholder.tv_now_price = (TextView) view
                        .findViewById(R.id.tv_now_price);
                viewholder.tv_original_price = (TextView) view
                        .findViewById(R.id.tv_original_price);
                viewholder.ckb = ((CheckBox) view.findViewById(R.id.ckb));
                viewholder.good_img = ((ImageView) view.findViewById(R.id.good_img));
                view.setTag(viewholder);
            } else {
                viewholder = (Viewholder) view.getTag();
            }
            if (carList.get(position).isSelected) {//如果是选中的状态
                viewholder.ckb.setChecked(true);
            } else {
                viewholder.ckb.setChecked(false);
            }
            // Discounted rows show the discount price with the original price struck through; rows
            // with other isDiscount values keep whatever the reused view showed.
            if (carList.get(position).isDiscount == 1) {
                //代表打折
                viewholder.tv_discount.setVisibility(View.VISIBLE);
                viewholder.tv_now_price.setVisibility(View.VISIBLE);
                viewholder.tv_original_price.setVisibility(View.VISIBLE);
                viewholder.tv_now_price.setText("¥"
                        + carList.get(position).discountPrice);
                viewholder.tv_original_price.setText("¥"
                        + carList.get(position).goodsPrice);
                viewholder.tv_original_price.getPaint().setFlags(viewholder.tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else if (carList.get(position).isDiscount == 0) {
                //代表未打折
                viewholder.tv_discount.setVisibility(View.GONE);
                viewholder.tv_now_price.setVisibility(View.GONE);
                viewholder.tv_original_price.setText("¥"
                        + carList.get(position).goodsPrice);
                // A recycled row may still carry the strike-through from a discounted entry, so
                // its flag is cleared here.
                viewholder.tv_original_price.getPaint().setFlags(viewholder.tv_original_price.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            GlideLoadUtils.getInstance().loadImageCrop(ShopDetailActivity.this,
                    carList.get(position).goodsImage, viewholder.good_img, R.mipmap.shangpin);

            StringUtils.filtNull(viewholder.tv_name, (carList.get(position).goodsName));
            StringUtils.filtNull(viewholder.tv_price, "¥" + (carList.get(position).goodsPrice));
            viewholder.tv_count.setText(String.valueOf(carList.get(position).num));
            // Specs are joined with single spaces and the trailing one trimmed, so ["Red", "XL"]
            // shows "Red XL"; tv_size is hidden in both branches.
            if (carList.get(position).specs == null) {
                viewholder.tv_color.setVisibility(View.GONE);
                viewholder.tv_size.setVisibility(View.GONE);
            } else {
                viewholder.tv_color.setVisibility(View.VISIBLE);
                viewholder.tv_size.setVisibility(View.GONE);
                String attrs = "";
                for (int i = 0; i < carList.get(position).specs.size(); i++) {
                    attrs += carList.get(position).specs.get(i) + " ";
                }
                if (attrs.length() > 0) {
                    attrs = attrs.substring(0, attrs.length() - 1);
                    viewholder.tv_color.setText(attrs);
                }
            }
            //ckb选中事件的监听
            viewholder.ckb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The box has already toggled when the click arrives, so its new state is what
                    // gets stored.
                    checkGroup1(position, ((CheckBox) v).isChecked());
                }
            });

            //加号监听
            final Viewholder finalViewholder = viewholder;
            // Plus and minus ask the server first; the row count and totals change in their
            // callbacks only on success.
            viewholder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //网络添加
                    doAddGoods(position, finalViewholder.tv_count);
                }
            });
            //减号监听
            viewholder.iv_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //网络请求
                    doDecreaseGoods(position, finalViewholder.tv_count);

                }
            });

            return view;
        }

        /**
         * Holds one row's views so a reused row skips the findViewById lookups.
         */
        class Viewholder {
            TextView tv_name;
            TextView tv_price;
            ImageView iv_remove;
            TextView tv_count;
            ImageView iv_add;
            TextView tv_size;
            TextView tv_color;
            CheckBox ckb;
            TextView tv_discount;
            TextView tv_now_price;
            TextView tv_original_price;
            ImageView good_img;
        }

    }

    /**
     * Shared by all instances and created in setListener; update formats totals with two decimals
     * through it.
     */
    private static DecimalFormat df;

    /**
     * Stores one row's selection, syncs the select-all box, redraws the rows and recomputes the
     * totals.
     */
    private void checkGroup1(int position, boolean isChecked) {
        carList.get(position).setSelected(isChecked);
        if (isAllCheck())
            checkAll.setChecked(true);
        else
            checkAll.setChecked(false);
        //刷新ui
        goodsCarAdapter.notifyDataSetChanged();
        statistics();
    }

    /**
     * Counts selected entries, not units, and sums price times num over them. With A selected
     * (discount 3.5, num 2), B selected (price 10, num 1) and C unselected, totalCount is 2 and
     * totalPrice 17.0. The count button turns red when something is selected and grey when nothing
     * is.
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0.00;
        for (int i = 0; i < carList.size(); i++) {
            CartBean.Data shoppingCartBean = carList.get(i);
            if (shoppingCartBean.isSelected()) {
                totalCount++;
                if (shoppingCartBean.isDiscount == 1) {//打折
                    totalPrice += shoppingCartBean.discountPrice
                            * shoppingCartBean.num;
                } else if (shoppingCartBean.isDiscount == 0) {
                    totalPrice += shoppingCartBean.goodsPrice * shoppingCartBean.num;
                }
            }
        }
        // The value is shown as a double through NumberUtils, unlike update, which formats through
        // df.
        double twoDecimal = NumberUtils.getTwoDecimal(totalPrice);
        tvTotleMoney.setText("¥" + twoDecimal);
        if (totalCount < 1) {
            bvUnm.setVisibility(View.GONE);
            tvCount.setBackgroundColor(
                    getResources().getColor(R.color.qianhui3));
        } else {
            bvUnm.setVisibility(View.VISIBLE);
            tvCount.setBackgroundColor(
                    getResources().getColor(R.color.common_red));
        }
        bvUnm.setText("" + totalCount);

    }


    //网络请求增加购物车商品数量
    private void doAddGoods(final int position, final View showCountView) {

        // Adds one unit on the server (code 8) with its own callback; position indexes carList
        // when the reply arrives, so the list must not change order in between.
        WearApi.cartGoodsNumAdd(8, tokenId, carList.get(position).cartId, new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> response) {
                //请求成功
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        CartBean.Data shoppingCartBean = carList.get(position);
                        int currentCount = shoppingCartBean.num;
                        currentCount = currentCount + 1;
                        shoppingCartBean.setNum(currentCount);
                        ((TextView) showCountView).setText("" + currentCount);
                        goodsCarAdapter.notifyDataSetChanged();
                        statistics();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });


    }

    //网络请求减少购物车商品数量
    private void doDecreaseGoods(final int position, final View showCountView) {

        // A count of 1 sends the minus request and removes the whole entry on success; a larger
        // count drops it by one. Both send code 5, and the one-element array lets the inner
        // callback update the count.
        final CartBean.Data shoppingCartBean = carList.get(position);
        final int currentCount[] = {shoppingCartBean.getNum()};
        // On success the entry at position is removed; when that was the last one, the cart icon
        // turns empty, the count button turns grey and the sheet closes.
        if (currentCount[0] == 1) {
            //删除
            WearApi.cartGoodsNumMinus(5, tokenId, carList.get(position).cartId, new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> response) {

                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        Log.i("减商品", jsonObject.toString());
                        String result = jsonObject.getString("result");
                        if ("success".equals(result)) {
                            carList.remove(carList.get(position));
                            goodsCarAdapter.notifyDataSetChanged();
                            statistics();
                            if (carList.size() == 0) {
                                tvCar.setImageResource(R.mipmap.btn_shop2);
                                tvCount.setBackgroundColor(
                                        getResources().getColor(R.color.qianhui3));
                                bottomSheetLayout.dismissSheet();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int what, Response<String> response) {

                }

                @Override
                public void onFinish(int what) {

                }
            });

        } else {
            //减少
            WearApi.cartGoodsNumMinus(5, tokenId, carList.get(position).cartId, new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        if ("success".equals(result)) {
                            //成功
                            currentCount[0] = currentCount[0] - 1;
                            shoppingCartBean.setNum(currentCount[0]);
                            ((TextView) showCountView).setText("" + currentCount[0]);
                            goodsCarAdapter.notifyDataSetChanged();
                            statistics();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int what, Response<String> response) {

                }

                @Override
                public void onFinish(int what) {

                }
            });

        }
    }

    @Override
    public void onClick(View v) {
        // Only the sheet's select-all box is handled: every entry takes the box's new state, then
        // the totals are recomputed. An empty cart returns without changes.
        switch (v.getId()) {
            case R.id.checked_all:
                if (carList.size() != 0) {
                    if (checkAll.isChecked()) {
                        for (int i = 0; i < carList.size(); i++) {
                            carList.get(i).setSelected(true);
                        }
                        goodsCarAdapter.notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < carList.size(); i++) {
                            carList.get(i).setSelected(false);
                        }
                        goodsCarAdapter.notifyDataSetChanged();
                    }
                    statistics();
                } else {
                    return;
                }
                break;

            default:
                break;
        }
    }


    //////////////////////////////////////分享/////////////////////////////////////////////////////


    private static class CustomShareListener implements UMShareListener {

        /**
         * A weak reference, so a pending share callback does not keep the closed activity alive.
         */
        private WeakReference<ShopDetailActivity> mActivity;

        private CustomShareListener(ShopDetailActivity activity) {
            mActivity = new WeakReference<ShopDetailActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * A WeChat favourites result shows a saved toast; other successful results show nothing.
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if ("WEIXIN_FAVORITE".equals(platform.name())) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE

                        && platform != SHARE_MEDIA.EVERNOTE) {

                }
            }


        }

        /**
         * A failure toast shows for platforms outside the listed set, and the error's message is
         * logged when there is one.
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {


            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }


        }

        /**
         * Every cancelled share shows a toast naming the platform.
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    }

}
