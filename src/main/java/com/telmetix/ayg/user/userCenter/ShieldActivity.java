/*
 * Shows the user's shield list. It requests the list with the stored token under request code 1
 * and, on success, builds a new ShieldAdapter over the returned data, with an empty-state view.
 * Tapping an item's ll_shield child opens a ShieldDialog for that position. The dialog's refresh
 * hook requests the list again through the same callback, which replaces the adapter and its
 * listener on each reply. A "failed" result shows the server's message as a toast.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.ShieldDialog;
import com.telmetix.ayg.user.adapter.ShieldAdapter;
import com.telmetix.ayg.user.bean.ShieldBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ShieldActivity extends BaseActivity {


    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Read once in setListener and reused for the refresh requests made from the dialog.
     */
    private String tokenId;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("屏蔽设置");
        tokenId = StorageUtil.getTokenId(this);
        // The back button is wired here in code, since this class binds no click handlers with
        // @OnClick.
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        //添加分割线
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Replaces the default divider drawable with the app's custom one.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        recyclerview.addItemDecoration(divider);

        // Initial load. Both this and the dialog refresh use request code 1, the only code the
        // callback acts on.
        WearApi.shieldList(1, this, tokenId, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shield);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Shared by the initial load and by every refresh triggered from the dialog.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            if (what == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    String status = jsonObject.getString("result");
                    // getString requires "message" even on success; if it is missing, a
                    // JSONException is thrown and the list is not shown.
                    String message = jsonObject.getString("message");
                    if (status.equals("success")) {
                        // Declared final so the item listener can pass this same data list to the
                        // dialog.
                        final ShieldBean shieldBean = new Gson().fromJson(result.body(), ShieldBean.class);
                        final ShieldAdapter shieldAdapter = new ShieldAdapter(R.layout.item_shield, shieldBean.data);
                        // Each response gets a new adapter, and the listener below is attached to
                        // it, so every refresh replaces both.
                        recyclerview.setAdapter(shieldAdapter);
                        // The empty-state layout is shown when the returned list has no items.
                        shieldAdapter.setEmptyView(R.layout.view_content_empty2, recyclerview);
                        shieldAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    case R.id.ll_shield:
                                        // The dialog gets the whole list plus the tapped position;
                                        // its refreshPriorityUI callback requests the list again
                                        // so the screen shows the change.
                                        ShieldDialog expressDialog = new ShieldDialog(ShieldActivity.this, shieldBean.data, position, new ShieldDialog.PriorityListener() {
                                            @Override
                                            public void refreshPriorityUI() {
                                                //刷新屏蔽列表
                                                WearApi.shieldList(1, ShieldActivity.this, tokenId, callBack);
                                            }
                                        });
                                        // The dialog can be closed by tapping outside it or by
                                        // pressing back.
                                        expressDialog.setCanceledOnTouchOutside(true);
                                        expressDialog.setCancelable(true);
                                        expressDialog.show();
                                        break;
                                }
                            }
                        });
                    } else if (status.equals("failed")) {
                        ToastManager.show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A failed request leaves the current list as it is.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

}
