/*
 * Runs the wallet, withdrawal, coupon, pay-password, distribution, points, bank-card and address
 * screens against the test server. Each screen is opened either through the Me tab (meTab) or
 * directly with open. The server helper reads or changes server state over plain HTTP, so a test
 * can prepare state, such as a bound account, and check what a screen saved. Validation tests tap
 * confirm repeatedly, filling one more field each time and asserting the toast, so the order of
 * their asserts follows the order in which the screen checks its fields. Effects on server state
 * are checked within the same test, right after the action.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.CouponCenterActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.ShopActivity;
import com.telmetix.ayg.user.userCenter.AddAddressActivity;
import com.telmetix.ayg.user.userCenter.AddBankCardActivity;
import com.telmetix.ayg.user.userCenter.BindAliActivity;
import com.telmetix.ayg.user.userCenter.ChangePasswordActivity;
import com.telmetix.ayg.user.userCenter.CouponActivity;
import com.telmetix.ayg.user.userCenter.DittributionActivity;
import com.telmetix.ayg.user.userCenter.DittributionExplainActivity;
import com.telmetix.ayg.user.userCenter.ForgetPasswordActivity;
import com.telmetix.ayg.user.userCenter.GainAwordsActivity;
import com.telmetix.ayg.user.userCenter.MapViewSearch2Activity;
import com.telmetix.ayg.user.userCenter.PayPasswordActivity;
import com.telmetix.ayg.user.userCenter.RechargeActivity;
import com.telmetix.ayg.user.userCenter.SignInActivity;
import com.telmetix.ayg.user.userCenter.TiXianActivity;
import com.telmetix.ayg.user.userCenter.TransactionRecordActivity;
import com.telmetix.ayg.user.userCenter.UnUseCouponActivity;
import com.telmetix.ayg.user.userCenter.WalletActivity;
import com.telmetix.ayg.user.userCenter.WearDescribeActivity;
import com.telmetix.ayg.user.userCenter.WearValueActivity;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;

import shopserver.ShopServer;

/**
 * The wallet and its transactions, withdrawing to Alipay, my coupons, binding Alipay, the pay
 * password (change and reset; setting it is in UserCenterAccountTest), the coupon centre, distribution money, points,
 * binding a bank card and the leftover transaction and address screens, run from MainActivity or the screen's caller
 * by taps against the replacement server.
 */
public class WalletCouponJobsTest extends AppTestCase {

    /**
     * These are the tokens of the two server users, logged in with ids 1 and 2. User 2 has a bound
     * payout account from the start; user 1 gets one only through bindAlipayOfUser1.
     */
    private static final String USER1 = "token-user1";
    private static final String USER2 = "token-user2";

    // ---- helpers ----

