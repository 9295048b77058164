/*
 * Shows a vertical list of discounted goods fetched from the server, beneath a full-width header
 * image. setListener sets the title, loads the header, installs a linear layout manager and starts
 * WearApi.activityGoods with the shared callBack. On a reply whose "result" field is "success",
 * the callback builds a fresh adapter, attaches it and fills it with the parsed list, and each row
 * opens GoodsActivity for its item id. The fail and finish callbacks do nothing, so the list stays
 * empty after an error.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.HotGoodsViewHolder;
import com.telmetix.ayg.home.bean.HotGoodsBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.ScreenUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.show_iv_pic)
    ImageView show_iv_pic;
    @BindView(R.id.recyclerview)
    EasyRecyclerView recyclerview;

    /**
     * Stays null until the first successful reply, and each success replaces it with a new adapter
     * rather than reusing the old one.
     */
    private RecyclerArrayAdapter<HotGoodsBean.Data.HotGoodList> hotGoodsAdapter;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_promotion);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("折扣爆款");
        // The screen width in pixels is passed as the target size, so the header image is scaled
        // to span the screen.
        GlideLoadUtils.getInstance().loadImageResize(this, R.mipmap.me_bac, show_iv_pic, ScreenUtils.getScreenWidth(this));
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // No rows exist until callBack gets a "success" reply, because the adapter is only created
        // there.
        WearApi.activityGoods(1, 1, 20, callBack);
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

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                // The body is parsed twice: first as a JSONObject only to read "result", then by
                // Gson into HotGoodsBean. A missing "result" key throws JSONException, which is
                // printed and leaves the list empty.
                JSONObject jsonObject = new JSONObject(result.body());
                String result1 = jsonObject.getString("result");
                if (result1.equals("success")) {
                    HotGoodsBean hotGoodsBean = new Gson().fromJson(result.body(), HotGoodsBean.class);
                    hotGoodsAdapter = new RecyclerArrayAdapter<HotGoodsBean.Data.HotGoodList>(PromotionActivity.this) {
                        @Override
                        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                            HotGoodsViewHolder hotGoodsViewHolder = new HotGoodsViewHolder(parent, PromotionActivity.this);
                            // Every view holder gets its own listener, which receives the item id
                            // from the holder.
                            hotGoodsViewHolder.setCallBack(new HotGoodsViewHolder.allCheck() {
                                @Override
                                public void OnItemClickListener(int id) {
                                    Intent intent = new Intent(PromotionActivity.this, GoodsActivity.class);
                                    // The id is sent as a string extra, with "type" fixed to "0"
                                    // for this entry point.
                                    intent.putExtra("id", id + "");
                                    intent.putExtra("type", "0");
                                    startActivity(intent);
                                }
                            });
                            return hotGoodsViewHolder;
                        }
                    };
                    // The adapter is attached before addAll, so the rows that addAll inserts go
                    // straight into the attached list.
                    recyclerview.setAdapterWithProgress(hotGoodsAdapter);
                    hotGoodsAdapter.addAll(hotGoodsBean.data.list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
        }

        @Override
        public void onFinish(int what) {

        }
    };

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
