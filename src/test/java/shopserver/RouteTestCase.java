package shopserver;


import com.lzy.okgo.model.Response;
import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.api.callback.CallBack;

import org.json.JSONObject;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Base of the tests that drive the replacement shop server's routes through the app's own WearApi.
 */
abstract class RouteTestCase extends AppTestCase {
    static final String TOKEN = "token-user1";
    static final String PAY_PASSWORD = "e10adc3949ba59abbe56e057f20f883e";

    /** The reply of a successful request. */
    static JSONObject ok(Consumer<CallBack> request) throws Exception {
        JSONObject reply = body(request);
        assertEquals(reply.toString(), "success", reply.getString("result"));
        return reply;
    }

    /** Sends the request and waits for its reply. */
    static JSONObject body(Consumer<CallBack> request) throws Exception {
        String[] body = new String[1];
        request.accept(new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> response) {
                body[0] = response.body();
            }

            @Override
            public void onFail(int what, Response<String> response) {
                body[0] = "{\"result\":\"failed\",\"message\":\"HTTP " + response.code() + "\"}";
            }

            @Override
            public void onFinish(int what) {
            }
        });
        await(() -> body[0] != null);
        assertTrue(body[0], body[0].startsWith("{"));
        return new JSONObject(body[0]);
    }
}
