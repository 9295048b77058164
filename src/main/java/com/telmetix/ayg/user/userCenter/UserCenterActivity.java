/*
 * Opens the user's own profile page in a WebView that BaseWebActivity.addWebView puts into
 * webViewLayout. setListener registers a Jsinterface under the script name jsInterface before
 * loading the page, so the page's script can reach it on this first load. The address carries the
 * stored token and user id, which StorageUtil gives as "" when missing. onDestroy hands the same
 * WebView to removeWebView after the activity's own teardown.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.base.BaseWebActivity;
import com.telmetix.ayg.utils.StorageUtil;

/**
 * 个人主页的网页版：WebView 带登录 token 和自己的 userId 打开个人主页（H5），页面里的返回调 jsInterface.back()。
 * webViewLayout is bound by the committed UserCenterActivity_ViewBinding (so it carries no @BindView).
 */
public class UserCenterActivity extends BaseActivity {
    /**
     * The container passed to addWebView in setListener.
     */
    ConstraintLayout webViewLayout;

    private WebView webView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_center);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        webView = BaseWebActivity.addWebView(webViewLayout);
        webView.addJavascriptInterface(new Jsinterface(), "jsInterface");
        webView.loadUrl(Constant.PERSONAL_HOMEPAGE_URL + "?Auth-token=" + StorageUtil.getTokenId(this)
                + "&userId=" + StorageUtil.getUserId(this));
    }

    @Override
    protected void processLogic() {

    }

    public class Jsinterface {
        @JavascriptInterface
        public void back() {
            UserCenterActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseWebActivity.removeWebView(webView);
    }
}
