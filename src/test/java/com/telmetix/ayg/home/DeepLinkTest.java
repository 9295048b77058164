/*
 * Checks that each custom-scheme link opens the expected screen. target builds a VIEW intent with
 * the BROWSABLE category, asks the package manager to resolve it and returns the resolved
 * activity's class name, which linksResolve compares against each screen's class.
 */
package com.telmetix.ayg.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The links these screens parse ("ayg://host?key=value&&key=value") open them. */
public class DeepLinkTest extends AppTestCase {

    private static String target(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // The result is not null-checked, so a link that no activity declares fails with a
        // NullPointerException rather than an assertion message.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info.activityInfo.name;
    }

    @Test
    public void linksResolve() {
        // Query pairs are joined with "&&" here, the form these screens parse.
        assertEquals(GoodsActivity.class.getName(), target("ayg://goods?goodsid=1&&userid=2&&type=0"));
        assertEquals(ShopActivity.class.getName(), target("ayg://shop?shopid=1&&longitude=120.15&&dimension=30.28&&type=0"));
        assertEquals("com.telmetix.ayg.home.ShopDetailActivity", target("ayg://shopdetail?shopid=1&&longitude=120.15&&dimension=30.28"));
        assertEquals(ThreadDetailActivity.class.getName(), target("ayg://thread?wearshareid=1&&type=0"));
        assertEquals(UserCenterActivity2.class.getName(), target("ayg://user?userid=1&&type=0"));
    }
}
