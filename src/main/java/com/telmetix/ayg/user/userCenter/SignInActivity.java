/*
 * Supplies the sign-in page's title and address to BaseWebActivity, appending the given token as
 * the Auth-token query parameter.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 每日签到：WebView 带登录 token 打开签到页（H5），签到得柠檬干。
 */
public class SignInActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "每日签到";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.SIGN_URL + "?Auth-token=" + token;
    }
}
