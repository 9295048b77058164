/*
 * Shows the user's saved delivery addresses for an order and hands the chosen one back to the
 * caller. The shop id, cart ids and coordinates arrive as intent extras. Each resume posts a
 * settlement request with the shop id and cart ids. The callback parses the reply into an order
 * bean whose address list feeds the adapter. Tapping a row returns its text and id through
 * setResult and closes the screen, while the edit button and the new-address view open the address
 * form instead.
 */
package com.telmetix.ayg.home;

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
import com.telmetix.ayg.home.adapter.AddressSelectAdapter;
import com.telmetix.ayg.home.bean.OrderEditBean;
import com.telmetix.ayg.user.userCenter.AddAddress2Activity;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddressActivity extends BaseActivity {
    /**
     * Replaced on each successful settlement reply; only its data.addresss list is used here.
     */
    private OrderEditBean orderEditBean;//获取到的数据
    private AddressSelectAdapter addressSelectAdapter;
    private String tokenId;
    private static final String TAG = "SelectAddressActivity";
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
    @BindView(R.id.new_address)
    TextView newAddress;
    @BindView(R.id.recyclerview_can)
    RecyclerView recyclerviewCan;
    /**
     * Read from the intent in setListener; shopId must hold a decimal integer because onResume
     * parses it.
     */
    private String shopId;
    private String cartIds;
    private String longitude;
    private String latitude;

    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("选择收货地址");
        // The stored token is read once here and reused for every settlement request made on
        // resume.
        tokenId = StorageUtil.getTokenId(this);
        shopId = getIntent().getStringExtra("shopId");//店铺id
        cartIds = getIntent().getStringExtra("cartIds");
        longitude = getIntent().getStringExtra("longitude");
        latitude = getIntent().getStringExtra("latitude");
        ivLeft.setVisibility(View.VISIBLE);
        recyclerviewCan.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_address);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_left, R.id.new_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            // Opens the address form in create mode with an empty id; the tag value "2" is passed
            // as it stands.
            case R.id.new_address:
                Intent intent = new Intent(this, AddAddress2Activity.class);
                intent.putExtra("state", "new");
                intent.putExtra("id", "");
                intent.putExtra("tag", "2");
                startActivity(intent);
                break;
        }
    }
    /**
     * Runs on each resume, including the first, so the list is requested again after the user
     * comes back from adding or editing an address. Request id 1 is what onSuccess checks, and a
     * missing or non-numeric shopId extra makes Integer.parseInt throw.
     */
    @Override
    protected void onResume() {
        super.onResume();
        WearApi.settlement(1, tokenId, this, Integer.parseInt(shopId), cartIds, callBack);
    }
    /**
     * Handles the settlement reply: the body is read once as a JSONObject to test the result, then
     * parsed again with Gson into the bean when it says success.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            if (what == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // getString throws JSONException if result or message is absent; that case is
                    // caught below and only printed, leaving the list as it was.
                    String resultStatus = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    if (resultStatus.equals("success")) {
                        orderEditBean = new Gson().fromJson(response.body(), OrderEditBean.class);
                        // A new adapter is built on each successful reply, so the listeners below
                        // are attached again each time.
                        addressSelectAdapter = new AddressSelectAdapter(R.layout.item_address, orderEditBean.data.addresss);
                        recyclerviewCan.setAdapter(addressSelectAdapter);
                        addressSelectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent();
                                // The returned strings are plain concatenations with no separator,
                                // e.g. location "Block A " and address "Room 3" give "Block A Room
                                // 3". userInfo joins receiver and receiverPhone the same way, and
                                // the id is sent as a string.
                                intent.putExtra("address", addressSelectAdapter.getItem(position).location+ addressSelectAdapter.getItem(position).address);
                                intent.putExtra("userInfo", addressSelectAdapter.getItem(position).receiver+ addressSelectAdapter.getItem(position).receiverPhone);
                                intent.putExtra("addressId", addressSelectAdapter.getItem(position).id+"");
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                        addressSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Only the edit child view is handled; other child clicks do
                                // nothing. The edit form is started without a result request, so
                                // changes show up through the reload in onResume.
                                if(view.getId()==R.id.edit) {
                                    Intent intent=new Intent(SelectAddressActivity.this, AddAddress2Activity.class);
                                    intent.putExtra("state","edit");
                                    intent.putExtra("id",addressSelectAdapter.getItem(position).id+"");
                                    startActivity(intent);
                                }
                            }
                        });
                    } else if (resultStatus.equals("failed")) {
                        // Shown only for a "failed" result; any other result value leaves the
                        // screen unchanged.
                        ToastManager.show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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
