/*
 * Lets a signed-in user create, edit or delete one delivery address and send it to the server
 * through WearApi. The intent extras read in setListener pick the mode: "edit" loads the stored
 * address by id and shows the delete action, and "new" starts from empty fields. The
 * province/city/district tree comes from the server, is flattened by initJsonData into three
 * parallel lists for a three-level picker, and the map search screen supplies the street-level
 * location and coordinates. Every server reply comes back through the single callBack field, keyed
 * by the integer passed with each request.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import com.telmetix.ayg.user.bean.CityListBean;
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
 * @describe 地址管理
 */

public class AddAddressActivity extends CheckPermissionsActivity implements
        RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_shouhuoren)
    EditText etShouhuoren;
    @BindView(R.id.et_menpai)
    EditText etMenpai;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.rb_school)
    RadioButton rbSchool;
    @BindView(R.id.rb_company)
    RadioButton rbCompany;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.et_city)
    TextView etCity;
    @BindView(R.id.et_area)
    TextView etArea;
    @BindView(R.id.preserve)
    TextView preserve;
    @BindView(R.id.select_city)
    ImageView selectCity;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_shouhuoren_tag)
    TextView tvShouhuorenTag;
    @BindView(R.id.tv_menpai_tag)
    TextView tvMenpaiTag;
    @BindView(R.id.tv_city_tag)
    TextView tvCityTag;
    @BindView(R.id.tv_area_tag)
    TextView tvAreaTag;
    @BindView(R.id.tv_phone_tag)
    TextView tvPhoneTag;
    @BindView(R.id.rl_tag)
    RelativeLayout rlTag;
    @BindView(R.id.rl_city)
    RelativeLayout rlCity;
    @BindView(R.id.rl_area)
    LinearLayout rlArea;
    @BindView(R.id.rl_menpai)
    RelativeLayout rlMenpai;
    @BindView(R.id.rl_shouhuoren)
    RelativeLayout rlShouhuoren;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_tag)
    TextView tvTag;

    /**
     * Extra keys the map search screen uses for the location description, latitude and longitude
     * it returns to onActivityResult.
     */
    public static final String KEY_LNG = "lng";
    public static final String KEY_LAT = "lat";
    public static final String KEY_DES = "des";
    /**
     * Marks the map search request so onActivityResult handles only that screen's result.
     */
    private static final int REQUESTCODE = 1;//  请求码

    private String tokenId;

    /**
     * Starts empty so the save check refuses to submit until a radio button has set it to one of
     * the three tag labels.
     */
    private String tag = "";
    /**
     * Mode from the "state" extra. Only "edit" and "new" change the title, the delete action and
     * which save request is sent.
     */
    private String state;
    private String id;
    private String location_name;
    private String location_lat;
    private String location_lng;
    /**
     * Snapshot of the form taken on each save click. The add-success branch of callBack reuses it
     * to build the text returned to the caller.
     */
    private String input_phone, input_area, input_city, input_menpai, input_receiver;
    /**
     * When it equals "orderCheck", the area row opens MapViewSearchActivity. Any other value opens
     * MapViewSearch2Activity.
     */
    private String checkType;//调用类型

    /**
     * When it equals "1", a successful add returns the new address to the caller with RESULT_OK
     * instead of just closing.
     */
    private String tag2;


    //城市信息
    private String provinceName;
    private String areaName;
    /**
     * Region tree from the request sent with code 6. It stays null until that reply succeeds, and
     * the city row checks for that before opening the picker.
     */
    private CityListBean dataBean;
    //获取城市
    private ArrayList<CityBean.Data> mList = new ArrayList<>();
    /**
     * Filled from mList in the same order as cityIdList, so one index gives a matching name and
     * id.
     */
    private ArrayList<String> cityNameList = new ArrayList<>();
    private ArrayList<Integer> cityIdList = new ArrayList<>();

    /**
     * Sent as "cityId" when saving. It keeps its default of 0 until the picker or the loaded
     * address sets it.
     */
    private int cityId;
    private String cityName;


    /**
     * Supplies the layout for the base activity. The view fields above are bound from it by
     * ButterKnife in onCreate.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void processLogic() {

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

    @Override
    protected void setListener() {
        // Reads the token and the mode extras first, because the requests below and the save click
        // all depend on them.
        tokenId = StorageUtil.getTokenId(this);
        state = getIntent().getStringExtra("state");
        tag2 = getIntent().getStringExtra("tag");
        checkType = getIntent().getStringExtra("checkType");

        ivLeft.setVisibility(View.VISIBLE);
        tvRight.setText("删除");
        // In edit mode the "id" extra must parse as an integer. It is parsed again for the load,
        // save and delete requests.
        if ("edit".equals(state)) {

            id = getIntent().getStringExtra("id");

            toolbarTitle.setText("修改收货地址");
            tvRight.setVisibility(View.VISIBLE);
            // Code 2 asks for the stored address. Its reply fills the form in callBack.
            WearApi.searchAddress(2, tokenId, Integer.parseInt(id), callBack);
        } else if ("new".equals(state)) {
            toolbarTitle.setText("新建收货地址");
            tvRight.setVisibility(View.GONE);
        }

        // Registered here so that checking a radio button, whether by the user or by the edit-mode
        // load, updates the tag.
        radioGroup.setOnCheckedChangeListener(this);
        // Code 6 loads the region tree in both modes, so the picker works for new and edited
        // addresses.
        WearApi.getAddressList(6, this, tokenId, callBack);

        // Uses the base class's OnMultiClickListener rather than a plain click listener.
        preserve.setOnClickListener(new BaseActivity.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                input_phone = etPhone.getText().toString();
                input_receiver = etShouhuoren.getText().toString();
                input_menpai = etMenpai.getText().toString();
                input_area = etArea.getText().toString();
                input_city = etCity.getText().toString();

                // Checks run in a fixed order and show only the first problem: detailed address,
                // then tag, then region, then phone number.
                if ("".equals(input_menpai)) {
                    ToastManager.show("请输入详细地址");
                } else if ("".equals(tag)) {
                    ToastManager.show("请选择标签");
                } else if ("".equals(input_city)) {
                    ToastManager.show("请选择地区");
                } else {
                    // The phone number is only checked once the other three fields pass, using
                    // CheckUtil.isMobile.
                    boolean mobile = CheckUtil.isMobile(input_phone);
                    if (!mobile) {
                        ToastManager.show("手机号输入有误,请重输");
                    } else {
                        // "longitude" and "dimension" come from the last map pick in
                        // onActivityResult. The region names and cityId come from the picker or
                        // from the loaded address.
                        Map<String, Object> param = new HashMap<>();
                        param.put("longitude", location_lng);
                        param.put("dimension", location_lat);
                        param.put("receiver", input_receiver);
                        param.put("receiverPhone", input_phone);
                        param.put("address", input_menpai);
                        param.put("location", input_area);
                        param.put("tag", tag);
                        param.put("cityId", cityId);
                        param.put("cityName", cityName);
                        param.put("countyName", areaName);
                        param.put("provinceName", provinceName);
                        param.put("citycode", "0");
                        param.put("adcode", "0");

                        // The same map is sent in both modes. Edit adds the integer id and uses
                        // code 3, while new uses code 1.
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

    /**
     * Shared handler for every request made here. The first argument is the code given at the call
     * site: 1 add, 2 load for edit, 3 edit, 4 delete, 5 city list, 6 region tree. A JSONException
     * from a missing key or bad body is only printed, so the user sees no message.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                // A reply to add must contain "result" and "message". On success "data.addressId"
                // is also required.
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            int data = jsonObject.getJSONObject("data").getInt("addressId");
                            ToastManager.show(message);

                            // Example: input_city "AB", input_area "X Plaza", input_menpai "Room
                            // 5" give the address "ABX PlazaRoom 5". The receiver and phone are
                            // also joined with no separator, and the id is sent back as a string.
                            if ("1".equals(tag2)) {
                                String address = input_city + input_area + input_menpai;
                                String userInfo = input_receiver + input_phone;

                                Intent intent = new Intent();
                                intent.putExtra("address", address);
                                intent.putExtra("userInfo", userInfo);
                                intent.putExtra("addressId", "" + data);

                                setResult(RESULT_OK, intent);

                                finish();
                            } else {
                                finish();
                            }
                        } else {
                            // A result that is neither "success" nor "failed" shows nothing and
                            // keeps the screen open.
                            if ("failed".equals(result1)) {
                                ToastManager.show("添加失败");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Fills the form from the stored address. getString on "message" and on each field
                // throws if the key is missing, which skips the rest of this case.
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            etPhone.setText(data.getString("receiverPhone"));
                            etArea.setText(data.getString("location"));
                            etMenpai.setText(data.getString("address"));
                            etShouhuoren.setText(data.getString("receiver"));
                            etCity.setText(data.getString("provinceName") + data.getString("cityName") + data.getString("countyName"));
                            // The region names and city id are restored from the loaded address
                            // so that saving without picking again keeps them.
                            cityId = data.optInt("cityId");
                            cityName = data.getString("cityName");
                            provinceName = data.getString("provinceName");
                            areaName = data.getString("countyName");
                            // Checking a button fires onCheckedChanged, which sets tag. A stored
                            // tag other than the three labels checks none, so tag stays empty and
                            // saving asks for a tag.
                            if ("学校".equals(data.getString("tag"))) {
                                rbSchool.setChecked(true);
                                rbCompany.setChecked(false);
                                rbHome.setChecked(false);
                            } else {
                                if ("家".equals(data.getString("tag"))) {
                                    rbSchool.setChecked(false);
                                    rbCompany.setChecked(false);
                                    rbHome.setChecked(true);
                                } else {
                                    if ("公司".equals(data.getString("tag"))) {
                                        rbSchool.setChecked(false);
                                        rbCompany.setChecked(true);
                                        rbHome.setChecked(false);
                                    }
                                }
                            }
                        } else {
                            // A "failed" load sends the user to the login screen and closes this
                            // one.
                            if ("failed".equals(result1)) {
                                startActivity(new Intent(AddAddressActivity.this, LoginActivity.class));
                                finish();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            ToastManager.show("修改成功");
                            finish();
                        } else {
                            if ("failed".equals(result1)) {
                                ToastManager.show("修改失败");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Delete reply, sent by the confirm button of the delete dialog. Success closes
                // the screen.
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            ToastManager.show("删除成功");
                            finish();
                        } else {
                            if ("failed".equals(result1)) {
                                ToastManager.show("删除失败");
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Appends the parsed cities to mList, then copies every entry of mList into the
                // name and id lists.
                case 5:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            CityBean cityBean = new Gson().fromJson(result.body(), CityBean.class);
                            mList.addAll(cityBean.data);
                            for (int i = 0; i < mList.size(); i++) {
                                cityNameList.add(mList.get(i).name);
                                cityIdList.add(mList.get(i).id);
                            }
                        } else {
                            if ("failed".equals(result1)) {
                                ToastManager.show(message);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Parses the whole reply into dataBean, then builds the picker lists from it.
                case 6:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            dataBean = new Gson().fromJson(result.body(), CityListBean.class);
                            initJsonData();
                        } else {
                            if ("failed".equals(result1)) {
                                // Unlike the code-2 failure, this opens the login screen without
                                // finishing this activity.
                                ToastManager.show("请先登录");
                                startActivity(new Intent(AddAddressActivity.this, LoginActivity.class));
                            }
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

        @Override
        public void onFail(int what, Response<String> result) {

        }
    };

    /**
     * Parallel lists for the picker. options2Items.get(i) holds the cities of
     * options1Items.get(i), and options3Items.get(i).get(j) holds the districts of that city, so
     * the indices must stay aligned with dataBean.data.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Walks dataBean.data in order and appends to the three option lists, so each index matches
     * the position it has in dataBean. It runs on each successful code-6 reply.
     */
    private void initJsonData() {//解析数据

        /**
         * 添加省份数据
         */
        for (int i = 0; i < dataBean.data.size(); i++) {//遍历省份
            options1Items.add(dataBean.data.get(i).adname);

            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int j = 0; j < dataBean.data.get(i).areasList.size(); j++) {//遍历该省份的所有城市
                String CityName = dataBean.data.get(i).areasList.get(j).adname;
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (dataBean.data.get(i).areasList.get(j).areasList.size() == 0) {
                    // Example: a province with two cities, where the second city has no districts,
                    // gives options3Items[i] = [[d1, d2], [""]]. Picking that city then yields an
                    // empty areaName.
                    City_AreaList.add("");
                }

                for (int k = 0; k < dataBean.data.get(i).areasList.get(j).areasList.size(); k++) {//该城市对应地区所有数据
                    City_AreaList.add(dataBean.data.get(i).areasList.get(j).areasList.get(k).adname);
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

    }

    /**
     * Builds a new picker on each call from the lists already filled by initJsonData.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceName = options1Items.get(options1);
                cityName = options2Items.get(options1).get(options2);
                // The id is read from dataBean instead of the option lists. This works only
                // because initJsonData kept the same indices.
                cityId = dataBean.data.get(options1).areasList.get(options2).id;
                areaName = options3Items.get(options1).get(options2).get(options3);
                // Example: province "P", city "C" and district "D" show "PCD". With an empty
                // district the row shows just "PC".
                etCity.setText(provinceName + cityName + areaName);
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    @OnClick({R.id.iv_left, R.id.rl_city, R.id.rl_area, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_city:
                // The picker needs the region tree. Until the code-6 reply has filled dataBean, a
                // loading message is shown instead.
                if (dataBean == null || dataBean.data == null || dataBean.data.size() == 0) {
                    ToastManager.show("数据据获取中");
                } else {
                    showPickerView();
                }

                break;
            case R.id.rl_area:
                // The row shows the joined region text, so a map search is allowed only after a
                // region is picked or loaded.
                if ("".equals(etCity.getText().toString())) {
                    ToastManager.show("请先选择城市");
                } else {
                    Intent intent;
                    if ("orderCheck".equals(checkType)) {
                        intent = new Intent(AddAddressActivity.this, MapViewSearchActivity.class);
                    } else {
                        intent = new Intent(AddAddressActivity.this, MapViewSearch2Activity.class);
                    }

                    intent.putExtra("type", "addAddress");
                    intent.putExtra("cityName", cityName);
                    // cityName comes from the picker or the loaded address. The result comes back
                    // to onActivityResult under REQUESTCODE.
                    startActivityForResult(intent, REQUESTCODE);
                }

                break;
            case R.id.tv_right:
                // Delete asks for confirmation first. The button that runs this is visible only in
                // edit mode, where id was set.
                final NormalDialog dialog = new NormalDialog(this);
                dialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#ffffff"))
                        .cornerRadius(5)
                        .content("确定删除吗")
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#99000000"))
                        .dividerColor(Color.parseColor("#55000000"))
                        .btnTextSize(14.0f, 14.0f)
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#ff7993"))
                        .widthScale(0.85f)
                        .show();
                // The first listener only closes the dialog. The second closes it and sends the
                // delete request with code 4.
                dialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                WearApi.deleteAddress(4, tokenId, Integer.parseInt(id), callBack);
                            }
                        });

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the previous location and coordinates unchanged.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            location_name = data.getStringExtra(KEY_DES);
            location_lat = data.getStringExtra(KEY_LAT);
            location_lng = data.getStringExtra(KEY_LNG);

            // Only the description is shown. The latitude and longitude are kept for the next
            // save.
            etArea.setText(location_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    /**
     * Maps the checked button to the tag label sent with the address: "学校" (school), "公司"
     * (company) or "家" (home). Other ids leave tag unchanged.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_school:
                tag = "学校";
                break;
            case R.id.rb_company:
                tag = "公司";
                break;
            case R.id.rb_home:
                tag = "家";
                break;
            default:
                break;
        }
    }


}
