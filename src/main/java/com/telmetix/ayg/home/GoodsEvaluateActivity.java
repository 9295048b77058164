/*
 * Shows a product's reviews in the shared web page screen, with the login token and the "goodId"
 * extra passed as query parameters.
 */
package com.telmetix.ayg.home;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 商品的评价列表：WebView 带登录 token 和 "goodId" 打开评价页（H5）。
 */
public class GoodsEvaluateActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "商品评价";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.EVALUATE_LIST_URL + "?Auth-token=" + token + "&goodId=" + getIntent().getStringExtra("goodId");
    }
}
