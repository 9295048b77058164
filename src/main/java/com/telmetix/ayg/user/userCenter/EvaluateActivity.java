/*
 * Opens the user's own evaluations page under a fixed title, with the login token appended as the
 * Auth-token query parameter.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 我的评价（需登录）：WebView 带登录 token 打开我的评价页（H5）。
 */
public class EvaluateActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "我的评价";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.MY_EVALUATE_URL + "?Auth-token=" + token;
    }
}
