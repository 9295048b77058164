/*
 * Shows the user's push-message settings as a list of switches. setListener requests them with
 * code 1; the shared callBack parses the reply with Gson into messageSetList, and setList attaches
 * or refreshes the adapter. Tapping a row's checkbox sends an open (2) or close (3) request for
 * that item's id. On success the list is fetched again. On a failed response or a network failure
 * the rows are redrawn from the unchanged list, so each checkbox goes back to the stored state.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.bean.MessageSetBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSwitchActivity extends BaseActivity {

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
    @BindView(R.id.fl_empty)
    FrameLayout flEmpty;
    @BindView(R.id.recyclerview)
    ListView recyclerview;

    /**
     * The callback and MyAdapter share this one list instance. It is refilled in place with clear
     * and addAll, so the attached adapter always reads the current data.
     */
    private List<MessageSetBean.Data> messageSetList = new ArrayList<>();
    private MyAdapter myAdapter;
    private String tokenId;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("消息推送");
        tokenId = StorageUtil.getTokenId(this);
        // Request code 1 loads the settings, and codes 2 and 3 reuse it to reload after a
        // successful toggle.
        WearApi.messageSet(1, tokenId, callBack);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_message_switch);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what){
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if ("success".equals(result1)){
                            // The body is parsed twice: once as a JSONObject to check the status,
                            // then with Gson into the bean for its data list.
                            MessageSetBean messageSetBean = new Gson().fromJson(result.body(), MessageSetBean.class);
                            messageSetList.clear();
                            messageSetList.addAll(messageSetBean.data);
                            setList();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)){
                            ToastManager.show(message);
                            WearApi.messageSet(1, tokenId, callBack);
                        }else {
                            ToastManager.show(message);
                            // Redrawing runs getView again, which resets the checkbox from the
                            // item's unchanged state. This undoes the user's toggle after the
                            // server rejects it.
                            myAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)){
                            ToastManager.show(message);
                            WearApi.messageSet(1, tokenId, callBack);
                        }else {
                            ToastManager.show(message);
                            myAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
            // The null check matters because codes 2 and 3 only come from checkbox clicks, which
            // need an adapter.
            if ((what == 2 || what == 3) && myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public void onFinish(int what) {

        }
    };

    private void setList() {
        // With an empty list the ListView is given flEmpty as its empty view; AdapterView shows
        // that view while the adapter is null or empty.
        if (messageSetList.size() == 0) {
            recyclerview.setEmptyView(flEmpty);
        } else {
            flEmpty.setVisibility(View.GONE);
            // The adapter is created once, on the first non-empty load; later loads only notify
            // it.
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            } else {
                myAdapter = new MyAdapter();
                recyclerview.setAdapter(myAdapter);
            }
        }
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageSetList.size();
        }

        @Override
        public Object getItem(int i) {
            return messageSetList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_set, null);
                holder.title = convertView.findViewById(R.id.title);
                holder.cb_switch = convertView.findViewById(R.id.cb_switch);
                convertView.setTag(holder);
            } else {
                holder = (MyAdapter.ViewHolder) convertView.getTag();
            }
            holder.title.setText(messageSetList.get(position).value);
            // State "1" checks the box and "0" unchecks it. Any other value leaves whatever state
            // the recycled view already had.
            if ("1".equals(messageSetList.get(position).state)){
                holder.cb_switch.setChecked(true);
            }else if ("0".equals(messageSetList.get(position).state)){
                holder.cb_switch.setChecked(false);
            }
            // The listener is replaced on every bind, so a recycled row acts on its current
            // position rather than the one it was first inflated for.
            holder.cb_switch.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The click has already flipped the checkbox, so isChecked() being true means
                    // the user just turned the item on, and request 2 is sent.
                    if (holder.cb_switch.isChecked()){
                        WearApi.messageOpen(2, tokenId,messageSetList.get(position).id, callBack);
                    }else {
                        WearApi.messageClose(3, tokenId,messageSetList.get(position).id, callBack);
                    }
                }
            });
            return convertView;
        }

        /**
         * Kept in the row's tag so that recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            private TextView title;
            private CheckBox cb_switch;
        }
    }
}
