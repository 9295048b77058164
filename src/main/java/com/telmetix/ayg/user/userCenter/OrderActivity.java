/*
 * Picks the toolbar title from the orderType extra and hands the same value to an AllOrderFragment
 * placed in fl_content, which shows the orders.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.userCenter.fragment.AllOrderFragment;

/**
 * 我的订单："orderType" 为 all（全部订单）、refund（退款/售后）、evaluate（待评价），列表由 AllOrderFragment 显示
 */
public class OrderActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_order);
    }

    @Override
    protected Context getActivityContext() {
        return OrderActivity.this;
    }

    @Override
    protected void setListener() {
        String orderType = getIntent().getStringExtra("orderType");
        // Comparing from the literals lets a missing extra (null) fall through to 全部订单 without
        // throwing; any unknown value does the same.
        if ("refund".equals(orderType)) {
            toolbarTitle.setText("退款/售后");
        } else if ("evaluate".equals(orderType)) {
            toolbarTitle.setText("待评价");
        } else {
            toolbarTitle.setText("全部订单");
        }
        AllOrderFragment fragment = new AllOrderFragment();
        Bundle args = new Bundle();
        // The raw extra, null included, is passed on unchanged, so the fragment sees exactly the
        // value this activity was started with.
        args.putString("orderType", orderType);
        fragment.setArguments(args);
        // replace removes whatever fragment fl_content held before adding this one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commit();
    }

    @Override
    protected void processLogic() {

    }

    @OnClick(R.id.iv_left)
    public void onViewClicked(View view) {
        finish();
    }
}
