/*
 * Base string-response callback that shows a progress dialog with the given text when a request
 * starts and dismisses it when the request finishes; touching outside does not cancel it, and
 * subclasses supply the response handling.
 */
package com.telmetix.ayg.api.callback;

import android.content.Context;

import com.telmetix.ayg.widget.CustomProgressDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

public abstract class StringDialog2Callback extends StringCallback {

    private CustomProgressDialog dialog;     //对话框
    private Context context;

    public StringDialog2Callback(Context context,String content) {
        dialog = new CustomProgressDialog(context,content);
        dialog.setCanceledOnTouchOutside(false);
        this.context = context;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // The isShowing checks make repeated start or finish calls harmless.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
