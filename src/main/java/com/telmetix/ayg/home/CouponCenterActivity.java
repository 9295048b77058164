/*
 * Shows a coupon list under a header image and lets the user claim a coupon or go to the shop that
 * issued it. setListener sets the title, reads the stored token and sends the list request under
 * id 1. The shared CallBack handles that reply in case 1 and a claim reply in case 2. A successful
 * claim sends the list request again, so the shown list is rebuilt from the server. When the list
 * is empty, the scroll view is hidden and the empty image is shown instead.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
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
import com.telmetix.ayg.home.adapter.CouponCenterAdapter;
import com.telmetix.ayg.home.bean.CouponCenterBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyReScrollview;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes no intent extras; its content comes from the stored token and the server.
 */
public class CouponCenterActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty)
    ImageView empty;
    @BindView(R.id.mrs)
    MyReScrollview mrs;
    /**
     * Stored login token read in setListener; sent with both the list and the claim requests.
     */
    private String tokenId;

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Setup and first load; the list request carries the token and the fixed arguments 1 and 100,
     * and its reply comes to case 1.
     */
    @Override
    protected void setListener() {
        toolbarTitle.setText("领券中心");
        tokenId = StorageUtil.getTokenId(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        WearApi.couponCenter(1, tokenId, 1, 100, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_coupon_center);
    }

    /**
     * The back arrow closes the screen.
     */
    @OnClick({R.id.iv_left, R.id.iv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Dispatches on the request id: 1 for the list, 2 for a claim. Both cases need a message field
     * as well as result; if either is missing, JSONException skips the rest of that case.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String res = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (res.equals("success")) {
                            CouponCenterBean couponCenterBean = new Gson().fromJson(response.body(), CouponCenterBean.class);
                            // The header image is loaded only when at least one pic entry exists,
                            // and only the first entry is used.
                            if (couponCenterBean != null && couponCenterBean.data.pic != null && couponCenterBean.data.pic.size() > 0) {
                                GlideLoadUtils.getInstance().glideLoad(CouponCenterActivity.this, couponCenterBean.data.pic.get(0).picUrl, ivTag, 0);
                            }
                            // An empty coupon list swaps the scroll view for the empty image, and
                            // no adapter is attached.
                            if (couponCenterBean.data.coupons.list.size() == 0) {
                                empty.setVisibility(View.VISIBLE);
                                mrs.setVisibility(View.GONE);
                            } else {
                                empty.setVisibility(View.GONE);
                                mrs.setVisibility(View.VISIBLE);
                                final CouponCenterAdapter couponCenterAdapter = new CouponCenterAdapter(R.layout.item_coupon_center, couponCenterBean.data.coupons.list);
                                recyclerview.setAdapter(couponCenterAdapter);
                                // free_get claims the coupon with its adminId and id under request
                                // id 2; to_use opens ShopActivity with adminId as shopId.
                                couponCenterAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        switch (view.getId()) {
                                            case R.id.free_get:
                                                WearApi.getCoupon(2, tokenId, couponCenterAdapter.getItem(position).adminId, couponCenterAdapter.getItem(position).id, callBack);
                                                break;
                                            case R.id.to_use:
                                                Intent intent = new Intent(CouponCenterActivity.this, ShopActivity.class);
                                                intent.putExtra("shopId", couponCenterAdapter.getItem(position).adminId + "");
                                                startActivity(intent);
                                                break;
                                        }
                                    }
                                });
                            }

                        } else if (res.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String res = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (res.equals("success")) {
                            // Either outcome of a claim shows the server's message.
                            ToastManager.show(message);
                            // After a successful claim, the list is requested again with the same
                            // arguments as the first load, which rebuilds the adapter.
                            WearApi.couponCenter(1, tokenId, 1, 100, callBack);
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
        public void onFail(int what, Response<String> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
}
