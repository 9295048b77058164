/*
 * Opens the member page under a fixed title, with the login token appended to the address as the
 * Auth-token query parameter.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 会员中心（需登录）：WebView 带登录 token 打开会员页（H5）。
 */
public class MemberActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "会员中心";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.MEMBER_URL + "?Auth-token=" + token;
    }
}
