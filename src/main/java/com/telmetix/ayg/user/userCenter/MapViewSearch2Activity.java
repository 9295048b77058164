package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.home.CheckAddressActivity;

/**
 * 新增、编辑收货地址时选位置（"type"="addAddress"，"cityName"）：同 CheckAddressActivity，
 * 返回 "des"、"lat"、"lng"。
 */
public class MapViewSearch2Activity extends CheckAddressActivity {
}
