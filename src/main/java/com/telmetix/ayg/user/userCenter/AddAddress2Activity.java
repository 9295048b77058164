/*
 * A screen for creating or editing a delivery address, chosen by the "state" extra: "edit" loads
 * the stored address into the form, "new" starts empty. The user picks a region on
 * AreaListActivity and a location on MapViewSearch2Activity. onActivityResult saves their results
 * into fields that the save handler later reads, together with the typed text and the radio-button
 * tag. The save handler checks the input and sends the address as JSON for adding or editing, and
 * the toolbar's right button deletes it. Every server reply comes back through the single
 * callBack, which branches on the request code passed with each call.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.base.CheckPermissionsActivity;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.bean.CityBean;
import com.telmetix.ayg.utils.CheckUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the radio group's listener, so onCheckedChanged keeps the tag field in step
 * with the selected button.
 */
public class AddAddress2Activity extends CheckPermissionsActivity implements RadioGroup.OnCheckedChangeListener{

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.rl_menpai)
    RelativeLayout rlMenpai;
    @BindView(R.id.rl_area)
    LinearLayout rlArea;
    @BindView(R.id.rl_shouhuoren)
    RelativeLayout rlShouhuoren;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.et_city)
    TextView etCity;
    @BindView(R.id.select_city)
    ImageView selectCity;
    @BindView(R.id.et_area)
    TextView etArea;
    @BindView(R.id.et_menpai)
    EditText etMenpai;
    @BindView(R.id.et_shouhuoren)
    EditText etShouhuoren;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.preserve)
    TextView preserve;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_company)
    RadioButton rbCompany;
    @BindView(R.id.rb_school)
    RadioButton rbSchool;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.tv_city_tag)
    TextView tvCityTag;
    @BindView(R.id.tv_menpai_tag)
    TextView tvMenpaiTag;
    @BindView(R.id.tv_phone_tag)
    TextView tvPhoneTag;
    @BindView(R.id.tv_area_tag)
    TextView tvAreaTag;
    @BindView(R.id.tv_shouhuoren_tag)
    TextView tvShouhuorenTag;
    @BindView(R.id.rl_tag)
    RelativeLayout rlTag;
    @BindView(R.id.tv_tag)
    TextView tvTag;

    /**
     * The input_ values are captured when save is pressed and read again in request 1's reply to
     * build the returned address. tag2 holds the caller's "tag" extra, where "1" asks for the new
     * address to be returned as a result.
     */
    private String input_menpai, input_area, input_receiver, input_phone, input_city, tag2;
    /**
     * Request code for the map location screen. It is kept apart from REQUEST_CODE (273), which is
     * used for the region list, so onActivityResult can tell the two replies apart.
     */
    private static final int REQUESTCODE = 1;
    /**
     * Set only from the map screen's result; location_lat and location_lng are sent as "dimension"
     * and "longitude" when saving.
     */
    private String location_name;
    private String location_lat;
    private String location_lng;
    /**
     * Extra keys under which the map screen returns the description, latitude and longitude.
     */
    public static final String KEY_DES = "des";
    public static final String KEY_LAT = "lat";
    public static final String KEY_LNG = "lng";
    private String tokenId;
    /**
     * state must be "edit" or "new". With any other value the title stays unset and save sends
     * nothing. id is set only in edit mode and is parsed as an integer before every use.
     */
    private String state, id;
    /**
     * Starts empty and is sent that way if no radio button has been chosen.
     */
    private String tag = "";
    /**
     * Filled only by request 5's reply. cityNameList and cityIdList are parallel lists built from
     * mList, so index i in each refers to the same entry.
     */
    private ArrayList<CityBean.Data> mList = new ArrayList<>();
    private ArrayList<String> cityNameList = new ArrayList<>();
    private ArrayList<Integer> cityIdList = new ArrayList<>();
    /**
     * Region names and ids come either from the region picker or from a loaded address. An id of 0
     * means no region was chosen, and ids are sent as they stand.
     */
    private String ProvinceName, cityName, areaName, townName;
    private int provinceId = 0;
    private int cityId = 0;
    private int areaId = 0;
    private int townId = 0;
    private static final int REQUEST_CODE = 273;
    /**
     * Extra keys for the region picker's result, read in onActivityResult.
     */
    private static final String PROVINCEID = "provinceId";
    private static final String PROVINCENAME = "provinceName";
    private static final String CITYID = "cityId";
    private static final String CITYNAME = "cityName";
    private static final String AREAID = "areaId";
    private static final String AREANAME = "areaName";
    private static final String TOWNID = "townId";
    private static final String TOWNNAME = "townName";

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        // The token is read once here and passed on every request this screen makes.
        tokenId = StorageUtil.getTokenId(this);
        state = getIntent().getStringExtra("state");
        tag2 = getIntent().getStringExtra("tag");

        ivLeft.setVisibility(View.VISIBLE);
        tvRight.setText("删除");

        // Calling equals on the literal means a missing "state" extra simply matches neither
        // branch.
        if ("edit".equals(state)) {
            id = getIntent().getStringExtra("id");
            toolbarTitle.setText("修改收货地址");
            tvRight.setVisibility(View.VISIBLE);
            // Integer.parseInt throws if the "id" extra is missing or not numeric. The loaded
            // address arrives in callBack under request 2.
            WearApi.searchAddress(2, tokenId, Integer.parseInt(id), callBack);
        } else if ("new".equals(state)) {
            toolbarTitle.setText("新建收货地址");
            tvRight.setVisibility(View.GONE);
        }

        radioGroup.setOnCheckedChangeListener(this);

        // The save handler reads all the inputs fresh on each press and then decides whether to
        // send anything.
        preserve.setOnClickListener(new BaseActivity.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                input_phone = etPhone.getText().toString();
                input_receiver = etShouhuoren.getText().toString();
                input_menpai = etMenpai.getText().toString();
                input_area = etArea.getText().toString();
                input_city = etCity.getText().toString();

                // The checks run in order: detail address, then region, then phone number. The
                // first failure shows a toast and nothing is sent. Receiver and area text are not
                // checked.
                if ("".equals(input_menpai)) {
                    ToastManager.show("请输入详细地址");
                } else if ("".equals(input_city)) {
                    ToastManager.show("请选择地区");
                } else {
                    boolean isMobile = CheckUtil.isMobile(input_phone);
                    if (!isMobile) {
                        ToastManager.show("手机号输入有误,请重输");
                    } else {
                        // The keys are the server's field names. countyName/countyId carry the
                        // area and countryName/countryId carry the town. citycode and adcode are
                        // always sent as "0".
                        Map<String, Object> param = new HashMap<>();
                        param.put("longitude", location_lng);
                        param.put("dimension", location_lat);
                        param.put("receiver", input_receiver);
                        param.put("receiverPhone", input_phone);
                        param.put("address", input_menpai);
                        param.put("location", input_area);
                        param.put("tag", tag);
                        param.put("citycode", "0");
                        param.put("adcode", "0");
                        param.put("provinceName", ProvinceName);
                        param.put("cityName", cityName);
                        param.put("countyName", areaName);
                        param.put("countryName", townName);
                        param.put("provinceId", provinceId);
                        param.put("cityId", cityId);
                        param.put("countyId", areaId);
                        param.put("countryId", townId);

                        // Edit mode adds the numeric id and uses request 3, while new mode uses
                        // request 1.
                        if ("edit".equals(state)) {
                            param.put("id", Integer.parseInt(id));
                            JSONObject jsonObject = new JSONObject(param);
                            WearApi.editAddressList(3, tokenId, jsonObject, callBack);
                        } else if ("new".equals(state)) {
                            JSONObject jsonObject = new JSONObject(param);
                            WearApi.AddAddressList(1, tokenId, jsonObject, callBack);
                        }
                    }

                }

            }
        });
    }

    // Request codes: 1 add, 2 load for editing, 3 edit, 4 delete, 5 city list
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            JSONObject jsonObject;
            switch (what) {
                case 1:
                    try {
                        // A missing "result" or "message" key throws JSONException. It is caught
                        // and printed, so the user sees no toast and the screen stays open.
                        jsonObject = new JSONObject(response.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            JSONObject object = jsonObject.getJSONObject("data");
                            int addressId = object.getInt("addressId");
                            int userId = object.getInt("userId");
                            ToastManager.show(message);
                            // When the caller passed tag "1", the pieces are joined with no
                            // separator. For example, city "AB", area "C" and detail "D" give
                            // "ABCD", and receiver "R" with phone "13800000000" gives
                            // "R13800000000". Both are returned with the server's ids.
                            if ("1".equals(tag2)) {
                                String address = input_city + input_area + input_menpai;
                                String userInfo = input_receiver + input_phone;
                                Intent intent = new Intent();
                                intent.putExtra("address", address);
                                intent.putExtra("userInfo", userInfo);
                                intent.putExtra("addressId", addressId);
                                intent.putExtra("userId", userId);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                finish();
                            }
                        } else if ("failed".equals(result1)) {
                            ToastManager.show("添加失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // This reply fills the form for editing. optString yields "" for absent
                        // region names, so the region line is just the names that exist, joined
                        // together.
                        jsonObject = new JSONObject(response.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            etPhone.setText(jsonObject1.getString("receiverPhone"));
                            etArea.setText(jsonObject1.getString("location"));
                            etMenpai.setText(jsonObject1.getString("address"));
                            etShouhuoren.setText(jsonObject1.getString("receiver"));
                            etCity.setText(jsonObject1.optString("provinceName") + jsonObject1.optString("cityName") + jsonObject1.optString("countyName")+jsonObject1.optString("countryName"));
                            // The names are restored with the ids, so saving an edit keeps the
                            // region. getString throws if cityName is absent.
                            ProvinceName = jsonObject1.optString("provinceName");
                            cityName = jsonObject1.getString("cityName");
                            areaName = jsonObject1.optString("countyName");
                            townName = jsonObject1.optString("countryName");
                            provinceId = jsonObject1.optInt("provinceId");
                            cityId = jsonObject1.optInt("cityId");
                            areaId = jsonObject1.optInt("countyId");
                            townId = jsonObject1.optInt("countryId");

                            // Checking a button in the group goes through onCheckedChanged, so tag
                            // takes the loaded label. An unknown label unchecks all three buttons
                            // but leaves tag as it was.
                            if("学校".equals(jsonObject1.getString("tag"))) {
                                rbSchool.setChecked(true);
                                rbCompany.setChecked(false);
                                rbHome.setChecked(false);
                            } else if("家".equals(jsonObject1.getString("tag"))){
                                rbSchool.setChecked(false);
                                rbCompany.setChecked(false);
                                rbHome.setChecked(true);
                            } else if("公司".equals(jsonObject1.getString("tag"))){
                                rbSchool.setChecked(false);
                                rbCompany.setChecked(true);
                                rbHome.setChecked(false);
                            } else {
                                rbSchool.setChecked(false);
                                rbCompany.setChecked(false);
                                rbHome.setChecked(false);
                            }
                        } else if ("failed".equals(result1)) {
                            startActivity(new Intent(AddAddress2Activity.this, LoginActivity.class));
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        // Edit reply: success closes the screen, failure shows a toast, and any
                        // other result does nothing.
                        jsonObject = new JSONObject(response.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            ToastManager.show("修改成功");
                            finish();
                        } else if ("failed".equals(result1)) {
                            ToastManager.show("修改失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        // Delete reply: it is handled the same way as the edit reply, closing the
                        // screen on success.
                        jsonObject = new JSONObject(response.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            ToastManager.show("删除成功");
                            finish();
                        } else if ("failed".equals(result1)) {
                            ToastManager.show("删除失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        // The body is parsed twice: once as JSONObject to read the result flag,
                        // then by Gson into CityBean to get the list entries.
                        jsonObject = new JSONObject(response.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            CityBean cityBean = new Gson().fromJson(response.body(), CityBean.class);
                            // New entries are appended to mList, and the loop then copies every
                            // entry of mList into the name and id lists.
                            mList.addAll(cityBean.data);
                            for (int i = 0; i < mList.size(); i++) {
                                cityNameList.add(mList.get(i).name);
                                cityIdList.add(mList.get(i).id);
                            }
                        } else if ("failed".equals(result1)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Network failures are swallowed, so the form stays as it was and no message is shown.
        @Override
        public void onFail(int what, Response<String> response) {
        }

        @Override
        public void onFinish(int what) {
        }
    };

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @OnClick({R.id.iv_left, R.id.rl_city, R.id.rl_area, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_city:
                // The chosen region comes back in onActivityResult under REQUEST_CODE.
                Intent intent = new Intent(mContext, AreaListActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.rl_area:
                // The map search needs a region first, because the whole region text is passed to
                // it as "cityName".
                if ("".equals(etCity.getText().toString())) {
                    ToastManager.show("请先选择城市");
                } else {
                    Intent intent1 = new Intent(this, MapViewSearch2Activity.class);
                    intent1.putExtra("type", "addAddress");
                    // etCity holds the joined province, city, area and town names, so the full
                    // string is sent here, not the city name alone.
                    intent1.putExtra("cityName", etCity.getText().toString().trim());
                    startActivityForResult(intent1, REQUESTCODE);
                }
                break;
            case R.id.tv_right:
                // The confirm dialog only deletes when the user presses its second button. The
                // first button just closes it.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#ffffff"))
                        .cornerRadius(5)
                        .content("确定删除吗")
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#99000000"))
                        .dividerColor(Color.parseColor("#55000000"))
                        .btnTextSize(14f, 14f)
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#ff6c00"))
                        .widthScale(0.85f)
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                // Reachable only in edit mode, because tv_right is hidden for
                                // "new" and id is set only for "edit". The reply is handled under
                                // request 4.
                                WearApi.deleteAddress(4, tokenId, Integer.parseInt(id), callBack);
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches read from data after RESULT_OK, relying on the picker screens to return an
        // Intent with their results.
        switch (requestCode) {
            case REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // The description is shown in the area field and sent as "location". The
                    // coordinates are kept only for the save request.
                    location_name = data.getStringExtra(KEY_DES);
                    location_lat = data.getStringExtra(KEY_LAT);
                    location_lng = data.getStringExtra(KEY_LNG);
                    etArea.setText(location_name);
                }
                break;
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Any id the picker left out defaults to 0.
                    provinceId = data.getIntExtra(PROVINCEID, 0);
                    cityId = data.getIntExtra(CITYID, 0);
                    areaId = data.getIntExtra(AREAID, 0);
                    townId = data.getIntExtra(TOWNID, 0);

                    ProvinceName = data.getStringExtra(PROVINCENAME);
                    cityName = data.getStringExtra(CITYNAME);
                    areaName = data.getStringExtra(AREANAME);
                    townName = data.getStringExtra(TOWNNAME);

                    // The names are joined with no separator, for example "P" + "C" + "A" + "T"
                    // gives "PCAT". The map search later receives that whole string.
                    etCity.setText(ProvinceName+cityName + areaName + townName);
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps each button to the label sent as "tag" and compared again when an address is
        // loaded. Any other id leaves tag unchanged.
        switch (checkedId) {
            case R.id.rb_school:
                tag = "学校";
                break;
            case R.id.rb_home:
                tag = "家";
                break;
            case R.id.rb_company:
                tag = "公司";
                break;
        }
    }
}
