/*
 * Tests the phone-and-SMS login screen: a full login requests a code, types the code for that
 * number and waits for the activity to finish, then checks what StorageUtil saved. Other tests
 * check the phone and code input rules, and the WeChat button when WeChat is absent.
 */
package com.telmetix.ayg.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.utils.StorageUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;



/** Phone + SMS code login stores token, userId (and adminId for a shop account); input checks; WeChat login. */
public class LoginActivityTest extends AppTestCase {

    /**
     * Each test builds a new activity and keeps it here, so that type and loginWith act on the
     * same screen.
     */
    private LoginActivity activity;

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The code must be requested and its toast seen before smsCode gives the code that the login
     * accepts, and finishing the activity is the sign that login succeeded.
     */
    private void loginWith(String mobile) throws Exception {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_phone, mobile);
        click(activity.findViewById(R.id.get_sms_code));
        await(() -> "验证码已发送".equals(lastToast()));
        type(R.id.et_smsCode, smsCode(mobile));
        click(activity.findViewById(R.id.login));
        await(() -> activity.isFinishing());
    }

    @Test
    public void loginStoresTokenAndUser() throws Exception {
        loginWith("13800000001");
        assertEquals("登录成功", lastToast());
        assertTrue(!StorageUtil.getTokenId(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals("1", StorageUtil.getUserId(RuntimeEnvironment.getApplication()));
        // A plain user account stores an empty adminId.
        assertEquals("", StorageUtil.getValue(RuntimeEnvironment.getApplication(), "adminId"));
    }

    @Test
    public void shopAccountStoresAdminId() throws Exception {
        loginWith("13800000003");
        assertEquals("3", StorageUtil.getUserId(RuntimeEnvironment.getApplication()));
        // The shop account logs in as user 3 and also stores adminId "1".
        assertEquals("1", StorageUtil.getValue(RuntimeEnvironment.getApplication(), "adminId"));
    }

    @Test
    public void codeNeedsPhone() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.get_sms_code));
        // Checked straight away with no await, so the validation toasts appear before any request
        // is sent.
        assertEquals("请输入手机号", lastToast());
    }

    @Test
    public void codeNeedsPhoneFormat() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // "12345" is too short to be a valid phone number, so the format toast is expected instead
        // of a code being sent.
        type(R.id.et_phone, "12345");
        click(activity.findViewById(R.id.get_sms_code));
        assertEquals("您输入的手机号格式不正确", lastToast());
    }

    @Test
    public void loginNeedsPhone() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a code but no phone, the phone check comes first.
        type(R.id.et_smsCode, "123456");
        click(activity.findViewById(R.id.login));
        assertEquals("请输入手机号", lastToast());
    }

    @Test
    public void loginNeedsCode() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(R.id.et_phone, "13800000001");
        click(activity.findViewById(R.id.login));
        assertEquals("请输入验证码", lastToast());
    }

    @Test
    public void loginNeedsPhoneFormat() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Ten digits fail the format check even though a code is present.
        type(R.id.et_phone, "1380000000");
        type(R.id.et_smsCode, "123456");
        click(activity.findViewById(R.id.login));
        assertEquals("您输入的手机号格式不正确", lastToast());
    }

    @Test
    public void weixinNotInstalled() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(activity.findViewById(R.id.iv_weixin));
        assertEquals("没有安装应用：此设备上未安装微信", lastToast());
        // No screen may be started when WeChat is missing.
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
