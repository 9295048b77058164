/*
 * Builds the order confirmation screen for one shop's cart: it loads the goods, picks a delivery
 * address, fetches the delivery mode and packing fee, lets the user select a coupon, and submits
 * the order before opening the payment screen. Every server call shares one CallBack whose
 * onSuccess switches on the request tag: 2 is settlement, 1 is delivery mode, 5 is packing and
 * shipping state, 4 is usable coupons and 3 is order submission. The calls are chained. Settlement
 * fills the goods and the first address and asks for the delivery mode, and that reply starts the
 * packing request, so code, name and fee are set before case 5 reads them. Totals live in shared
 * fields that the coupon handler, the coupon reload and the submit button all read and rewrite.
 * Coupons are fetched again on every onResume, which also runs after returning from the address
 * screens.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.OrderGoodsAdapter;
import com.telmetix.ayg.home.adapter.VouchersAdapter;
import com.telmetix.ayg.home.bean.OrderEditBean;
import com.telmetix.ayg.home.bean.PeiSongBean;
import com.telmetix.ayg.home.bean.VoucherM;
import com.telmetix.ayg.user.userCenter.AddAddress2Activity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.RoundedCornerImageView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the view bindings and all order state as fields, so values written by one server reply are
 * read by later replies, the coupon handler and the submit button.
 */
