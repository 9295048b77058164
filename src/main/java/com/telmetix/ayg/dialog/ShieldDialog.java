/*
 * Acts on one entry of a shield list: it can open the shielded user's or shop's page, or ask the
 * server to lift the shield. The entry is data.get(position), and its type picks the branch, "3"
 * for a user and "2" for a shop. After a successful cancelShield reply, the callback shows the
 * message, calls the caller's PriorityListener so the list can be refreshed, and dismisses the
 * dialog.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.user.bean.ShieldBean;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShieldDialog extends BaseDialog<ShieldDialog> {
    private TextView see_detail, relieve_shield;
    private Context context;
    private ArrayList<ShieldBean.Data> data;
    private int position;
    private String tokenId;
    /**
     * position must be a valid index into shieldList, because each click reads data.get(position).
     * listener is kept for the success callback.
     */
    public ShieldDialog(Context context, ArrayList<ShieldBean.Data> shieldList, int position, PriorityListener listener) {
        super(context);
        this.context = context;
        this.data = shieldList;
        this.position = position;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.5f);
        tokenId = StorageUtil.getTokenId(context);
        final View inflate = View.inflate(context, R.layout.shield_dialog, null);
        see_detail = inflate.findViewById(R.id.see_detail);
        relieve_shield = inflate.findViewById(R.id.relieve_shield);
        return inflate;
    }

    /**
     * The owner of the list implements this; refreshPriorityUI is called once for each successful
     * cancel.
     */
    public interface PriorityListener {
        void refreshPriorityUI();
    }

    private PriorityListener listener;


    @Override
    public void setUiBeforShow() {
        see_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "3" opens UserCenterActivity2 with toUserId and type "0". Type "2" opens
                // ShopActivity with toAdminId. Any other type opens nothing, and the dialog closes
                // in every case.
                if ("3".equals(data.get(position).type)) {
                    Intent detailIntent = new Intent(context, UserCenterActivity2.class);
                    detailIntent.putExtra("userId", data.get(position).toUserId + "");
                    detailIntent.putExtra("type", "0");
                    context.startActivity(detailIntent);
                } else if ("2".equals(data.get(position).type)) {
                    Intent shopIntent = new Intent(context, ShopActivity.class);
                    shopIntent.putExtra("shopId", data.get(position).toAdminId + "");
                    context.startActivity(shopIntent);
                }
                dismiss();
            }
        });
        relieve_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //取消屏蔽
                if ("3".equals(data.get(position).type)) {
                    // cancelShield takes both ids, and the one that does not apply is passed as
                    // -1: the int -1 for the user id or "-1" for the shop id. Other types send no
                    // request, so the dialog stays open.
                    WearApi.cancelShield(1, tokenId, data.get(position).toUserId, "-1", callBack);
                } else if ("2".equals(data.get(position).type)) {
                    WearApi.cancelShield(1, tokenId, -1, data.get(position).toAdminId + "", callBack);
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
                    if (result.equals("success")) {
                        ToastManager.show(message);
                        // The owner refreshes its list only on "success". "failed" shows the
                        // message and leaves the dialog open, and a body that cannot be parsed
                        // only prints a stack trace.
                        listener.refreshPriorityUI();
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
