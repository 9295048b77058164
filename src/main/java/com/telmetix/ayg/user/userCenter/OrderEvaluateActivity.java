/*
 * Builds the evaluation form address from the login token and the OrderId extra as query
 * parameters. A missing extra is appended as the text null.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 评价订单：WebView 带登录 token 和订单 id（extra "OrderId"）打开评价表单页（H5）。
 */
public class OrderEvaluateActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "评价订单";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.EVALUATE_ORDER_URL + "?Auth-token=" + token + "&orderId=" + getIntent().getStringExtra("OrderId");
    }
}
