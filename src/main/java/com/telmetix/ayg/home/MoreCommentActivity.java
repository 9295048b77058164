/*
 * Shows the replies under one comment in a pull-to-refresh list, lets the user answer a reply
 * through a bottom popup, and lets them delete replies they wrote. setListener reads the token and
 * the thread and comment ids, then asks WearApi for page 1. Refresh and load-more ask for further
 * pages through the same shared callBack, which tells requests apart by their what code: 1 fetch,
 * 2 add, 3 delete. Fetched replies are appended to commentList, which the adapter reads directly.
 * A successful add or delete resets page to 1 and fetches again, so the list is rebuilt from the
 * first page.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.bean.CommentsM;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreCommentActivity extends BaseActivity {

    @BindView(R.id.comments_num)
    TextView comments_num;
    @BindView(R.id.close_dialog)
    ImageView close_dialog;
    @BindView(R.id.refresh_lay)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.comment_lv)
    ListView comment_lv;

    /**
     * Shared with ChildCommentAdapter, which reads it by position; every change here must be
     * followed by notifyDataSetChanged.
     */
    private List<CommentsM.DataBean.Comment> commentList = new ArrayList<>();
    private ChildCommentAdapter childCommentAdapter;
    private String tokenId;
    /**
     * Last parsed fetch response; onLoadMore reads its total to decide whether another page
     * exists.
     */
    private CommentsM moreCommentM;
    private int commentId, threadId;
    /**
     * page is 1-based and is the page most recently requested, not the last one received.
     */
    private int page = 1, pageSize = 10;
    private PopupWindow editPop;
    private View rootView;
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind looks the annotated fields up in the current content view, so the
        // layout from loadViewLayout has to be installed before this call; the fields stay null
        // until it runs.
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        // Missing extras fall back to 0; threadId is only used later as wearerId when posting a
        // reply.
        threadId = getIntent().getIntExtra("threadId", 0);
        commentId = getIntent().getIntExtra("commentId", 0);
        // The first page is fetched with what code 1, so its response lands in the case 1 branch
        // of callBack.
        WearApi.getCommentComments(1, tokenId, commentId, page, pageSize, callBack);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pulling down restarts at page 1, and callBack clears commentList whenever it
                // sees page 1.
                page = 1;
                WearApi.getCommentComments(1, tokenId, commentId, page, pageSize, callBack);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (moreCommentM != null && moreCommentM.getData() != null) {
                    // size counts full pages and num is the remainder. With total 25 and pageSize
                    // 10, size is 2 and num is 5, so pages 2 and 3 are requested and the first
                    // branch stops at page 3. With total 20, num is 0, so the second branch stops
                    // after page 2.
                    int size = moreCommentM.getData().getTotal() / pageSize, num = moreCommentM.getData().getTotal() % pageSize;
                    // A remainder is always below pageSize, so this branch runs whenever the last
                    // page is partial and allows one page beyond size.
                    if (num > 0 && num < pageSize) {
                        if (page <= size) {
                            page++;
                            WearApi.getCommentComments(1, tokenId, commentId, page, pageSize, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        if (page < size) {
                            page++;
                            WearApi.getCommentComments(1, tokenId, commentId, page, pageSize, callBack);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // Before any page has been parsed there is no total, so loading ends after
                    // 3000 ms and is marked as having no more data.
                    refreshLayout.finishLoadMore(3000, true, true);
                }

            }
        });
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_more_comment);
    }

    @OnClick({R.id.close_dialog})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.close_dialog:
                // The close view's clicks arrive here through the binding class.
                finish();
                break;
        }
    }

    /**
     * One instance serves every WearApi request on this screen; the what code passed with each
     * request picks the branch.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String resultCode = jsonObject.getString("result");
                        // Page 1 replaces the list instead of appending to it, so the old entries
                        // are cleared here, before the result code is checked.
                        if (page == 1) {
                            commentList.clear();
                            if (childCommentAdapter != null) {
                                childCommentAdapter.notifyDataSetChanged();
                            }
                        }
                        if (refreshLayout != null) {
                            // Both spinners are stopped no matter which gesture started the
                            // request.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (resultCode.equals("success")) {
                            Gson gson = new Gson();
                            // The body is parsed a second time into CommentsM and kept in
                            // moreCommentM, whose total drives onLoadMore.
                            moreCommentM = gson.fromJson(result.body(), CommentsM.class);
                            commentList.addAll(moreCommentM.getData().getList());
                            // The label counts the replies loaded so far, not the server total.
                            comments_num.setText(commentList.size() + "条回复");
                            // The adapter is created and attached on the first successful page;
                            // later pages only notify it.
                            if (childCommentAdapter == null) {
                                childCommentAdapter = new ChildCommentAdapter();
                                comment_lv.setAdapter(childCommentAdapter);
                            } else {
                                childCommentAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // This is the result of a reply sent from showEditLayout. The server message is
                // shown, and on success the list reloads from page 1 so the new reply appears.
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String resultCode = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        if (resultCode.equals("success")) {
                            page = 1;
                            WearApi.getCommentComments(1, tokenId, commentId, page, pageSize, callBack);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // This is the result of a delete started in deleteInfo. The server message is
                // shown, followed by a fixed success or failure toast.
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String resultCode = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        ToastManager.show(message);
                        if (resultCode.equals("success")) {
                            ToastManager.show("删除成功");
                            page = 1;
                            WearApi.getCommentComments(1, tokenId, commentId, page, pageSize, callBack);
                        } else {
                            ToastManager.show("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            // A failure only stops the spinners; page keeps the value onLoadMore gave it.
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Builds a new popup on each call. commentType "1" sends toId as toAdminId, "2" sends it as
     * toUserId, and parentId and threadId (as wearerId) are added. The request is sent with what
     * code 2.
     */
    private void showEditLayout(final String commentType, final int parentId, final int toId, String toUserName) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.comment_add_pop_lay, null);
        editPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The background drawable, together with focusable and outside-touchable, lets a tap
        // outside the popup close it and lets the EditText take focus.
        editPop.setBackgroundDrawable(new BitmapDrawable());
        editPop.setFocusable(true);
        editPop.setOutsideTouchable(true);
        final EditText comment_content_et = (EditText) popView.findViewById(R.id.comment_content_et);
        ImageView send_comment = (ImageView) popView.findViewById(R.id.send_comment);
        // An empty toUserName gets the generic hint instead of an @ mention.
        if (!"".equals(toUserName)) {
            comment_content_et.setHint("@" + toUserName);
        } else {
            comment_content_et.setHint("说点什么吧...");
        }
        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text that is blank after trimming is rejected, and the trimmed text is what gets
                // sent.
                if ("".equals(comment_content_et.getText().toString().trim())) {
                    ToastManager.show("请输入评论内容");
                } else {
                    Map<String, String> params = new HashMap<>();
                    params.put("content", comment_content_et.getText().toString().trim());
                    if ("1".equals(commentType)) {
                        params.put("toAdminId", "" + toId);
                    } else if ("2".equals(commentType)) {
                        params.put("toUserId", "" + toId);
                    }
                    params.put("wearerId", "" + threadId);
                    params.put("parentId", "" + parentId);
                    JSONObject commentJson = new JSONObject(params);
                    WearApi.addComment(2, tokenId, commentJson, callBack);
                    // Dismissing also fires the dismiss listener below, which hides the keyboard.
                    editPop.dismiss();
                }
            }
        });
        //当弹窗消失后，软键盘也消失
        editPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hidePan(true);
            }
        });
        rootView = getWindow().getDecorView();
        // The decor view only supplies the window; Gravity.BOTTOM pins the popup to the bottom
        // edge, and the keyboard is then toggled open for typing.
        editPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        hidePan(false);
    }

    /**
     * 操作键盘的弹出与隐藏
     *
     * @param isClose
     */

    private void hidePan(boolean isClose) {
        // The manager is fetched once and cached in imm.
        if (imm == null)
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // true hides the keyboard for this window. false toggles it, which opens it when it is
        // hidden; HIDE_NOT_ALWAYS lets a later toggle close it again.
        if (isClose) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        } else {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * Reads commentList directly and uses each row's position as its item id.
     */
    private class ChildCommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ResponseHolder responseHolder;
            // Recycled rows take their holder back from the tag, so only new rows inflate the
            // layout and look up their views.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.child_comment_item, null);
                responseHolder = new ResponseHolder();
                responseHolder.child_comment_tv = (TextView) convertView.findViewById(R.id.child_comment_tv);
                responseHolder.response_time = (TextView) convertView.findViewById(R.id.response_time);
                responseHolder.comment_delete = (ImageView) convertView.findViewById(R.id.comment_delete);
                convertView.setTag(responseHolder);
            } else {
                responseHolder = (ResponseHolder) convertView.getTag();
            }
            responseHolder.response_time.setVisibility(View.VISIBLE);
            responseHolder.response_time.setText(commentList.get(position).getCreateTimeStr());
            String tv_head = "";
            // commentTypes picks author and target: "0" shop to shop, "1" shop to user, "2" user
            // to shop, "3" user to user. A null target name becomes empty, and any other type
            // leaves the header empty so only the content shows.
            switch (commentList.get(position).getCommentTypes()) {
                case "0":
                    tv_head = commentList.get(position).getShopName() + " 回复:" + (commentList.get(position).getToShopName() == null ? "" : commentList.get(position).getToShopName()) + ": ";
                    break;
                case "1":
                    tv_head = commentList.get(position).getShopName() + " 回复:" + (commentList.get(position).getToUserNickname() == null ? "" : commentList.get(position).getToUserNickname()) + ": ";
                    break;
                case "2":
                    tv_head = commentList.get(position).getUserNickname() + " 回复:" + (commentList.get(position).getToShopName() == null ? "" : commentList.get(position).getToShopName()) + ": ";
                    break;
                case "3":
                    tv_head = commentList.get(position).getUserNickname() + " 回复:" + (commentList.get(position).getToUserNickname() == null ? "" : commentList.get(position).getToUserNickname()) + ": ";
                    break;
            }
            responseHolder.child_comment_tv.setText(tv_head + commentList.get(position).getContent());
            // The delete icon appears when the stored user id or the stored adminId matches the
            // reply's author; INVISIBLE keeps its space so the rows stay aligned.
            if (StorageUtil.getUserId(mContext).equals("" + commentList.get(position).getUserId()) || StorageUtil.getValue(mContext, "adminId").equals("" + commentList.get(position).getAdminId())) {
                responseHolder.comment_delete.setVisibility(View.VISIBLE);
            } else {
                responseHolder.comment_delete.setVisibility(View.INVISIBLE);
            }
            // Both listeners are set again on every bind, so a recycled row always acts on its
            // current position.
            responseHolder.comment_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteInfo(position);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Types "0" and "1" come from a shop, so the reply goes to its adminId with
                    // shopName as the hint; "2" and "3" go to the author's userId. parentId has to
                    // parse as an int, otherwise parseInt throws.
                    switch (commentList.get(position).getCommentTypes()) {
                        case "0":
                        case "1":
                            showEditLayout("1", Integer.parseInt(commentList.get(position).getParentId()), commentList.get(position).getAdminId(), commentList.get(position).getShopName());
                            break;
                        case "2":
                        case "3":
                            showEditLayout("2", Integer.parseInt(commentList.get(position).getParentId()), commentList.get(position).getUserId(), commentList.get(position).getUserNickname());
                            break;
                    }
                }
            });
            return convertView;
        }

        private class ResponseHolder {
            private TextView child_comment_tv, response_time;
            private ImageView comment_delete;
        }
    }

    private void deleteInfo(final int currPosition) {
        // The dialog is shown before its window content is replaced, so pop_user takes the place
        // of the default AlertDialog layout.
        final AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.show();
        if (builder.getWindow() == null) return;
        builder.getWindow().setContentView(R.layout.pop_user);
        TextView msg = (TextView) builder.findViewById(R.id.tv_msg);
        Button cancle = (Button) builder.findViewById(R.id.btn_cancle);
        Button sure = (Button) builder.findViewById(R.id.btn_sure);
        // If pop_user lacks any of the three views, the dialog stays open with no handlers
        // attached.
        if (msg != null && cancle != null && sure != null) {
            msg.setText("删除后不可恢复，是否删除该评论？");
            cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes by the reply's id with what code 3; currPosition is resolved against
                    // commentList as it stands at click time.
                    WearApi.deleteComment(3, tokenId, commentList.get(currPosition).getId(), callBack);
                    builder.dismiss();
                }
            });
        }
    }

}
