/*
 * Hosts a remote web page in a WebView that is built in code and placed inside a bound
 * LinearLayout. setListener creates the WebView and reads the "id" extra and the stored token.
 * statu then configures the WebView, loads the page with both values as query parameters, and
 * exposes a bridge whose back() lets the page close this screen. onResume loads the same address
 * again, so the page refreshes whenever the screen returns, and pause/resume are forwarded to the
 * WebView. onDestroy clears the cache, detaches and destroys the WebView, and nulls the field that
 * the lifecycle checks test.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.utils.StorageUtil;

public class PullDownActivity extends BaseActivity {
    @BindView(R.id.webView)
    LinearLayout webViewLayout;

    /**
     * Null before setListener runs and after onDestroy; the pause and destroy paths test for this.
     */
    private WebView webView;
    private String localUrl;
    private String id;
    private String tokenId;


    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_pull_down);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        //新建WebView
        webView = new WebView(this);
        webViewLayout.addView(webView);

        // Must hold decimal digits, because the URL is built with Integer.parseInt(id), which
        // throws NumberFormatException for null or non-numeric text.
        id = getIntent().getStringExtra("id");
        tokenId = StorageUtil.getTokenId(this);
        statu();

    }

    private void statu() {
        WebSettings webSettings = webView.getSettings();

        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setGeolocationEnabled(true);//是否使用地理位置
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置加载模式
        // Sizes the WebView to the full screen in pixels rather than to its container.
        int h = ScreenUtils.getScreenHeight(this);
        int w = ScreenUtils.getScreenWidth(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
        webView.setLayoutParams(layoutParams);
        // Both branches use the NORMAL layout algorithm; they differ only in whether images load
        // automatically, which is off below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            webSettings.setLoadsImagesAutomatically(false);
        }

        //按比例缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);  //设置可以访问文件

        //允许https页面加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // parseInt normalises the id, so an extra of "007" is sent as id=7, while the token is
        // appended without encoding.
        webView.loadUrl("http://www.mall.example/ayg/html/PullDownPage/pullrefresh.html?Auth-token=" + tokenId + "&id=" + Integer.parseInt(id));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                localUrl = url;
                view.loadUrl(localUrl);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        Jsinterface j = new Jsinterface();
        // The page reaches this object as window.jsInterface, and only methods annotated with
        // @JavascriptInterface, here back(), can be called from script.
        webView.addJavascriptInterface(j, "jsInterface");
    }

    public class Jsinterface {
        @JavascriptInterface
        public void back() {
            PullDownActivity.this.finish();
        }
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.loadUrl("http://www.mall.example/ayg/html/PullDownPage/pullrefresh.html?Auth-token=" + tokenId + "&id=" + Integer.parseInt(id));
        if (null != webView) {
            webView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {
            webView.clearCache(true);

            // On API 21 and later the WebView is detached from its parent before destroy(); on
            // older versions it is destroyed first and detached afterwards.
            if (Build.VERSION.SDK_INT >= 21) {
                if (null != webViewLayout) {
                    webViewLayout.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            } else {
                webView.removeAllViews();
                webView.destroy();
                if (null != webViewLayout) {
                    webViewLayout.removeView(webView);
                }
            }

            webView = null;
        }
    }


}
