/*
 * Shows a web page under a toolbar title. Subclasses supply the title and a URL built from the
 * stored login token, and setListener adds a WebView to the bound container and loads that URL.
 * onDestroy detaches and destroys that WebView. The two static helpers let other screens create
 * and release a WebView with the same settings.
 */
package com.telmetix.ayg.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.utils.StorageUtil;

/**
 * A titled WebView page (H5) opened with the login token, like PullDownActivity.
 */
public abstract class BaseWebActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.webView)
    LinearLayout webViewLayout;

    /**
     * Created in setListener, not inflated from the layout, so it is null before then;
     * removeWebView skips null.
     */
    protected WebView webView;

    /** The page's title. */
    protected abstract String pageTitle();

    /** The page's URL with the login token. */
    protected abstract String pageUrl(String token);

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_user_web);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText(pageTitle());
        // Must run after ButterKnife.bind, which BaseActivity's onCreate calls before setListener;
        // webViewLayout and toolbarTitle are unbound before that.
        webView = addWebView(webViewLayout);
        webView.loadUrl(pageUrl(StorageUtil.getTokenId(this)));
    }

    /** Adds a WebView that fills the parent, runs the page's scripts and opens links in itself. */
    public static WebView addWebView(ViewGroup parent) {
        WebView webView = new WebView(parent.getContext());
        // MATCH_PARENT in both directions, so the page fills the whole container.
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode fits the page's width to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every followed link inside this
                // WebView.
                view.loadUrl(url);
                return true;
            }
        });
        return webView;
    }

    /** Takes the WebView out of its parent and frees it. */
    public static void removeWebView(WebView webView) {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }

    @Override
    protected void processLogic() {

    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its parent before destroy is called on it.
        removeWebView(webView);
    }
}
