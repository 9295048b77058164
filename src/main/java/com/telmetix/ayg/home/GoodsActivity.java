/*
 * Shows one product's detail page, keeps a bottom-sheet cart for that product's shop, and starts
 * favorite, share, contact, add-to-cart, buy-now and checkout actions. Each onResume re-runs
 * setListener, which reads the login token and the goods id from a link or an intent extra, and
 * then asks for the detail with request code 1. The shared callBack picks its handler by request
 * code: a successful detail fills the views and then loads the shop's cart with code 2. That cart
 * result fills carBeanList, selects every row and rebuilds the sheet's adapter. The adapter
 * callbacks and the check-all box change the selected flags and counts in carBeanList, and each
 * change is followed by statistics(), which recomputes the totals. A Handler-driven runnable
 * counts down time-limited discounts once per second and closes the screen when the time runs out.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseSwipeBackActivity;
import com.telmetix.ayg.dialog.GoodsDialog2;
import com.telmetix.ayg.home.adapter.BGABannerAdapter;
import com.telmetix.ayg.home.adapter.DetailImgAdapter;
import com.telmetix.ayg.home.adapter.Product3Adapter;
import com.telmetix.ayg.home.bean.CartBean;
import com.telmetix.ayg.home.bean.GoodDetailBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.DateUtil;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StatusBarUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyListView;
import com.telmetix.ayg.widget.StarBar;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsActivity extends BaseSwipeBackActivity implements Product3Adapter.CheckInterface, Product3Adapter.ModifyCountInterface, View.OnClickListener {
    private static final String TAG = "GoodsActivity";
    /**
     * Shop id taken from the detail's adminId. It stays 0 until a detail loads, and the enter-shop
     * button does nothing while it is 0.
     */
    private int shopId = 0;
    /**
     * List inside the bottom sheet. It is replaced each time createBottomSheetView inflates a new
     * sheet.
     */
    private MyListView lv_product;
    @BindView(R.id.bottomSheetLayout)
    BottomSheetLayout bottomSheetLayout;
    /**
     * Sheet view built by showBottomSheet just before it is shown.
     */
    private View bottomSheet;
    //商品轮播图
    @BindView(R.id.banner_good)
    BGABanner bannerGood;

    @BindView(R.id.goods_title)
    TextView goodsTitle;
    @BindView(R.id.goods_describe)
    TextView goodsDescribe;
    @BindView(R.id.collect_num)
    TextView collectNum;
    @BindView(R.id.iv_collect)
    ImageView ivCollect;
    @BindView(R.id.collect_tag)
    TextView collectTag;
    @BindView(R.id.old_good_price)
    TextView old_good_price;
    @BindView(R.id.good_price)
    TextView goodPrice;
    @BindView(R.id.member_good_price)
    TextView memberGoodPrice;
    /**
     * Created in setListener with the pattern "0.00" and used by update, so 28.5 is shown as
     * "28.50".
     */
    private DecimalFormat df;
    @BindView(R.id.month_sale_num)
    TextView monthSaleNum;
    @BindView(R.id.evaluate_starBar)
    StarBar evaluateStarBar;
    @BindView(R.id.bv_unm)
    TextView bvUnm;
    @BindView(R.id.good_evaluate)
    TextView goodEvaluate;
    @BindView(R.id.pingjia_num)
    TextView pingjiaNum;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_totle_money)
    TextView tvTotleMoney;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tag_pingjia)
    TextView tagPingjia;
    @BindView(R.id.rl_tag1)
    RelativeLayout rlTag1;
    @BindView(R.id.tv_activity_name)
    TextView tvActivityName;
    @BindView(R.id.ll_tag)
    LinearLayout llTag;
    @BindView(R.id.view_tag03)
    View viewTag03;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.rl_tag2)
    RelativeLayout rlTag2;
    @BindView(R.id.share)
    ImageView share;
    //加入购物车
    @BindView(R.id.add_cart)
    TextView addCart;
    @BindView(R.id.ll_shopcar)
    LinearLayout llShopcar;
    @BindView(R.id.tv_car)
    ImageView tvCar;
    @BindView(R.id.go_shop_btn)
    TextView go_shop_btn;
    @BindView(R.id.connect_company)
    TextView connectCompany;
    @BindView(R.id.shop_icon)
    ImageView shopIcon;
    @BindView(R.id.secKill_day)
    TextView secKill_day;
    @BindView(R.id.secKill_hour)
    TextView secKill_hour;
    @BindView(R.id.secKill_min)
    TextView secKill_min;
    @BindView(R.id.secKill_sec)
    TextView secKill_sec;
    @BindView(R.id.timer_lay)
    LinearLayout timer_lay;
    @BindView(R.id.rl_evaluate)
    RelativeLayout rlEvaluate;
    @BindView(R.id.original_price)
    TextView original_price;
    @BindView(R.id.size_image_iv)
    ImageView sizeImageIv;

    //后退
    @BindView(R.id.close)
    ImageView close;
    /**
     * Running sum used only inside update, which resets it to 0.00 after display so the next call
     * starts from zero.
     */
    Double totleMoney = 0.0;
    @BindView(R.id.rl_bottom)
    LinearLayout rlBottom;
    /**
     * id is the goods id as text and is parsed with Integer.parseInt whenever a request or dialog
     * needs it. When it is null, onResume loads nothing. tokenId is re-read on every setListener,
     * and an empty string is treated as not logged in.
     */
    private String id, userId, tokenId;

    /**
     * Null until a detail request succeeds, so every click path that reads it checks for null
     * first.
     */
    private GoodDetailBean goodDetailBean;
    /**
     * Last parsed cart response. Both the sheet adapter and statistics() require it to be
     * non-null.
     */
    private CartBean cartBean;
    /**
     * Check-all box of the most recently inflated sheet. It stays null until createBottomSheetView
     * has run once.
     */
    private CheckBox checkAll;
    private boolean selectedAll = false;
    private int num = 0;
    // 购买的商品总价
    private double totalPrice = 0.00;

    /**
     * Number of selected cart rows, not the number of units. It is recomputed from zero by
     * statistics().
     */
    private int totalCount = 0;
    //分享
    private ShareAction mShareAction;
    /**
     * Built in setListener and attached to every share panel opened from the share button.
     */
    private UMShareListener mShareListener;
    /**
     * Sharer id taken from the link's userid value. It defaults to "0" and is passed on to
     * GoodsDialog2.
     */
    private String shareUserId = "0";
    /**
     * Defaults to "0" and is overwritten from the link's type value.
     */
    private String goodsType = "0";

    //秒杀商品详情计算时间
    private long remaining_time = 3 * 3600;
    /**
     * Four strings from DateUtil.getDates, read in order as day, hour, minute and second.
     */
    private List<String> dates;
    /**
     * Cart rows of the current shop. The same list is handed to Product3Adapter, and the code
     * changes it in place before each notifyDataSetChanged.
     */
    private List<CartBean.Data> carBeanList = new ArrayList();

    /**
     * param, jsonData and ids are filled only by lementOnder when it builds the checkout request.
     */
    private Map<String, Object> param;
    private JSONObject jsonData;
    private ArrayList<Integer> ids;
    //存放结算商品数据
    private ArrayList<JSONObject> dataList = new ArrayList<>();

    /**
     * Stays null until a sheet is built while cartBean is set. The cart handler checks it before
     * refreshing the list.
     */
    private Product3Adapter product3Adapter;

    // 秒杀倒计时
    private Handler secKillHandler = new Handler();
    /**
     * Each run shows the remaining time, subtracts one second and schedules itself again 1000 ms
     * later. Starting from 3, the values 3, 2 and 1 are shown at 1, 2 and 3 seconds, and the run
     * at 0 closes the screen at about 4 seconds.
     */
    private Runnable secKillRun = new Runnable() {
        @Override
        public void run() {
            if (remaining_time > 0) {
                dates = DateUtil.getDates(remaining_time);
                secKill_day.setText(dates.get(0));
                secKill_hour.setText(dates.get(1));
                secKill_min.setText(dates.get(2));
                secKill_sec.setText(dates.get(3));
                remaining_time--;
                secKillHandler.postDelayed(secKillRun, 1000);
            } else {
                // Time is up: the chain stops here and finish() leaves the product page.
                secKillHandler.removeCallbacks(secKillRun);
                finish();
            }
        }
    };

    /**
     * Shared handler for the page's requests. The what code picks the branch: 1 detail, 2 cart
     * list, 3 clear cart, 4 add to cart, 5 add favorite, 6 remove favorite, 7 checkout, 8 buy now.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1: //商品详情
                    try {
                        // getString throws JSONException when "result" or "message" is missing.
                        // The catch below only prints it, and no view is updated.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The full body is parsed with Gson only when result is "success". Any
                        // other result just shows the server's message.
                        if (result1.equals("success")) {
                            goodDetailBean = new Gson().fromJson(result.body(), GoodDetailBean.class);
                            if (goodDetailBean.data != null) {
                                goodsTitle.setText(goodDetailBean.data.name);
                                TextPaint paint = goodsTitle.getPaint();
                                paint.setFakeBoldText(true);
                                // The strike-through bit is ORed into the existing paint flags, so
                                // flags that are already set are kept.
                                old_good_price.getPaint().setFlags(old_good_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                goodsDescribe.setText(goodDetailBean.data.introduces);
                                collectNum.setText(goodDetailBean.data.favoriteCount + "人收藏了它");
                                // isFavorite 0 selects the empty icon and 1 the filled icon. Any
                                // other value leaves the icon as it was.
                                if (goodDetailBean.data.isFavorite == 0) {
                                    ivCollect.setImageResource(R.mipmap.collect_icon_bad);
                                    collectTag.setText("收藏");
                                } else if (goodDetailBean.data.isFavorite == 1) {
                                    ivCollect.setImageResource(R.mipmap.collect_icon_good);
                                    collectTag.setText("收藏");
                                }
                                GlideLoadUtils.getInstance().loadImageCrop(GoodsActivity.this,
                                        goodDetailBean.data.shopLogo, shopIcon,
                                        R.mipmap.def_shop);
                                //设置商品促销
                                if ("1".equals(goodDetailBean.data.isFine)) {
                                    timer_lay.setVisibility(View.GONE);
                                    ViewGroup.LayoutParams layoutParams = bannerGood.getLayoutParams();
                                    layoutParams.height = ScreenUtils.getScreenWidth(GoodsActivity.this) * 100 / 67;
                                    bannerGood.setLayoutParams(layoutParams);
                                    old_good_price.setText("¥" + goodDetailBean.data.price);
                                    original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    original_price.setText("¥" + goodDetailBean.data.price);

                                    // A price range from the fine discount price up to
                                    // highestPrice is shown only when highestPrice is larger.
                                    // Otherwise a single price is shown.
                                    if (goodDetailBean.data.highestPrice > goodDetailBean.data.fineDiscountPrice) {
                                        goodPrice.setText("¥" + goodDetailBean.data.fineDiscountPrice + "-" + goodDetailBean.data.highestPrice);
                                    } else {
                                        goodPrice.setText("¥" + goodDetailBean.data.fineDiscountPrice);
                                    }
                                } else {
                                    // Products that are not isFine get a square banner, with
                                    // height equal to the screen width.
                                    ViewGroup.LayoutParams layoutParams = bannerGood.getLayoutParams();
                                    layoutParams.height = ScreenUtils.getScreenWidth(GoodsActivity.this);
                                    bannerGood.setLayoutParams(layoutParams);

                                    // isDiscount "1" starts the countdown. countDownTime is a
                                    // millisecond count in text and must be numeric for parseLong,
                                    // so "7200000" becomes 7200 seconds.
                                    if ("1".equals(goodDetailBean.data.isDiscount)) {//秒杀
                                        remaining_time = Long.parseLong(goodDetailBean.data.countDownTime) / 1000;
                                        old_good_price.setVisibility(View.GONE);
                                        if (goodDetailBean.data.highestPrice > goodDetailBean.data.discountPrice) {
                                            goodPrice.setText("¥" + goodDetailBean.data.discountPrice + "-" + goodDetailBean.data.highestPrice);
                                        } else {
                                            goodPrice.setText("¥" + goodDetailBean.data.discountPrice);
                                        }
                                        original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        original_price.setText("¥" + goodDetailBean.data.price);
                                        //字体加粗
                                        goodPrice.getPaint().setFakeBoldText(true);

                                        // The old callbacks are removed before posting because
                                        // each onResume reloads the detail. Without this, a second
                                        // countdown chain would tick the timer twice per second.
                                        secKillHandler.removeCallbacks(secKillRun);
                                        secKillHandler.postDelayed(secKillRun, 1000);
                                        timer_lay.setVisibility(View.VISIBLE);
                                    } else {
                                        // Regular product: no timer. The struck-out price is
                                        // tagPrice, and the main price is price, or a range up to
                                        // highestPrice.
                                        timer_lay.setVisibility(View.GONE);
                                        old_good_price.setText("¥" + goodDetailBean.data.tagPrice);
                                        if (goodDetailBean.data.highestPrice > goodDetailBean.data.price) {
                                            goodPrice.setText("¥" + goodDetailBean.data.price + "-" + goodDetailBean.data.highestPrice);
                                        } else {
                                            goodPrice.setText("¥" + goodDetailBean.data.price);
                                        }
                                    }
                                }
                                memberGoodPrice.setVisibility(View.VISIBLE);
                                memberGoodPrice.setText("会员价:" + goodDetailBean.data.memberPrice);

                                //优惠标签
                                if (goodDetailBean.data.isFine.equals("0") && goodDetailBean.data.isDiscount.equals("1")) {
                                    llTag.setVisibility(View.VISIBLE);
                                    viewTag03.setVisibility(View.VISIBLE);
                                    tvActivityName.setText(goodDetailBean.data.activityName + " " + Math.round(goodDetailBean.data.discount * 100.0) / 10.0 + "折");
                                } else {
                                    llTag.setVisibility(View.GONE);
                                    viewTag03.setVisibility(View.GONE);
                                }
                                monthSaleNum.setText("月销" + goodDetailBean.data.monthSales + "笔");
                                //店名
                                shopId = goodDetailBean.data.adminId;
                                tvShopName.setText(goodDetailBean.data.shopName);
                                tvShopName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(GoodsActivity.this, ShopActivity.class);
                                        intent.putExtra("shopId", "" + shopId);
                                        startActivity(intent);
                                    }
                                });
                                //对接好评
                                evaluateStarBar.setStarMark((float)
                                        ((Double.parseDouble(goodDetailBean.data.commentsRate)) * 100 / 20));
                                goodEvaluate.setText(NumberUtils.getTwoDecimal(Double.parseDouble(goodDetailBean.data.commentsRate) * 100) + "%好评");
                                pingjiaNum.setText("共(" + goodDetailBean.data.commentsNum + "人评论)");

                                // TextUtils.isEmpty is true for both null and "", and either one
                                // hides the size image. Otherwise the image is loaded at screen
                                // width minus 20 dp.
                                if (TextUtils.isEmpty(goodDetailBean.data.sizeImage)) {
                                    sizeImageIv.setVisibility(View.GONE);
                                } else {
                                    sizeImageIv.setVisibility(View.VISIBLE);
                                    GlideLoadUtils.getInstance().loadImageResize(mContext, goodDetailBean.data.sizeImage, sizeImageIv, ScreenUtils.getScreenWidth(mContext) - NumberUtils.dp2px(mContext, 20));
                                }

                                ArrayList<String> images = goodDetailBean.data.images;

                                // Detail images go into the vertical RecyclerView whose
                                // LinearLayoutManager was set in setListener.
                                DetailImgAdapter detailImgAdapter = new DetailImgAdapter(R.layout.item_goods_pic, images);
                                recyclerview.setAdapter(detailImgAdapter);
                                // 轮播图
                                BGABannerAdapter adapter = new BGABannerAdapter(GoodsActivity.this);
                                ArrayList<String> bannerTitle = new ArrayList<>();
                                // The banner images are copied into a final list so that the click
                                // delegate below can read them. The title list stays empty.
                                final List<String> bannerImage = new ArrayList<>();
                                for (int i = 0; i < goodDetailBean.data.masterImages.size(); i++) {
                                    bannerImage.add(goodDetailBean.data.masterImages.get(i));
                                }
                                //多图循环
                                bannerGood.setAutoPlayAble(goodDetailBean.data.masterImages.size() > 1);
                                bannerGood.setAdapter(adapter);
                                bannerGood.setData(bannerImage, bannerTitle);
                                bannerGood.setDelegate(new BGABanner.Delegate() {
                                    @Override
                                    public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                                        // A fresh copy of the banner images is sent to the photo
                                        // viewer, and the clicked position becomes currPos.
                                        ArrayList<String> imgs = new ArrayList<>();
                                        for (int i = 0; i < bannerImage.size(); i++) {
                                            imgs.add(bannerImage.get(i));
                                        }
                                        Intent intent = new Intent(mContext, PhotoViewActivity.class);
                                        intent.putExtra("currPos", position);
                                        intent.putStringArrayListExtra("imgs", imgs);
                                        startActivity(intent);
                                    }
                                });
                                // The cart is requested only after the detail, because it is keyed
                                // on the shopId read from this response.
                                WearApi.getShopCartList(2, tokenId, shopId, callBack);
                            }
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: //购物车列表
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        // The list is cleared before the result is checked, so a response that is
                        // not "success" leaves the cart empty.
                        carBeanList.clear();
                        if (result1.equals("success")) {
                            cartBean = new Gson().fromJson(result.body(), CartBean.class);

                            if (cartBean != null && cartBean.data != null) {
                                carBeanList.addAll(cartBean.data);
                                // Every refresh marks all rows as selected, which drops any
                                // selection the user made before the reload.
                                checkAllList();
                                statistics();
                                // product3Adapter exists only after an earlier sheet was built.
                                // The first load skips this block and relies on
                                // createBottomSheetView below.
                                if (product3Adapter != null) {
                                    if (isAllCheck()) {
                                        checkAll.setChecked(true);
                                    } else {
                                        checkAll.setChecked(false);
                                    }
                                    product3Adapter.notifyDataSetChanged();
                                }
                                // The sheet is rebuilt so that product3Adapter and checkAll point
                                // at a new adapter over carBeanList. The view it returns is not
                                // kept here; showBottomSheet inflates its own.
                                createBottomSheetView();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://清空购物车
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // On success the local rows are dropped, and update() then shows a total
                        // of ¥0.00 and closes an open sheet. The buy button turns grey.
                        if (result1.equals("success")) {
                            ToastManager.show("购物车已清空");
                            carBeanList.clear();
                            update(true);
                            tvCount.setBackgroundColor(getResources().getColor(R.color.qianhui3));
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4: //加入购物车
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // After a successful add, the cart is fetched again with code 2 so that
                        // the rows and totals match the server.
                        if (result1.equals("success")) {
                            ToastManager.show("添加购物车完成");
                            WearApi.getShopCartList(2, tokenId, shopId, callBack);
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5: //加入收藏
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The local isFavorite is set to 1 so the next favorite tap sends the
                        // remove request instead.
                        if (result1.equals("success")) {
                            ToastManager.show("收藏成功");
                            ivCollect.setImageResource(R.mipmap.collect_icon_good);
                            collectTag.setText("收藏");
                            goodDetailBean.data.isFavorite = 1;
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 6: //取消收藏
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The local isFavorite is reset to 0 so the next favorite tap adds the
                        // product again.
                        if (result1.equals("success")) {
                            ToastManager.show("取消收藏");
                            collectTag.setText("收藏");
                            goodDetailBean.data.isFavorite = 0;
                            ivCollect.setImageResource(R.mipmap.collect_icon_bad);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 7://结算
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // The raw response body is handed unchanged to the order-edit screen as
                        // "order_data". Case 8 does the same for buy-now.
                        if (result1.equals("success")) {
                            Intent intent = new Intent(GoodsActivity.this, TotalOrderEditActivity.class);
                            intent.putExtra("order_data", result.body());
                            startActivity(intent);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 8: //立即购买
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            Intent intent = new Intent(GoodsActivity.this, TotalOrderEditActivity.class);
                            intent.putExtra("order_data", result.body());
                            startActivity(intent);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Marks every cart row as selected. The cart handler calls it on each reload.
     */
    private void checkAllList() {
        for (CartBean.Data data : carBeanList) {
            data.setSelected(true);
        }
    }


    @Override
    protected void processLogic() {

    }

    /**
     * Runs on every onResume, so a token saved by the login screen is picked up when the user
     * comes back. It decides where the goods id comes from: a link's data string, or the "id"
     * extra.
     */
    @Override
    protected void setListener() {
        df = new DecimalFormat("0.00");
        tokenId = StorageUtil.getTokenId(this);
        mShareListener = new ShareListener(this);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        tvTotleMoney.setVisibility(View.GONE);
        // A non-empty scheme means the screen was opened from a link, so the id is parsed from the
        // link text.
        if (getIntent().getScheme() != null && !getIntent().getScheme().equals("")) {
            String urlData = getIntent().getDataString();
            Log.e("urlData", urlData);
            if (urlData == null) {
                ToastManager.show("连接无效");
                return;
            }
            // The link is split on "&&", and each piece that contains a key is split on "=",
            // keeping index 1. For example, "…goodsid=12&&userid=5&&type=1" gives id "12",
            // shareUserId "5" and goodsType "1". A matching piece needs an "=" followed by a
            // value.
            String[] dataArr = urlData.split("&&");
            if (dataArr.length == 0) {
                ToastManager.show("连接无效");
                return;
            }
            for (int i = 0; i < dataArr.length; i++) {
                if (dataArr[i].contains("goodsid")) {
                    String[] data1 = dataArr[i].split("=");
                    id = data1[1];
                }
                if (dataArr[i].contains("userid")) {
                    String[] data1 = dataArr[i].split("=");
                    shareUserId = data1[1];
                }
                if (dataArr[i].contains("type")) {
                    String[] data1 = dataArr[i].split("=");
                    goodsType = data1[1];
                }
            }
        } else {
            id = getIntent().getStringExtra("id");
        }
        // The RecyclerView needs a layout manager before the detail adapter arrives. The banner
        // starts out square until the detail changes its height.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        ViewGroup.LayoutParams layoutParams = bannerGood.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(GoodsActivity.this);
        bannerGood.setLayoutParams(layoutParams);

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_goods);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Click handler for the listed view ids. The buy button is tv_count, which goes to quickBuy.
     * The cart icon, ll_shopcar, goes to the main screen.
     */
    @OnClick({R.id.add_cart, R.id.rl_evaluate, R.id.go_shop_btn, R.id.connect_company, R.id.share, R.id.collect_tag, R.id.iv_collect, R.id.tv_count, R.id.close, R.id.ll_shopcar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_cart: //加入购物车
                if (goodDetailBean == null || goodDetailBean.data == null) {
                    ToastManager.show("数据请求异常");
                    return;
                }
                // A product with a non-empty attributeids list opens the option dialog in
                // "addCart" mode. Otherwise the dialog opens in "wuguige" mode. Either way the
                // dialog's refresh hook reloads the cart with code 2.
                if (goodDetailBean.data.attributeids != null && !goodDetailBean.data.attributeids.equals("")) {
                    GoodsDialog2 goodsDialog = new GoodsDialog2(GoodsActivity.this, Integer.parseInt(id), goodDetailBean.data.image, shopId, shareUserId, "addCart", new GoodsDialog2.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            //更新购物车里面的商品数据
                            WearApi.getShopCartList(2, tokenId, shopId, callBack);
                        }
                    });
                    goodsDialog.setCanceledOnTouchOutside(true);
                    goodsDialog.setCancelable(true);
                    goodsDialog.show();
                } else {
                    GoodsDialog2 goodsDialog = new GoodsDialog2(GoodsActivity.this, Integer.parseInt(id), goodDetailBean.data.image, shopId, shareUserId, "wuguige", new GoodsDialog2.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            //更新购物车里面的商品数据
                            WearApi.getShopCartList(2, tokenId, shopId, callBack);

                        }
                    });
                    goodsDialog.setCanceledOnTouchOutside(true);
                    goodsDialog.setCancelable(true);
                    goodsDialog.show();
                }
                break;
            case R.id.rl_evaluate: // 进商品评价页
                // The intent is built before the null check. When no detail has loaded yet, the
                // method returns without starting it.
                Intent intent = new Intent(GoodsActivity.this, GoodsEvaluateActivity.class);
                if (goodDetailBean == null || goodDetailBean.data == null) {
                    return;
                }
                intent.putExtra("goodId", "" + goodDetailBean.data.id);
                startActivity(intent);
                break;
            case R.id.share: //分享
                if (goodDetailBean == null || goodDetailBean.data == null) {
                    return;
                }
                // The user id is read when the button is tapped. The shared link carries that user
                // id and the product id, with the product name, description and main image as
                // title, text and thumbnail.
                userId = StorageUtil.getUserId(GoodsActivity.this);
                UMWeb web = new UMWeb("http://www.shop.example/app/html/sharepage/commmess.html?userid=" + userId + "&shopid=" + goodDetailBean.data.id);
                web.setTitle(goodDetailBean.data.name);                              //标题
                web.setDescription(goodDetailBean.data.descriptions);//描述
                web.setThumb(new UMImage(GoodsActivity.this, goodDetailBean.data.image));
                // The share panel offers three targets, and mShareListener receives the share
                // results.
                mShareAction = new ShareAction(GoodsActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA)
                        .withMedia(web)
                        .setCallback(mShareListener);
                mShareAction.open();
                break;
            // Tapping the text and tapping the icon both go through doCollect, which picks add or
            // remove from isFavorite.
            case R.id.collect_tag: //收藏、取消收藏
                doCollect();
                break;
            case R.id.iv_collect:
                doCollect();
                break;
            case R.id.tv_count: //立即购买
                quickBuy();
                break;
            case R.id.ll_shopcar:
                // A "home_cart" broadcast is sent first, and then MainActivity is started.
                Intent intent5 = new Intent("home_cart");
                sendBroadcast(intent5);
                startActivity(new Intent(GoodsActivity.this, MainActivity.class));
                break;
            case R.id.connect_company: //联系卖家
                // The contact dialog needs shopPhone. Its left button only closes the dialog, and
                // its right button closes it and opens the dialer through call().
                if (goodDetailBean == null || goodDetailBean.data == null || goodDetailBean.data.shopPhone == null) {
                    return;
                }
                final NormalDialog dialog2 = new NormalDialog(GoodsActivity.this);
                dialog2.isTitleShow(false)
                        .bgColor(Color.parseColor("#ffffff"))
                        .cornerRadius(5)
                        .btnText("取消", "呼叫")
                        .content(goodDetailBean.data.shopPhone)
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#99000000"))
                        .dividerColor(Color.parseColor("#55000000"))
                        .btnTextSize(14.0f, 14.0f)
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#CCEA4F05"))
                        .widthScale(0.85f)
                        .show();
                dialog2.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog2.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog2.dismiss();
                                //用intent启动拨打电话
                                call(goodDetailBean.data.shopPhone);
                            }
                        });
                break;
            case R.id.go_shop_btn: // 进店
                // shopId is non-zero only after a detail has loaded, so a tap before that does
                // nothing.
                if (shopId != 0) {
                    Intent intent1 = new Intent(GoodsActivity.this, ShopActivity.class);
                    intent1.putExtra("shopId", "" + shopId);
                    startActivity(intent1);
                }
                break;
            case R.id.close: //返回
                finish();
                break;
        }
    }

    //立即购买
    private void quickBuy() {
        // Buy-now: a product with a non-empty attributeids list opens the option dialog in
        // "quickBuy" mode. Otherwise a logged-in user sends request code 8 with shopId, the parsed
        // goods id, 1 and an empty string, and a user with no token is sent to the login screen.
        if (goodDetailBean == null || goodDetailBean.data == null) {
            ToastManager.show("数据请求异常");
            return;
        }
        if (goodDetailBean.data.attributeids != null && !goodDetailBean.data.attributeids.equals("")) {
            GoodsDialog2 goodsDialog = new GoodsDialog2(GoodsActivity.this, Integer.parseInt(id), goodDetailBean.data.image, shopId, shareUserId, "quickBuy", new GoodsDialog2.PriorityListener() {
                @Override
                public void refreshPriorityUI() {
                    //更新购物车里面的商品数据
                    WearApi.getShopCartList(2, tokenId, shopId, callBack);
                }
            });
            goodsDialog.setCanceledOnTouchOutside(true);
            goodsDialog.setCancelable(true);
            goodsDialog.show();
        } else {
            if (tokenId.equals("")) {
                startActivity(new Intent(GoodsActivity.this, LoginActivity.class));
            } else {
                WearApi.quickBuy(8, tokenId, shopId, Integer.parseInt(id), 1, "", callBack);
            }
        }
    }

    //收藏、取消收藏
    private void doCollect() {
        // An empty token sends the user to login with a notice. Otherwise isFavorite 0 adds the
        // product with code 5, and any other value removes it with code 6.
        if (tokenId.equals("")) {
            ToastManager.show("请先登录");
            Intent intent4 = new Intent(GoodsActivity.this, LoginActivity.class);
            startActivity(intent4);
        } else {
            if (goodDetailBean == null || goodDetailBean.data == null) {
                return;
            }
            if (goodDetailBean.data.isFavorite == 0) {
                WearApi.addCollect(5, tokenId, goodDetailBean.data.id, callBack);
            } else {
                WearApi.collectSingleDelete(GoodsActivity.this, 6, tokenId, "" + goodDetailBean.data.id, callBack);
            }
        }
    }

    private void call(String shopPhone) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to press
        // call, so no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Each resume re-runs setListener, closes an open sheet and reloads the detail, which then
     * reloads the cart, so screens such as login or order edit are reflected when the user
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setListener();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        }
        if (id == null) {
            return;
        }
        WearApi.goodsDetail(1, tokenId, Integer.parseInt(id), callBack);
    }

    /**
     * 结算
     */
    private void lementOnder() {
        // Checkout: collects the cartIds of the selected rows and joins them with commas. For
        // example, ids [3, 7] give "3,7," and then "3,7" once the trailing comma is cut.
        if (carBeanList.size() == 0) {
            return;
        }
        ids = new ArrayList<>();
        for (int i = 0; i < carBeanList.size(); i++) {
            boolean isChoosed = carBeanList.get(i).isSelected;
            if (isChoosed) {
                ids.add(carBeanList.get(i).cartId);
            }
        }
        // This check also keeps the substring below from running on an empty string, because at
        // least one id and comma are always appended.
        if (ids.size() == 0) {
            ToastManager.show("请选择商品");
            return;
        }
        Log.i(TAG, "lementOnder: " + ids);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < ids.size(); i++) {
            sb.append(String.valueOf(ids.get(i)) + ",");
        }
        String sb2 = sb.toString();
        Log.i(TAG, "lementOnder: " + sb2);

        param = new HashMap<>();
        //店铺id，购物车ids
        param.put("adminId", shopId);
        param.put("cartIds", sb2.substring(0, sb2.length() - 1));
        // The map becomes a JSON object, and the single-item list's toString wraps it in brackets,
        // so the request carries a one-element JSON array with adminId and cartIds.
        jsonData = new JSONObject(param);
        dataList.clear();
        dataList.add(jsonData);

        /*得到结算所需商品数据，跳转到商品结算页*/
        WearApi.balanceAll(7, this, tokenId, dataList.toString(), callBack);

    }

    private void showBottomSheet() {
        // Toggles the sheet. It opens only when a cart response exists and has rows, using a
        // freshly inflated view whose check-all box matches the current selection. Totals are
        // recomputed either way.
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else if (cartBean != null && carBeanList.size() != 0) {
            bottomSheet = createBottomSheetView();
            if (isAllCheck()) {
                checkAll.setChecked(true);
            } else {
                checkAll.setChecked(false);
            }
            bottomSheetLayout.showWithSheetView(bottomSheet);
        }
        statistics();
    }


    private View createBottomSheetView() {
        // The decor view is passed only so the inflated root gets layout params. With attachToRoot
        // false the sheet is not added there. Each call creates a new check-all box and, when
        // cartBean is set, a new adapter over carBeanList.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet, (ViewGroup) getWindow().getDecorView(), false);
        lv_product = (MyListView) view.findViewById(R.id.lv_product);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        checkAll = view.findViewById(R.id.checked_all);
        checkAll.setOnClickListener(this);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
            }
        });
        if (cartBean != null) {
            product3Adapter = new Product3Adapter(this, carBeanList);
            lv_product.setAdapter(product3Adapter);
            product3Adapter.setCheckInterface(this);
            product3Adapter.setModifyCountInterface(this);
        }
        return view;
    }

    /**
     * Clearing needs confirmation. Only the second dialog button sends the clear request, which
     * reaches the shared callback as code 3.
     */
    private void clearCart() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)

                .content("确定清空购物车吗")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#99000000"))
                .dividerColor(Color.parseColor("#55000000"))
                .btnTextSize(14.0f, 14.0f)
                .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#ff7993"))
                .widthScale(0.85f)
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        WearApi.cartClear(3, tokenId, callBack);
                    }
                });
    }

    /**
     * Sums units and price over every row, whether selected or not. Discounted rows use
     * discountPrice and regular rows use goodsPrice, while member "1" uses memberPrice for both.
     * Rows with any other isDiscount add units but no price. For example, 2 × 10 plus 1 × member 8
     * shows ¥28.00.
     */
    private void update(boolean refreshGoodList) {
        int goodCount = 0;

        for (int i = 0, size = carBeanList.size(); i < size; i++) {
            CartBean.Data group = carBeanList.get(i);
            int currentCount = group.getNum();
            goodCount += currentCount;
            if (group.isDiscount == 1) {
                if ("1".equals(group.member)) {
                    totleMoney = totleMoney + group.getNum() * Double.parseDouble("" + group.memberPrice);
                } else {
                    totleMoney = totleMoney + group.getNum() * Double.parseDouble("" + group.discountPrice);
                }
            } else if (group.isDiscount == 0) {
                if ("1".equals(group.member)) {
                    totleMoney = totleMoney + group.getNum() * Double.parseDouble("" + group.memberPrice);
                } else {
                    totleMoney = totleMoney + group.getNum() * Double.parseDouble("" + group.goodsPrice);
                }
            }
        }
        tvTotleMoney.setText("¥" + df.format(totleMoney));
        // Resetting here matters because totleMoney is a field. Without it, the next call would
        // add onto this total.
        totleMoney = 0.00;
        bvUnm.setVisibility(View.GONE);
        tvCount.setBackgroundColor(getResources().getColor(R.color.common_red));
        bvUnm.setText(String.valueOf(goodCount));
        if (product3Adapter != null) {
            product3Adapter.notifyDataSetChanged();
        }
        // The sheet is closed once no rows are left, for example right after the cart is cleared.
        if (bottomSheetLayout.isSheetShowing() && carBeanList.size() < 1) {
            bottomSheetLayout.dismissSheet();
        }
    }

    /**
     * Adapter callback for one row's checkbox. It stores the flag, syncs the check-all box and
     * recomputes the totals.
     */
    @Override
    public void checkGroup(int position, boolean isChecked) {
        carBeanList.get(position).setSelected(isChecked);

        if (isAllCheck()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
        product3Adapter.notifyDataSetChanged();
        statistics();
    }

    /**
     * Returns true for an empty list, because no row fails the test.
     */
    private boolean isAllCheck() {

        for (CartBean.Data group : carBeanList) {
            if (!group.isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts selected rows and sums their price with the same price rules as update. For example,
     * selected rows 2 × 15 and 1 × 20 give count 2 and 50 元. Without a cart response the counters
     * are reset to 0, but the views are left unchanged.
     */
    public void statistics() {
        totalCount = 0;
        totalPrice = 0.00;
        if (cartBean != null && cartBean.data != null) {
            for (int i = 0; i < carBeanList.size(); i++) {
                CartBean.Data shoppingCartBean = carBeanList.get(i);
                if (shoppingCartBean.isSelected()) {
                    totalCount++;
                    if (shoppingCartBean.isDiscount == 1) {
                        if ("1".equals(shoppingCartBean.member)) {
                            totalPrice += (shoppingCartBean.memberPrice * shoppingCartBean.num);
                        } else {
                            totalPrice += shoppingCartBean.discountPrice * shoppingCartBean.num;
                        }
                    } else if (shoppingCartBean.isDiscount == 0) {
                        if ("1".equals(shoppingCartBean.member)) {
                            totalPrice += shoppingCartBean.memberPrice * shoppingCartBean.num;
                        } else {
                            totalPrice += shoppingCartBean.goodsPrice * shoppingCartBean.num;
                        }
                    }
                }
            }
            Log.i(TAG, "statistics: " + totalPrice);
            double da = NumberUtils.getTwoDecimal(totalPrice);
            tvTotleMoney.setText(da + "元");
            bvUnm.setVisibility(View.GONE);
            tvCount.setBackgroundColor(getResources().getColor(R.color.common_red));
            bvUnm.setText("" + totalCount);

        }
    }

    /**
     * The server increments the quantity first. The local count, the shown number and the totals
     * change only after a "success" reply. The row is looked up again by the position captured
     * when the tap happened.
     */
    @Override
    public void doIncrease(final int position, final View showCountView, boolean isChecked) {
        // This request has its own callback, so its code 3 never reaches the shared clear-cart
        // branch.
        WearApi.cartGoodsNumAdd(3, tokenId, carBeanList.get(position).cartId, new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    String result1 = jsonObject.getString("result");
                    if (result1.equals("success")) {
                        CartBean.Data shoppingCartBean = carBeanList.get(position);
                        int currentCount = shoppingCartBean.num;
                        currentCount++;
                        shoppingCartBean.setNum(currentCount);
                        ((TextView) showCountView).setText("" + currentCount);
                        product3Adapter.notifyDataSetChanged();
                        statistics();
                        ToastManager.show("加1成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int what, Response<String> result) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    @Override
    public void doDecrease(final int position, final View showCountView, boolean isChecked) {
        // The count is kept in a one-element array so that the callback below can change it. A
        // local variable captured by an anonymous class has to stay effectively final.
        final CartBean.Data shoppingCartBean = carBeanList.get(position);

        final int[] currentCount = {shoppingCartBean.getNum()};
        // At quantity 1 a successful decrease removes the row locally. When the last row goes, the
        // sheet is closed and the buy button turns grey.
        if (currentCount[0] == 1) {
            WearApi.cartGoodsNumMinus(4, tokenId, carBeanList.get(position).cartId, new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> result) {
                    try {
                        if (new JSONObject(result.body()).getString("result").equals("success")) {
                            carBeanList.remove(position);
                            product3Adapter.notifyDataSetChanged();
                            statistics();
                            if (carBeanList.size() == 0) {
                                //如果购物车为空
                                bottomSheetLayout.dismissSheet();
                                tvCount.setBackgroundColor(getResources().getColor(R.color.qianhui3));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int what, Response<String> result) {

                }

                @Override
                public void onFinish(int what) {

                }
            });
        } else {
            // Above 1, the local count goes down by one only after the server returns "success",
            // and then the totals are recomputed.
            WearApi.cartGoodsNumMinus(4, tokenId, carBeanList.get(position).cartId, new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if (result1.equals("success")) {
                            currentCount[0]--;
                            shoppingCartBean.setNum(currentCount[0]);
                            ((TextView) showCountView).setText("" + currentCount[0]);
                            product3Adapter.notifyDataSetChanged();
                            statistics();
                            ToastManager.show("减1成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int what, Response<String> result) {

                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }

    @Override
    public void childDelete(int position) {
    }

    /**
     * Only the sheet's check-all box is handled. Its new checked state is copied to every row and
     * the totals are recomputed. The box exists only after a sheet was built, which happens once
     * cartBean is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checked_all:
                if (cartBean.data == null || carBeanList.size() == 0) {
                    return;
                }
                if (checkAll.isChecked()) {
                    for (int i = 0; i < carBeanList.size(); i++) {
                        carBeanList.get(i).setSelected(true);
                    }
                    product3Adapter.notifyDataSetChanged();
                } else {
                    for (int i = 0; i < carBeanList.size(); i++) {
                        carBeanList.get(i).setSelected(false);
                    }
                    product3Adapter.notifyDataSetChanged();
                }
                statistics();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is stopped here so that a pending tick cannot update views or call
        // finish() after the activity is destroyed.
        secKillHandler.removeCallbacks(secKillRun);
        super.onDestroy();
    }
}
