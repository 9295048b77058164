// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (payment). Plain stand-in: the Alipay app and its
// servers are not here, so every payment answers unpaid: resultStatus "6001" (the user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return Collections.singletonMap("resultStatus", "6001");
    }
}
