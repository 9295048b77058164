/*
 * Opens the user's outfit-circle page in a WebView that BaseWebActivity.addWebView puts into
 * webViewLayout. setListener registers a Jsinterface under the script name jsInterface before
 * loading the page, so the page's script can call back() on this first load. Only the stored token
 * is sent, as Auth-token. onDestroy hands the same WebView to removeWebView.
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
 * 我的穿搭圈的网页版：WebView 带登录 token 打开我的穿搭圈（H5），页面里的返回调 jsInterface.back()。
 * webViewLayout is bound by the committed WearCircleActivity_ViewBinding (so it carries no @BindView).
 */
public class WearCircleActivity extends BaseActivity {
    /**
     * The container passed to addWebView in setListener.
     */
    ConstraintLayout webViewLayout;

    private WebView webView;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_wear_circle);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        webView = BaseWebActivity.addWebView(webViewLayout);
        webView.addJavascriptInterface(new Jsinterface(), "jsInterface");
        webView.loadUrl(Constant.MY_WEAR_CIRCLE_URL + "?Auth-token=" + StorageUtil.getTokenId(this));
    }

    @Override
    protected void processLogic() {

    }

    public class Jsinterface {
        @JavascriptInterface
        public void back() {
            WearCircleActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseWebActivity.removeWebView(webView);
    }
}
