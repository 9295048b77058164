/*
 * Lists help article titles followed by common question titles in one list, and opens a dialog
 * with the title and content of a tapped entry. The two lists are fetched one after the other. The
 * help center reply (request code 1) creates the adapter and then asks for the question list (code
 * 2). That reply is appended to the same helpList before the adapter is notified.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.adapter.HelpAdapter;
import com.telmetix.ayg.user.bean.HelpBean;
import com.telmetix.ayg.utils.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助中心：帮助文章后接常见问题，列出标题；点一条弹出内容。
 */
public class HelpActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private HelpAdapter helpAdapter;
    /**
     * Collects both replies in arrival order and is never cleared, so the help articles come
     * before the questions.
     */
    private List<HelpBean.Data.HelpList> helpList = new ArrayList<>();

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
        toolbarTitle.setText("帮助中心");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic() {
        // Starts the chain; the question list is requested only from inside the reply to this
        // call.
        WearApi.helpCenter(1, 1, 100, callBack);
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
                // A reply without success shows the server message and stops. If this happens on
                // the first request, no adapter is created and the second request is never sent.
                if (!"success".equals(jsonObject.getString("result"))) {
                    ToastManager.show(jsonObject.getString("message"));
                    return;
                }
                HelpBean helpBean = new Gson().fromJson(response.body(), HelpBean.class);
                helpList.addAll(helpBean.data.list);
                if (what == 1) {
                    helpAdapter = new HelpAdapter(R.layout.item_help, helpList);
                    recyclerview.setAdapter(helpAdapter);
                    helpAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            HelpBean.Data.HelpList item = helpAdapter.getItem(position);
                            // A null button listener still closes the dialog when 知道了 is tapped.
                            new AlertDialog.Builder(HelpActivity.this)
                                    .setTitle(item.title)
                                    .setMessage(item.content)
                                    .setPositiveButton("知道了", null)
                                    .show();
                        }
                    });
                    // Sent only after helpAdapter exists, which is what lets the code 2 branch
                    // call notifyDataSetChanged without a null check.
                    WearApi.problemsList(2, 1, 100, callBack);
                } else if (what == 2) {
                    helpAdapter.notifyDataSetChanged();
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
