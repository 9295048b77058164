/*
 * Supplies the help page's title and address to BaseWebActivity, appending the given token as the
 * Auth-token query parameter.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 柠檬干说明：WebView 带登录 token 打开柠檬干说明页（H5）。
 */
public class WearDescribeActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "柠檬干说明";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.WEAR_DESCRIBE_URL + "?Auth-token=" + token;
    }
}
