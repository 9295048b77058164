package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.home.CheckAddressActivity;

/**
 * 发帖（"type"="topic"）和下单地址（"type"="addAddress"）选位置：同 CheckAddressActivity，
 * 返回 "des"、"lat"、"lng"。
 */
public class MapViewSearchActivity extends CheckAddressActivity {
}
