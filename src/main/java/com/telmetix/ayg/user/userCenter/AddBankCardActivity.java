/*
 * A screen for binding a bank card. setListener reads the saved token, wires the back button, and
 * watches the card-number field to fill in the bank name. The bank name comes from a local lookup
 * when one is found, or otherwise from a remote request with id 2. The submit button runs
 * checkEdit and then sends the bind request with id 1. Both requests report to the one callBack,
 * which branches on the id. checkEdit must run before bindCard, because it copies the trimmed
 * field values into userName, cardNum and bankName, which the request reads.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.bean.CardInfoM;
import com.telmetix.ayg.utils.BankNameUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡
 */
public class AddBankCardActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.account_name)
    EditText account_name;
    @BindView(R.id.card_num)
    EditText card_num;
    @BindView(R.id.card_name)
    EditText card_name;
    @BindView(R.id.submit_card)
    TextView submit_card;
    /**
     * Starts empty and is replaced by the stored token in setListener; only the bind request uses
     * it.
     */
    private String tokenId = "";
    /**
     * Holds the last successful parsed bank-lookup response; only its bank name is read.
     */
    private CardInfoM cardInfoM;
    /**
     * userName, cardNum and bankName are rewritten by every checkEdit call and read only by the
     * bind request right after it.
     */
    private String userName;
    private String cardNum;
    private String bankName;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_add_bank_card);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        tokenId = StorageUtil.getTokenId(this);
        tvRight.setVisibility(View.GONE);
        toolbarTitle.setText("绑定");
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        card_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Below six characters no lookup is attempted and the bank field is cleared; for
                // example "62220" clears it, while "622202" triggers a lookup.
                if (s.toString().length() >= 6) {
                    String huoqucc = s.toString();
//                    先按卡号前缀查找银行名称，查不到再请求接口
                    String name = BankNameUtils.getNameOfBank(huoqucc.toCharArray(),0);

                    // Clearing the field first keeps an earlier bank name from staying while the
                    // request runs; its id-2 response fills the field later. Each change at six or
                    // more characters with no local match sends another request.
                    if ("".equals(name)) {
                        card_name.setText("");
                        WearApi.getBankCardInfo(2,huoqucc.toString(),callBack);
                    }else {
                        card_name.setText(name);
                    }
                } else {
                    card_name.setText("");
                }
            }
        });
        submit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind request is sent only when checkEdit returns true, so an empty holder,
                // card number or bank name never reaches it.
                if (checkEdit()) {
                    WearApi.bindCard(1,AddBankCardActivity.this,tokenId,userName,cardNum, bankName,callBack);
                }
            }
        });
    }


    /**
     * Shared by the bind request (id 1) and the bank lookup (id 2); onFail and onFinish are empty,
     * so a failed request changes nothing on screen.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int id, Response<String> response) {
            if (id==1) {
                try {
                    JSONObject jsonObject =new JSONObject(response.body());
                    // getString throws JSONException when the key is absent; the catch below only
                    // logs it and shows no toast.
                    String result = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    ToastManager.show(message);
                    // The server message is shown either way, but only a "success" result closes
                    // the screen.
                    if ("success".equals(result)) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (id==2) {
                try {
                    JSONObject jsonObject =new JSONObject(response.body());
                    String retCode = jsonObject.getString("retCode");
                    // retCode is compared as the string "200"; any other code leaves the bank
                    // field as it was.
                    if ("200".equals(retCode)) {
                        Gson gson = new Gson();
                        cardInfoM = gson.fromJson(response.body(), CardInfoM.class);
                        // The bank name fills the field text.
                        card_name.setText(cardInfoM.getResult().getBank());

                    }
                }catch (JSONException e){e.printStackTrace();}
            }
        }

        @Override
        public void onFail(int id, Response<String> response) {

        }

        @Override
        public void onFinish(int id) {

        }
    };

    /**
     * Checks the holder name, then the card number, then the bank name, and toasts only for the
     * first empty one. For example, a holder name of only spaces trims to "" and returns false
     * without checking the other two.
     */
    private boolean checkEdit() {
        boolean isRight = true;
        if ("".equals(account_name.getText().toString().trim())) {
            isRight = false;
            ToastManager.show("请输入持卡人姓名");
        } else if ("".equals(card_num.getText().toString().trim())) {
            isRight = false;
            ToastManager.show("请输入银行卡号");
        } else if ("".equals(card_name.getText().toString().trim())) {
            isRight = false;
            ToastManager.show("请输入开户银行");
        }
        // The trimmed values are stored even when validation fails; they are only used when the
        // method returns true.
        userName = account_name.getText().toString().trim();
        cardNum = card_num.getText().toString().trim();
        bankName = card_name.getText().toString().trim();
        return isRight;
    }


}
