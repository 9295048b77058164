/*
 * Lists post topics from request 1 and returns the tapped topic's name and id to the caller with
 * RESULT_OK, then closes. The adapter is built only from a successful reply; a failed one shows
 * the server message and leaves the list empty.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.TopicAdapter;
import com.telmetix.ayg.home.bean.TopicBean;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发帖时选话题：列出话题，点一个以 RESULT_OK 返回 "topic_name"、"topic_id"。
 */
public class TopicActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private TopicAdapter topicAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_topic);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("选择话题");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic() {
        // No token is sent; the topic list request takes only the request id and the callback.
        WearApi.topicList(1, callBack);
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
                if (!"success".equals(jsonObject.getString("result"))) {
                    ToastManager.show(jsonObject.getString("message"));
                    return;
                }
                if (what == 1) {
                    // The reply's data field is the topic list itself, with no paging wrapper.
                    TopicBean topicBean = new Gson().fromJson(response.body(), TopicBean.class);
                    topicAdapter = new TopicAdapter(R.layout.item_topic, topicBean.data);
                    recyclerview.setAdapter(topicAdapter);
                    topicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent();
                            intent.putExtra("topic_name", topicAdapter.getItem(position).name);
                            // The id is converted to a string, so the caller must read "topic_id"
                            // as a String.
                            intent.putExtra("topic_id", topicAdapter.getItem(position).id + "");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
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
    };
}
