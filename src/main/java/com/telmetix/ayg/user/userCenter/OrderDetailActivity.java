/*
 * Shows one order's details. On each resume it hides every state-dependent button and panel, asks
 * WearApi for the order named by the "orderId" extra, and the shared callBack parses the reply
 * into orderDetailBean and fills the screen. The order's state code decides which actions appear.
 * Those buttons start other screens or send cancel, confirm-receipt or reminder requests through
 * the same callBack. Each request passes a code (1 detail, 2 cancel, 3 confirm, 4 reminder) that
 * callBack switches on, and a scroll listener fades the title bar in as the page scrolls.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.ExpressDialog;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.PayActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.user.adapter.OrderDetailViewHolder;
import com.telmetix.ayg.user.bean.OrderDetailBean;
import com.telmetix.ayg.utils.DateUtil;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyReScrollview;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single order. orderDetailBean stays null until the first detail reply succeeds, and
 * most click handlers read it from then on.
 */
public class OrderDetailActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.state_lay)
    LinearLayout stateLay;
    @BindView(R.id.order_state)
    TextView orderState;
    @BindView(R.id.order_describe)
    TextView orderDescribe;
    @BindView(R.id.state_name)
    TextView stateName;
    @BindView(R.id.state_status)
    TextView stateStatus;
    @BindView(R.id.peisong_lay)
    LinearLayout peisongLay;
    @BindView(R.id.peisong_tag)
    TextView peisongTag;
    @BindView(R.id.peisong_status)
    TextView peisongStatus;
    @BindView(R.id.peisong_address1)
    TextView peisongAddress1;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.money_tag)
    TextView moneyTag;
    @BindView(R.id.shop_num)
    TextView shopNum;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.recyclerview)
    EasyRecyclerView recyclerview;
    @BindView(R.id.package_money)
    TextView packageMoney;
    @BindView(R.id.address_2)
    TextView address2;
    @BindView(R.id.tv_leave_message)
    TextView tvLeaveMessage;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.shop_img)
    ImageView shopImg;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.pay_way)
    TextView payWay;
    @BindView(R.id.ship_way)
    TextView shipWay;
    @BindView(R.id.peisong_way)
    TextView peisongWay;
    @BindView(R.id.ship_fee)
    TextView shipFee;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.membership_discount)
    TextView membershipDiscount;
    @BindView(R.id.after_sale_lay)
    LinearLayout afterSaleLay;
    @BindView(R.id.after_sale_name)
    TextView afterSaleName;
    @BindView(R.id.after_sale_status)
    TextView afterSaleStatus;
    @BindView(R.id.call_phone)
    ImageView callPhone;
    @BindView(R.id.my_scroll)
    MyReScrollview myScroll;
    @BindView(R.id.quick_pay)
    TextView quickPay;
    @BindView(R.id.apply_refund)
    TextView applyRefund;
    @BindView(R.id.confirm_shouhuo)
    TextView confirmShouhuo;
    @BindView(R.id.evaluate)
    TextView evaluate;
    @BindView(R.id.cancel_order)
    TextView cancelOrder;
    @BindView(R.id.reminder)
    TextView reminder;
    @BindView(R.id.see_other)
    TextView seeOther;
    @BindView(R.id.title_bg)
    FrameLayout titleBg;
    @BindView(R.id.complaint_qishou)
    TextView complaintQishou;
    @BindView(R.id.rl_member)
    RelativeLayout rlMember;
    @BindView(R.id.tg_member)
    View tgMember;
    @BindView(R.id.apply_after_sale)
    TextView applyAfterSale;
    @BindView(R.id.see_ship_order)
    TextView seeShipOrder;
    @BindView(R.id.if_free_ship)
    TextView ifFreeShip;
    @BindView(R.id.youhui_money)
    TextView youhuiMoney;
    @BindView(R.id.connect_seller)
    TextView connectSeller;

    /**
     * Last parsed detail reply, replaced on every successful load triggered from onResume.
     */
    private OrderDetailBean orderDetailBean;
    /**
     * Adapter for the order's item rows, built anew on each successful load.
     */
    private RecyclerArrayAdapter<OrderDetailBean.Data.Items> orderDetailAdapter;
    /**
     * Order id taken from the launching intent. It must be a decimal integer string, because
     * onResume passes it to Integer.parseInt, which throws on null or non-numeric text.
     */
    private String orderId;
    /**
     * Session token read from StorageUtil in setListener and sent with every WearApi request on
     * this screen.
     */
    private String tokenId;
    /**
     * Only set when the reply contains a deliveryUser. The call_phone button dials it.
     */
    private String peisongPhone;             //配送人员电话
    /**
     * Shop phone from the latest reply, dialled by the connect_seller button.
     */
    private String shopPhone;
    /**
     * Total quantity across all items. It is reset before each sum so that repeated loads do not
     * add onto the previous count.
     */
    private int shopNums = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks up every @BindView field in the activity's content view, so it
        // runs after super.onCreate. The fields stay null until then.
        ButterKnife.bind(this);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_detail);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void setListener() {
        ivLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setText("订单详情");
        // Read once here. The refund and after-sale screens receive this same string unchanged.
        orderId = getIntent().getStringExtra("orderId");
        tokenId = StorageUtil.getTokenId(this);
        addScrollViewListener();
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The reminder label doubles as its state: taps only send a reminder while it reads 催单,
        // and a successful reminder changes it to 已催单.
        reminder.setText("催单");

        //加粗
        orderState.getPaint().setFakeBoldText(true);
        TextPaint paint = shopName.getPaint();
        paint.setFakeBoldText(true);

        // Cancelling asks for confirmation in a NormalDialog first. The reply to the cancel
        // request closes this screen on success.
        cancelOrder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                final NormalDialog dialog = new NormalDialog(OrderDetailActivity.this);
                dialog.isTitleShow(false)//
                        .bgColor(Color.parseColor("#ffffff"))//
                        .cornerRadius(5)//
                        .content("确定取消订单吗")//
                        .contentGravity(Gravity.CENTER)//
                        .contentTextColor(Color.parseColor("#99000000"))//
                        .dividerColor(Color.parseColor("#55000000"))//
                        .btnTextSize(14f, 14f)//
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#CCEA4F05"))//
                        .widthScale(0.85f)//
                        .show();
                // setOnBtnClickL takes one listener per button in order. The first button only
                // closes the dialog.
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Sends the cancel with request code 2 and the order's data.id.
                                // callBack case 2 handles the reply.
                                dialog.dismiss();
                                //取消订单
                                WearApi.orderCancel(2, tokenId, orderDetailBean.data.id, callBack);
                            }
                        });


            }
        });
    }

    /**
     * Fades the title bar background in over the first h scroll units. It also switches the title
     * colour and back icon at a separate threshold of 30.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addScrollViewListener() {
        // Starts fully transparent so the bar matches scroll position 0 before any scroll event
        // arrives.
        titleBg.setAlpha(0);
        // h is whatever NumberUtils.dp2px returns for 50 in mContext. With h = 150, scrollY 75
        // gives alpha 75/150 = 0.5, and any scrollY past 150 keeps the bar fully opaque.
        final int h = NumberUtils.dp2px(mContext, 50);
        myScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) { // 顶部标题透明
                if (scrollY == 0) {
                    titleBg.setAlpha(0);
                } else if (scrollY > 0 && scrollY <= h) {
                    // The float cast keeps the fraction. Integer division would give 0 for every
                    // scrollY below h, so the bar would jump straight from clear to opaque.
                    float scale = (float) scrollY / h;
                    titleBg.setAlpha(scale);
                } else {
                    titleBg.setAlpha(1);
                }
                // This threshold is in raw scroll units and does not depend on h. Below 30 the
                // title is white with the btn_back_qiandao2 icon; from 30 on it is black with
                // nav_back.
                if (scrollY < 30) {
                    toolbarTitle.setTextColor(getResources().getColor(R.color.white));
                    ivLeft.setImageResource(R.mipmap.btn_back_qiandao2);
                } else {
                    toolbarTitle.setTextColor(getResources().getColor(R.color.black));
                    ivLeft.setImageResource(R.mipmap.nav_back);
                }
            }
        });

    }

    /**
     * Shared handler for all four requests, where what is the request code handed to WearApi. Each
     * case first checks that the reply's result field equals success. Malformed JSON is only
     * logged, and onFail and onFinish do nothing, so a failed request leaves the screen as it was.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onFinish(int what) {
        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        // The body is parsed twice: once with JSONObject to read result, then with
                        // Gson into OrderDetailBean for the displayed fields.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String str = jsonObject.getString("result");
                        if (str.equals("success")) {
                            orderDetailBean = new Gson().fromJson(result.body(), OrderDetailBean.class);
                            shopName.setText(orderDetailBean.data.shopName);
                            totalMoney.setText("¥" + orderDetailBean.data.actualPrice);
                            packageMoney.setText("¥" + orderDetailBean.data.baggingFee);
                            tvLeaveMessage.setText(orderDetailBean.data.remark);
                            // The address line is only filled when address and its location exist.
                            // Otherwise address2 keeps whatever text it had.
                            if (orderDetailBean.data.address != null && orderDetailBean.data.address.location != null && orderDetailBean.data.address != null) {
                                address2.setText(orderDetailBean.data.address.provinceName + orderDetailBean.data.address.cityName + orderDetailBean.data.address.countyName + " " + orderDetailBean.data.address.location + " " + orderDetailBean.data.address.address);
                            }
                            orderNumber.setText(orderDetailBean.data.orderNo);
                            orderTime.setText(DateUtil.toDate(orderDetailBean.data.createTime));
                            shipFee.setText("¥" + orderDetailBean.data.basicChargeFee);
                            // Made visible on every load so that the free-shipping branch below
                            // can hide it again.
                            shipFee.setVisibility(View.VISIBLE);
                            shipWay.setText(orderDetailBean.data.deliveryName);
                            if ("3".equals(orderDetailBean.data.deliveryType)) {
                                // For deliveryType "3", a basic fee below 0.01 is treated as free.
                                // The amount is hidden and 包邮 is shown in its place.
                                if (orderDetailBean.data.basicChargeFee < 0.01) {
                                    shipFee.setVisibility(View.GONE);
                                    ifFreeShip.setVisibility(View.VISIBLE);
                                    ifFreeShip.setText("包邮");
                                }
                            }
                            if (orderDetailBean.data.deliveryUser != null) {
                                peisongPhone = orderDetailBean.data.deliveryUser.deliveryPhone;
                            }
                            shopPhone = orderDetailBean.data.shopPhone;
                            // A zero coupon deduction shows 无. Any other value is shown in red as
                            // -¥ followed by the value.
                            if (orderDetailBean.data.couponDeductibleFee == 0) {
                                tvCoupon.setText("无");
                            } else {
                                tvCoupon.setText("-¥" + orderDetailBean.data.couponDeductibleFee);
                                tvCoupon.setTextColor(getResources().getColor(R.color.common_red));
                            }
                            // A member flag of "1" shows the member discount row and its tag with
                            // memberDeductiblePrice. Any other value, including null, hides both.
                            if ("1".equals(orderDetailBean.data.member)) {
                                rlMember.setVisibility(View.VISIBLE);
                                tgMember.setVisibility(View.VISIBLE);
                                membershipDiscount.setText("-¥" + orderDetailBean.data.memberDeductiblePrice);
                            } else {
                                rlMember.setVisibility(View.GONE);
                                tgMember.setVisibility(View.GONE);
                            }
                            GlideLoadUtils.getInstance().glideLoad(OrderDetailActivity.this, orderDetailBean.data.shopLogo, shopImg, R.mipmap.def_shop);
                            // The shop row opens ShopActivity, passing adminId as the shopId
                            // extra, turned into a String by concatenation.
                            llShop.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(OrderDetailActivity.this, ShopActivity.class);
                                    intent.putExtra("shopId", orderDetailBean.data.adminId + "");
                                    startActivity(intent);
                                }
                            });
                            // payType arrives as a display name. The three known names are shown
                            // as they are; anything else, or null, shows ---.
                            String pay = orderDetailBean.data.payType;
                            if (pay != null && pay.equals("支付宝支付")) {
                                payWay.setText("支付宝支付");
                                youhuiMoney.setVisibility(View.GONE);
                            } else if (pay != null && pay.equals("微信支付")) {
                                payWay.setText("微信支付");
                                youhuiMoney.setVisibility(View.GONE);
                            } else if (pay != null && pay.equals("钱包支付")) {
                                payWay.setText("钱包支付");
                                // For wallet payments where member is "0", the deducted amount is
                                // shown as 优惠金额 using memberDeductiblePrice.
                                if (orderDetailBean.data.member.equals("0")) {
                                    youhuiMoney.setVisibility(View.VISIBLE);
                                    youhuiMoney.setText("优惠金额:¥" + orderDetailBean.data.memberDeductiblePrice);
                                }
                            } else {
                                payWay.setText("---");
                                youhuiMoney.setVisibility(View.GONE);
                            }
                            // orderState picks the status text and which action buttons appear.
                            // onResume hid them all first, so each branch only turns on what its
                            // state allows. Codes by their text: 0 unpaid, 2 paid awaiting stock,
                            // 3 stocked, 4 awaiting delivery, 5 delivering, 6 delivered, 7
                            // completed, 8 cancelled, 9 and 10 refund, 13 and 14 refund review,
                            // 11, 12, 15 and 16 after-sale. An unknown code fills only the common
                            // fields.
                            if (orderDetailBean.data.orderState.equals("2")) {
                                orderState.setText("商家待备货");                            //tag支付状态
                                // Only this state offers both cancelling and a reminder.
                                cancelOrder.setVisibility(View.VISIBLE);
                                reminder.setVisibility(View.VISIBLE);
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("您的订单已支付");
                            } else if (orderDetailBean.data.orderState.equals("3")) {
                                orderState.setText("商家已备货");
                            } else if (orderDetailBean.data.orderState.equals("6")) {
                                orderState.setText("商品已送达");
                                applyRefund.setVisibility(View.VISIBLE);
                                confirmShouhuo.setVisibility(View.VISIBLE);
                            } else if (orderDetailBean.data.orderState.equals("4")) {//4已支付待配送
                                orderState.setText("待配送");
                                // The delivery panel only shows for deliveryType "3". Tapping it
                                // opens ExpressDialog with the whole bean.
                                if ("3".equals(orderDetailBean.data.deliveryType)) {
                                    peisongLay.setVisibility(View.VISIBLE);
                                    peisongStatus.setText("配送中");
                                }
                                applyRefund.setVisibility(View.VISIBLE);
                                reminder.setVisibility(View.VISIBLE);
                            } else if (orderDetailBean.data.orderState.equals("5")) {//5已派送在途
                                orderState.setText("配送中");
                                if ("3".equals(orderDetailBean.data.deliveryType)) {
                                    peisongLay.setVisibility(View.VISIBLE);
                                    peisongStatus.setText("配送中");
                                }
                                applyRefund.setVisibility(View.VISIBLE);
                                reminder.setVisibility(View.VISIBLE);
                            } else if (orderDetailBean.data.orderState.equals("8")) {
                                orderState.setText("订单已取消");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("您的订单已取消");
                                seeOther.setVisibility(View.VISIBLE);
                            } else if (orderDetailBean.data.orderState.equals("7")) {
                                orderState.setText("订单已完成");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("感谢您对i衣购的支持，欢迎下次光临");
                                seeOther.setVisibility(View.VISIBLE);
                                // Evaluate only appears when type is "0". The after-sale button
                                // follows isAfterSale: 1 shows it and 0 hides it.
                                if ("0".equals(orderDetailBean.data.type)) {
                                    evaluate.setVisibility(View.VISIBLE);
                                }
                                if (orderDetailBean.data.isAfterSale == 0) {
                                    applyAfterSale.setVisibility(View.GONE);

                                } else if (orderDetailBean.data.isAfterSale == 1) {
                                    applyAfterSale.setVisibility(View.VISIBLE);
                                }
                            } else if (orderDetailBean.data.orderState.equals("9")) {
                                orderState.setText("订单退款中");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("您的订单已申请退款");
                                seeOther.setVisibility(View.VISIBLE);
                                // Tapping stateLay opens the refund detail screen for this order
                                // number.
                                stateLay.setVisibility(View.VISIBLE);
                                stateStatus.setText("退款中");
                            } else if (orderDetailBean.data.orderState.equals("10")) {
                                orderState.setText("订单已退款");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("您的订单已退款成功");
                                seeOther.setVisibility(View.VISIBLE);
                                stateLay.setVisibility(View.VISIBLE);
                                stateStatus.setText("已退款");
                            } else if (orderDetailBean.data.orderState.equals("13")) {
                                orderState.setText("退款待审批");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("您的退款申请正在审核中");
                                stateLay.setVisibility(View.VISIBLE);
                                stateStatus.setText("待审批");
                            } else if (orderDetailBean.data.orderState.equals("14")) {
                                orderState.setText("退款已拒绝");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("很抱歉您的退款申请被拒绝");
                                stateLay.setVisibility(View.VISIBLE);
                                stateStatus.setText("已拒绝");
                            } else if (orderDetailBean.data.orderState.equals("12")) {
                                orderState.setText("已售后完成");
                                orderDescribe.setVisibility(View.VISIBLE);
                                // Tapping afterSaleLay opens AfterSaleDetailActivity for this
                                // order number.
                                afterSaleLay.setVisibility(View.VISIBLE);
                                afterSaleStatus.setText("已完成");
                            } else if (orderDetailBean.data.orderState.equals("15")) {
                                orderState.setText("售后待审批");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("售后等待审批中");
                                afterSaleLay.setVisibility(View.VISIBLE);
                                afterSaleStatus.setText("待审批");
                            } else if (orderDetailBean.data.orderState.equals("16")) {
                                orderState.setText("售后已拒绝");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("很抱歉您的售后申请被拒绝");
                                afterSaleLay.setVisibility(View.VISIBLE);
                                afterSaleStatus.setText("已拒绝");
                            } else if (orderDetailBean.data.orderState.equals("11")) {
                                orderState.setText("售后中");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("正在审核中");
                                afterSaleLay.setVisibility(View.VISIBLE);
                                afterSaleStatus.setText("售后中");
                            } else if (orderDetailBean.data.orderState.equals("0")) {
                                orderState.setText("订单未支付");
                                orderDescribe.setVisibility(View.VISIBLE);
                                orderDescribe.setText("您的订单暂未支付");
                                // Quick pay opens PayActivity with the order's amounts and member
                                // flag.
                                quickPay.setVisibility(View.VISIBLE);
                            }
                            // Receiver name and phone, joined by a single space.
                            if (orderDetailBean.data.address != null) {
                                peisongAddress1.setText(orderDetailBean.data.address.receiver + " " + orderDetailBean.data.address.receiverPhone);
                            }
                            // Reset before summing. Two items with num 2 and 3 give 共5件商品, and an
                            // empty item list gives 共0件商品.
                            shopNums = 0;
                            for (int i = 0; i < orderDetailBean.data.items.size(); i++) {
                                shopNums = shopNums + orderDetailBean.data.items.get(i).num;
                            }
                            shopNum.setText("共" + shopNums + "件商品");
                            // Each row's view holder receives the order's member flag and payType
                            // along with its parent and this activity.
                            recyclerview.setAdapterWithProgress(orderDetailAdapter = new RecyclerArrayAdapter<OrderDetailBean.Data.Items>(OrderDetailActivity.this) {
                                @Override
                                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                                    OrderDetailViewHolder orderDetailViewHolder = new OrderDetailViewHolder(parent, OrderDetailActivity.this, orderDetailBean.data.member, orderDetailBean.data.payType);
                                    return orderDetailViewHolder;
                                }
                            });
                            orderDetailAdapter.addAll(orderDetailBean.data.items);
                            recyclerview.setAdapter(orderDetailAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


                // Cancel reply: success shows a toast and closes the screen, and any other result
                // shows the server's message.
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String str = jsonObject.getString("result");
                        // getString throws when message is absent, so such a reply goes to the
                        // catch block and shows no toast, even on success.
                        String messages = jsonObject.getString("message");
                        if (str.equals("success")) {
                            ToastManager.show("订单已取消");
                            finish();
                        } else {
                            ToastManager.show(messages);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Confirm-receipt reply: success shows a toast and closes the screen. Any other
                // result shows nothing.
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String str = jsonObject.getString("result");
                        if (str.equals("success")) {
                            ToastManager.show("已确认收货");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Reminder reply: success shows the server's message and relabels the button 已催单,
                // which stops further reminder requests from this screen.
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String str = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (str.equals("success")) {
                            ToastManager.show(message);
                            reminder.setText("已催单");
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
    };

    /**
     * ButterKnife routes taps on every listed id here. All branches except iv_left,
     * connect_seller, call_phone and see_other read orderDetailBean, which the detail reply sets.
     */
    @OnClick({R.id.iv_left, R.id.see_other, R.id.after_sale_lay, R.id.complaint_qishou, R.id.apply_refund,
            R.id.confirm_shouhuo, R.id.reminder, R.id.call_phone, R.id.state_lay, R.id.connect_seller, R.id.quick_pay, R.id.apply_after_sale, R.id.evaluate, R.id.peisong_lay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.connect_seller:
                call(shopPhone);
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.quick_pay:
                Intent intent1 = new Intent(OrderDetailActivity.this, PayActivity.class);
                // The order number and amounts are passed as strings through concatenation. member
                // is passed as the raw flag.
                intent1.putExtra("orderNumber", orderDetailBean.data.orderNo + "");
                intent1.putExtra("totalGoodsMoney", orderDetailBean.data.actualPrice + "");
                intent1.putExtra("shopName", orderDetailBean.data.shopName);
                intent1.putExtra("reTime", orderDetailBean.data.createTime);
                intent1.putExtra("memberPrice", orderDetailBean.data.memberPrice + "");
                intent1.putExtra("member", orderDetailBean.data.member);
                startActivity(intent1);
                break;
            case R.id.reminder:
                // Compares the current label, so taps after a successful reminder are ignored.
                if (reminder.getText().toString().equals("催单")) {
                    // Request code 4 with orderNo and adminId. callBack case 4 handles the reply.
                    WearApi.cuiDan(4, tokenId, orderDetailBean.data.orderNo, orderDetailBean.data.adminId, callBack);
                }
                break;
            case R.id.apply_refund:
                Intent intent5 = new Intent(OrderDetailActivity.this, RefundActivity.class);
                intent5.putExtra("orderId", orderId);
                intent5.putExtra("member", orderDetailBean.data.member);
                intent5.putExtra("payType", orderDetailBean.data.payType);
                startActivity(intent5);
                break;
            //申请售后
            case R.id.apply_after_sale:
                Intent intent6 = new Intent(OrderDetailActivity.this, ApplyAfterSaleActivity.class);
                intent6.putExtra("orderId", orderId);
                intent6.putExtra("member", orderDetailBean.data.member);
                intent6.putExtra("payType", orderDetailBean.data.payType);
                startActivity(intent6);
                break;
            //配送人员信息
            case R.id.peisong_lay:
                // Tapping outside the dialog or pressing back closes it.
                ExpressDialog dialog = new ExpressDialog(OrderDetailActivity.this, orderDetailBean);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.show();
                break;
            //确认收货
            case R.id.confirm_shouhuo:
                // Same confirmation pattern as cancelling: the first button only closes the
                // dialog, and the second sends orderConfirm with code 3.
                final NormalDialog dialog2 = new NormalDialog(OrderDetailActivity.this);
                dialog2.isTitleShow(false)//
                        .bgColor(Color.parseColor("#ffffff"))//
                        .cornerRadius(5)//
                        .content("确定收货吗")//
                        .contentGravity(Gravity.CENTER)//
                        .contentTextColor(Color.parseColor("#99000000"))//
                        .dividerColor(Color.parseColor("#55000000"))//
                        .btnTextSize(14f, 14f)//
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#CCEA4F05"))//
                        .widthScale(0.85f)//
                        .show();
                dialog2.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog2.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog2.dismiss();
                                WearApi.orderConfirm(3, tokenId, orderDetailBean.data.id, callBack);
                            }
                        });
                break;
            case R.id.evaluate:
                Intent intent7 = new Intent(OrderDetailActivity.this, OrderEvaluateActivity.class);
                // The extra key here is OrderId with a capital O, unlike the orderId key given to
                // the refund and after-sale screens.
                intent7.putExtra("OrderId", orderDetailBean.data.id + "");
                startActivity(intent7);
                break;
            case R.id.after_sale_lay:
                Intent intent8 = new Intent(OrderDetailActivity.this, AfterSaleDetailActivity.class);
                intent8.putExtra("orderNumber", orderDetailBean.data.orderNo);
                startActivity(intent8);
                break;
            case R.id.call_phone:
                call(peisongPhone);             //打开拨打电话界面  调用号码为配送人员号码
                break;
            case R.id.complaint_qishou:
                Intent intent2 = new Intent(OrderDetailActivity.this, ComplaintActivity.class);
                intent2.putExtra("orderNum", orderDetailBean.data.orderNo);
                // Rider name comes from deliveryUser and rider id from deliveryUserId, both read
                // from the loaded bean.
                intent2.putExtra("riderName", orderDetailBean.data.deliveryUser.deliveryName);
                intent2.putExtra("riderId", orderDetailBean.data.deliveryUserId + "");
                startActivity(intent2);
                break;
            //退款详情
            case R.id.state_lay:
                Intent intent4 = new Intent(OrderDetailActivity.this, RefundDetailActivity.class);
                intent4.putExtra("orderNumber", orderDetailBean.data.orderNo);
                startActivity(intent4);
                break;
            //继续逛逛
            case R.id.see_other:
                // Sends a broadcast with action home before opening MainActivity and closing this
                // screen.
                Intent intent41 = new Intent("home");
                sendBroadcast(intent41);
                startActivity(new Intent(OrderDetailActivity.this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * ACTION_DIAL only opens the dialler with tel: and the number filled in, so no call permission
     * is needed, and FLAG_ACTIVITY_NEW_TASK starts it as a new task. The parameter named shopPhone
     * also receives peisongPhone.
     */
    private void call(String shopPhone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + shopPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every state-dependent view is hidden before each reload. Returning from the pay, refund
        // or after-sale screens then shows only what the fresh state allows.
        evaluate.setVisibility(View.GONE);
        complaintQishou.setVisibility(View.GONE);
        stateLay.setVisibility(View.GONE);
        afterSaleLay.setVisibility(View.GONE);
        peisongLay.setVisibility(View.GONE);
        applyRefund.setVisibility(View.GONE);
        confirmShouhuo.setVisibility(View.GONE);
        cancelOrder.setVisibility(View.GONE);
        reminder.setVisibility(View.GONE);
        quickPay.setVisibility(View.GONE);
        orderDescribe.setVisibility(View.GONE);
        applyAfterSale.setVisibility(View.GONE);
        seeOther.setVisibility(View.GONE);
        // Reloads with request code 1 on every resume. Integer.parseInt throws if orderId is null
        // or not a number.
        WearApi.orderDetail(1, tokenId, Integer.parseInt(orderId), callBack);
    }
}
