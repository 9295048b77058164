/*
 * Shows the logged-in user's messages in a list and opens each one in a dialog. Three requests
 * share one callback, and the int `what` tells their replies apart: 1 loads the list (page 1, up
 * to 100 items), 2 marks a message read, and 3 deletes it. A successful delete shows the server
 * message and sends request 1 again, which builds a fresh adapter. The token is read in
 * setListener and must be set before processLogic sends the first request.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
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
import com.telmetix.ayg.home.adapter.MessageListAdapter;
import com.telmetix.ayg.home.bean.MessageBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心（需登录）：消息列表；点一条消息标为已读并弹出全文，可在弹框里删除。
 */
public class MessageCenterActivity2 extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Sent with every request; the list, read and delete calls all depend on it.
     */
    private String tokenId;
    /**
     * Null until the first list reply arrives; item clicks, and so showMessage, can only happen
     * once it exists.
     */
    private MessageListAdapter messageListAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_message_center2);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("消息中心");
        tokenId = StorageUtil.getTokenId(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic() {
        WearApi.messageList(1, tokenId, 1, 100, callBack);
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        finish();
    }

    private void showMessage(final MessageBean.Data.MessageList item) {
        // isRead "0" means unread. The flag is flipped and the list redrawn at once, without
        // waiting for the read reply; a successful reply with `what` 2 does nothing, and a failed
        // one only shows its message.
        if ("0".equals(item.isRead)) {
            WearApi.messageRead(2, tokenId, item.id, callBack);
            item.isRead = "1";
            messageListAdapter.notifyDataSetChanged();
        }
        new AlertDialog.Builder(this)
                .setTitle(item.title)
                .setMessage(item.content)
                .setNegativeButton("关闭", null)
                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        WearApi.deleteMessage(3, tokenId, item.id, callBack);
                    }
                })
                .show();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            // Every reply is parsed here first. Any result other than "success" shows the server
            // message and returns, so the branches below only see successful replies. Malformed
            // JSON is only printed.
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                String message = jsonObject.getString("message");
                if (!"success".equals(jsonObject.getString("result"))) {
                    ToastManager.show(message);
                    return;
                }
                if (what == 1) {
                    // The same body is parsed a second time into MessageBean. Its list backs a new
                    // adapter, and the empty view appears when the list is empty.
                    MessageBean messageBean = new Gson().fromJson(response.body(), MessageBean.class);
                    messageListAdapter = new MessageListAdapter(R.layout.item_message_list, messageBean.data.list);
                    messageListAdapter.setEmptyView(R.layout.view_empty, recyclerview);
                    recyclerview.setAdapter(messageListAdapter);
                    messageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            showMessage(messageListAdapter.getItem(position));
                        }
                    });
                } else if (what == 3) {
                    ToastManager.show(message);
                    // Reloading builds a new adapter, so the deleted message disappears from the
                    // list.
                    WearApi.messageList(1, tokenId, 1, 100, callBack);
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
