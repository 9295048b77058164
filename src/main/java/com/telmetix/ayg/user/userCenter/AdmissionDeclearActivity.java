/*
 * Web page screen for the admission statement, giving its title and building the address by
 * appending the token as the Auth-token query parameter.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 入驻声明：WebView 带登录 token 打开入驻声明页（H5）。
 */
public class AdmissionDeclearActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "入驻声明";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.ADMISSION_STATEMENT_URL + "?Auth-token=" + token;
    }
}
