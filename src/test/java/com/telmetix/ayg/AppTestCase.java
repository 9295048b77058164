package com.telmetix.ayg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import shopserver.ShopServer;

/**
 * Base of the app's tests: the replacement shop server runs (state reset before each test), ButterKnife's
 * click debouncing is re-armed, and requests are awaited by idling the main looper. Below: the helpers the tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @Before
    public void startServer() throws Exception {
        ShopServer.start();
        ShopServer.reset();
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener")
                .getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Replies still on their way when a test ends are dropped, so that none reaches the next test's screens. */
    @After
    public void dropPendingReplies() {
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    /** Stores a login as LoginActivity does. */
    protected static void login(String token, String userId) {
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "token", token);
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "userId", userId);
    }

    protected static String stored(String key) {
        return StorageUtil.getValue(RuntimeEnvironment.getApplication(), key);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Idles the main looper until the condition holds (requests answer on the main thread). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met in 10 s");
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- the replacement server ----

    /** The body of a request sent through WearApi (to read or prepare the server's state), "{}" if it failed. */
    protected static JSONObject reply(Consumer<CallBack> request) throws Exception {
        final String[] body = new String[1];
        request.accept(new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> response) {
                body[0] = response.body();
            }

            @Override
            public void onFail(int what, Response<String> response) {
                body[0] = "{}";
            }

            @Override
            public void onFinish(int what) {
            }
        });
        await(() -> body[0] != null);
        return new JSONObject(body[0]);
    }

    /** The user's cart lines in one shop. */
    protected static JSONArray cart(String token, int shopId) throws Exception {
        return reply(cb -> WearApi.getShopCartList(99, token, shopId, cb)).getJSONArray("data");
    }

    /** The last SMS code the replacement server sent to the phone. */
    protected static String smsCode(String mobile) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.PORT + "/dev/sms/" + mobile)
                .openConnection(Proxy.NO_PROXY);
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(sc.next()).getString("data");
        }
    }

    // ---- screens ----

    /** A plain activity, for the requests that show a progress dialog. */
    protected static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The Intent the activity started last, checked to be for this screen. */
    protected static Intent started(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** MainActivity with the Me tab tapped. */
    protected static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        click(main.findViewById(R.id.tab_me));
        return main;
    }

    protected static Fragment fragment(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The URL the screen's WebView (added into R.id.webView) loaded last. */
    protected static String loadedUrl(Activity activity) {
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(R.id.webView)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    // ---- views ----

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The view under root showing exactly this text (depth first), or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps "确定" in the latest dialog. */
    protected static void confirmDialog() {
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    /** Lays the tree out 1080 px wide and as high as its content, up to 20000 px. */
    protected static View laidOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    // ---- lists ----

    /** The rows of a RecyclerView's adapter (0 without one). */
    protected static int count(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Row i of a list: a RecyclerView's row scrolled to, with its window laid out on 1080 x 20000 px; a ListView's
     * row as its adapter makes it now.
     */
    protected static View row(View list, int i) {
        if (list instanceof ListView) {
            return ((ListView) list).getAdapter().getView(i, null, (ListView) list);
        }
        ((RecyclerView) list).scrollToPosition(i);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return ((RecyclerView) list).getLayoutManager().findViewByPosition(i);
    }

    /** The row at this position, the list alone laid out on 1080 x 8000 px (not scrolled). */
    protected static View laidOutRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The row at this position, the list alone measured freely and laid out on 1000 x 5000 px (not scrolled). */
    protected static View measuredRow(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
