/*
 * Shows a shop's goods sort categories in a dialog-style screen where sort items can be selected,
 * then returns the category list to the caller. If the caller passes a list under the "listData"
 * extra, it is shown and edited directly; otherwise the categories are fetched by shop id and held
 * in listData. Confirm sends back whichever of the two lists is in use, and reset clears every
 * item's selected flag in it. A touch that reaches the activity closes it without setting a
 * result.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.adapter.GoodSortAdapter;
import com.telmetix.ayg.home.bean.GoodSortBean;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectDialogActivity extends BaseActivity {
    private static final String TAG = "SelectDialogActivity";
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.reset)
    TextView reset;
    @BindView(R.id.ll_dialog_height)
    LinearLayout llDialogHeight;


    private String shopId;
    private GoodSortAdapter goodSortAdapter;
    private GoodSortBean goodSortBean;
    /**
     * Filled only from the network reply, and used only when copyListData is null.
     */
    private ArrayList<GoodSortBean.DataBean> listData = new ArrayList<>();//分类条件的集合


    /**
     * Non-null when the caller supplied a list; it then takes precedence over listData in display,
     * confirm and reset.
     */
    private ArrayList<GoodSortBean.DataBean> copyListData;
    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        shopId = getIntent().getStringExtra("shopId");//店铺id
        int screenHeight = getIntent().getIntExtra("screenHeight", 0);//屏幕高度
        copyListData = (ArrayList<GoodSortBean.DataBean>) getIntent().getSerializableExtra("listData");
        // The panel height is the device screen height minus the screenHeight extra, e.g. 1920 -
        // 600 = 1320 pixels. Without the extra, the default 0 makes it the full screen height.
        ViewGroup.LayoutParams layoutParams = llDialogHeight.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenHeight(this) - screenHeight;
        llDialogHeight.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (copyListData != null) {
            goodSortAdapter = new GoodSortAdapter(R.layout.item_property_layout2, copyListData);
            recyclerView.setAdapter(goodSortAdapter);
        } else {
            // Request id 1 matches the check in onSuccess; shopId must parse as an integer.
            WearApi.getShopSort(1, Integer.parseInt(shopId), callBack);
        }
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                // Returns the same list object that was displayed, so its sort items' selected
                // flags go back in the result as they stand.
                if (copyListData != null) {
                    intent.putExtra("listData", copyListData);
                } else {
                    intent.putExtra("listData", listData);
                }
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        reset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Reset works on the list currently shown, so the adapter refresh in resetUI
                // matches what is on screen.
                if (copyListData != null)
                    resetUI(copyListData);
                else resetUI(listData);

            }
        });

    }

    /**
     * 重置UI
     *
     * @param data
     */
    private void resetUI(ArrayList<GoodSortBean.DataBean> data) {
        // Clears the selected flag of every sort item in every category in place; an empty list
        // changes nothing. The adapter is refreshed only if one exists, since none has been
        // created before the fetch returns.
        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).getSortList().size(); j++) {
                data.get(i).getSortList().get(j).setSelected(false);
            }
        }
        if (goodSortAdapter != null) {
            goodSortAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_select_dialog);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    /*点击屏幕空白区域关闭当前界面*/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Called only for touches no child view consumed, so taps outside the dialog's content
        // close the screen; returning true marks the event handled.
        finish();
        return true;
    }

    public void tip(View view) {
        // Shows a short hint that tapping outside the dialog closes it.
        Toast.makeText(SelectDialogActivity.this, "点击弹出框外部关闭窗口~", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            if (what == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String resultStatus = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    if ("success".equals(resultStatus)) {
                        goodSortBean = new Gson().fromJson(response.body(), GoodSortBean.class);
                        // Clearing first keeps listData equal to the latest reply instead of
                        // appending duplicates if the request runs again.
                        listData.clear();
                        listData.addAll(goodSortBean.getData());
                        // The adapter wraps listData itself, so resetUI's changes to that list are
                        // what the refreshed adapter shows.
                        goodSortAdapter = new GoodSortAdapter(R.layout.item_property_layout2, listData);
                        recyclerView.setAdapter(goodSortAdapter);
                    } else if ("failed".equals(resultStatus)) {
                        // Only a "failed" result shows the server message; other values and JSON
                        // errors leave the list unchanged.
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
