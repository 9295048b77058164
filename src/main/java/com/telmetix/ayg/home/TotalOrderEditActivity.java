/*
 * Runs the checkout screen for an order that spans several shops. The screen reads the order JSON
 * from the intent and shows the first saved address. It asks the server for each shop's delivery
 * info, then lists the shops with a per-shop coupon choice. On submit it sends one request holding
 * an entry per shop and opens the payment screen with the returned order number. All server
 * replies go through one callBack, keyed by request code: 1 for coupons, 2 for delivery info and 3
 * for submit. The shared running total `totalPayMoney` must be reset to 0 before every adapter
 * rebind.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.MyCouponDialog;
import com.telmetix.ayg.home.adapter.ShopListAdapter;
import com.telmetix.ayg.home.bean.TotalOrderEditBean;
import com.telmetix.ayg.home.bean.TotalPeisongBean;
import com.telmetix.ayg.home.bean.VoucherM;
import com.telmetix.ayg.user.userCenter.AddAddress2Activity;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyReScrollview;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TotalOrderEditActivity extends BaseActivity {

    private static final String TAG = "TotalOrderEditActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.total_money)
    TextView totalMoney;
    @BindView(R.id.submit_order)
    TextView submitOrder;
    @BindView(R.id.tv_userInfo)
    TextView tvUserInfo;
    @BindView(R.id.address_lay)
    LinearLayout addressLay;
    @BindView(R.id.new_address)
    TextView newAddress;
    @BindView(R.id.title_bg)
    FrameLayout titleBg;
    @BindView(R.id.scroll_view)
    MyReScrollview scrollView;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.select_address)
    ImageView selectAddress;

    /**
     * Parsed order data whose shop list is shown by the adapter. Delivery results and coupon
     * choices write into the list's items, and the submit handler reads them back.
     */
    private TotalOrderEditBean.DataBean data;
    /**
     * `admindIds` holds the shop ids joined with a trailing comma, e.g. "5,8,". Every request that
     * sends it strips the last character first.
     */
    private String tokenId, admindIds, latitude, longitude;
    private ShopListAdapter shopListAdapter;
    //选择地址
    private int addressId = 0, userId;
    private static final int REQUEST_CODE = 1;//添加新地址请求码
    private static final int REQUEST_CODE2 = 2;//选择地址请求码
    /**
     * Rebuilt from scratch on each submit tap. It is cleared again after a failed submit so the
     * next attempt starts empty.
     */
    private ArrayList<JSONObject> submitData = new ArrayList<>();
    private HashMap param;
    private JSONObject jsonData;//处理集合-》Json
    /**
     * Cart ids of the shop being packed, with a trailing comma, e.g. "11,12,".
     */
    private String sb1;
    /**
     * Adapter row whose coupon area was tapped. The coupon reply (code 1) and the dialog callback
     * both use it to find the shop item.
     */
    private int localPosition;//记录点击优惠券选择的控件位置
    //获取到的可用优惠券
    private List<VoucherM.DataBean.ListBean> vouherList = new ArrayList<>();
    //配送信息
    private List<TotalPeisongBean.Data> peisongData = new ArrayList<>();


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_total_order_edit);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Running sum built by the adapter's `refreshPriorityUI` callback, which adds each amount it
     * reports. Without a reset it double counts: with shops of 30 and 20, one pass gives 50, but a
     * second pass without resetting gives 100.
     */
    private double totalPayMoney = 0;


    @Override
    protected void setListener() {
        // Empties the shared static coupon list, so this screen begins with no coupon recorded
        // there.
        Constant.listCoupons.clear();
        tokenId = StorageUtil.getTokenId(mContext);
        longitude = StorageUtil.getValue(TotalOrderEditActivity.this, "longitude");
        latitude = StorageUtil.getValue(TotalOrderEditActivity.this, "latitude");

        String order_data = getIntent().getStringExtra("order_data");
        Log.i(TAG, "setListener: " + order_data);
        TotalOrderEditBean orderEditBean = new Gson().fromJson(order_data, TotalOrderEditBean.class);
        data = orderEditBean.getData();
        // `initAddress` runs first because it sets `addressId`, which the delivery request it
        // sends needs. `initOrderEdit` then builds the list from the same data.
        initAddress();
        initOrderEdit();

        ivBack.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        submitOrder.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

                // Resets the total and asks for a rebind, so the shown total is summed again from
                // zero rather than added onto.
                if (null != shopListAdapter) {
                    totalPayMoney = 0;
                    shopListAdapter.notifyDataSetChanged();
                }

                submitData.clear();
                // Builds one JSON object per shop. `relationId`, `buyNum` and `goodsId` come only
                // from the shop's first cart good, while `cartIds` joins the ids of all its cart
                // goods.
                for (int i = 0; i < data.getList().size(); i++) {
                    param = new HashMap();
                    param.put("addressId", addressId);
                    param.put("userId", userId);
                    param.put("shopId", data.getList().get(i).getId());
                    param.put("relationId", data.getList().get(i).getCartGoods().get(0).getGoodsRelationId());
                    param.put("buyNum", data.getList().get(i).getCartGoods().get(0).getNum());
                    param.put("goodsId", data.getList().get(i).getCartGoods().get(0).getGoodsId());
                    param.put("remark", data.getList().get(i).getLeaveMessage());
                    param.put("totalAmount", data.getList().get(i).getActualTotalGoodMoney());
                    StringBuffer sb = new StringBuffer();
                    for (int j = 0; j < data.getList().get(i).getCartGoods().size(); j++) {
                        sb.append(data.getList().get(i).getCartGoods().get(j).getCartId() + ",");
                        sb1 = sb.toString();
                    }
                    // Drops the trailing comma: "11,12," becomes "11,12".
                    param.put("cartIds", sb1.substring(0, sb1.length() - 1));
                    param.put("couponId", data.getList().get(i).getCouponId());
                    jsonData = new JSONObject(param);
                    submitData.add(jsonData);
                }
                Log.i(TAG, "onMultiClick: " + submitData);
                // Sends the whole list as one JSON array string. Request code 3 routes the reply
                // to the submit branch of callBack.
                WearApi.submitAll(3, TotalOrderEditActivity.this, tokenId, submitData.toString(), callBack);
            }
        });


        // Opens the saved-address picker with the stored coordinates. Its result comes back under
        // `REQUEST_CODE2`.
        addressLay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent i = new Intent(TotalOrderEditActivity.this, SelectAddress2Activity.class);
                i.putExtra("longitude", longitude);
                i.putExtra("latitude", latitude);
                startActivityForResult(i, REQUEST_CODE2);
            }
        });
        // Opens the new-address form. Its result comes back under `REQUEST_CODE`.
        newAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent newAddress = new Intent(TotalOrderEditActivity.this, AddAddress2Activity.class);
                newAddress.putExtra("state", "new");
                newAddress.putExtra("tag", "1");
                startActivityForResult(newAddress, REQUEST_CODE);

            }
        });
    }


    /**
     * Creates a fresh adapter over `data.getList()` each time it is called. The delivery reply
     * calls it again so the rows show the fee and delivery fields copied into the items.
     */
    private void initOrderEdit() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        shopListAdapter = new ShopListAdapter(R.layout.item_total_order_edit, data.getList(), new ShopListAdapter.PriorityListener() {
            @Override
            public void refreshPriorityUI(double money) {
                // Adds each amount the adapter reports and shows the sum to two decimals. Correct
                // totals depend on callers zeroing `totalPayMoney` before a rebind.
                totalPayMoney = totalPayMoney + money;
                totalMoney.setText("" + NumberUtils.getTwoDecimal(totalPayMoney));
            }
        });
        recyclerView.setAdapter(shopListAdapter);
        shopListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_coupon:
                        localPosition = position;
                        // Asks for page 1, with up to 100 usable coupons, for the tapped row's
                        // shop id. The reply comes back under code 1.
                        WearApi.couponCanUseList(1, tokenId, 1, 100, shopListAdapter.getItem(position).getId(), callBack);
                        break;
                }
            }
        });
    }


    /**
     * Shows the first address from the order data if there is one; otherwise it shows the
     * add-address prompt. It then joins the shop ids and requests delivery info for them under
     * code 2.
     */
    private void initAddress() {
        if (data != null && data.getAddress() != null && data.getAddress().size() > 0 && data.getAddress().get(0) != null) {
            newAddress.setVisibility(View.GONE);
            addressLay.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.VISIBLE);
            addressId = data.getAddress().get(0).getId();
            userId = data.getAddress().get(0).getUserId();
            if (data.getAddress().get(0).getProvinceName() != null) {
                // Uses province, city, county, location and street when a province name is
                // present; otherwise it leaves out province and county.
                tvAddress.setText(data.getAddress().get(0).getProvinceName() + data.getAddress().get(0).getCityName() + data.getAddress().get(0).getCountyName() + data.getAddress().get(0).getLocation() + data.getAddress().get(0).getAddress());
            } else {
                tvAddress.setText(data.getAddress().get(0).getCityName() + data.getAddress().get(0).getLocation() + data.getAddress().get(0).getAddress());
            }
            tvUserInfo.setText("收货人：" + data.getAddress().get(0).getReceiver() + "              " + data.getAddress().get(0).getReceiverPhone());
        } else {
            newAddress.setVisibility(View.VISIBLE);
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.getList().size(); i++) {
            sb.append(data.getList().get(i).getId() + ",");
        }
        // With no shops, it shows a toast and sends no request. `admindIds` then stays null, which
        // also stops `onActivityResult` from requesting delivery info.
        if (sb.length() < 1) {
            ToastManager.show("请选择商品");
            return;
        }
        admindIds = sb.toString();
        WearApi.getDeliveryInfos(2, this, tokenId, admindIds.substring(0, admindIds.length() - 1), addressId, callBack);
    }


    /**
     * Single handler for all three requests, chosen by `what`. `onFail` and `onFinish` do nothing,
     * so a failed request leaves the screen unchanged.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {

            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        // Only a `result` equal to "success" is handled as data. Any other value
                        // shows the server's `message`.
                        if (result.equals("success")) {

                            VoucherM v = new Gson().fromJson(response.body(), VoucherM.class);
                            vouherList.clear();
                            vouherList.addAll(v.getData().getList());
                            // With no usable coupons, a toast is shown instead of the dialog.
                            if (vouherList.size() == 0) {
                                ToastManager.show("暂无可用优惠券");
                            } else {
                                showVoucherList();
                            }
                        } else {

                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {

                            TotalPeisongBean tp = new Gson().fromJson(response.body(), TotalPeisongBean.class);
                            peisongData.clear();
                            peisongData.addAll(tp.data);
                            // Delivery entries are copied by index, so entry i sets the code,
                            // name, fee and `adminId` of shop i in `data`.
                            for (int i = 0; i < peisongData.size(); i++) {
                                data.getList().get(i).setCode(peisongData.get(i).code);
                                data.getList().get(i).setName(peisongData.get(i).name);
                                data.getList().get(i).setFee(peisongData.get(i).fee);
                                data.getList().get(i).setAdminId(peisongData.get(i).adminId);
                            }
                            // Zeroed before the adapter is rebuilt so the new binding sums from
                            // nothing.
                            totalPayMoney = 0;
                            initOrderEdit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            // This local `data` hides the field of the same name within this
                            // branch only.
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject o = new JSONObject(data.toString());
                            double memberPrice = o.optDouble("memberPrice");
                            String orderN = o.optString("orderNo");
                            String member = o.optString("member");

                            Intent ii = new Intent(TotalOrderEditActivity.this, PayActivity.class);
                            ii.putExtra("orderNumber", orderN);//订单号
                            ii.putExtra("shopName", "");//多个商品不用传值
                            // The amount to pay is read from the displayed total text, not from
                            // `totalPayMoney`.
                            ii.putExtra("totalGoodsMoney", totalMoney.getText().toString());//支付金额
                            ii.putExtra("memberPrice", "" + memberPrice);//商家大会员
                            ii.putExtra("member", member);//大会员
                            ii.putExtra("reTime", 0);//支付超时时间
                            startActivity(ii);
                            finish();


                        } else {
                            ToastManager.show(message);
                            // Emptied after a rejected submit; the next tap builds it again from
                            // `data`.
                            submitData.clear();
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

    /**
     * Resets the total and refreshes the list, then opens the coupon dialog for row
     * `localPosition`. The dialog gets the coupons, that shop's total goods money, its id and the
     * row.
     */
    private void showVoucherList() {
        if (null != shopListAdapter) {
            totalPayMoney = 0;
            shopListAdapter.notifyDataSetChanged();
        }
        MyCouponDialog voucherDialog = new MyCouponDialog(mContext, vouherList, shopListAdapter.getItem(localPosition).getTotalGoodMoney(), shopListAdapter.getItem(localPosition).getId(), localPosition, new MyCouponDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(double money, int couponId) {
                // Stores the chosen coupon id as a string and its money on the shop item. The
                // submit step reads the id back. It then zeroes the total and rebinds so the total
                // is summed again.
                shopListAdapter.getItem(localPosition).setCouponId("" + couponId);
                shopListAdapter.getItem(localPosition).setCouponPrice(money);
                totalPayMoney = 0;
                shopListAdapter.notifyDataSetChanged();
            }
        });
        // The dialog is prepared with `onCreateView` and `setUiBeforShow` before `show`, and it
        // can be closed by back or by an outside touch.
        voucherDialog.onCreateView();
        voucherDialog.setUiBeforShow();
        voucherDialog.setCancelable(true);
        voucherDialog.setCanceledOnTouchOutside(true);
        voucherDialog.show();
    }


    /**
     * Both address screens return the same extras: address text, user info, `addressId` and
     * `userId`. Both are handled alike and switch the header from the add prompt to the address
     * view. `resultCode` is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && REQUEST_CODE == requestCode) {
            String address = data.getExtras().getString("address");
            String userInfo = data.getExtras().getString("userInfo");
            addressId = data.getExtras().getInt("addressId", 0);
            userId = data.getExtras().getInt("userId", 0);
            addressLay.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.VISIBLE);
            newAddress.setVisibility(View.GONE);
            tvAddress.setText(address);
            tvUserInfo.setText(userInfo);
        } else if (data != null && REQUEST_CODE2 == requestCode) {
            String address = data.getExtras().getString("address");
            String userInfo = data.getExtras().getString("userInfo");
            addressId = data.getExtras().getInt("addressId", 0);
            userId = data.getExtras().getInt("userId", 0);
            addressLay.setVisibility(View.VISIBLE);
            tvUserInfo.setVisibility(View.VISIBLE);
            newAddress.setVisibility(View.GONE);
            tvAddress.setText(address);
            tvUserInfo.setText(userInfo);
        }

        // Any returned intent, once shop ids exist, triggers a new delivery lookup for the current
        // `addressId`. The total is zeroed first because the reply rebuilds the list.
        if (data != null && admindIds != null) {
            totalPayMoney = 0.0;
            WearApi.getDeliveryInfos(2, this, tokenId, admindIds.substring(0, admindIds.length() - 1), addressId, callBack);
        }

    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the `@BindView` fields to the views of the current content layout.
        ButterKnife.bind(this);

    }
}
