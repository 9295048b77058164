package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.StorageUtil;

/**
 * 我的评价（需登录）：WebView 带登录 token 打开我的评价页（H5）。
 */
public class EvaluateActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.webView)
    LinearLayout webViewLayout;

    private WebView webView;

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
        toolbarTitle.setText("我的评价");
        //新建WebView
        webView = new WebView(this);
        webViewLayout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(Constant.MY_EVALUATE_URL + "?Auth-token=" + StorageUtil.getTokenId(this));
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
        if (null != webView) {
            webViewLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
