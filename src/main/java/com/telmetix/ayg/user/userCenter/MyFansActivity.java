/*
 * Shows the signed-in user's fans as a paged list, where each row is a shop or a user, with
 * pull-to-refresh, load-more and a follow/unfollow button on each row. setListener reads the
 * token, wires the toolbar and the refresh layout, and requests page 1. Every response goes to the
 * shared callBack, which uses the request code to choose what to do: 1 is a list page, 2 is follow
 * and 3 is unfollow. The handlers share page, myFansM (whose total controls paging), myFansList
 * (which backs the adapter) and currPosition (the row a follow response updates). focusCallBack
 * wraps callBack so that each follow response finds its row again before it is applied.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.user.bean.MyFansM;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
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

//我的粉丝
public class MyFansActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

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

    /**
     * This one layout handles both pull-to-refresh and load-more; callBack hides it in favour of
     * the empty image when a successful load leaves no rows.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.fans_lv)
    ListView fans_lv;
    @BindView(R.id.empty)
    ImageView empty;

    /**
     * Created on the first setMyFans call and reused afterwards; the follow handlers in callBack
     * use it after that.
     */
    private MyFansAdapter fansAdapter;
    private String tokenId;
    /**
     * The page number starts at 1. Refresh resets it to 1, and a page-1 response replaces the list
     * instead of adding to it.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Holds the most recently parsed list response and stays null until the first successful page;
     * load-more uses its total to decide whether another page exists.
     */
    private MyFansM myFansM;
    private List<MyFansM.DataBean.MyFans> myFansList = new ArrayList<>();
    /**
     * The row whose follow state the next follow or unfollow success changes; focusCallBack sets
     * it just before callBack reads it.
     */
    private int currPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's content view; they are null before this
        // call.
        ButterKnife.bind(this);
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        // Must be set before the first getFans below, because every request sends this token.
        tokenId = StorageUtil.getTokenId(this);

        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("我的粉丝");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page back at 1, the list handler clears the old rows before adding the new
                // ones.
                page = 1;
                getFans();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No total is known yet, so the footer closes after a 3000 ms delay and is marked
                // as having no more data instead of guessing a page.
                if (myFansM == null || myFansM.getData() == null) {
                    refreshLayout.finishLoadMore(3000, true, true);//传入false表示刷新失败
                } else {
                    // Worked example with pageSize 10: a total of 25 gives totalPage 2 and
                    // remainder 5, and a total of 20 gives totalPage 2 and remainder 0.
                    int totalPage = myFansM.getData().getTotal() / pageSize;
                    int remainder = myFansM.getData().getTotal() % pageSize;
                    // With a partial last page (total 25), pages 1 and 2 each advance, page 3
                    // loads rows 21 to 25, and at page 3 the check 3 <= 2 fails, so no more data.
                    if (remainder > 0 && remainder < pageSize) {

                        if (page <= totalPage) {
                            page++;
                            getFans();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // With exact pages (total 20), only page 1 advances to 2; at page 2 the
                        // footer reports no more data.
                        if (page < totalPage) {
                            page++;
                            getFans();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                }
            }
        });
        // First load; its response comes back through callBack with code 1.
        getFans();
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_my_fans);
        layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(mContext, 15), NumberUtils.dp2px(mContext, 20));
        layoutParams.setMargins(NumberUtils.dp2px(mContext, 3), 0, 0, 0);
    }

    private void getFans() {
        // Request code 1 sends the response to the list branch of callBack, which reads page to
        // decide between clearing the list and adding to it.
        WearApi.getMyFans(1, tokenId, page, pageSize, callBack);
    }

    /**
     * Builds a per-request wrapper around callBack that remembers the tapped fan object rather
     * than its index, because the list can be refreshed or extended while the request is in
     * flight.
     */
    private CallBack focusCallBack(final MyFansM.DataBean.MyFans fan) {
        return new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> result) {
                // indexOf compares with equals and gives -1 when no element matches, for example
                // after a refresh has replaced the rows; the success is then dropped and no row is
                // changed.
                currPosition = myFansList.indexOf(fan);
                if (currPosition >= 0) {
                    callBack.onSuccess(what, result);
                }
            }

            @Override
            public void onFail(int what, Response<String> result) {
                // Failure and finish are forwarded without a row lookup, since neither uses
                // currPosition.
                callBack.onFail(what, result);
            }

            @Override
            public void onFinish(int what) {
                callBack.onFinish(what);
            }
        };
    }

    //刷新数据
    private void setMyFans() {
        // Rows are always read live from myFansList, so changing the list and then calling this is
        // enough to redraw it.
        if (fansAdapter != null) {
            //如果fansAdapter不为空，就刷新一下listview,调用notifyDataSetChanged方法
            fansAdapter.notifyDataSetChanged();

        } else {
            //否则，就是第一次进入，新建一个fansAdapter
            fansAdapter = new MyFansAdapter();
            fans_lv.setAdapter(fansAdapter);
        }
    }

    private LinearLayout.LayoutParams layoutParams;
    /**
     * Binds each fan row: avatar, name, level badges and the follow button. It also sets the click
     * targets, which depend on whether the fan is a shop or a user.
     */
    private class MyFansAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myFansList.size();
        }

        @Override
        public Object getItem(int position) {
            return myFansList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is only the position, so ids change when rows are inserted or the list is
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FansHolder fansHolder = null;
            // Holder pattern: child views are looked up once per inflated row and stored in its
            // tag, and recycled rows reuse them.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.my_fans_item, null);
                fansHolder = new FansHolder();
                fansHolder.user_head = convertView.findViewById(R.id.user_head);
                fansHolder.user_name = convertView.findViewById(R.id.user_name);
                fansHolder.user_level = convertView.findViewById(R.id.user_level);
                fansHolder.user_dia_level = convertView.findViewById(R.id.user_dia_level);
                fansHolder.focus_btn = convertView.findViewById(R.id.focus_btn);
                convertView.setTag(fansHolder);
            } else {
                fansHolder = (FansHolder) convertView.getTag();
            }
            // Only the exact string "1" counts as following; any other value, including null,
            // shows the follow button.
            if ("1".equals(myFansList.get(position).getIsFollow())) {
                fansHolder.focus_btn.setImageResource(R.mipmap.focused);
            } else {
                fansHolder.focus_btn.setImageResource(R.mipmap.btn_attention);
            }
            // Types 0 and 1 show shop data and types 2 and 3 show user data; any other type leaves
            // the avatar and name from whichever row last used this recycled view.
            switch (myFansList.get(position).getFollowType()) {
                case "0"://显示店铺信息
                case "1":
                    GlideLoadUtils.getInstance().glideLoad(mContext, myFansList.get(position).getShopLogo(), fansHolder.user_head, R.mipmap.morentouxiang);
                    fansHolder.user_name.setText(myFansList.get(position).getShopName());
                    fansHolder.user_level.setVisibility(View.GONE);
                    fansHolder.user_dia_level.setVisibility(View.VISIBLE);
                    // Clears child views left over from a row that used this recycled view before.
                    fansHolder.user_dia_level.removeAllViews();
                    break;
                case "2"://显示用户信息
                case "3":
                    GlideLoadUtils.getInstance().glideLoad(mContext, myFansList.get(position).getUserPic(), fansHolder.user_head, R.mipmap.morentouxiang);
                    fansHolder.user_name.setText(myFansList.get(position).getUserName());
                    fansHolder.user_level.setVisibility(View.GONE);
                    fansHolder.user_dia_level.setVisibility(View.GONE);
                    // Grades 0 to 5 map to class1 to class6; any other number keeps the previous
                    // image in a recycled view, and a non-numeric grade makes parseInt throw.
                    switch (Integer.parseInt(myFansList.get(position).getUserGrage())) {
                        case 0:
                            fansHolder.user_level.setImageResource(R.mipmap.class1);
                            break;
                        case 1:
                            fansHolder.user_level.setImageResource(R.mipmap.class2);
                            break;
                        case 2:
                            fansHolder.user_level.setImageResource(R.mipmap.class3);
                            break;
                        case 3:
                            fansHolder.user_level.setImageResource(R.mipmap.class4);
                            break;
                        case 4:
                            fansHolder.user_level.setImageResource(R.mipmap.class5);
                            break;
                        case 5:
                            fansHolder.user_level.setImageResource(R.mipmap.class6);
                            break;
                    }
                    break;
            }
            // Listeners are replaced on every bind, so a recycled view always acts on its current
            // position.
            fansHolder.user_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (myFansList.get(position).getFollowType()) {
                        case "0"://打开店铺
                        case "1":
                            Intent intent = new Intent(mContext, ShopActivity.class);
                            intent.putExtra("shopId", myFansList.get(position).getAdminId() + "");
                            startActivity(intent);
                            break;
                        case "2"://打开用户中心
                        case "3":
                        // Any type other than 0 or 1, including unknown ones, opens the user
                        // centre.
                        default:
                            Intent intent1 = new Intent(mContext, UserCenterActivity2.class);
                            intent1.putExtra("userId", myFansList.get(position).getUserId() + "");
                            intent1.putExtra("type", "0");
                            startActivity(intent1);
                            break;
                    }
                }
            });
            fansHolder.focus_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关注/取消关注
                    Map<String, Object> param = new HashMap<>();
                    // Users are addressed by user id and everything else by admin id, which
                    // matches the shop/user split used for display.
                    if ("2".equals(myFansList.get(position).getFollowType()) || "3".equals(myFansList.get(position).getFollowType())) {
                        param.put("followUserId", myFansList.get(position).getUserId());
                    } else {
                        param.put("followAdminId", myFansList.get(position).getAdminId());
                    }
                    JSONObject jsonObject = new JSONObject(param);
                    // The current state decides the action: following sends an unfollow with code
                    // 3, otherwise a follow with code 2, and each code matches a branch in
                    // callBack.
                    if ("1".equals(myFansList.get(position).getIsFollow())) {

                        // Each request keeps the tapped row, and its response updates that row.
                        currPosition = position;
                        // The value assigned to currPosition above is overwritten by
                        // focusCallBack's lookup when the response succeeds.
                        WearApi.deleteFocus(3, tokenId, jsonObject, focusCallBack(myFansList.get(position)));
                    } else {
                        currPosition = position;
                        WearApi.addFocus(2, tokenId, jsonObject, focusCallBack(myFansList.get(position)));
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the views of one inflated row and is kept in that row's tag.
         */
        private class FansHolder {
            private ImageView user_head;
            private TextView user_name;
            private ImageView user_level;
            private LinearLayout user_dia_level;
            private ImageView focus_btn;
        }
    }

    /**
     * One shared handler for all requests; the what code passed to each WearApi call chooses the
     * branch.
     */
    private CallBack callBack=new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {

            switch (what) {
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        // The list is cleared whenever a page-1 response parses, even when its
                        // status is not success, so a failed refresh leaves an empty list.
                        if (page == 1) {
                            myFansList.clear();
                        }
                        // Both indicators are closed because this one handler serves refresh and
                        // load-more alike.
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                        if (status.equals("success")) {
                            Gson gson = new Gson();
                            myFansM = gson.fromJson(result.body(), MyFansM.class);
                            // Each page is added after the earlier ones, and myFansM is replaced,
                            // so the total always comes from the latest page.
                            myFansList.addAll(myFansM.getData().getList());
                            // Checked after adding, so the empty view appears only when page 1
                            // itself returns no rows.
                            if (myFansList.size()==0){
                                empty.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            }
                        }
                        setMyFans();
                    } catch (JSONException e) {
                        // Missing "result" throws before the list is touched, so the rows and the
                        // indicators stay as they were.
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        // "message" is read before the status check, so a response without it
                        // throws here and skips the update even on success.
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show("关注成功");
                            // currPosition was just set by focusCallBack to the fan's current
                            // index, so this flips the tapped fan even after the list has moved.
                            myFansList.get(currPosition).setIsFollow("1");
                            fansAdapter.notifyDataSetChanged();
                        } else if (status.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String status = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (status.equals("success")) {
                            ToastManager.show("取消关注成功");
                            myFansList.get(currPosition).setIsFollow("0");
                            fansAdapter.notifyDataSetChanged();
                        } else if (status.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
        }

        @Override
        public void onFinish(int what) {}
    };

    @Override
    protected Context getActivityContext() {
        // Gives the base class this activity as the context used as mContext.
        return this;
    }

}
