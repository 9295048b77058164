/*
 * Collects a new password twice, checks it on the device and sends a digest of it to the server
 * through WearApi.setPwd. The base dialog builds the views in onCreateView and then wires the
 * buttons in setUiBeforShow, so the listeners can rely on the TextView fields being set. A confirm
 * click runs the checks in order, and only when all of them pass does it issue the request. The
 * shared callBack reads the JSON reply and closes the dialog on success.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.ams.common.util.Md5Util;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.utils.CheckUtil;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPwdDialog extends BaseDialog<SetPwdDialog> {

    private TextView pwd, re_pwd;// 密码与重复密码
    private TextView cancel, confirm;
    private Context context;

    public SetPwdDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        final View inflate = View.inflate(context, R.layout.set_pwd_dialog, null);
        pwd = inflate.findViewById(R.id.pwd);
        re_pwd = inflate.findViewById(R.id.re_pwd);
        cancel = inflate.findViewById(R.id.cancel);
        confirm = inflate.findViewById(R.id.confirm);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both inputs are trimmed first, so " 123456 " is checked as "123456" and input
                // made only of spaces counts as empty.
                String input_pwd = pwd.getText().toString().trim();
                String input_re_pwd = re_pwd.getText().toString().trim();
                if ("".equals(input_pwd)) {
                    ToastManager.show("请输入密码");
                    return;
                }
                if ("".equals(input_re_pwd)) {
                    ToastManager.show("请再次输入密码");
                    return;
                }
                // The empty fields were already rejected above with their own messages, so this
                // toast covers only non-empty input that fails CheckUtil; its text asks for a
                // six-digit numeric password.
                if (!CheckUtil.isNumberPassword(input_pwd) || !CheckUtil.isNumberPassword(input_re_pwd)) {
                    ToastManager.show("请输入6位数字密码");
                    return;
                }
                // Equality is checked last: "123456" and "123465" both pass the format check but
                // stop here with the mismatch toast.
                if (!input_pwd.equals(input_re_pwd)) {
                    ToastManager.show("两次输入密码不一致，请重输");
                    return;
                }
                String tokenId = StorageUtil.getTokenId(context);
                // The md5_32 digest is sent instead of the typed text; request tag 1 is the value
                // callBack tests for.
                String md5_32 = Md5Util.getInstance().md5_32(input_pwd);
                WearApi.setPwd(1, tokenId, md5_32, callBack);
            }
        });
    }

    /**
     * The field initializer assigns this during construction, so it is already set when any click
     * uses it.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            if (what == 1) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // "success" shows the server message and closes the dialog. "failed" shows the
                    // message but keeps the dialog open for another try. Any other result shows
                    // nothing, and a body without "result" or "message" goes to the JSONException
                    // branch.
                    if (result.equals("success")) {
                        ToastManager.show(message);
                        dismiss();
                    } else if (result.equals("failed")) {
                        ToastManager.show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @Override
        public void onFail(int what, Response<String> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

}
