/*
 * Robolectric tests of the account screens: the six-digit pay-password fragment, setting or
 * changing the pay password, recharge, editing personal data and rebinding the phone. Most tests
 * log a user in with the AppTestCase helpers, build the screen with Robolectric, then drive its
 * views with clicks and typed text. They check toasts, labels, dialogs or started intents. Where a
 * screen writes to the server, the test reads the stored state back through WearApi, via reply or
 * me, so both the UI and the data are checked.
 */
package com.telmetix.ayg.user.userCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.user.userCenter.fragment.PayFragment;
import com.telmetix.ayg.widget.PayPwdView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;

/**
 * The account screens of the user centre, PayFragment among them.
 */
public class UserCenterAccountTest extends AppTestCase {

    /**
     * Reads the profile of the token's user through WearApi.userInfo and returns its data object.
     * 99 is the request code passed to the call. The tests use it to check that edits made on a
     * screen reached the server.
     */
    private static JSONObject me(String token) throws Exception {
        return reply(cb -> WearApi.userInfo(99, token, cb)).getJSONObject("data");
    }

    // ---- PayFragment ----

    @Test
    public void payFragmentShowsTheContentAndHandsOverSixDigits() throws Exception {
        // The dialog fragment needs a resumed FragmentActivity to be shown on. setup() takes the
        // activity through create, start and resume.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This is a one-element array so that the anonymous callback can store the entered
        // password. It stays null until onInputFinish runs.
        final String[] typed = new String[1];
        Bundle bundle = new Bundle();
        // The fragment takes its text from the "extra_content" argument. The assertion below
        // expects the text unchanged in tv_content.
        bundle.putString("extra_content", "提现12.5元");
        PayFragment payFragment = new PayFragment();
        payFragment.setArguments(bundle);
        payFragment.setPaySuccessCallBack(new PayPwdView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                typed[0] = result;
            }
        });
        // A DialogFragment's show() commits a transaction that does not run at once. idle() is
        // therefore called before getView() is read.
        payFragment.show(host.getSupportFragmentManager(), "Recharge");
        idle();
        View view = payFragment.getView();
        assertEquals("提现12.5元", ((TextView) view.findViewById(R.id.tv_content)).getText().toString());
        PayPwdView pwd = view.findViewById(R.id.pay_pwd_view);
        // Five digits must not finish the input, so typed[0] is still null.
        pwd.setText("12345");
        idle();
        assertEquals(null, typed[0]);
        // The sixth digit completes the input. The callback then receives all six digits, and the
        // fragment is no longer added, meaning it has dismissed itself.
        pwd.append("6");
        idle();
        assertEquals("123456", typed[0]);
        assertFalse(payFragment.isAdded());
    }

    // ---- PayPasswordActivity ----

    @Test
    public void payPasswordIsSetWithTheDialogWhenNoneIsSet() throws Exception {
        // The label must show the set-password text before the click, because only then does the
        // click open the entry dialog.
        login("token-user2", "2");
        PayPasswordActivity activity = Robolectric.buildActivity(PayPasswordActivity.class).setup().visible().get();
        await(() -> text(activity, R.id.tv_pay_pwd).equals("设置支付密码"));
        click(activity.findViewById(R.id.tv_pay_pwd));
        // getLatestDialog returns the dialog that the click just opened. Both fields get the same
        // six digits, so every input check passes.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.pwd)).setText("654321");
        ((TextView) dialog.findViewById(R.id.re_pwd)).setText("654321");
        click(dialog.findViewById(R.id.confirm));
        // Success is checked three ways, in order: the toast, the label switching to the change
        // text, and the server's checkSetPayPwd returning "1".
        await(() -> "设置成功".equals(lastToast()));
        await(() -> text(activity, R.id.tv_pay_pwd).equals("修改支付密码"));
        assertEquals("1", reply(cb -> WearApi.checkSetPayPwd(99, "token-user2", cb)).getString("data"));
    }

    @Test
    public void setPayPasswordChecksItsInput() throws Exception {
        login("token-user2", "2");
        PayPasswordActivity activity = Robolectric.buildActivity(PayPasswordActivity.class).setup().visible().get();
        await(() -> text(activity, R.id.tv_pay_pwd).equals("设置支付密码"));
        click(activity.findViewById(R.id.tv_pay_pwd));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView pwd = dialog.findViewById(R.id.pwd);
        TextView rePwd = dialog.findViewById(R.id.re_pwd);
        View confirm = dialog.findViewById(R.id.confirm);
        // Each click reaches the next check in turn: empty password, empty repeat, a repeat that
        // is not six digits, then a mismatch. The fields are filled one step at a time so that
        // each earlier check passes and only the next one toasts.
        click(confirm);
        assertEquals("请输入密码", lastToast());
        pwd.setText("123456");
        click(confirm);
        assertEquals("请再次输入密码", lastToast());
        // The repeat has five digits, so the length check fires before the two entries are
        // compared.
        rePwd.setText("12345");
        click(confirm);
        assertEquals("请输入6位数字密码", lastToast());
        // Six digits that differ from 123456 pass the length check and reach the mismatch check.
        rePwd.setText("654321");
        click(confirm);
        assertEquals("两次输入密码不一致，请重输", lastToast());
    }

    @Test
    public void aSetPayPasswordIsChangedOnTheChangeScreen() throws Exception {
        login("token-user1", "1");
        PayPasswordActivity activity = Robolectric.buildActivity(PayPasswordActivity.class).setup().visible().get();
        await(() -> text(activity, R.id.tv_pay_pwd).equals("修改支付密码"));
        click(activity.findViewById(R.id.tv_pay_pwd));
        // user1 already has a pay password, so the same label starts ChangePasswordActivity
        // instead of a dialog. getNextStartedActivity reads the intent that Robolectric recorded;
        // the activity is not launched.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), started.getComponent().getClassName());
    }

    // ---- RechargeActivity ----

    @Test
    public void rechargeOfAChosenAmountStaysUnpaid() throws Exception {
        login("token-user1", "1");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().visible().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The recharge options are loaded asynchronously, and three rows are expected.
        await(() -> list.getAdapter().getItemCount() == 3);
        // Robolectric does not lay views out on its own. Measuring and laying out the list by hand
        // makes the RecyclerView bind its rows; without this, findViewByPosition(0) finds no row.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("充100送5", ((TextView) first.findViewById(R.id.mark)).getText().toString());

        // The explain button opens a dialog whose describe text equals the row's mark. The dialog
        // is dismissed before the row is selected.
        click(first.findViewById(R.id.recharge_explain));
        assertEquals("充100送5", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.describe)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // The test selects the first row and then presses recharge. It expects a payment-cancelled
        // toast, the activity still open, and the balance unchanged at 500.
        click(first.findViewById(R.id.rl_bac));
        click(activity.findViewById(R.id.tv_recharge));
        await(() -> "支付已取消".equals(lastToast()));
        assertFalse(activity.isFinishing());
        assertEquals(500.0, reply(cb -> WearApi.getMyYuE(99, "token-user1", cb)).getDouble("data"), 0.001);
    }

    @Test
    public void rechargeNeedsAnAmount() throws Exception {
        login("token-user1", "1");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().visible().get();
        // No amount is chosen, so the click only toasts.
        click(activity.findViewById(R.id.tv_recharge));
        assertEquals("请选择充值金额", lastToast());
    }

    // ---- PersonDataActivity ----

    @Test
    public void personDataChangesAvatarNicknameAndSex() throws Exception {
        login("token-user1", "1");
        PersonDataActivity activity = Robolectric.buildActivity(PersonDataActivity.class).setup().visible().get();
        // The initial values come from the server. The test waits for the nickname to load before
        // it reads the sex label.
        await(() -> text(activity, R.id.tv_nickname).equals("小安"));
        assertEquals("女", text(activity, R.id.tv_sex));

        click(activity.findViewById(R.id.rl_avatar));
        // The avatar row starts a picker for result. The test answers that request itself,
        // returning a temporary file path under PhotoPicker.KEY_SELECTED_PHOTOS as the picker's
        // result would.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The three bytes are not a real image. What is checked is that the upload runs and that
        // the stored picture becomes an upload URL.
        File photo = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        await(() -> "修改成功".equals(lastToast()));
        assertTrue(me("token-user1").getString("picture").startsWith("http://www.shop.example/upload/"));

        click(activity.findViewById(R.id.rl_nickname));
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.et_content)).setText("安安");
        click(nickname.findViewById(R.id.confirm));
        await(() -> text(activity, R.id.tv_nickname).equals("安安"));
        assertEquals("安安", me("token-user1").getString("nickname"));

        click(activity.findViewById(R.id.rl_sex));
        // Choosing rb_man changes the label at once. The server value "0" is polled for, because
        // the save finishes later.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_man));
        assertEquals("男", text(activity, R.id.tv_sex));
        await(() -> "0".equals(me("token-user1").getString("sex")));
    }

    @Test
    public void nicknameMustHaveTwoToEightCharacters() throws Exception {
        login("token-user1", "1");
        PersonDataActivity activity = Robolectric.buildActivity(PersonDataActivity.class).setup().visible().get();
        click(activity.findViewById(R.id.rl_nickname));
        Dialog nickname = ShadowDialog.getLatestDialog();
        ((EditText) nickname.findViewById(R.id.et_content)).setText("安");
        click(nickname.findViewById(R.id.confirm));
        assertEquals("昵称不符合要求", lastToast());
    }

    // ---- AboutPhoneActivity ----

    private static AboutPhoneActivity aboutPhone() {
        // Logs user1 in and opens the screen with the current number in the "phone" extra; the
        // screen shows that number in tv_phone.
        login("token-user1", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AboutPhoneActivity.class).putExtra("phone", "13800000001");
        return Robolectric.buildActivity(AboutPhoneActivity.class, intent).setup().visible().get();
    }

    @Test
    public void theBoundPhoneIsChangedWithACodeSentToTheNewPhone() throws Exception {
        AboutPhoneActivity activity = aboutPhone();
        assertEquals("当前绑定手机号：13800000001", text(activity, R.id.tv_phone));
        type(activity, R.id.et_phone, "13900001111");
        // The code is sent to the new number, so smsCode is asked for the code of that same
        // number.
        click(activity.findViewById(R.id.get_sms_code));
        await(() -> "验证码已发送".equals(lastToast()));
        type(activity, R.id.et_sms_code, smsCode("13900001111"));
        click(activity.findViewById(R.id.confirm));
        await(() -> "手机号已更换".equals(lastToast()));
        // A successful change finishes the activity and stores the new number as the profile's
        // mobile.
        assertTrue(activity.isFinishing());
        assertEquals("13900001111", me("token-user1").getString("mobile"));
    }

    @Test
    public void aboutPhoneNeedsANewPhone() throws Exception {
        AboutPhoneActivity activity = aboutPhone();
        // Each of the last three tests stops at one check: a missing new phone, a malformed phone,
        // or a missing code.
        click(activity.findViewById(R.id.get_sms_code));
        assertEquals("请输入新手机号", lastToast());
    }

    @Test
    public void aboutPhoneNeedsAValidPhone() throws Exception {
        AboutPhoneActivity activity = aboutPhone();
        type(activity, R.id.et_phone, "12345");
        // The five-digit number is rejected on confirm by the format check.
        click(activity.findViewById(R.id.confirm));
        assertEquals("手机号格式不正确", lastToast());
    }

    @Test
    public void aboutPhoneNeedsTheCode() throws Exception {
        AboutPhoneActivity activity = aboutPhone();
        type(activity, R.id.et_phone, "13900001111");
        // A well-formed number with no code gets past the format check and stops at the code
        // check.
        click(activity.findViewById(R.id.confirm));
        assertEquals("请输入验证码", lastToast());
    }
}
