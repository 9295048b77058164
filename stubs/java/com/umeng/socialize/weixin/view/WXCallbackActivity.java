// Stands in for Umeng share's com.umeng.socialize.weixin.view.WXCallbackActivity, the screen WeChat answers to.
// WeChat is not on this device, so nothing ever answers: the screen just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
