/*
 * Checks that each WebView screen of the user centre loads its Constant URL followed by the login
 * token as the Auth-token query parameter. loaded builds and sets up an activity and returns the
 * URL that loadedUrl reads from it. Two screens append a second parameter. The about screen loads
 * two pages into one WebView, switching on a tab click.
 */
package com.telmetix.ayg.user.userCenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The review, consulting and other pages and the distribution / wear-value explanations: each WebView screen loads its page with the
 * login token (the H5 pages themselves are not served).
 */
public class UserCenterWebTest extends AppTestCase {

    /**
     * Builds the screen with the given intent, runs setup(), and returns the URL its WebView last
     * loaded.
     */
    private static String loaded(Class<? extends Activity> screen, Intent intent) {
        return loadedUrl(Robolectric.buildActivity(screen, intent).setup().get());
    }

    /**
     * Same as the other overload, but with a plain intent that carries no extras.
     */
    private static String loaded(Class<? extends Activity> screen) {
        return loaded(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    @Test
    public void webScreensLoadTheirPageWithTheToken() {
        login("token-user1", "1");
        // This is the expected query for user1. Each URL is the constant followed directly by this
        // string, so each constant must end where the query begins.
        String token = "?Auth-token=token-user1";
        assertEquals(Constant.MEMBER_URL + token, loaded(MemberActivity.class));
        assertEquals(Constant.SIGN_URL + token, loaded(SignInActivity.class));
        assertEquals(Constant.MY_EVALUATE_URL + token, loaded(EvaluateActivity.class));
        assertEquals(Constant.ADMISSION_STATEMENT_URL + token, loaded(AdmissionDeclearActivity.class));
        assertEquals(Constant.DISTRIBUTION_RECRUITMENT_URL + token, loaded(DistributorRecruitActivity.class));
        assertEquals(Constant.FENXIAO_SHUOMING_URL + token, loaded(DittributionExplainActivity.class));
        assertEquals(Constant.WEAR_DESCRIBE_URL + token, loaded(WearDescribeActivity.class));
        assertEquals(Constant.MY_WEAR_CIRCLE_URL + token, loaded(WearCircleActivity.class));
        // The personal homepage also appends the logged-in user's id, which is 1 for token-user1.
        assertEquals(Constant.PERSONAL_HOMEPAGE_URL + token + "&userId=1", loaded(UserCenterActivity.class));

        // OrderDetailActivity passes the order id as "OrderId".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderEvaluateActivity.class);
        // The id is passed as a string and appears as the orderId parameter after the token.
        intent.putExtra("OrderId", "7");
        assertEquals(Constant.EVALUATE_ORDER_URL + token + "&orderId=7", loaded(OrderEvaluateActivity.class, intent));

        // About us: the user agreement first, the disclaimer on its tab.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The WebView is the first child of the webView container, not the container itself.
        // Clicking tv_disclaimer loads the second page into that same WebView.
        WebView webView = (WebView) ((ViewGroup) about.findViewById(R.id.webView)).getChildAt(0);
        assertEquals(Constant.USER_PROTOCOL_URL + token, shadowOf(webView).getLastLoadedUrl());
        click(about.findViewById(R.id.tv_disclaimer));
        assertEquals(Constant.DISCLAIMER_URL + token, shadowOf(webView).getLastLoadedUrl());
    }
}
