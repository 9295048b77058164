/*
 * Shows and edits the user's avatar, nickname and sex. Loading the profile is request code 1. An
 * avatar change is a chain of three requests through one callBack: an upload (code 2), a profile
 * update carrying the returned picture address (code 3), and a reload (code 1). The nickname
 * dialog triggers a reload through refreshPriorityUI, while the sex dialog is handed the tvSex
 * view.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.NickNameDialog;
import com.telmetix.ayg.dialog.SexDialog;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.RoundImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：头像（选图上传后 perfectInfo）、昵称（NickNameDialog）、性别（SexDialog）
 */
public class PersonDataActivity extends BaseActivity implements NickNameDialog.PriorityListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;

    /**
     * Read in setListener before the first profile request, then reused by every later request and
     * by NickNameDialog.
     */
    private String tokenId;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_person_data);
    }

    @Override
    protected Context getActivityContext() {
        return PersonDataActivity.this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("个人资料");
        tokenId = StorageUtil.getTokenId(PersonDataActivity.this);
        WearApi.userInfo(1, tokenId, callBack);
    }

    @Override
    protected void processLogic() {

    }

    @OnClick({R.id.iv_left, R.id.rl_avatar, R.id.rl_nickname, R.id.rl_sex})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_avatar:
                // Limits the picker to one photo; the result comes back in onActivityResult under
                // PhotoPicker.REQUEST_CODE.
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .start(PersonDataActivity.this, PhotoPicker.REQUEST_CODE);
                break;
            case R.id.rl_nickname:
                new NickNameDialog(PersonDataActivity.this, tokenId, this).show();
                break;
            case R.id.rl_sex:
                new SexDialog(PersonDataActivity.this, tvSex).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and empty results are dropped. Only the first
        // selected path is uploaded.
        if (requestCode == PhotoPicker.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && photos.size() > 0) {
                WearApi.uploadImg(2, PersonDataActivity.this, new File(photos.get(0)), callBack);
            }
        }
    }

    /**
     * 昵称修改成功后重新取资料
     */
    @Override
    public void refreshPriorityUI() {
        WearApi.userInfo(1, tokenId, callBack);
    }

    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                JSONObject jsonObject = new JSONObject(result.body());
                String status = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                // A failure at any step shows the server message and ends the chain, so a failed
                // upload never reaches perfectInfo.
                if (!status.equals("success")) {
                    ToastManager.show(message);
                    return;
                }
                switch (what) {
                    case 1:
                        JSONObject data = jsonObject.getJSONObject("data");
                        // optString gives an empty string for a missing key instead of throwing.
                        tvNickname.setText(data.optString("nickname"));
                        // Only sex 1 shows 女; 0, an empty value or any other value shows 男.
                        tvSex.setText("1".equals(data.optString("sex")) ? "女" : "男");
                        GlideLoadUtils.getInstance().glideLoad(PersonDataActivity.this, data.optString("picture"), ivAvatar, R.mipmap.morentouxiang);
                        break;
                    case 2:
                        // 上传后的头像地址存为资料的 picture
                        Map<String, Object> param = new HashMap<>();
                        // The upload reply's data is taken as the new picture address and sent as
                        // the only field of the profile update.
                        param.put("picture", jsonObject.getString("data"));
                        WearApi.perfectInfo(3, tokenId, new JSONObject(param), callBack);
                        break;
                    case 3:
                        ToastManager.show(message);
                        // Reloads the profile so the avatar shown is the one the server now
                        // returns, not the local file.
                        WearApi.userInfo(1, tokenId, callBack);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Network failures stop any chain silently at that step.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
}
