/*
 * Lets the user confirm a place and its coordinates without a map. setListener seeds lng and lat
 * and the shown location from values saved through StorageUtil. processLogic then starts a single
 * high-accuracy AMap fix whose success overwrites them and shows its address. Confirming returns
 * the trimmed text and both coordinates as strings as the screen's result.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;

/**
 * 手动选位置（没有地图 SDK）：坐标取高德定位的当前位置，还没定位到时用保存的位置；地点文字可改，
 * 确定后返回 "des"（地点文字）、"lng"、"lat"（数字文本）。MapViewSearchActivity 和
 * MapViewSearch2Activity 就是这个界面。
 */
public class CheckAddressActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * Created in processLogic and released in onDestroy.
     */
    private AMapLocationClient locationClient;
    /**
     * Longitude as text; the empty string means no position yet, which blocks confirming.
     */
    private String lng;
    private String lat;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_check_address);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("选择地址");
        tvRight.setText("确定");
        lng = StorageUtil.getValue(this, "longitude");
        lat = StorageUtil.getValue(this, "latitude");
        // Only the longitude is tested: when it is not the empty string, the saved place name is
        // shown until a fix replaces it.
        if (!"".equals(lng)) {
            tvLocation.setText(StorageUtil.getValue(this, "location_now"));
        }
    }

    @Override
    protected void processLogic() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix and then the client stops; setNeedAddress makes the fix carry a street address
        // for the label.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                //errCode等于0代表定位成功
                if (location != null && location.getErrorCode() == 0) {
                    // Appending "" turns the doubles into decimal text, e.g. 116.397 becomes
                    // "116.397", which is the form the caller receives.
                    lng = location.getLongitude() + "";
                    lat = location.getLatitude() + "";
                    tvLocation.setText(location.getAddress());
                    // Text the user already typed is kept; only an empty box takes the fix's
                    // address.
                    if ("".equals(etAddress.getText().toString().trim())) {
                        etAddress.setText(location.getAddress());
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    @OnClick({R.id.iv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                String des = etAddress.getText().toString().trim();
                // Checked in order: empty text first, then missing coordinates; e.g. typed text
                // while lng is still "" shows the locating toast and the screen stays open.
                if ("".equals(des)) {
                    ToastManager.show("请输入地址");
                } else if ("".equals(lng)) {
                    ToastManager.show("正在定位，请稍候");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("des", des);
                    intent.putExtra("lng", lng);
                    intent.putExtra("lat", lat);
                    // RESULT_OK with the three extras is delivered to the caller's
                    // onActivityResult.
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards the case where processLogic never created the client.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
