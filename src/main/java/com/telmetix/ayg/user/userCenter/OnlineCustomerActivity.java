/*
 * Fetches the customer service QQ numbers once when the screen starts and shows them in a vertical
 * list through QQListAdapter. A reply without success only shows the server message.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.adapter.QQListAdapter;
import com.telmetix.ayg.user.bean.QQListBean;
import com.telmetix.ayg.utils.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线客服：列出客服 QQ 号。
 */
public class OnlineCustomerActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_list);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("在线客服");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic() {
        // This is the only request on the screen. onSuccess does not check its code 1, so any
        // reply to this callBack is treated as the QQ list.
        WearApi.kefuList(1, callBack);
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        finish();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // Any result other than success shows the server message and leaves the list
                // empty.
                if (!"success".equals(jsonObject.getString("result"))) {
                    ToastManager.show(jsonObject.getString("message"));
                    return;
                }
                QQListBean qqListBean = new Gson().fromJson(response.body(), QQListBean.class);
                // Each successful reply builds a new adapter from the parsed data rather than
                // refilling an existing one, so the activity keeps no list field.
                recyclerview.setAdapter(new QQListAdapter(R.layout.item_qq_list, qqListBean.data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Network failures show nothing, and the list stays empty.
        @Override
        public void onFail(int what, Response<String> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
}
