/*
 * Lets the user pick a sex with two radio buttons and saves each choice at once through
 * WearApi.perfectInfo. The caller passes in its own TextView, and the dialog writes the chosen
 * label into it on every change. The token read in onCreateView is reused by each request. The
 * shared callBack reads the JSON reply and closes the dialog when the server reports success.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SexDialog extends BaseDialog<SexDialog> {
    private TextView sex;
    private Context context;
    private RadioGroup radioGroup;
    private RadioButton rbMan, rbWoman;

    private String mSex, tokenId;
    private Map<String, Object> param;
    private JSONObject jsonObject;
    /**
     * sex is the caller's TextView; this dialog only writes the chosen label into it.
     */
    public SexDialog(Context context,TextView sex) {
        super(context);
        this.context = context;
        this.sex=sex;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        // The token is read once here, before setUiBeforShow installs the listener that sends it.
        tokenId = StorageUtil.getTokenId(context);
        final View inflate = View.inflate(context, R.layout.sex_dialog, null);
        radioGroup = inflate.findViewById(R.id.radioGroup);
        rbMan=inflate.findViewById(R.id.rb_man);
        rbWoman=inflate.findViewById(R.id.rb_woman);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup calls this only when the checked button changes, so tapping the
                // button that is already checked sends no request.
                switch (checkedId) {
                    case R.id.rb_man:
                        sex.setText("男");
                        // The server code is "0" for the 男 button and "1" for 女, and the label is
                        // set before any reply arrives.
                        mSex="0";
                        param=new HashMap<>();
                        param.put("sex",mSex);
                        // A fresh map on each change gives a body of {"sex":"0"} or {"sex":"1"},
                        // which carries only the sex field.
                        jsonObject=new JSONObject(param);
                        WearApi.perfectInfo(1, tokenId,jsonObject, callBack);
                        break;
                    case R.id.rb_woman:
                        sex.setText("女");
                        mSex="1";
                        param=new HashMap<>();
                        param.put("sex",mSex);
                        jsonObject=new JSONObject(param);
                        WearApi.perfectInfo(1, tokenId,jsonObject, callBack);
                        break;
                }
            }
        });

    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            if (what == 1) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.body());
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    // Success shows the message and dismisses the dialog. "failed" only shows the
                    // message and leaves the dialog open so the other option can be picked.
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
