/*
 * Tests that a WearApi request reports back to its callback with the caller's what value, and that
 * a real screen's bound views and click handler work after setup.
 */
package com.telmetix.ayg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.user.userCenter.ConsultingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The app's core: a WearApi request through the proxy settings, and BaseActivity's hooks with ButterKnife. */
public class AppCoreTest extends AppTestCase {

    @Test
    public void wearApiRequestComesBackToItsCallBackWithItsWhat() throws Exception {
        final List<String> events = new ArrayList<>();
        // The callback records each call in order; 7 is the what value that must come back in both
        // events.
        WearApi.category(7, new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> response) {
                events.add("success " + what + " " + response.body().contains("\"result\":\"success\""));
            }

            @Override
            public void onFail(int what, Response<String> response) {
                events.add("fail " + what);
            }

            @Override
            public void onFinish(int what) {
                events.add("finish " + what);
            }
        });
        // Waits for two events, success or fail and then finish, while idling the main looper.
        await(() -> events.size() == 2);
        // Success must come before finish, and the body must contain the success result.
        assertEquals("[success 7 true, finish 7]", events.toString());
    }

    /** A real screen's setListener works on views that ButterKnife bound before it, and @OnClick is bound. */
    @Test
    public void baseActivityBindsViewsBeforeItsHooks() {
        // setup() runs the activity through create, start and resume, so binding and hooks have
        // happened.
        ConsultingActivity activity = Robolectric.buildActivity(ConsultingActivity.class).setup().get();
        assertEquals("帮助咨询", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        click(activity.findViewById(R.id.iv_left));
        assertTrue(activity.isFinishing());
    }
}
