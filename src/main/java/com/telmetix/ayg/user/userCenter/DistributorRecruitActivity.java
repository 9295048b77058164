/*
 * Opens the recruitment page in BaseWebActivity under a fixed title, with the login token appended
 * to the address as the Auth-token parameter.
 */
package com.telmetix.ayg.user.userCenter;

import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.base.BaseWebActivity;

/**
 * 分销商招募：WebView 带登录 token 打开招募说明页（H5）。
 */
public class DistributorRecruitActivity extends BaseWebActivity {

    @Override
    protected String pageTitle() {
        return "分销商招募";
    }

    @Override
    protected String pageUrl(String token) {
        return Constant.DISTRIBUTION_RECRUITMENT_URL + "?Auth-token=" + token;
    }
}
