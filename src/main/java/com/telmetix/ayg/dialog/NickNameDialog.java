/*
 * Asks for a new nickname, checks its length and sends it to the server through
 * WearApi.perfectInfo with the token passed in. The reply arrives at the callBack field under
 * request code 1. Only a "success" result notifies the listener, shows the server message and
 * closes the dialog. A "failed" result shows the message and keeps the dialog open, so the user
 * can edit the name and try again.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
*  设置用户昵称的弹窗
 */
public class NickNameDialog extends BaseDialog<NickNameDialog> {
    private Context context;
    private EditText et_content;
    private PriorityListener listener;
    private TextView confirm, cancel;
    private String inputContent;
    /**
     * Token from the caller, sent with the update request.
     */
    private String token;
    private RecyclerView recyclerView;
    private ImageView close;

    public NickNameDialog(Context context,String token,PriorityListener listener) {
        super(context);
        this.context=context;
        this.token=token;
        this.listener=listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.nickname_dialog, null);
        et_content=(EditText)inflate.findViewById(R.id.et_content);
        confirm=(TextView)inflate.findViewById(R.id.confirm);
        cancel=(TextView)inflate.findViewById(R.id.cancel);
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
                inputContent=et_content.getText().toString();
                // Accepts 2 to 8 characters as counted by String.length, with no trimming, so
                // spaces count too; e.g. "A" or a nine-letter name is refused with a toast, and no
                // request is sent.
                if (inputContent.length()>8||inputContent.length()<2){
                    ToastManager.show("昵称不符合要求");
                }else {
                    Map<String, Object> param = new HashMap<>();
                    param.put("nickname", inputContent);
                    // The body is a JSON object with a single key, e.g. {"nickname":"Tom"}.
                    JSONObject jsonObject = new JSONObject(param);
                    // The 1 is the request code that the callback checks to recognise this reply.
                    WearApi.perfectInfo(1, token, jsonObject, callBack);
                }
            }
        });
    }
    /**
     * Reads the string fields result and message from the body. A body that is not valid JSON, or
     * that lacks either field, throws JSONException, which is only printed, so the dialog stays
     * open with no toast.
     */
    private CallBack callBack=new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            if (what==1){
                try {
                    JSONObject jsonObject=new JSONObject(result.body());
                    String result1=jsonObject.getString("result");
                    String message=jsonObject.getString("message");
                    if (result1.equals("success")){
                        listener.refreshPriorityUI();
                        ToastManager.show(message);
                        dismiss();
                    }else if (result1.equals("failed")){
                        ToastManager.show(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        // onFail and onFinish take no action here.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
    /**
     * Called after a successful save, before the toast and the dismiss.
     */
    public interface PriorityListener {
        void refreshPriorityUI();
    }
}
