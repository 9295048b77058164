/*
 * A list of the user's shipping addresses. setListener sets the title and layout manager, reads
 * the token, and wires the add button. The add button opens login when there is no token, and
 * otherwise opens AddAddress2Activity in "new" mode. onResume requests the list with id 1 each
 * time the screen comes back, so changes made in the form appear. The callback then builds a fresh
 * adapter whose edit buttons reopen AddAddress2Activity in "edit" mode with the row's id.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.adapter.AddressAdapter;
import com.telmetix.ayg.user.bean.AddressBean;
import com.telmetix.ayg.utils.StorageUtil;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表
 */
public class AddressActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.add_address)
    TextView addAddress;
    /**
     * Set in setListener and read by both the add button and the list request in onResume.
     */
    private String tokenId;
    private AddressAdapter addressAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_address);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        ivLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setText("管理收货地址");
        tokenId = StorageUtil.getTokenId(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        addAddress.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // An empty token sends the user to LoginActivity instead of the address form.
                if (tokenId.equals("")) {
                    startActivity(new Intent(AddressActivity.this, LoginActivity.class));
                }
                else {
                    // A new address passes state "new", an empty id and tag "2"; the edit path
                    // below passes state "edit" and the row id but no tag.
                    startActivity(new Intent(AddressActivity.this,AddAddress2Activity.class).putExtra("state","new").putExtra("id","").putExtra("tag","2"));
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick back handler to this activity's views.
        ButterKnife.bind(this);
    }

    /**
     * Only id 1 is handled; if the result is not "success", the adapter from the last load stays
     * in place. onFail and onFinish do nothing.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int id, Response<String> response) {
            try {
                if (id == 1) {
                    if (new JSONObject(response.body()).getString("result").equals("success")) {
                        AddressBean addressBean = new Gson().fromJson(response.body(), AddressBean.class);
                        // Each successful response makes a new adapter from data.list and replaces
                        // the old one, so the empty view and click listener are set again every
                        // time.
                        addressAdapter = new AddressAdapter(R.layout.item_address, addressBean.data.list);
                        recyclerview.setAdapter(addressAdapter);
                        // The empty-address layout is shown in the list when data.list has no
                        // rows.
                        addressAdapter.setEmptyView(R.layout.item_empty_address, recyclerview);
                        addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                switch (view.getId()) {
                                    case R.id.edit:
                                        // The row's id is turned into a string by prefixing "",
                                        // for example 15 becomes "15".
                                        startActivity(new Intent(AddressActivity.this,AddAddress2Activity.class).putExtra("state","edit").putExtra("id","" + addressAdapter.getItem(position).id));

                                        break;
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int id, Response<String> response) {

        }

        @Override
        public void onFinish(int id) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the add or edit form reloads the list; request
        // id 1 matches the branch in callBack.
        WearApi.AddressList(1, tokenId, 1, 100, callBack);
    }

    /**
     * The back arrow closes the screen; setListener makes it visible.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

}
