package com.telmetix.ayg.api.callback;

import android.app.Activity;

import com.telmetix.ayg.widget.CustomProgressDialog;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

public abstract class StringDialogCallback extends StringCallback {

    private CustomProgressDialog dialog;     //对话框
    private Activity activity;

    public StringDialogCallback(Activity activity, String content) {
        dialog = new CustomProgressDialog(activity,content);
        dialog.setCanceledOnTouchOutside(false);
        this.activity = activity;
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        // Showing a dialog on a destroyed Activity throws, so the show is skipped then.
        if(!activity.isDestroyed()){
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
        // activity 正在 finish 时关闭对话框
        if(activity.isFinishing()){
            dialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        // Once the activity is destroyed, the dialog is left alone here. onStart already
        // dismissed it if the activity was finishing when the request began.
        if(!activity.isDestroyed()){
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
