/*
 * Lists the user's delivery addresses for a multi-shop checkout and returns the tapped one to the
 * caller with RESULT_OK. The list is requested in onResume, so it loads on first show and again
 * after returning from AddAddress2Activity, where addresses are added or edited. Every reload
 * builds a new adapter with fresh click listeners.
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
import com.telmetix.ayg.user.adapter.AddressAdapter;
import com.telmetix.ayg.user.bean.AddressBean;
import com.telmetix.ayg.user.userCenter.AddAddress2Activity;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多店结算选收货地址：列出我的地址，点一个返回 "address"、"userInfo" 和 int 的 "addressId"、"userId"；
 * 新增或编辑地址进 AddAddress2Activity，回来时重新加载。
 */
public class SelectAddress2Activity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview_can)
    RecyclerView recyclerviewCan;
    private String tokenId;
    private AddressAdapter addressAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_address2);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("选择收货地址");
        // The token must be set before onResume sends the first list request.
        tokenId = StorageUtil.getTokenId(this);
        recyclerviewCan.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Request 1 asks for page 1 with up to 100 addresses. Running it in onResume, rather than
        // processLogic, is what refreshes the list after an add or edit.
        WearApi.AddressList(1, tokenId, 1, 100, callBack);
    }

    @OnClick({R.id.iv_left, R.id.new_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.new_address:
                Intent intent = new Intent(this, AddAddress2Activity.class);
                // A new address is opened with state "new", an empty id and tag "2". The edit path
                // sends state "edit" with the address id and no tag.
                intent.putExtra("state", "new");
                intent.putExtra("id", "");
                intent.putExtra("tag", "2");
                startActivity(intent);
                break;
        }
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // A failed result shows the server message and leaves the current list in place.
                if (!"success".equals(jsonObject.getString("result"))) {
                    ToastManager.show(jsonObject.getString("message"));
                    return;
                }
                if (what == 1) {
                    AddressBean addressBean = new Gson().fromJson(response.body(), AddressBean.class);
                    addressAdapter = new AddressAdapter(R.layout.item_address, addressBean.data.list);
                    recyclerviewCan.setAdapter(addressAdapter);
                    addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            AddressBean.Data.AddressList item = addressAdapter.getItem(position);
                            Intent intent = new Intent();
                            // The address parts are joined with no separators, in the order
                            // province, city, county, location, detail.
                            intent.putExtra("address", item.provinceName + item.cityName + item.countyName + item.location + item.address);
                            intent.putExtra("userInfo", "收货人：" + item.receiver + "              " + item.receiverPhone);
                            // addressId and userId keep their field types, so the caller must read
                            // them with the matching getter; the class comment says int.
                            intent.putExtra("addressId", item.id);
                            intent.putExtra("userId", item.userId);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                    addressAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Only the child view with id "edit" reacts; any other registered
                            // child click is ignored.
                            if (view.getId() == R.id.edit) {
                                Intent intent = new Intent(SelectAddress2Activity.this, AddAddress2Activity.class);
                                intent.putExtra("state", "edit");
                                // The id is converted to a string here, unlike the int extras in
                                // the result.
                                intent.putExtra("id", addressAdapter.getItem(position).id + "");
                                startActivity(intent);
                            }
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