    /** The reply of the replacement server to a plain request (to read or prepare its state). */
    private static JSONObject server(String path, String token) throws Exception {
        // Goes straight to the local server on ShopServer.PORT with Proxy.NO_PROXY, so no system
        // proxy takes part, and sends the token in the Auth-token header.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ShopServer.PORT + "/" + path).openConnection(Proxy.NO_PROXY);
        c.setRequestProperty("Auth-token", token);
        // A Scanner with the \A delimiter returns the whole body as one token, and
        // try-with-resources closes both streams. An error status makes getInputStream throw, so a
        // failing request fails the test rather than returning a body.
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(sc.next());
        }
    }

    /** User 1's Alipay account bound with a code, as BindAliActivity does it. */
    private static void bindAlipayOfUser1() throws Exception {
        // The code must be requested before it can be read with smsCode and sent with the bind
        // request.
        server("api/v1/sms/code/13800000001", USER1);
        server("api/v1/my/binding/alipay?alipayAccount=xiaoan@example.com&code=" + smsCode("13800000001"), USER1);
    }

    /** The phone as MeFragment stores it from the profile. */
    private static void storePhone(String mobile) {
        // The same number goes under both keys. Screens that send or show codes read the phone
        // from storage; resettingNeedsTheStoredPhone shows what happens without it.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "phone", mobile);
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "phoneNumber", mobile);
    }

    private static MainActivity meTab(String token, String userId) {
        login(token, userId);
        return meTab();
    }

    /**
     * Returns -1 while the list has no adapter, so an await on a positive count keeps waiting
     * until the list is filled.
     */
    private static int count(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** The row at this position of the screen's list (R.id.recyclerview). */
    private static View row(Activity activity, int position) {
        return laidOutRow(activity.findViewById(R.id.recyclerview), position);
    }

    /** Taps an entry of the filter popup (全部, 收入, 支出). */
    private static void filter(int entry) {
        // Takes the most recent popup recorded by the application shadow, so this must follow the
        // tap that opens the filter. entry is an id inside the popup's content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(entry));
    }

    @Test
    public void meOpensTheWalletWithItsBalanceAndTheFilteredTransactions() throws Exception {
        MainActivity main = meTab(USER1, "1");
        click(main.findViewById(R.id.ll_wallet));
        final WalletActivity wallet = open(WalletActivity.class, started(main, WalletActivity.class));
        // The balance and the six transactions come from separate replies, so both are awaited.
        // Row 0 is the newest, an outflow shown without a sign.
        await(() -> text(wallet, R.id.balance).equals("500.0") && count(wallet) == 6);
        View newest = row(wallet, 0);
        assertEquals("订单支付 20240508100000008", text(newest, R.id.state));
        assertEquals("支出", text(newest, R.id.type));
        assertEquals("262.15", text(newest, R.id.num_price));
        assertFalse(shown(wallet, R.id.tv_right));

        // The type label opens the filter popup. Choosing income relabels it and reloads the list
        // to 2 rows, shown with a plus sign.
        click(wallet.findViewById(R.id.type));
        filter(R.id.income);
        assertEquals("收入", text(wallet, R.id.type));
        await(() -> count(wallet) == 2);
        assertEquals("+113.85", text(row(wallet, 0), R.id.num_price));

        // These three taps only check which screen each button starts; none of them is opened.
        click(wallet.findViewById(R.id.recharge));
        started(wallet, RechargeActivity.class);
        click(wallet.findViewById(R.id.withdraw_deposit));
        started(wallet, GainAwordsActivity.class);
        click(wallet.findViewById(R.id.pay_password));
        started(wallet, PayPasswordActivity.class);
    }

    @Test
    public void theWholeWithdrawableBalanceGoesToTheBoundAlipayWithCodeAndPayPassword() throws Exception {
        login(USER1, "1");
        // Phone and bound account must be set before opening. The screen then shows the account
        // and a withdrawable 200.00, and hides the bind row.
        storePhone("13800000001");
        bindAlipayOfUser1();
        final GainAwordsActivity activity = open(GainAwordsActivity.class);
        await(() -> text(activity, R.id.ali_number).equals("支付宝账号:xiaoan@example.com") && text(activity, R.id.total_money).equals("200.00"));
        assertFalse(shown(activity, R.id.rl_ali));
        click(activity.findViewById(R.id.get_sms_code));
        await(() -> "验证码已发送".equals(lastToast()));
        // Requesting a code disables its button.
        assertFalse(activity.findViewById(R.id.get_sms_code).isClickable());
        type(activity, R.id.real_name, "王小安");
        type(activity, R.id.et_smsCode, smsCode("13800000001"));

        // a lone decimal point is refused once the pay password is in
        type(activity, R.id.gain_num_et, ".");
        // The confirm tap is repeated inside await until the pay-password dialog fragment tagged
        // Recharge exists, so the test does not depend on when the screen becomes ready for it.
        await(() -> {
            click(activity.findViewById(R.id.confirm_gain_btn));
            return activity.getSupportFragmentManager().findFragmentByTag("Recharge") != null;
        });
        DialogFragment dotPad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Recharge");
        ((TextView) dotPad.getView().findViewById(R.id.pay_pwd_view)).setText("123456");
        // Six digits in pay_pwd_view complete the entry. The lone point is then refused with a
        // toast, and the dialog goes away.
        assertEquals("请输入提现金额", lastToast());
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("Recharge") == null);

        // The all button copies the whole withdrawable 200.00, which the pad repeats in its text.
        click(activity.findViewById(R.id.all_gain_btn));
        assertEquals("200.00", text(activity, R.id.gain_num_et));
        await(() -> {
            click(activity.findViewById(R.id.confirm_gain_btn));
            return activity.getSupportFragmentManager().findFragmentByTag("Recharge") != null;
        });
        DialogFragment pad = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Recharge");
        assertEquals("提现200.00元", ((TextView) pad.getView().findViewById(R.id.tv_content)).getText().toString());
        ((TextView) pad.getView().findViewById(R.id.pay_pwd_view)).setText("123456");
        // Once the password is entered the request is sent and the screen closes. Nothing
        // withdrawable is left, and the wallet balance drops from 500.0 to 300.0, by the 200.00
        // withdrawn.
        await(() -> "提现申请已提交".equals(lastToast()));
        assertTrue(activity.isFinishing());
        assertEquals("0.00", server("api/v1/my/wallet/withdraw/balance", USER1).getString("data"));
        assertEquals(300.0, server("api/v1/my/wallet/balance", USER1).getDouble("data"), 0.001);
    }

    @Test
    public void withoutAnAlipayAccountWithdrawAsksToBindAndTheRowOpensBinding() throws Exception {
        login(USER1, "1");
        final GainAwordsActivity activity = open(GainAwordsActivity.class);
        // the bind row shows from the start; the check holds once the account lookup has answered
        await(() -> {
            click(activity.findViewById(R.id.confirm_gain_btn));
            return "请绑定支付宝".equals(lastToast());
        });
        // The bind row starts its screen for a result, so it is read with
        // getNextStartedActivityForResult rather than started().
        click(activity.findViewById(R.id.rl_ali));
        assertEquals(BindAliActivity.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void withdrawChecksAmountNameAndCodeThenAsksToSetAPayPassword() throws Exception {
        login(USER2, "2");
        final GainAwordsActivity activity = open(GainAwordsActivity.class);
        await(() -> shown(activity, R.id.rl_ali_binded));
        View confirm = activity.findViewById(R.id.confirm_gain_btn);
        // Each tap fills one more field and expects the next check: empty amount, then more than
        // two decimals (12.345), then missing name, then missing code.
        click(confirm);
        assertEquals("请输入提现金额", lastToast());
        type(activity, R.id.gain_num_et, "12.345");
        click(confirm);
        assertEquals("提现金额最多保留两位小数", lastToast());
        type(activity, R.id.gain_num_et, "12.34");
        click(confirm);
        assertEquals("请输入真实姓名", lastToast());
        type(activity, R.id.real_name, "阿杰");
        click(confirm);
        assertEquals("请输入验证码", lastToast());

        type(activity, R.id.et_smsCode, "123456");
        // With every field filled, the confirm tap is repeated until a dialog shows. For user 2 it
        // is the one whose to_set_pwd button starts PayPasswordActivity.
        await(() -> {
            click(confirm);
            return ShadowDialog.getLatestDialog() != null;
        });
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind.isShowing());
        click(remind.findViewById(R.id.to_set_pwd));
        started(activity, PayPasswordActivity.class);
    }

    @Test
    public void unbindingTheAlipayAccountAfterConfirmShowsTheBindRow() throws Exception {
        login(USER2, "2");
        final GainAwordsActivity activity = open(GainAwordsActivity.class);
        await(() -> shown(activity, R.id.rl_ali_binded));
        // Unbinding needs the confirm dialog. Afterwards the bound row hides, the bind row shows
        // and the server reports an empty account.
        click(activity.findViewById(R.id.jiebang));
        confirmDialog();
        await(() -> "解绑成功".equals(lastToast()) && shown(activity, R.id.rl_ali));
        assertFalse(shown(activity, R.id.rl_ali_binded));
        assertEquals("", server("api/v1/my/alipay", USER2).getString("data"));
    }

    @Test
    public void meOpensMyCouponsWhoseUseOpensTheShopOrTheHomePage() throws Exception {
        MainActivity main = meTab(USER1, "1");
        click(main.findViewById(R.id.ll_coupon));
        final CouponActivity activity = open(CouponActivity.class, started(main, CouponActivity.class));
        // Row 0 is the platform coupon, which can be given away (tv_give visible); row 1 is a shop
        // coupon, which cannot.
        await(() -> count(activity) == 2);
        View platform = row(activity, 0);
        View shop = row(activity, 1);
        assertEquals("平台通用券", text(platform, R.id.coupon_type));
        assertEquals(View.VISIBLE, platform.findViewById(R.id.tv_give).getVisibility());
        assertEquals("初见女装满减券", text(shop, R.id.coupon_type));
        assertEquals(View.GONE, shop.findViewById(R.id.tv_give).getVisibility());

        // The toolbar's right item leads to the unusable coupons. Using a shop coupon opens its
        // shop; using a platform coupon goes to MainActivity and closes this screen.
        click(activity.findViewById(R.id.tv_right));
        started(activity, UnUseCouponActivity.class);
        click(shop.findViewById(R.id.to_use));
        assertEquals("1", started(activity, ShopActivity.class).getStringExtra("shopId"));
        click(platform.findViewById(R.id.to_use));
        started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void givingAPlatformCouponOffersWeChatWhichIsNotInstalled() throws Exception {
        login(USER1, "1");
        final CouponActivity activity = open(CouponActivity.class);
        await(() -> count(activity) == 2);
        click(row(activity, 0).findViewById(R.id.tv_give));
        // Giving opens a list dialog with two share targets. Choosing the first one ends only in a
        // failure toast.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, board.getListView().getCount());
        assertEquals("微信", board.getListView().getItemAtPosition(0));
        assertEquals("微信朋友圈", board.getListView().getItemAtPosition(1));
        shadowOf(board).clickOnItem(0);
        idle();
        assertEquals("WEIXIN 分享失败啦", lastToast());
    }

    @Test
    public void unusableCouponsShowTheExpiredAndTheGivenOnes() throws Exception {
        login(USER1, "1");
        final UnUseCouponActivity activity = open(UnUseCouponActivity.class);
        // Each tab's page is made only when selected. The test taps the tab, then waits until that
        // page's fragment has a view and a list with one coupon.
        click(activity.findViewById(R.id.tv_overdue));
        await(() -> page(activity, 1) != null && page(activity, 1).getAdapter() != null && page(activity, 1).getAdapter().getItemCount() == 1);
        assertEquals("春季券", text(laidOutRow(page(activity, 1), 0), R.id.coupon_type));
        click(activity.findViewById(R.id.tv_gived));
        await(() -> page(activity, 2) != null && page(activity, 2).getAdapter() != null && page(activity, 2).getAdapter().getItemCount() == 1);
        assertEquals("平台通用券", text(laidOutRow(page(activity, 2), 0), R.id.coupon_type));
    }

    /** The list of a page of the unusable-coupon pager (used, overdue, given), once its fragment has a view. */
    private static RecyclerView page(UnUseCouponActivity activity, int position) {
        // Fragments are matched by simple class name, with position indexing this array. It
        // returns null while the fragment is missing or has no view yet, which the waits above
        // rely on.
        String[] pages = {"CouponUsedFragment", "CouponOverdueFragment", "CouponGivedFragment"};
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getSimpleName().equals(pages[position]) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.recyclerview);
            }
        }
        return null;
    }

    /**
     * The stored phone is shown without typing. The code sent to it is read back with smsCode and,
     * together with the account, binds it; afterwards the server reports that account.
     */
    @Test
    public void alipayIsBoundWithTheCodeSentToTheStoredPhone() throws Exception {
        login(USER1, "1");
        storePhone("13800000001");
        final BindAliActivity activity = open(BindAliActivity.class);
        assertEquals("13800000001", text(activity, R.id.phone));
        click(activity.findViewById(R.id.get_sms_code));
        await(() -> "验证码已发送".equals(lastToast()));
        type(activity, R.id.et_sms_code, smsCode("13800000001"));
        type(activity, R.id.et_zhifubao, "xiaoan@example.com");
        click(activity.findViewById(R.id.confirm_bind));
        await(() -> "绑定成功".equals(lastToast()));
        assertTrue(activity.isFinishing());
        assertEquals("xiaoan@example.com", server("api/v1/my/alipay", USER1).getString("data"));
    }

    /**
     * With no stored phone the code request is refused, and binding checks the code before the
     * account.
     */
    @Test
    public void bindingChecksPhoneCodeAndAccount() throws Exception {
        login(USER1, "1");
        final BindAliActivity activity = open(BindAliActivity.class);
        click(activity.findViewById(R.id.get_sms_code));
        assertEquals("手机号不能为空", lastToast());
        click(activity.findViewById(R.id.confirm_bind));
        assertEquals("验证码不能为空", lastToast());
        type(activity, R.id.et_sms_code, "123456");
        click(activity.findViewById(R.id.confirm_bind));
        assertEquals("支付宝账号不能为空", lastToast());
    }

    // ---- pay password (setting it: UserCenterAccountTest) ----

    @Test
    public void thePayPasswordIsChangedWithTheOldOne() throws Exception {
        // 123456 is user 1's current pay password; a successful change closes the screen.
        login(USER1, "1");
        final ChangePasswordActivity activity = open(ChangePasswordActivity.class);
        type(activity, R.id.old_pwd, "123456");
        type(activity, R.id.new_pwd, "654321");
        type(activity, R.id.re_new_pwd, "654321");
        click(activity.findViewById(R.id.confirm));
        await(() -> "修改成功".equals(lastToast()));
        assertTrue(activity.isFinishing());
        // md5("654321") is now the one the server checks
        assertEquals("success", server("api/v1/my/update/payPassword?oldPayPassword=c3a5d5e3db1f84500ea96e43e1d80fe1"
                + "&payPassword=c3a5d5e3db1f84500ea96e43e1d80fe1", USER1).getString("result"));
    }

    @Test
    public void changingChecksItsInput() throws Exception {
        // Checks run in this order: old empty, new empty, repeat empty (same message as new
        // empty), new equal to old, new not 6 digits (65432 has 5), and finally the two new
        // entries differing.
        login(USER1, "1");
        final ChangePasswordActivity activity = open(ChangePasswordActivity.class);
        View confirm = activity.findViewById(R.id.confirm);
        click(confirm);
        assertEquals("旧密码不能为空", lastToast());
        type(activity, R.id.old_pwd, "123456");
        click(confirm);
        assertEquals("新密码不能为空", lastToast());
        type(activity, R.id.new_pwd, "123456");
        click(confirm);
        assertEquals("新密码不能为空", lastToast());
        type(activity, R.id.re_new_pwd, "123456");
        click(confirm);
        assertEquals("新老密码一样，请重新设置", lastToast());
        type(activity, R.id.new_pwd, "65432");
        click(confirm);
        assertEquals("请输入6位数字密码", lastToast());
        type(activity, R.id.new_pwd, "654321");
        click(confirm);
        assertEquals("两次密码输入不一致，请重新设置", lastToast());
    }

    @Test
    public void aForgottenPayPasswordIsResetWithACodeToTheStoredPhone() throws Exception {
        login(USER1, "1");
        storePhone("13800000001");
        ChangePasswordActivity change = open(ChangePasswordActivity.class);
        // The change screen's right item leads to the reset screen. It shows the stored phone in a
        // field that cannot take focus.
        click(change.findViewById(R.id.tv_right));
        final ForgetPasswordActivity activity = open(ForgetPasswordActivity.class, started(change, ForgetPasswordActivity.class));
        assertEquals("13800000001", text(activity, R.id.phone_number));
        assertFalse(activity.findViewById(R.id.phone_number).isFocusable());
        click(activity.findViewById(R.id.get_sms_code));
        await(() -> "验证码已发送".equals(lastToast()));
        type(activity, R.id.et_smsCode, smsCode("13800000001"));
        type(activity, R.id.new_pwd, "654321");
        type(activity, R.id.re_new_pwd, "654321");
        click(activity.findViewById(R.id.confirm));
        await(() -> "支付密码已重置".equals(lastToast()));
        assertTrue(activity.isFinishing());
        assertEquals("success", server("api/v1/my/update/payPassword?oldPayPassword=c3a5d5e3db1f84500ea96e43e1d80fe1"
                + "&payPassword=c3a5d5e3db1f84500ea96e43e1d80fe1", USER1).getString("result"));
    }

    @Test
    public void resettingNeedsTheStoredPhone() throws Exception {
        login(USER1, "1");
        final ForgetPasswordActivity activity = open(ForgetPasswordActivity.class);
        // Without a stored phone, both the code request and the confirm are refused with the phone
        // message, ahead of the other fields.
        click(activity.findViewById(R.id.get_sms_code));
        assertEquals("手机号不能为空", lastToast());
        click(activity.findViewById(R.id.confirm));
        assertEquals("手机号不能为空", lastToast());
    }

    @Test
    public void resettingChecksCodeAndPasswords() throws Exception {
        login(USER1, "1");
        storePhone("13800000001");
        final ForgetPasswordActivity activity = open(ForgetPasswordActivity.class);
        View confirm = activity.findViewById(R.id.confirm);
        // Checks run in this order: code, password, repeat, six digits (65432 in both), then two
        // entries that differ in their last digit.
        click(confirm);
        assertEquals("请输入验证码", lastToast());
        type(activity, R.id.et_smsCode, "123456");
        click(confirm);
        assertEquals("请输入密码", lastToast());
        type(activity, R.id.new_pwd, "65432");
        click(confirm);
        assertEquals("请再次输入密码", lastToast());
        type(activity, R.id.re_new_pwd, "65432");
        click(confirm);
        assertEquals("请输入6位数字密码", lastToast());
        type(activity, R.id.new_pwd, "654321");
        type(activity, R.id.re_new_pwd, "654320");
        click(confirm);
        assertEquals("两次输入密码不一致，请重输", lastToast());
    }

    @Test
    public void theCouponCentreClaimsACouponWhichThenOpensItsShop() throws Exception {
        MainActivity main = meTab(USER1, "1");
        click(main.findViewById(R.id.iv_get_coupon));
        final CouponCenterActivity activity = open(CouponCenterActivity.class, started(main, CouponCenterActivity.class));
        // There are four claimable coupons. Row 3 has not been claimed yet, so its use button is
        // hidden.
        await(() -> count(activity) == 4);
        assertEquals("领券中心", text(activity, R.id.toolbar_title));
        assertFalse(shown(activity, R.id.empty));
        View men = row(activity, 3);
        assertEquals("简行男装券", text(men, R.id.coupon_name));
        assertEquals(View.GONE, men.findViewById(R.id.to_use).getVisibility());

        // Claiming shows the use button on that row. It raises user 1's coupons on the server to
        // 3, the 2 that CouponActivity lists plus this one; using it opens shop 3.
        click(men.findViewById(R.id.free_get));
        await(() -> "领取成功".equals(lastToast()) && row(activity, 3).findViewById(R.id.to_use).getVisibility() == View.VISIBLE);
        assertEquals(3, server("api/v1/my/coupons?pageNum=1&pageSize=1000&adminId=0", USER1).getJSONObject("data").getInt("total"));
        click(row(activity, 3).findViewById(R.id.to_use));
        assertEquals("3", started(activity, ShopActivity.class).getStringExtra("shopId"));
    }

    @Test
    public void distributionShowsItsTotalAndRecordsAndOpensWithdrawalAndExplanation() throws Exception {
        login(USER1, "1");
        final DittributionActivity activity = open(DittributionActivity.class);
        // The total and the single record come from separate replies, so both are awaited.
        await(() -> text(activity, R.id.fenxiao_num).equals("¥2.97") && count(activity) == 1);
        View record = row(activity, 0);
        assertEquals("阿杰", text(record, R.id.user_nickname));
        assertEquals("¥2.97", text(record, R.id.fenxiao_money_num));
        click(activity.findViewById(R.id.fenxiao_shuoming));
        started(activity, DittributionExplainActivity.class);
        click(activity.findViewById(R.id.tixian));
        started(activity, TiXianActivity.class);
    }

    @Test
    public void theWholeRebateBalanceGoesToTheBoundAlipay() throws Exception {
        login(USER1, "1");
        storePhone("13800000001");
        bindAlipayOfUser1();
        final TiXianActivity activity = open(TiXianActivity.class);
        // Withdrawable 35.5 and the bound account must both show; the bind row is then hidden.
        await(() -> text(activity, R.id.tixian_money).equals("可提现金额¥35.5") && text(activity, R.id.ali_number).equals("支付宝账号:xiaoan@example.com"));
        assertFalse(shown(activity, R.id.rl_bind));
        // The all button copies the whole 35.5 into the amount. After the code is entered, the
        // request empties the server's rebate amount.
        click(activity.findViewById(R.id.tixian_all));
        assertEquals("35.5", text(activity, R.id.money));
        click(activity.findViewById(R.id.get_sms_code));
        await(() -> "验证码已发送".equals(lastToast()));
        type(activity, R.id.real_name, "王小安");
        type(activity, R.id.et_smsCode, smsCode("13800000001"));
        click(activity.findViewById(R.id.confirm_tixian));
        await(() -> "提现申请已提交".equals(lastToast()));
        assertTrue(activity.isFinishing());
        assertEquals(0.0, server("api/v1/my/rebates/amount", USER1).getDouble("data"), 0.001);
    }

    @Test
    public void rebateWithdrawalChecksAmountNameAndCode() throws Exception {
        login(USER1, "1");
        bindAlipayOfUser1();
        final TiXianActivity activity = open(TiXianActivity.class);
        await(() -> text(activity, R.id.ali_number).length() > 0 && text(activity, R.id.tixian_money).equals("可提现金额¥35.5"));
        View confirm = activity.findViewById(R.id.confirm_tixian);
        // Checks run in this order: empty amount, amount over the withdrawable 35.5 (35.51), a
        // lone point treated as no amount, more than two decimals, name, code.
        click(confirm);
        assertEquals("请输入提现金额", lastToast());
        type(activity, R.id.money, "35.51");
        click(confirm);
        assertEquals("输入金额超出提现总额", lastToast());
        type(activity, R.id.money, ".");
        click(confirm);
        assertEquals("请输入提现金额", lastToast());
        type(activity, R.id.money, "12.345");
        click(confirm);
        assertEquals("提现金额最多保留两位小数", lastToast());
        type(activity, R.id.money, "12.34");
        click(confirm);
        assertEquals("真实姓名不能为空", lastToast());
        type(activity, R.id.real_name, "王小安");
        click(confirm);
        assertEquals("验证码不能为空", lastToast());
    }

    @Test
    public void afterUnbindingWithdrawalAsksToBindAndTheRowOpensBinding() throws Exception {
        login(USER2, "2");
        final TiXianActivity activity = open(TiXianActivity.class);
        // User 2 starts bound. After unbinding through the confirm dialog, the bind row replaces
        // the account row, confirm asks to bind, and the bind row starts BindAliActivity.
        await(() -> text(activity, R.id.ali_number).equals("支付宝账号:ajie@example.com"));
        click(activity.findViewById(R.id.jiebang));
        confirmDialog();
        await(() -> "解绑成功".equals(lastToast()) && shown(activity, R.id.rl_bind));
        assertFalse(shown(activity, R.id.rl_ali));
        click(activity.findViewById(R.id.confirm_tixian));
        assertEquals("请绑定支付宝", lastToast());
        click(activity.findViewById(R.id.rl_bind));
        started(activity, BindAliActivity.class);
    }

    @Test
    public void meOpensMyPointsWithTheirSumAndRecords() throws Exception {
        MainActivity main = meTab(USER1, "1");
        click(main.findViewById(R.id.tv_wear_value));
        final WearValueActivity activity = open(WearValueActivity.class, started(main, WearValueActivity.class));
        // The sum and the two records are awaited together; the newest record is the daily sign-in
        // with +20.0.
        await(() -> text(activity, R.id.wear_value).equals("120.0") && count(activity) == 2);
        View newest = row(activity, 0);
        assertEquals("每日签到", text(newest, R.id.wear_name));
        assertEquals("+20.0", text(newest, R.id.wear_value));
        // Both buttons are only checked for the screen they start.
        click(activity.findViewById(R.id.to_sign));
        started(activity, SignInActivity.class);
        click(activity.findViewById(R.id.wear_describe));
        started(activity, WearDescribeActivity.class);
    }

    @Test
    public void aCardNamedByItsPrefixIsBound() throws Exception {
        login(USER1, "1");
        final AddBankCardActivity activity = open(AddBankCardActivity.class);
        type(activity, R.id.account_name, "王小安");
        // This card number's prefix is named at once, with no wait, and binding sends holder,
        // number and bank name to the server.
        type(activity, R.id.card_num, "6222021234567890123");
        assertEquals("中国工商银行", text(activity, R.id.card_name));
        click(activity.findViewById(R.id.submit_card));
        await(() -> "绑定成功".equals(lastToast()));
        assertTrue(activity.isFinishing());
        JSONObject card = server("api/v1/my/bank/card", USER1).getJSONObject("data");
        assertEquals("6222021234567890123", card.getString("cardNum"));
        assertEquals("中国工商银行", card.getString("bankName"));
    }

    @Test
    public void anUnknownPrefixGetsTheBankFromTheCardService() throws Exception {
        login(USER1, "1");
        final AddBankCardActivity activity = open(AddBankCardActivity.class);
        type(activity, R.id.account_name, "王小安");
        // This prefix is not named at once; the bank name is filled later from the card lookup,
        // hence the wait before binding.
        type(activity, R.id.card_num, "6013001234567890");
        final EditText bank = activity.findViewById(R.id.card_name);
        await(() -> "中国银行".equals(bank.getText().toString()));
        click(activity.findViewById(R.id.submit_card));
        await(() -> "绑定成功".equals(lastToast()));
        assertEquals("中国银行", server("api/v1/my/bank/card", USER1).getJSONObject("data").getString("bankName"));
    }

    @Test
    public void bindingACardChecksHolderAndNumber() throws Exception {
        login(USER1, "1");
        final AddBankCardActivity activity = open(AddBankCardActivity.class);
        // The holder is checked before the number.
        click(activity.findViewById(R.id.submit_card));
        assertEquals("请输入持卡人姓名", lastToast());
        type(activity, R.id.account_name, "王小安");
        click(activity.findViewById(R.id.submit_card));
        assertEquals("请输入银行卡号", lastToast());
    }

    @Test
    public void transactionRecordListsAndFiltersTheOutflows() throws Exception {
        login(USER1, "1");
        final TransactionRecordActivity activity = open(TransactionRecordActivity.class);
        assertEquals("交易记录", text(activity, R.id.toolbar_title));
        // There are six records, as in the wallet. The outflow filter relabels the toolbar item
        // and leaves 4, the 6 minus the 2 incomes seen in the wallet test.
        await(() -> count(activity) == 6);
        click(activity.findViewById(R.id.tv_right));
        filter(R.id.outcome);
        assertEquals("支出", text(activity, R.id.tv_right));
        await(() -> count(activity) == 4);
        assertEquals("订单支付 20240508100000008", text(row(activity, 0), R.id.state));
    }

    private static AddAddressActivity newAddress() throws Exception {
        login(USER1, "1");
        // The state extra new gives an empty form titled for a new address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("state", "new");
        return open(AddAddressActivity.class, intent);
    }

    /** Opens the area picker (again until the area tree has come) and confirms its first province, city and county. */
    private static void pickFirstArea(final AddAddressActivity activity) throws Exception {
        // While the area tree is still loading, the tap only toasts 数据据获取中, so it is repeated
        // until the last toast differs. Then 确定 in the latest dialog keeps the first entry of each
        // column.
        await(() -> {
            click(activity.findViewById(R.id.rl_city));
            return !"数据据获取中".equals(lastToast());
        });
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    @Test
    public void addAddressSavesANewAddressWithThePickedAreaAndPlace() throws Exception {
        final AddAddressActivity activity = newAddress();
        assertEquals("新建收货地址", text(activity, R.id.toolbar_title));
        type(activity, R.id.et_shouhuoren, "王小安");
        type(activity, R.id.et_phone, "13800000001");
        type(activity, R.id.et_menpai, "5幢101室");
        // rb_school is the tag the server then stores as 学校.
        click(activity.findViewById(R.id.rb_school));
        pickFirstArea(activity);
        assertEquals("浙江省杭州市上城区", text(activity, R.id.et_city));
        // The area row starts a map search for a result, passing the city name from the picked
        // area. Its answer is handed back with a description and coordinates under
        // AddAddressActivity's keys.
        click(activity.findViewById(R.id.rl_area));
        ShadowActivity.IntentForResult map = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapViewSearch2Activity.class.getName(), map.intent.getComponent().getClassName());
        assertEquals("杭州市", map.intent.getStringExtra("cityName"));
        shadowOf(activity).receiveResult(map.intent, Activity.RESULT_OK, new Intent()
                .putExtra(AddAddressActivity.KEY_DES, "解放路10号").putExtra(AddAddressActivity.KEY_LAT, "30.256").putExtra(AddAddressActivity.KEY_LNG, "120.169"));
        assertEquals("解放路10号", text(activity, R.id.et_area));

        click(activity.findViewById(R.id.preserve));
        await(() -> "添加成功".equals(lastToast()));
        assertTrue(activity.isFinishing());
        // The newest address is the first in the server's list; its door, place, tag and county
        // come from the form.
        JSONObject added = server("api/v1/my/addresss?pageNum=1&pageSize=10", USER1).getJSONObject("data").getJSONArray("list").getJSONObject(0);
        assertEquals("5幢101室", added.getString("address"));
        assertEquals("解放路10号", added.getString("location"));
        assertEquals("学校", added.getString("tag"));
        assertEquals("上城区", added.getString("countyName"));
        assertEquals(330100, added.getInt("cityId"));
    }

    @Test
    public void addAddressLoadsSavesAndDeletesAStoredAddress() throws Exception {
        login(USER1, "1");
        // The state edit with id 2 loads that stored address: its door 8楼, its area and its
        // company tag fill the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddAddressActivity.class).putExtra("state", "edit").putExtra("id", "2");
        final AddAddressActivity activity = open(AddAddressActivity.class, intent);
        assertEquals("修改收货地址", text(activity, R.id.toolbar_title));
        await(() -> text(activity, R.id.et_menpai).equals("8楼"));
        assertEquals("浙江省杭州市滨江区", text(activity, R.id.et_city));
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_company)).isChecked());
        type(activity, R.id.et_menpai, "9楼");
        // Saving an edit gives its own toast and keeps the city id.
        click(activity.findViewById(R.id.preserve));
        await(() -> "修改成功".equals(lastToast()));
        assertTrue(activity.isFinishing());
        JSONObject saved = server("api/v1/my/addresss/2", USER1).getJSONObject("data");
        assertEquals("9楼", saved.getString("address"));
        assertEquals(330100, saved.getInt("cityId"));

        // A second screen for the same address deletes it through the toolbar item and its confirm
        // dialog, leaving user 1 with one address.
        final AddAddressActivity again = open(AddAddressActivity.class, intent);
        click(again.findViewById(R.id.tv_right));
        confirmDialog();
        await(() -> "删除成功".equals(lastToast()));
        assertTrue(again.isFinishing());
        assertEquals(1, server("api/v1/my/addresss?pageNum=1&pageSize=10", USER1).getJSONObject("data").getInt("total"));
    }

    @Test
    public void addAddressChecksDoorLabelAreaAndPhone() throws Exception {
        final AddAddressActivity activity = newAddress();
        View save = activity.findViewById(R.id.preserve);
        // Checks run in this order: door, tag, area, phone. The area row also refuses to open
        // before a city is picked.
        click(save);
        assertEquals("请输入详细地址", lastToast());
        type(activity, R.id.et_menpai, "5幢101室");
        Thread.sleep(2100); // the save button takes one tap in 2 s
        click(save);
        assertEquals("请选择标签", lastToast());
        click(activity.findViewById(R.id.rb_home));
        // Each further save tap waits out the window again; 2100 ms is 100 ms over it.
        Thread.sleep(2100);
        click(save);
        assertEquals("请选择地区", lastToast());
        click(activity.findViewById(R.id.rl_area));
        assertEquals("请先选择城市", lastToast());
        pickFirstArea(activity);
        // Seven digits are refused as a phone number.
        type(activity, R.id.et_phone, "1380000");
        Thread.sleep(2100);
        click(save);
        assertEquals("手机号输入有误,请重输", lastToast());
    }
}