public class OrderEditActivity extends BaseActivity {
    private static final String TAG = "OrderEditActivity";
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.new_address)
    TextView newAddress;
    @BindView(R.id.select_address)
    ImageView selectAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_userInfo)
    TextView tvUserInfo;
    @BindView(R.id.tv_dispatch_way)
    TextView tvDispatchWay;
    @BindView(R.id.iv_shop_img)
    RoundedCornerImageView ivShopImg;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.goodsNum)
    TextView goodsNum;
    @BindView(R.id.money_num)
    TextView moneyNum;
    @BindView(R.id.tv_discount_num)
    TextView tvDiscountNum;
    @BindView(R.id.package_money)
    TextView packageMoney;
    @BindView(R.id.ship_fee)
    TextView shipFee;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.submit_order)
    TextView submitOrder;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.title_bg)
    FrameLayout title_bg;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    @BindView(R.id.if_free_ship)
    TextView ifFreeShip;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    /**
     * Parsed settlement reply set in case 2; case 3 later reads the shop name from it, so
     * submission relies on settlement having succeeded first.
     */
    private OrderEditBean orderEditBean;
    /**
     * Item count that starts at zero and is only added to, by aboutGoods summing each goods line's
     * num.
     */
    private int totalNum;
    private String tokenId;
    private String shopId;
    /**
     * Cart id string from the intent; passed unchanged to settlement and to the address picker,
     * but cut by its last character before order submission.
     */
    private String cartIds;
    /**
     * Unrounded goods subtotal built by aboutGoods; case 5 adds the fees to this value, while the
     * coupon math starts from the rounded actualMoney.
     */
    private double totalGoodsMoney = 0;
    private ArrayList<OrderEditBean.Data.Addresses> addresss;
    /**
     * An empty string means no address has been chosen; the submit button refuses to go on with
     * it, and onActivityResult then skips the delivery-mode request.
     */
    private String addressId = "";
    @BindView(R.id.address_lay)
    LinearLayout addressLay;
    @BindView(R.id.recyclerview_coupon)
    RecyclerView recyclerviewCoupon;
    private static final int REQUEST_CODE = 1;
    private static final int REQUEST_CODE2 = 2;
    /**
     * Coupons shown in the horizontal list and shared by reference with the adapter; an item's
     * isSelect of "1" marks it chosen and "0" not chosen, and the submit button takes the coupon
     * id from it.
     */
    private List<VoucherM.DataBean.ListBean> vouherList = new ArrayList<>();
    private String latitude;
    private String longitude;
    /**
     * Payable total shown on screen and sent as totalAmount; case 5, the coupon handler and
     * showTotalWithoutCoupon each rewrite it, rounded to two decimals.
     */
    private double actualTotalMoney;
    /**
     * Goods subtotal rounded to two decimals; it is the base for coupon totals and the value
     * compared with each coupon's reductionAmount.
     */
    private double actualMoney;
    private String selectCouponId = "";
    /**
     * String flag from case 5; "1" together with delivery code "3" means shipping is free, and fee
     * is then left out of every total.
     */
    private String isPackage;

    //     配送方式
    private double packFee = 0.00;
    /**
     * Delivery fee, code and display name stored by case 1; optDouble gives NaN when fee is
     * missing or not a number, and NaN then carries through every total that adds it.
     */
    private Double fee = 0.0;
    private String code;
    private String name;
    private PeiSongBean peiSongBean;

    @Override
    protected void processLogic() {

    }

    /**
     * Does the screen setup: reads the intent extras and stored values, prepares the title and
     * goods list, starts the settlement request and installs the submit handler.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void setListener() {
        // Reads the ids before any request, because the settlement call and every later request
        // need tokenId, and most need shopId.
        tokenId = StorageUtil.getTokenId(this);
        shopId = getIntent().getStringExtra("shopId");
        cartIds = getIntent().getStringExtra("cartIds");

        longitude = StorageUtil.getValue(this, "longitude");
        latitude = StorageUtil.getValue(this, "latitude");

        title_bg.setVisibility(View.GONE);
        toolbar_title.setText("订单确认");
        addScrollViewListener();

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Integer.parseInt needs shopId to be a numeric string; a null or non-numeric extra throws
        // NumberFormatException here. The reply is handled in case 2 of callBack.
        WearApi.settlement(2, tokenId, this, Integer.parseInt(shopId), cartIds, callBack);

        // Checks for an address first, then reads the coupon choice and total from shared state at
        // the moment of the tap.
        submitOrder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ("".equals(addressId)) {
                    ToastManager.show("请选择地址");
                } else {

                    // Works out the chosen coupon from the list on each tap instead of keeping a
                    // separate field; if several items are marked, the last one in list order
                    // wins, and if none is marked the id stays empty.
                    selectCouponId = "";
                    for (int i = 0; i < vouherList.size(); i++) {
                        if ("1".equals(vouherList.get(i).getIsSelect())) {
                            selectCouponId = vouherList.get(i).getId() + "";
                        }
                    }

                    Map<String, Object> param = new HashMap<>();
                    // addressId holds the id as text, set by aboutGoods or by either address
                    // screen, so it is parsed back to an int for the request.
                    param.put("addressId", Integer.parseInt(addressId));
                    // Drops the last character of cartIds, so "12,13," becomes "12,13"; an empty
                    // cartIds makes substring throw.
                    param.put("cartIds", cartIds.substring(0,
                            cartIds.length() - 1));
                    if ("".equals(selectCouponId)) {
                        param.put("couponId", null);
                    } else {
                        param.put("couponId", selectCouponId);
                    }
                    // Sends the total computed on the client, so it reflects whichever delivery,
                    // packing or coupon update ran last before the tap.
                    param.put("totalAmount", actualTotalMoney);
                    param.put("shopId", Integer.parseInt(shopId));

                    JSONObject jsonObject = new JSONObject(param);
                    Log.e("params", jsonObject.toString());

                    // The reply is handled in case 3, which opens the payment screen on success.
                    WearApi.orderSubmit(3, tokenId, jsonObject, callBack);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one and each return from an address screen, so
        // the coupon list is fetched again each time and case 4 replaces it; it parses shopId, so
        // it depends on setListener having read the extra.
        WearApi.couponCanUseList(4, tokenId, 1, 100, Integer.parseInt(shopId), callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order_edit);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Totals the goods and applies the first saved address from the settlement data. A line with
     * isFine "1" uses fineDiscountPrice, with isDiscount 1 discountPrice, and with isDiscount 0
     * goodsPrice, each replaced by memberPrice when member is "1"; a non-fine line with any other
     * isDiscount adds nothing. For example, 2 × goodsPrice 10.5 plus 1 × memberPrice 8 for a
     * member gives 29.0 and a count of 3.
     */
    private void aboutGoods() {
        for (int i = 0; i < orderEditBean.data.goods.size(); i++) {
            totalNum += orderEditBean.data.goods.get(i).num;
            // Set inside the loop, so the label ends with the full count; with no goods it is
            // never set here.
            goodsNum.setText("共" + totalNum + "件商品");
            if ("1".equals(orderEditBean.data.goods.get(i).isFine)) {
                if ("1".equals(orderEditBean.data.goods.get(i).member)) {
                    totalGoodsMoney = totalGoodsMoney
                            + orderEditBean.data.goods.get(i).num
                            * orderEditBean.data.goods.get(i).memberPrice;
                } else {
                    totalGoodsMoney = totalGoodsMoney
                            + orderEditBean.data.goods.get(i).num
                            * orderEditBean.data.goods.get(i).fineDiscountPrice;
                }
            } else {
                if (orderEditBean.data.goods.get(i).isDiscount == 1) {
                    if ("1".equals(orderEditBean.data.goods.get(i).member)) {
                        totalGoodsMoney = totalGoodsMoney
                                + orderEditBean.data.goods.get(i).num
                                * orderEditBean.data.goods.get(i).memberPrice;
                    } else {
                        totalGoodsMoney = totalGoodsMoney
                                + orderEditBean.data.goods.get(i).num
                                * orderEditBean.data.goods.get(i).discountPrice;
                    }
                } else if (orderEditBean.data.goods.get(i).isDiscount == 0) {
                    if ("1".equals(orderEditBean.data.goods.get(i).member)) {
                        totalGoodsMoney = totalGoodsMoney
                                + orderEditBean.data.goods.get(i).num
                                * orderEditBean.data.goods.get(i).memberPrice;
                    } else {
                        totalGoodsMoney = totalGoodsMoney
                                + orderEditBean.data.goods.get(i).num
                                * orderEditBean.data.goods.get(i).goodsPrice;
                    }
                }

            }
        }

        addresss = orderEditBean.data.addresss;
        // Only the first saved address is used. With none, the new-address prompt is shown and
        // addressId stays empty, so no delivery-mode request is made and the delivery and packing
        // fees keep their initial zero.
        if (addresss.size() != 0) {
            newAddress.setVisibility(View.GONE);
            addressId = "" + addresss.get(0).id;
            addressLay.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.VISIBLE);
            // provinceName is left out when null, because string concatenation would otherwise put
            // the text "null" at the front.
            if (addresss.get(0).provinceName != null) {
                tvAddress.setText(addresss.get(0).provinceName + addresss.get(0).cityName + addresss.get(0).location + addresss.get(0).address);
            } else {
                tvAddress.setText(addresss.get(0).cityName + addresss.get(0).location + addresss.get(0).address);
            }
            tvUserInfo.setText("收货人：" + addresss.get(0).receiver + addresss.get(0).receiverPhone);
//           获取配送方式
            WearApi.distributionMode(1, tokenId, Integer.parseInt(shopId), addresss
                    .get(0).id, callBack);
        } else {
            newAddress.setVisibility(View.VISIBLE);
        }
        // Rounds the subtotal to two decimals with NumberUtils; this rounded value is what is
        // shown and what the coupon checks compare against.
        actualMoney = NumberUtils.getTwoDecimal(totalGoodsMoney);
        tvShopName.setText(orderEditBean.data.shop.shopName);

        // double转string
        moneyNum.setText("¥" + actualMoney);
        totalMoney.setText("共计¥" + actualMoney);
        GlideLoadUtils.getInstance().loadImageCrop(this, orderEditBean.data.shop.shopLogo, ivShopImg, R.mipmap.def_shop);
    }

    /**
     * Each address screen is started with its own request code so onActivityResult can tell the
     * replies apart; the picker also receives shopId, cartIds and the stored location.
     */
    @OnClick({R.id.new_address, R.id.address_lay, R.id.iv_back, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.new_address:
                Intent intent = new Intent(this, AddAddress2Activity.class);
                intent.putExtra("state", "new");
                intent.putExtra("tag", "1");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.address_lay:
                Intent intent1 = new Intent(this, SelectAddressActivity.class);
                intent1.putExtra("shopId", shopId);
                intent1.putExtra("cartIds", cartIds);
                intent1.putExtra("longitude", longitude);
                intent1.putExtra("latitude", latitude);
                startActivityForResult(intent1, REQUEST_CODE2);
                break;
            case R.id.iv_left:
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both address screens return address, userInfo and addressId; the new-address screen puts
        // addressId as an int, the select screen as a String. Only the select screen also resets
        // the discount label, because the coupon list is reloaded in onResume.
        if (data != null && REQUEST_CODE == requestCode) {
            String address = data.getExtras().getString("address");
            String userInfo = data.getExtras().getString("userInfo");
            // Prefixing with "" turns the int into text; Bundle.getInt gives 0 when the key is
            // absent, so addressId would then become "0" rather than empty.
            addressId = "" + data.getExtras().getInt("addressId");
            addressLay.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.VISIBLE);
            newAddress.setVisibility(View.GONE);
            tvAddress.setText(address);
            tvUserInfo.setText(userInfo);
        } else if (data != null && REQUEST_CODE2 == requestCode) {
            String address = data.getExtras().getString("address");
            String userInfo = data.getExtras().getString("userInfo");
            addressId = data.getExtras().getString("addressId");
            addressLay.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.VISIBLE);
            newAddress.setVisibility(View.GONE);
            tvAddress.setText(address);
            tvUserInfo.setText(userInfo);
            tvDiscountNum.setText("无");
        }
        // 获取配送方式
        if (!"".equals(addressId)) {
            WearApi.distributionMode(1, tokenId, Integer.parseInt(shopId), Integer.parseInt(addressId), callBack);
        }
    }

    /** Shows "no coupon" and the total without a discount; free shipping leaves out the fee. */
    private void showTotalWithoutCoupon() {
        tvDiscountNum.setText("暂无优惠券");
        // Example: actualMoney 30, packFee 2 and fee 5 give 37.0, or 32.0 when code is "3" and
        // isPackage is "1".
        if ("3".equals(code) && "1".equals(isPackage)) {
            actualTotalMoney = NumberUtils.getTwoDecimal(actualMoney + packFee);
        } else {
            actualTotalMoney = NumberUtils.getTwoDecimal(actualMoney + packFee + fee);
        }
        goodsNum.setText("共" + totalNum + "件商品,共计" + actualTotalMoney + "元");
        moneyNum.setText("¥" + actualTotalMoney);
        totalMoney.setText("共计¥" + actualTotalMoney);
    }

    /**
     * Rebuilds the layout manager and adapter on each coupon reload, so the click listener below
     * always works on the current vouherList.
     */
    private void showVoucherList() {
        recyclerviewCoupon.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        VouchersAdapter voucherAdapter = new VouchersAdapter(this, R.layout.item_voucher1, vouherList);
        recyclerviewCoupon.setAdapter(voucherAdapter);
        voucherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.voucher_lay:
                        // A coupon applies only when the rounded subtotal reaches its
                        // reductionAmount. For example, actualMoney 25 against a threshold of 30
                        // shows the refusal toast and changes no selection, though the list is
                        // still refreshed below.
                        if (actualMoney < vouherList.get(position).getReductionAmount()) {
                            ToastManager.show("您不满足优惠条件，不可使用该优惠券");
                        } else {
                            // Walks the whole list so every other coupon is cleared, which leaves
                            // at most one selected after any tap; tapping an already selected
                            // coupon clears it too.
                            for (int i = 0; i < vouherList.size(); i++) {
                                if (i == position) {
                                    if ("0".equals(vouherList.get(i).getIsSelect())) {
                                        vouherList.get(i).setIsSelect("1");
                                        tvDiscountNum.setText("- ¥" + vouherList.get(position).getAmount());
                                        // Same free-shipping rule as showTotalWithoutCoupon, minus
                                        // the coupon amount: actualMoney 30, packFee 2, fee 5 and
                                        // amount 10 give 27.0, or 22.0 with free shipping.
                                        if ("3".equals(code) && "1".equals(isPackage)) {
                                            actualTotalMoney = NumberUtils.getTwoDecimal(actualMoney + packFee - vouherList.get(position).getAmount());
                                        } else {
                                            actualTotalMoney = NumberUtils.getTwoDecimal(actualMoney + packFee + fee - vouherList.get(position).getAmount());
                                        }
                                        goodsNum.setText("共" + totalNum + "件商品,共计" + actualTotalMoney + "元");
                                    } else {
                                        vouherList.get(i).setIsSelect("0");
                                        showTotalWithoutCoupon();
                                    }
                                    // Runs for both branches; after a deselect,
                                    // showTotalWithoutCoupon has already set these same values.
                                    moneyNum.setText("¥" + actualTotalMoney);
                                    totalMoney.setText("共计¥" + actualTotalMoney);
                                } else {
                                    vouherList.get(i).setIsSelect("0");
                                }
                            }
                        }
                        // Refreshes every row, since the isSelect of any item may have changed.
                        voucherAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

    }

    /**
     * One handler for every request on this screen; what is the tag passed as the first argument
     * of each WearApi call. onFail and onFinish do nothing, so a failed request changes nothing on
     * screen.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 2:
                    try {
                        // Only a body whose result is "success" is parsed into OrderEditBean; any
                        // other result leaves orderEditBean unset and the goods list empty.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if ("success".equals(result1)) {
                            orderEditBean = new Gson().fromJson(result.body(), OrderEditBean.class);
                            OrderGoodsAdapter orderGoodsAdapter = new OrderGoodsAdapter(R.layout.item_order_goods, orderEditBean.data.goods);
                            recyclerview.setAdapter(orderGoodsAdapter);
                            // aboutGoods runs after the adapter is set, and it starts the
                            // delivery-mode chain when an address exists.
                            aboutGoods();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                //         提交订单
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            // Reads orderNo, memberPrice and member from data; optDouble gives NaN
                            // when memberPrice is missing, which is then passed on as the text
                            // "NaN".
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject jsonObject1 = new JSONObject(data.toString());
                            double memberPrice = jsonObject1.optDouble("memberPrice");
                            String orderNo = jsonObject1.optString("orderNo");
                            String member = jsonObject1.optString("member");
                            Intent intent = new Intent(OrderEditActivity.this, PayActivity.class);
                            intent.putExtra("orderNumber", orderNo);
                            intent.putExtra("shopName", orderEditBean.data.shop.shopName);
                            // The payment screen receives the client-side total as text.
                            intent.putExtra("totalGoodsMoney", actualTotalMoney + "");
                            intent.putExtra("memberPrice", memberPrice + "");
                            intent.putExtra("member", member);
                            intent.putExtra("reTime", 0);
                            startActivity(intent);
                            // Finishing removes this screen, so going back from payment does not
                            // return to an order that was already submitted.
                            finish();
                        } else if ("failed".equals(result1)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    // 本商户可用优惠卷
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            VoucherM voucherM = new Gson().fromJson(result.body(), VoucherM.class);
                            // Records whether a coupon was chosen before the list is replaced,
                            // because clear() drops that state.
                            boolean hadSelected = false;
                            for (int i = 0; i < vouherList.size(); i++) {
                                if ("1".equals(vouherList.get(i).getIsSelect())) {
                                    hadSelected = true;
                                }
                            }
                            vouherList.clear();
                            // Replaces the contents in place, so an adapter already holding
                            // vouherList sees the new items.
                            vouherList.addAll(voucherM.getData().getList());
                            if (hadSelected) {
                                // The reloaded list has no selection, so the total goes back to
                                // the amount without a discount.
                                showTotalWithoutCoupon();
                            }
                            showVoucherList();
                        } else if ("failed".equals(result1)) {
                            ToastManager.show("选择优惠券异常");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    // 配送方式
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject jsonObject1 = new JSONObject(data.toString());
                            // packFee and isPackage come from this reply, while code, name and fee
                            // were stored by case 1 just before this request was made, so case 5
                            // depends on case 1 having run first.
                            packFee = jsonObject1.optDouble("packFee");
                            isPackage = jsonObject1.optString("isPackage");
                            packageMoney.setText("¥" + packFee);
                            tvDispatchWay.setText(name);
                            shipFee.setVisibility(View.VISIBLE);
                            shipFee.setText("¥" + fee + "");
                            // Codes "1", "2" and "4", and code "3" with isPackage "0", all add the
                            // delivery fee; only code "3" with isPackage "1" drops it and shows
                            // the free-shipping label. Any other code, or code "3" with another
                            // isPackage, leaves actualTotalMoney as it was. Example:
                            // totalGoodsMoney 30, fee 5 and packFee 2 give 37.0, or 32.0 with free
                            // shipping; no coupon amount is subtracted here.
                            if ("1".equals(code)) {
                                ifFreeShip.setVisibility(View.GONE);
                                actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + fee + packFee);
                            } else if ("2".equals(code)) {
                                ifFreeShip.setVisibility(View.GONE);
                                actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + fee + packFee);
                            } else if ("3".equals(code)) {
                                if ("1".equals(isPackage)) {
                                    ifFreeShip.setVisibility(View.VISIBLE);
                                    ifFreeShip.setText("包邮");
                                    shipFee.setVisibility(View.GONE);
                                    actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + packFee);
                                } else if ("0".equals(isPackage)) {
                                    ifFreeShip.setVisibility(View.GONE);
                                    shipFee.setVisibility(View.VISIBLE);
                                    actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + fee + packFee);
                                }
                            } else if ("4".equals(code)) {
                                ifFreeShip.setVisibility(View.GONE);
                                actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + fee + packFee);
                            }

                            moneyNum.setText("¥" + actualTotalMoney);
                            totalMoney.setText("共计¥" + actualTotalMoney);
                        } else if ("failed".equals(result1)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // 获取配送方式
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if ("success".equals(result1)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject jsonObject1 = new JSONObject(data.toString());
                            // Stores the delivery mode for case 5 and for the coupon math, then
                            // sends the packing and shipping request tagged 5; if result is not
                            // "success", the chain stops and the earlier values stay.
                            code = jsonObject1.optString("code");
                            name = jsonObject1.optString("name");
                            fee = jsonObject1.optDouble("fee");
                            Log.i(TAG, "onSuccess: -----" + code + "----" + name + "-------" + fee + "");
                            WearApi.dispatchAndShipState(5, tokenId, Integer.parseInt(shopId), callBack);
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
     * Binds the annotated views and the onViewClicked handler to this activity once super.onCreate
     * has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Fades the title bar in over the first 50 dp of scrolling. View.OnScrollChangeListener needs
     * API 23, and setListener calls this method, so both carry the same annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void addScrollViewListener() {
        title_bg.setVisibility(View.GONE);
        title_bg.setAlpha(0);
        int h = NumberUtils.dp2px(mContext, 50);//滑动多少距离算是全部

        scroll_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int x, int y, int oldScrollX, int oldScrollY) {
                if (y == 0) {
                    title_bg.setVisibility(View.GONE);
                    title_bg.setAlpha(0f);
                } else if (y > 0 && y <= h) { //滑动距离小于该高度时，背景透明度渐变
                    title_bg.setVisibility(View.VISIBLE);
                    // The float cast avoids integer division, which would give 0 for every y below
                    // h; with h of 150 px, y 75 gives an alpha of 0.5 and y 150 gives 1.
                    float scale = (float) y / h;

                    title_bg.setAlpha(scale);
                } else {
                    title_bg.setVisibility(View.VISIBLE);

                    title_bg.setAlpha(1);
                }

                // Switches to dark title text and the dark back icon after 30 raw pixels of
                // scroll, unlike h, which is converted from dp.
                if (y < 30) {
                    toolbar_title.setTextColor(getResources().getColor(R.color.white));
                    iv_left.setImageResource(R.mipmap.btn_back_qiandao2);
                } else {
                    toolbar_title.setTextColor(getResources().getColor(R.color.black));
                    iv_left.setImageResource(R.mipmap.nav_back);
                }
            }
        });
    }
}
