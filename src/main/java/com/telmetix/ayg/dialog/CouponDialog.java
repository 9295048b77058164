/*
 * Shop coupon dialog at 85% width that loads the shop's coupons when its view is created and lets
 * the user claim one. One CallBack serves both requests, told apart by the request code: 1 is the
 * coupon list and 2 is a claim. A successful claim shows the server's message and requests the
 * list again with code 1, so the adapter is rebuilt with fresh data. The token is read from
 * storage in onCreateView and reused by both requests.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.home.adapter.VoucherAdapter;
import com.telmetix.ayg.home.bean.VoucherBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponDialog extends BaseDialog<CouponDialog> {

    private Context context;
    private String tokenId, shopId;
    private ImageView close;
    private RecyclerView recyclerView;

    public CouponDialog(Context context, String shopId) {
        super(context);
        this.context = context;
        this.shopId = shopId;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        tokenId = StorageUtil.getTokenId(context);
        View inflate = View.inflate(context, R.layout.coupon_dialog, null);
        close = inflate.findViewById(R.id.close);
        recyclerView = inflate.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The request starts during view creation; its result arrives later through callBack with
        // code 1.
        WearApi.shopCouponList(1,tokenId,shopId,callBack);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Shared handler for every request from this dialog; onFail and onFinish do nothing, so a
     * failed request leaves the list as it was.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int resultCode, Response<String> response) {
            switch (resultCode) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        // Only a result of "success" builds the list; any other value leaves the
                        // current adapter in place.
                        if (result.equals("success")) {
                            VoucherBean voucherBean = new Gson().fromJson(response.body(), VoucherBean.class);
                            // A new adapter is made on each load, so the click listener is
                            // attached again each time.
                            final VoucherAdapter voucherAdapter = new VoucherAdapter(R.layout.item_voucher, voucherBean.data);
                            recyclerView.setAdapter(voucherAdapter);
                            voucherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.tv_voucher:
                                            // shopId must parse as an integer or parseInt throws;
                                            // the claim sends the tapped item's id and its reply
                                            // comes back with code 2.
                                            WearApi.getCoupon(2, tokenId, Integer.parseInt(shopId), voucherAdapter.getItem(position).id, callBack);
                                            break;
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // A malformed response is only printed; nothing is shown to the user.
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            ToastManager.show(message);
                            WearApi.shopCouponList(1, tokenId, shopId, callBack);
                        } else if (result.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
        @Override
        public void onFail(int resultCode, Response<String> response) {

        }
        @Override
        public void onFinish(int resultCode) {

        }
    };
}
