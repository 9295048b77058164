/*
 * Shows the user's distribution earnings: a total amount and a list of entries. processLogic reads
 * the stored token, and onStart sends the request every time the screen becomes visible, so
 * returning from the withdrawal or explanation screens reloads the data. On a "success" reply,
 * callBack writes the total and attaches a fresh adapter. The header texts open the withdrawal and
 * explanation screens.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseSwipeBackActivity;
import com.telmetix.ayg.user.adapter.DistrubutionAdapter;
import com.telmetix.ayg.user.bean.DistributionBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 分销
 * </pre>
 */

public class DittributionActivity extends BaseSwipeBackActivity {
    private static final String TAG = "DittributionActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tixian)
    TextView tixian;
    @BindView(R.id.fenxiao_shuoming)
    TextView fenxiaoShuoming;
    @BindView(R.id.fenxiao_num)
    TextView fenxiaoNum;
    @BindView(R.id.see_all)
    TextView seeAll;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Read once in processLogic and reused by every request sent from onStart.
     */
    private String tokenId;

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.body());
                // Any other "result" value leaves the total and list as they were. A missing key
                // throws and is caught below.
                if (jsonObject.getString("result").equals("success")) {
                    Gson gson = new Gson();
                    DistributionBean distributionBean = gson.fromJson(result.body(), DistributionBean.class);
                    // Prefixes the raw sumAmount with the currency sign, so a sumAmount of 12.5
                    // shows as "¥12.5".
                    fenxiaoNum.setText("¥" + distributionBean.data.sumAmount);
                    // A new adapter is built and set on every success, replacing the old one, so
                    // repeated onStart calls never stack duplicate rows.
                    DistrubutionAdapter distributionAdapter = new DistrubutionAdapter(R.layout.item_fenxiao, distributionBean.data.pageInfo.list);
                    recyclerview.setAdapter(distributionAdapter);
                    // Shown in place of the rows when pageInfo.list is empty.
                    distributionAdapter.setEmptyView(R.layout.view_content_empty, recyclerview);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            Log.d(TAG, "onFail: " + result);
        }

        @Override
        public void onFinish(int what) {
            Log.d(TAG, "onFinish: aaaaa");
        }
    };

    @Override
    protected void processLogic() {
        tokenId = StorageUtil.getTokenId(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, not only once in onCreate, so the figures refresh after the user
        // comes back from another screen. The values 1, 1 and 1000 are passed through unchanged.
        WearApi.dittribution_money(this, 1, tokenId, 1, 1000, callBack);

    }

    @Override
    protected void setListener() {
        // Set here, before any response can attach an adapter in onSuccess.
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_dittribution);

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
     * The see_all case does nothing when tapped.
     */
    @OnClick({R.id.iv_back, R.id.tixian, R.id.fenxiao_shuoming, R.id.see_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tixian:
                Intent intent = new Intent(DittributionActivity.this, TiXianActivity.class);
                startActivity(intent);
                break;
            case R.id.fenxiao_shuoming:
                startActivity(new Intent(DittributionActivity.this, DittributionExplainActivity.class));
                break;
            case R.id.see_all:
                break;
        }
    }
}
