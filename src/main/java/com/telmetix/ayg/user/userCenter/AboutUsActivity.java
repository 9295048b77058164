/*
 * About screen built on the shared web page base, supplying the layout, the title and the user
 * agreement address with the login token as the Auth-token query parameter. Two links reload the
 * web view with either the agreement page or the disclaimer page.
 */
package com.telmetix.ayg.user.userCenter;

import android.view.View;

import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;
import com.telmetix.ayg.utils.StorageUtil;

/**
 * 关于我们：WebView 带登录 token 打开用户协议页（H5），点“免责声明”“用户协议”切换两页。
 */
public class AboutUsActivity extends BaseWebActivity {

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected String pageTitle() {
        return "关于我们";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.USER_PROTOCOL_URL + "?Auth-token=" + token;
    }

    @OnClick({R.id.tv_protocol, R.id.tv_disclaimer})
    public void onPageClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                // The token is read again on each click instead of reusing the one from page load.
                webView.loadUrl(pageUrl(StorageUtil.getTokenId(this)));
                break;
            case R.id.tv_disclaimer:
                webView.loadUrl(Constant.DISCLAIMER_URL + "?Auth-token=" + StorageUtil.getTokenId(this));
                break;
        }
    }
}
