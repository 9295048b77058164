package com.telmetix.ayg.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信客户端回调activity<br/>
 */
public class WXEntryActivity extends WXCallbackActivity {
}
