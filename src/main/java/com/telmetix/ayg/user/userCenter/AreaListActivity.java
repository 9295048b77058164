/*
 * Lets the user pick an address one level at a time (province, city, district, then town) and
 * hands the picked ids and names back to the calling activity. Each level is fetched with
 * WearApi.getAreaList, passing the level number 1 to 4 that the shared callBack's switch then
 * handles. That case refills the one shared dataList and installs a new AreaAdapter whose pick
 * handler records the choice and requests the next level with the picked adcode. status becomes 1
 * once a level comes back empty or a town is picked, and only then does confirm return a result.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.telmetix.ayg.user.bean.AreaBean;
import com.telmetix.ayg.user.userCenter.adapter.AreaAdapter;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Describe 地区选择
 */
public class AreaListActivity extends BaseActivity {

    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_town)
    TextView tvTown;
    @BindView(R.id.close_dialog)
    ImageView closeDialog;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * Backing list shared by every adapter built below. Each successful reply clears and refills
     * it, so only the current level's rows are shown, and a picked position indexes the same reply
     * that filled the list.
     */
    private ArrayList<AreaBean.Data> dataList = new ArrayList<>();

    /**
     * Picked values per level, returned to the caller on confirm. Picking a level resets the levels
     * below it to 0 and "".
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int areaId = 0;
    private int townId = 0;
    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    private String townName = "";
    /**
     * 1 when the selection may be confirmed, 0 otherwise. It becomes 1 when a level's reply has no
     * rows (nothing lower to pick) or when a town is picked; confirm checks nothing else.
     */
    private int status = 0;
    private String code;
    /**
     * Adcodes of the picked province and city, kept so that tapping the city or district header
     * can re-request that level without picking again.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String areaCode = "";

    /**
     * Extra keys under which confirm returns the selection; the caller must read the ids as int
     * and the names as String under these same names.
     */
    private static final String PROVINCEID = "provinceId";
    private static final String CITYID = "cityId";
    private static final String AREAID = "areaId";
    private static final String TOWNID = "townId";
    private static final String PROVINCENAME = "provinceName";
    private static final String CITYNAME = "cityName";
    private static final String AREANAME = "areaName";
    private static final String TOWNNAME = "townName";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_area_list);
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
        // Starts at the top: level 1 with parent code "0". The city and district headers start
        // disabled; tapping the province header enables the city one, and tapping the city header
        // enables the district one.
        code = "0";
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        status = 0;
        WearApi.getAreaList(1, "0", callBack);
        tvCity.setEnabled(false);
        tvArea.setEnabled(false);
    }

    @OnClick({R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.confirm, R.id.close_dialog})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_province:
                // Going back to the province level resets the lower headers to their placeholder
                // labels and grey colour and hides confirm. The stored ids and names stay as they
                // are until a new province is picked.
                tvCity.setText("市");
                tvArea.setText("区");
                tvTown.setText("镇（街道）");

                confirm.setVisibility(View.GONE);
                tvCity.setTextColor(getResources().getColor(R.color.text_color4));
                tvArea.setTextColor(getResources().getColor(R.color.text_color4));
                tvTown.setTextColor(getResources().getColor(R.color.text_color4));
                tvCity.setEnabled(true);
                tvArea.setEnabled(false);
                WearApi.getAreaList(1, "0", callBack);

                break;
            case R.id.tv_city:
                tvArea.setText("区");
                tvTown.setText("镇（街道）");
                confirm.setVisibility(View.GONE);
                tvArea.setEnabled(true);
                tvArea.setTextColor(getResources().getColor(R.color.text_color4));
                tvTown.setTextColor(getResources().getColor(R.color.text_color4));
                // Reloads the cities of the province picked earlier, using its stored adcode. The
                // district and town labels are reset, but their stored values are not.
                WearApi.getAreaList(2, provinceCode, callBack);
                break;
            case R.id.tv_area:
                tvTown.setText("镇（街道）");
                tvTown.setTextColor(getResources().getColor(R.color.text_color4));
                // Same for districts, using the stored city adcode; confirm's visibility is left
                // as it was.
                WearApi.getAreaList(3, cityCode, callBack);
                break;
            case R.id.confirm:
                // Example: a province whose city reply is empty sets status to 1. Confirm then
                // returns that province's id and name with cityId, areaId and townId 0 and empty
                // names, because picking the province already cleared them.
                if (status == 1) {
                    Intent intent = new Intent();
                    intent.putExtra(PROVINCEID, provinceId);
                    intent.putExtra(CITYID, cityId);
                    intent.putExtra(AREAID, areaId);
                    intent.putExtra(TOWNID, townId);
                    intent.putExtra(PROVINCENAME, provinceName);
                    intent.putExtra(CITYNAME, cityName);
                    intent.putExtra(AREANAME, areaName);
                    intent.putExtra(TOWNNAME, townName);
                    // Only this path sets a result. close_dialog below finishes without calling
                    // setResult, so the caller gets the activity's default RESULT_CANCELED.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastManager.show("请选择完整");
                }
                break;
            case R.id.close_dialog:
                finish();
                break;
            default:
                break;
        }
    }

    private CallBack callBack = new CallBack() {
        // A failed request leaves the list, the labels and status unchanged.
        @Override
        public void onFail(int what, Response<String> result) {
        }

        @Override
        public void onSuccess(int what, Response<String> result) {
            // Each case parses the body twice: JSONObject for the result and message fields, then
            // Gson into AreaBean for the rows. A missing result or message key throws
            // JSONException, which is only logged, so the screen keeps its previous list. A result
            // other than "success" or "failed" is ignored without feedback.
            switch (what) {
                case 1:
                    try {
                        final JSONObject jsonObject = new JSONObject(result.body());
                        String s = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (s.equals("success")) {
                            final AreaBean areaBean = new Gson().fromJson(result.body(), AreaBean.class);
                            // Unlike cases 2 and 3, this case sets status but does not change
                            // confirm's visibility.
                            if (areaBean.data.size() > 0) {
                                status = 0;
                            } else {
                                status = 1;
                            }
                            dataList.clear();
                            dataList.addAll(areaBean.data);
                            // A new adapter is built for every reply instead of updating the old
                            // one, so each pick handler captures the areaBean of the reply that
                            // produced its rows.
                            AreaAdapter provinceAdapter = new AreaAdapter(R.layout.item_area, dataList, new AreaAdapter.PriorityListener() {
                                @Override
                                public void refreshPriorityUI(int position) {
                                    // Picking a province clears every lower id and name, turns the
                                    // header red and requests the province's cities at once, so
                                    // the list moves down a level without another tap.
                                    provinceId = areaBean.data.get(position).id;
                                    provinceName = areaBean.data.get(position).adname;
                                    cityId = areaId = townId = 0;
                                    cityName = areaName = townName = "";
                                    tvProvince.setText(provinceName);
                                    tvProvince.setTextColor(getResources().getColor(R.color.common_red));

                                    provinceCode = areaBean.data.get(position).adcode;
                                    WearApi.getAreaList(2, areaBean.data.get(position).adcode, callBack);
                                }
                            });
                            recyclerView.setAdapter(provinceAdapter);
                        } else if (s.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        final JSONObject jsonObject = new JSONObject(result.body());
                        String s = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (s.equals("success")) {
                            final AreaBean areaBean = new Gson().fromJson(result.body(), AreaBean.class);
                            // A province with no cities ends the selection here, with status 1 and
                            // confirm shown. Otherwise confirm stays hidden until a deeper level
                            // finishes.
                            if (areaBean.data.size() > 0) {
                                status = 0;
                                confirm.setVisibility(View.GONE);
                            } else {
                                status = 1;
                                confirm.setVisibility(View.VISIBLE);
                            }
                            dataList.clear();
                            dataList.addAll(areaBean.data);
                            AreaAdapter cityAdapter = new AreaAdapter(R.layout.item_area, dataList, new AreaAdapter.PriorityListener() {
                                @Override
                                public void refreshPriorityUI(int position) {
                                    // Picking a city keeps the province, clears district and town,
                                    // and requests level 3 with the city's adcode.
                                    cityId = areaBean.data.get(position).id;
                                    cityName = areaBean.data.get(position).adname;
                                    areaId = townId = 0;
                                    areaName = townName = "";
                                    tvCity.setText(cityName);
                                    tvCity.setTextColor(getResources().getColor(R.color.common_red));

                                    cityCode = areaBean.data.get(position).adcode;
                                    WearApi.getAreaList(3, areaBean.data.get(position).adcode, callBack);
                                }
                            });
                            recyclerView.setAdapter(cityAdapter);
                        } else if (s.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        final JSONObject jsonObject = new JSONObject(result.body());
                        String s = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (s.equals("success")) {
                            final AreaBean areaBean = new Gson().fromJson(result.body(), AreaBean.class);
                            if (areaBean.data.size() > 0) {
                                status = 0;
                                confirm.setVisibility(View.GONE);
                            } else {
                                status = 1;
                                confirm.setVisibility(View.VISIBLE);
                            }
                            dataList.clear();
                            dataList.addAll(areaBean.data);
                            AreaAdapter areaAdapter = new AreaAdapter(R.layout.item_area, dataList, new AreaAdapter.PriorityListener() {
                                @Override
                                public void refreshPriorityUI(int position) {
                                    // Picking a district clears the town and requests level 4. The
                                    // district's adcode is passed straight to the request and is
                                    // not kept in a field.
                                    areaId = areaBean.data.get(position).id;
                                    areaName = areaBean.data.get(position).adname;
                                    townId = 0;
                                    townName = "";
                                    tvArea.setText(areaName);
                                    tvArea.setTextColor(getResources().getColor(R.color.common_red));

                                    WearApi.getAreaList(4, areaBean.data.get(position).adcode, callBack);
                                }
                            });
                            recyclerView.setAdapter(areaAdapter);
                        } else if (s.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        final JSONObject jsonObject = new JSONObject(result.body());
                        String s = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (s.equals("success")) {
                            final AreaBean areaBean = new Gson().fromJson(result.body(), AreaBean.class);
                            // An empty town list leaves the district list on screen and lets
                            // confirm return with townId 0 and townName "". dataList and the
                            // adapter are replaced only when towns exist.
                            if (areaBean.data.size() <= 0) {
                                status = 1;
                                confirm.setVisibility(View.VISIBLE);
                            } else {
                                status = 0;
                                confirm.setVisibility(View.GONE);
                                dataList.clear();
                                dataList.addAll(areaBean.data);
                                AreaAdapter townAdapter = new AreaAdapter(R.layout.item_area, dataList, new AreaAdapter.PriorityListener() {
                                    @Override
                                    public void refreshPriorityUI(int position) {
                                        // Picking a town is the last step: it enables confirm
                                        // directly, with no further request. Picking another town
                                        // just overwrites townId and townName.
                                        status = 1;
                                        confirm.setVisibility(View.VISIBLE);
                                        townId = areaBean.data.get(position).id;
                                        townName = areaBean.data.get(position).adname;
                                        tvTown.setText(townName);
                                        tvTown.setTextColor(getResources().getColor(R.color.common_red));
                                    }
                                });

                                recyclerView.setAdapter(townAdapter);
                            }
                        } else if (s.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler to the views of the inflated layout.
        ButterKnife.bind(this);
    }

}
