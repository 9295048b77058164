/*
 * Settings screen. It shows the app version and the cache size, hides the logout entry while no
 * token is stored, and routes row taps to other screens, several of which need a login first.
 * Clearing the cache and logging out each ask for confirmation in a NormalDialog. Confirming
 * logout calls the logout API, and the callback clears the stored token and user id whatever the
 * server answers, unbinds push, opens MainActivity and finishes. tokenId is read in setListener
 * and again in onResume, so the login checks and the logout entry follow a login done on another
 * screen.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.push.PushUtil;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.DataCleanManager;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.utils.Utils;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SettingActivity
 * @Description: 设置
 */
public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.logout)
    TextView logout;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rl_person_data)
    RelativeLayout rlPersonData;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.rl_clear_data)
    RelativeLayout rlClearData;
    @BindView(R.id.rl_shield)
    RelativeLayout rlShield;
    @BindView(R.id.rl_check_version)
    RelativeLayout rlCheckVersion;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.tv_person_data)
    TextView tvPersonData;
    @BindView(R.id.tv_clear_data)
    TextView tvClearData;
    @BindView(R.id.tv_shield)
    TextView tvShield;
    @BindView(R.id.tv_check_version)
    TextView tvCheckVersion;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.set_tag1)
    View setTag1;
    @BindView(R.id.set_tag2)
    View setTag2;
    @BindView(R.id.set_tag3)
    View setTag3;
    @BindView(R.id.cache_size)
    TextView cacheSize;
    @BindView(R.id.version_name)
    TextView versionName;

    /**
     * An empty string means logged out. Every check in this class calls equals on it directly,
     * against "".
     */
    private String tokenId;
    /**
     * The last formatted size returned by DataCleanManager, kept only for display.
     */
    private String totalCacheSize;

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        ivLeft.setVisibility(View.VISIBLE);
        toolbarTitle.setText("设置");
        versionName.setText(Utils.getAppVersionName(this));
        tokenId = StorageUtil.getTokenId(this);
        // The logout entry is shown only when a token is stored.
        if (tokenId.equals("")) {
            logout.setVisibility(View.GONE);
        } else {
            logout.setVisibility(View.VISIBLE);
        }
        //缓存大小
        showCache();
    }

    /**
     * Reads the total cache size and shows it. It runs at setup and again after a clear, so the
     * label shows the size left after clearing. Any exception is logged, and the label keeps its
     * previous text.
     */
    private void showCache() {
        try {
            totalCacheSize = DataCleanManager.getTotalCacheSize(this);
            cacheSize.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, because the user may have logged in or out on another screen;
        // the value also drives the login checks in onViewClicked.
        tokenId = StorageUtil.getTokenId(this);
        logout.setVisibility(tokenId.equals("") ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_left, R.id.logout, R.id.rl_person_data, R.id.rl_address, R.id.rl_shield, R.id.rl_about_us,
            R.id.rl_message, R.id.rl_clear_data, R.id.rl_check_version})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.rl_message:
                // Message settings send a logged-out user to LoginActivity. Personal data, address
                // and shield settings only show a "please log in" toast instead.
                if (tokenId.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MessageSwitchActivity.class));
                }
                break;
            case R.id.rl_person_data:
                if (tokenId.equals("")) {
                    ToastManager.show("请先登录");
                } else {
                    startActivity(new Intent(this, PersonDataActivity.class));
                }
                break;
            case R.id.rl_address:
                if (tokenId.equals("")) {
                    ToastManager.show("请先登录");
                } else {
                    startActivity(new Intent(this, AddressActivity.class));
                }
                break;
            case R.id.rl_clear_data:
                // Declared final so the anonymous button listeners can dismiss it.
                final NormalDialog clearCacheDialog = new NormalDialog(this);
                clearCacheDialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#ffffff"))
                        .cornerRadius(5)
                        .content("确定清除缓存吗")
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#99000000"))
                        .dividerColor(Color.parseColor("#55000000"))
                        .btnTextSize(14f, 14f)
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#ff6c00"))
                        .widthScale(0.85f)
                        .show();
                // The first listener only dismisses the dialog. The second dismisses it, clears
                // all caches, shows a toast and calls showCache to refresh the size label.
                clearCacheDialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                clearCacheDialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                clearCacheDialog.dismiss();
                                DataCleanManager.clearAllCache(SettingActivity.this);
                                ToastManager.show("缓存已清除");
                                showCache();
                            }
                        }
                );
                break;
            case R.id.rl_shield:
                if (tokenId.equals("")) {
                    ToastManager.show("请先登录");
                } else {
                    startActivity(new Intent(this, ShieldActivity.class));
                }
                break;
            case R.id.rl_about_us:
                // About us is the only row here that opens a screen without checking the token.
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.logout:
                // Same dialog style as the cache prompt; only the content text and the confirm
                // button color differ.
                final NormalDialog logoutDialog = new NormalDialog(this);
                logoutDialog.isTitleShow(false)
                        .bgColor(Color.parseColor("#ffffff"))
                        .cornerRadius(5)
                        .content("忍心离我而去吗")
                        .contentGravity(Gravity.CENTER)
                        .contentTextColor(Color.parseColor("#99000000"))
                        .dividerColor(Color.parseColor("#55000000"))
                        .btnTextSize(14f, 14f)
                        .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#CCEA4F05"))
                        .widthScale(0.85f)
                        .show();
                logoutDialog.setOnBtnClickL(
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                logoutDialog.dismiss();
                            }
                        },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // The dialog closes before the request is sent; callBack handles
                                // the response asynchronously under request code 1.
                                logoutDialog.dismiss();
                                //退出登录
                                WearApi.logout(1, tokenId, callBack);
                            }
                        }
                );
                break;
        }
    }

    /**
     * Handles only the logout response and does not check the request code.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            try {
                // If the body is not JSON or has no "result", a JSONException skips everything
                // below: the token stays stored, push stays bound and the screen stays open.
                JSONObject jsonObject = new JSONObject(result.body());
                String status = jsonObject.getString("result");
                // The value is discarded. An absent "data" yields an empty string and does not
                // skip the local logout below.
                jsonObject.optString("data");
                // Both branches clear the token and user id, open MainActivity and finish, so a
                // non-success answer still logs the user out locally; only the toast differs.
                if (status.equals("success")) {
                    ToastManager.show("退出成功");
                    StorageUtil.setKeyValue(SettingActivity.this, "token", "");
                    StorageUtil.setKeyValue(SettingActivity.this, "userId", "");
                    startActivity(new Intent(SettingActivity.this, MainActivity.class));
                    finish();
                } else {
                    StorageUtil.setKeyValue(SettingActivity.this, "token", "");
                    StorageUtil.setKeyValue(SettingActivity.this, "userId", "");
                    startActivity(new Intent(SettingActivity.this, MainActivity.class));
                    finish();
                }
                // Still runs after finish(), because finish only schedules the activity's
                // destruction.
                PushUtil.unBindAccount();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A failed request does nothing, so the user stays logged in locally.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };
}
