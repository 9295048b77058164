/*
 * Opens a web page whose title and address come from the launching intent's "name" and
 * "picUrlLink" extras, with the login token appended as an Auth-token query parameter.
 */
package com.telmetix.ayg.home;

import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 轮播图 subType "5" 的优质服务页：WebView 带登录 token 打开 "picUrlLink"，标题为 "name"。
 */
public class HighServiceActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return getIntent().getStringExtra("name");
    }

    @Override
    protected String pageUrl(String token) {
        return getIntent().getStringExtra("picUrlLink") + "?Auth-token=" + token;
    }
}
