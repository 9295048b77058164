// Stands in for the WeChat SDK's com.tencent.mm.opensdk.openapi.WXAPIFactory (WeChat Pay). Plain stand-in: the
// WeChat app is not on this device, so no request reaches it: sendReq answers false and nothing is ever paid.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
