/*
 * Shows the user's usable coupons in a list and lets each one be shared or used. setListener sets
 * up the toolbar and share listener, reads the token, then requests the coupon list with callBack.
 * On a "success" response, callBack refills the shared couponLists. It builds the adapter and its
 * item-button handler on the first response and only refreshes it after that. Each item's buttons
 * choose between a share panel, a shop screen or the home screen by the coupon's state string, and
 * the right-hand toolbar text opens UnUseCouponActivity.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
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
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.user.adapter.CouponAdapter;
import com.telmetix.ayg.user.bean.CouponBean;
import com.telmetix.ayg.utils.ShareListener;
import com.telmetix.ayg.utils.StorageUtil;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 优惠券
 * </pre>
 */

public class CouponActivity extends BaseActivity {
    private static final String TAG = "CouponActivity";
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private String tokenId;

    private CouponAdapter couponAdapter;

    private CouponBean couponBean;

    /**
     * Handed to the adapter as its backing list, so it is refilled in place rather than replaced;
     * notifyDataSetChanged only shows new data if this same instance is kept.
     */
    private ArrayList<CouponBean.Data.CouponList> couponLists = new ArrayList<>();

    private UMShareListener mShareListener;
    private ShareAction mShareAction;



    /**
     * Parses the coupon-list response. Replies whose "result" is not "success" leave the list and
     * adapter untouched, and a failed request does nothing because onFail and onFinish are empty.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.body());
                // getString throws JSONException when the "result" key is absent; that is caught
                // at the end and the screen stays as it was.
                if (jsonObject.getString("result").equals("success")) {
                    Gson gson = new Gson();
                    couponBean = gson.fromJson(result.body(), CouponBean.class);
                    // Clear then addAll keeps the adapter's list reference valid. With an empty
                    // data.list the adapter falls back to its empty view.
                    couponLists.clear();
                    couponLists.addAll(couponBean.data.list);
                    // The adapter and its click listener are created only on the first successful
                    // response; any later response takes the else branch and just notifies.
                    if (couponAdapter == null) {
                        couponAdapter = new CouponAdapter(R.layout.item_coupon, couponLists, "normal");
                        couponAdapter.setEmptyView(R.layout.view_coupon_empty, recyclerview);
                        recyclerview.setAdapter(couponAdapter);

                        couponAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()){
                                    case R.id.tv_give:
                                        // Giving only acts on items whose state is "0"; taps on
                                        // items in any other state are ignored.
                                        if ("0".equals(couponAdapter.getItem(position).state)){
                                            String url = "http://www.shop.example/";
                                            // Joins the fixed base address, the item's shareUrl,
                                            // and its id and amount as query values, appended as
                                            // they are. For example shareUrl "c/give", id 5 and
                                            // amount 10 give base +
                                            // "c/give?couponId=5&couponPrice=10".
                                            String myShareUrl = url+couponAdapter.getItem(position).shareUrl+"?couponId="+couponAdapter.getItem(position).id+"&couponPrice="+couponAdapter.getItem(position).amount;
                                            Log.i(TAG, "onItemChildClick: "+myShareUrl);
                                            UMWeb web = new UMWeb(myShareUrl);
                                            web.setTitle(couponAdapter.getItem(position).remark);//标题
                                            web.setDescription(couponAdapter.getItem(position).name);//描述
                                            // A thumbnail is attached only when picUrl is
                                            // non-null; otherwise the share goes out without an
                                            // image.
                                            if (couponAdapter.getItem(position).picUrl != null){
                                                UMImage image = new UMImage(CouponActivity.this, couponAdapter.getItem(position).picUrl);
                                                web.setThumb(image);  //缩略图
                                            }
                                            // The panel offers only the two WeChat targets, and
                                            // results go to mShareListener, which setListener must
                                            // have created before any tap.
                                            mShareAction = new ShareAction(CouponActivity.this)
                                                    .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                                                    .withMedia(web)
                                                    .setCallback(mShareListener);
                                            mShareAction.open();
                                        }
                                        break;
                                    case R.id.to_use:
                                        // State "1" opens the shop identified by the item's
                                        // adminId, turned into a String by the + "" concatenation.
                                        // State "0" goes home instead, and any other state does
                                        // nothing.
                                        if ("1".equals(couponAdapter.getItem(position).state)){
                                            Intent intent = new Intent(CouponActivity.this, ShopActivity.class);
                                            intent.putExtra("shopId",couponAdapter.getItem(position).adminId+"");
                                            startActivity(intent);
                                        }else if ("0".equals(couponAdapter.getItem(position).state)){
                                            // Sends the "home" broadcast before starting
                                            // MainActivity and finishing, so receivers get it
                                            // while this screen is still open.
                                            Intent intent = new Intent("home");
                                            sendBroadcast(intent);
                                            startActivity(new Intent(CouponActivity.this,MainActivity.class));
                                            finish();
                                        }
                                        break;
                                }

                            }
                        });
                    }else
                        couponAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                // Malformed JSON is only printed, and the list keeps its previous contents.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        ivLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setText("优惠券");
        tvRight.setText("不可用");
        tvRight.setVisibility(View.VISIBLE);
        // Must exist before the first share, because the share action picks it up at click time.
        mShareListener = new ShareListener(mContext);

        tokenId = StorageUtil.getTokenId(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Sent last, after the layout manager is set, so the adapter attached in the callback has
        // a layout to use. The arguments 1, 1, 1000 and 0 are passed through unchanged.
        WearApi.couponCanUseList(1, tokenId, 1, 1000, 0, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_coupon);

    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * The back icon closes this screen, and the right-hand text opens the screen for coupons that
     * cannot be used.
     */
    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this,UnUseCouponActivity.class));
                break;
        }
    }
}
