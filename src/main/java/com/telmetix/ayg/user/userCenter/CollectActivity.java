/*
 * Shows the user's favourite goods as a list, opens a goods page when a row is tapped, and removes
 * a favourite from the row's delete button. The list is fetched on every resume and again after
 * each successful removal. Both requests go through the one callBack, which tells the replies
 * apart by request code: 1 for the list and 2 for a removal. The adapter is bound to the list
 * field itself, so replies refill that list in place and then notify the adapter.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.bean.RecommendClothBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏：收藏的商品，点击进入商品详情，可取消收藏
 */
public class CollectActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Read in setListener and sent with every list and removal request, so it must be set before
     * onResume first runs.
     */
    private String tokenId;
    /**
     * Backing store shared with collectAdapter; replies clear and refill this same object rather
     * than replacing it.
     */
    private ArrayList<RecommendClothBean.Data.DataList> list = new ArrayList<>();
    private BaseQuickAdapter<RecommendClothBean.Data.DataList, BaseViewHolder> collectAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_collect);
    }

    @Override
    protected Context getActivityContext() {
        return CollectActivity.this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("我的收藏");
        tokenId = StorageUtil.getTokenId(CollectActivity.this);
        recyclerview.setLayoutManager(new LinearLayoutManager(CollectActivity.this));
        collectAdapter = new BaseQuickAdapter<RecommendClothBean.Data.DataList, BaseViewHolder>(R.layout.item_collect, list) {
            @Override
            protected void convert(BaseViewHolder helper, RecommendClothBean.Data.DataList item) {
                helper.setText(R.id.tv_name, item.name).setText(R.id.tv_price, "¥" + item.price);
                // Registers the delete text as a child view, so taps on it reach the child click
                // listener below instead of the item click listener.
                helper.addOnClickListener(R.id.tv_delete);
                GlideLoadUtils.getInstance().glideLoad(mContext, item.image, (ImageView) helper.getView(R.id.iv_goods), R.mipmap.shangpin);
            }
        };
        // The adapter library shows this layout instead of rows whenever list is empty, for
        // example before the first reply or after the last favourite is removed.
        collectAdapter.setEmptyView(R.layout.view_empty, recyclerview);
        recyclerview.setAdapter(collectAdapter);
        collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(CollectActivity.this, GoodsActivity.class);
                // Appending an empty string turns the id into text, which is the form
                // GoodsActivity receives under the key id.
                intent.putExtra("id", collectAdapter.getItem(position).id + "");
                startActivity(intent);
            }
        });
        collectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete) {
                    // Request code 2 sends the reply to case 2, which reloads the list only when
                    // the removal succeeded.
                    WearApi.deleteCollect(2, tokenId, collectAdapter.getItem(position).id + "", callBack);
                }
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes back to the front,
        // including on the way back from GoodsActivity. The leading 1 routes the reply to case 1.
        WearApi.goodsCollect(1, tokenId, 1, 100, callBack);
    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        finish();
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.body());
                String status = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                switch (what) {
                    case 1:
                        if (status.equals("success")) {
                            RecommendClothBean bean = new Gson().fromJson(result.body(), RecommendClothBean.class);
                            // Clearing first keeps repeated reloads from stacking duplicate rows.
                            // A reply without success leaves the old rows on screen.
                            list.clear();
                            list.addAll(bean.data.list);
                            collectAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        // The server message is shown whether or not the removal worked. On
                        // success a fresh list request follows, and its case 1 reply replaces the
                        // rows.
                        ToastManager.show(message);
                        if (status.equals("success")) {
                            WearApi.goodsCollect(1, tokenId, 1, 100, callBack);
                        }
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Failed requests show nothing and leave the list as it was.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
}
