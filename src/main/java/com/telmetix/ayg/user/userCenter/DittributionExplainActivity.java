/*
 * Opens the distribution and withdrawal notes page under a fixed title, passing the login token in
 * the address as the Auth-token parameter.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 分销说明：WebView 带登录 token 打开分销及提现说明页（H5）。
 */
public class DittributionExplainActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "分销说明";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.FENXIAO_SHUOMING_URL + "?Auth-token=" + token;
    }
}
