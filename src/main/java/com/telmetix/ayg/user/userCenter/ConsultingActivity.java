/*
 * Shows the help and consulting menu and opens the matching screen for each row: admission
 * declaration, distributor recruitment, online customer service or the help center. The back arrow
 * closes this screen. Each row starts a new activity and leaves this one on the back stack, so
 * returning from a row lands here again.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;

/**
 * 帮助咨询页
 */
public class ConsultingActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.rl_admission_declare)
    RelativeLayout rlAdmissionDeclare;
    @BindView(R.id.rl_distributor_recruit)
    RelativeLayout rlDistributorRecruit;
    @BindView(R.id.rl_help_center)
    RelativeLayout rlHelpCenter;
    @BindView(R.id.rl_online_customer)
    RelativeLayout rlOnlineCustomer;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_consulting);
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("帮助咨询");
        // The back arrow is made visible here so that the iv_left case in onViewClicked can be
        // tapped.
        ivLeft.setVisibility(View.VISIBLE);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected Context getActivityContext() {
        return ConsultingActivity.this;
    }

    /**
     * One handler serves all five views and branches on the clicked view's id. Each row starts its
     * screen with a plain intent carrying no extras, so the target screens get no data from this
     * menu.
     */
    @OnClick({R.id.rl_admission_declare, R.id.rl_distributor_recruit, R.id.rl_online_customer, R.id.rl_help_center,
            R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_admission_declare:
                startActivity(new Intent(ConsultingActivity.this, AdmissionDeclearActivity.class));
                break;
            case R.id.rl_distributor_recruit:
                startActivity(new Intent(ConsultingActivity.this, DistributorRecruitActivity.class));
                break;
            case R.id.rl_online_customer:
                startActivity(new Intent(ConsultingActivity.this, OnlineCustomerActivity.class));
                break;
            case R.id.rl_help_center:
                startActivity(new Intent(ConsultingActivity.this, HelpActivity.class));
                break;
        }
    }
}
