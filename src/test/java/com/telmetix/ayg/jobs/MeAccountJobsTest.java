/*
 * Exercises the account screens under Robolectric, one test per user path, starting either logged
 * in via login(...) or as a guest. Each test opens a screen, drives it with clicks and typed text,
 * then checks toasts, stored values, the Intents it started and, where the outcome lives on the
 * backend, replies read back through WearApi. The helpers at the top lay out views so list rows
 * exist, follow a screen to the one it started, and confirm a NormalDialog by its button label.
 * Flows that span screens pass Intents and activity results by hand, so each screen sees the
 * extras and results it would get in the app.
 */
package com.telmetix.ayg.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telmetix.ayg.AppTestCase;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.MainActivity;
import com.telmetix.ayg.home.fragment.MeFragment;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.userCenter.AboutUsActivity;
import com.telmetix.ayg.user.userCenter.AddAddress2Activity;
import com.telmetix.ayg.user.userCenter.AddressActivity;
import com.telmetix.ayg.user.userCenter.AdmissionDeclearActivity;
import com.telmetix.ayg.user.userCenter.AreaListActivity;
import com.telmetix.ayg.user.userCenter.BindActivity;
import com.telmetix.ayg.user.userCenter.ConsultingActivity;
import com.telmetix.ayg.user.userCenter.DistributorRecruitActivity;
import com.telmetix.ayg.user.userCenter.FootPrintActivity;
import com.telmetix.ayg.user.userCenter.MapViewSearch2Activity;
import com.telmetix.ayg.user.userCenter.MessageSwitchActivity;
import com.telmetix.ayg.user.userCenter.SettingActivity;
import com.telmetix.ayg.user.userCenter.SpreadServiceActivity;
import com.telmetix.ayg.utils.StorageUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * The Me tab, binding a phone, settings, message switches, addresses with the area and place
 * pickers, footprints, the invite QR code and the consulting menu, run from MainActivity (or their caller's Intent).
 */
public class MeAccountJobsTest extends AppTestCase {

    // ---- helpers ----

    private static JSONArray addresses(String token) throws Exception {
        // Reads the address list for the token straight from WearApi and unwraps data.list, so
        // tests can compare what a screen saved with what the backend now holds; every WearApi
        // call in this file passes 99 as its first argument.
        return reply(cb -> WearApi.AddressList(99, token, 1, 100, cb)).getJSONObject("data").getJSONArray("list");
    }

    /** Opens the screen the activity just started, from the Intent it started. */
    private static <T extends Activity> T follow(Activity activity, Class<T> screen) {
        // The Intent returned by started carries the caller's extras, so the screen opened from it
        // sees the same state, id or profile values it would get in the app.
        return open(screen, started(activity, screen));
    }

    /**
     * Measures and lays out the view at exactly 1080 by 8000 pixels so that list and grid views
     * create their child rows; an AdapterView that was never laid out has no children, and
     * getChildAt would return null in the tests that read rows. The tall height lets rows beyond
     * the first screenful be created too.
     */
    private static View layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return root;
    }

    /** Confirms the last NormalDialog with its right button. */
    private static void confirm() {
        // Walks the shown dialogs from the end of the list, so the most recently shown
        // NormalDialog is tried first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof NormalDialog) {
                List<TextView> texts = new ArrayList<>();
                collect(shown.get(i).getWindow().getDecorView(), texts);
                for (TextView t : texts) {
                    // The button is found by its label 确定 rather than by an id; a NormalDialog
                    // without that label is skipped and the search goes on to older dialogs.
                    if ("确定".equals(t.getText().toString())) {
                        click(t);
                        return;
                    }
                }
            }
        }
        // Reached both when no NormalDialog is shown and when none of them has the label, although
        // the message names only the first case.
        throw new AssertionError("no NormalDialog");
    }

    /**
     * Depth-first walk that adds every TextView in the tree, parent before children; buttons and
     * check boxes are included because they extend TextView.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView) {
            texts.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * getView returns null until the fragment has created its view, so this is called only after
     * the Me tab is open.
     */
    private static View me(MainActivity main) {
        return fragment(main, MeFragment.class).getView();
    }

    // ---- Me tab ----

    @Test
    public void meTabShowsTheAccountSummary() throws Exception {
        login("token-user1", "1");
        MainActivity main = meTab();
        View me = me(main);
        // The name arrives with a later reply, so the test waits for it before reading the other
        // summary fields.
        await(() -> "小安".equals(text(me, R.id.username)));
        assertEquals("柠檬干:120", text(me, R.id.tv_wear_value));
        assertEquals(View.GONE, me.findViewById(R.id.toLogin).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.member_tag).getVisibility());
        // The grade icon is checked by the resource it was created from, here R.mipmap.class3,
        // through the drawable's shadow.
        assertEquals(R.mipmap.class3, shadowOf(((ImageView) me.findViewById(R.id.user_grade)).getDrawable()).getCreatedFromResId());
        assertEquals("0", stored("member_state"));
        // The phone number is stored under two keys, phone and phoneNumber, and both are checked.
        assertEquals("13800000001", stored("phone"));
        assertEquals("13800000001", stored("phoneNumber"));
    }

    @Test
    public void guestSeesTheLoginLinkAndEntriesGoToLogin() {
        // No login call comes first, so the Me tab runs as a guest: the login link shows and the
        // footprint entry leads to LoginActivity instead of the footprint screen.
        MainActivity main = meTab();
        View me = me(main);
        assertEquals(View.VISIBLE, me.findViewById(R.id.toLogin).getVisibility());
        click(me.findViewById(R.id.ll_footprint));
        started(main, LoginActivity.class);
        // The consulting menu needs no login.
        click(me.findViewById(R.id.iv_consulting));
        started(main, ConsultingActivity.class);
    }

    @Test
    public void aRejectedTokenIsClearedAndLoginOpens() throws Exception {
        // The expired token makes the Me tab's account request fail; the test waits for the stored
        // token to be cleared, then expects the login toast and LoginActivity.
        login("token-expired", "1");
        MainActivity main = meTab();
        await(() -> "".equals(stored("token")));
        assertEquals("请先登录", lastToast());
        started(main, LoginActivity.class);
    }

    // ---- bind a phone after third-party login ----

    private static BindActivity bindScreen() {
        // LoginActivity's first third-party login passes the profile it got.
        return open(BindActivity.class, new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
                .putExtra("openId", "wx-open-9").putExtra("authCode", "auth-9").putExtra("nickname", "微信用户")
                .putExtra("picture", "http://www.shop.example/img/wx9.png").putExtra("sex", "1"));
    }

    @Test
    public void bindPhoneLogsInTheThirdPartyAccount() throws Exception {
        // The screen starts with a third-party profile whose openId, nickname and picture end up
        // on the account once a phone is bound.
        BindActivity bind = bindScreen();
        type(bind, R.id.et_phone, "13900000009");
        click(bind.findViewById(R.id.get_sms_code));
        // The code request is asynchronous, so the test waits for its success toast before looking
        // at the button.
        await(() -> "验证码已发送".equals(lastToast()));
        // The 60 s countdown runs on the button.
        assertTrue(text(bind, R.id.get_sms_code).matches("\\d+s"));
        // During the countdown the button is not clickable, so a second code cannot be requested
        // until it ends.
        assertFalse(bind.findViewById(R.id.get_sms_code).isClickable());
        // smsCode supplies the code issued for this number, so the bind step passes the code
        // check.
        type(bind, R.id.et_smsCode, smsCode("13900000009"));
        click(bind.findViewById(R.id.quick_bind));
        // Binding ends with a token in storage; the test waits for it, then expects MainActivity.
        await(() -> !"".equals(stored("token")));
        started(bind, MainActivity.class);

        // Reads the profile with the new token to check that the account got the bound phone and
        // the nickname from the Intent's extras.
        JSONObject user = reply(cb -> WearApi.userInfo(99, stored("token"), cb)).getJSONObject("data");
        assertEquals("13900000009", user.getString("mobile"));
        assertEquals("微信用户", user.getString("nickname"));
        // The account is now linked: the next third-party login finds it.
        assertEquals("1", reply(cb -> WearApi.thirdLoginIsFirst(99, "wx-open-9", cb)).getJSONObject("data").getString("isExist"));
    }

    @Test
    public void codeNeedsAPhoneThenAValidOne() {
        BindActivity bind = bindScreen();
        // The empty-phone check runs first; the ten-digit number starting with 2 typed next then
        // fails the format check.
        click(bind.findViewById(R.id.get_sms_code));
        assertEquals("请输入手机号", lastToast());
        type(bind, R.id.et_phone, "2390000000");
        click(bind.findViewById(R.id.get_sms_code));
        assertEquals("您输入的手机号格式不正确", lastToast());
    }

    @Test
    public void bindNeedsAPhoneTheCodeAndAValidPhone() {
        BindActivity bind = bindScreen();
        // The checks run in this order: empty phone, empty code, phone format. To reach the format
        // check, a code is typed as well as the ten-digit number 1390000000.
        click(bind.findViewById(R.id.quick_bind));
        assertEquals("请输入手机号", lastToast());
        type(bind, R.id.et_phone, "13900000009");
        click(bind.findViewById(R.id.quick_bind));
        assertEquals("请输入验证码", lastToast());
        type(bind, R.id.et_phone, "1390000000");
        type(bind, R.id.et_smsCode, "123456");
        click(bind.findViewById(R.id.quick_bind));
        assertEquals("您输入的手机号格式不正确", lastToast());
    }

    // ---- settings ----

    @Test
    public void settingsShowVersionAndClearTheCache() throws Exception {
        // Writes 3 × 1024 × 1024 = 3,145,728 zero bytes into the cache directory, which the
        // settings screen shows as 3.0MB; after clearing it shows 0KB and the file is gone.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        MainActivity main = meTab();
        click(me(main).findViewById(R.id.iv_setting));
        SettingActivity settings = follow(main, SettingActivity.class);
        assertEquals("1.0", text(settings, R.id.version_name));
        assertEquals("3.0MB", text(settings, R.id.cache_size));
        // A guest has no logout entry.
        assertEquals(View.GONE, settings.findViewById(R.id.logout).getVisibility());

        click(settings.findViewById(R.id.rl_clear_data));
        // Clearing the cache asks first; confirm presses the NormalDialog's 确定 button.
        confirm();
        assertEquals("缓存已清除", lastToast());
        assertEquals("0KB", text(settings, R.id.cache_size));
        assertFalse(cached.exists());

        click(settings.findViewById(R.id.rl_about_us));
        started(settings, AboutUsActivity.class);
    }

    @Test
    public void logoutClearsTheLoginHereAndOnTheServer() throws Exception {
        login("token-user1", "1");
        SettingActivity settings = open(SettingActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logout).getVisibility());
        click(settings.findViewById(R.id.logout));
        confirm();
        // Logout waits on the backend, so the test waits for the screen to finish before checking
        // the toast and the cleared token and userId.
        await(settings::isFinishing);
        assertEquals("退出成功", lastToast());
        assertEquals("", stored("token"));
        assertEquals("", stored("userId"));
        started(settings, MainActivity.class);
        // The old token is refused afterwards, so the logout also ended the session on the
        // backend, not only on the device.
        assertEquals("failed", reply(cb -> WearApi.userInfo(99, "token-user1", cb)).getString("result"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        SettingActivity settings = open(SettingActivity.class);
        // The two entries treat a guest differently: the address entry only shows the login toast,
        // while the message entry opens LoginActivity.
        click(settings.findViewById(R.id.rl_address));
        assertEquals("请先登录", lastToast());
        click(settings.findViewById(R.id.rl_message));
        started(settings, LoginActivity.class);
    }

    // ---- message switches ----

    @Test
    public void aMessageSwitchIsTurnedOff() throws Exception {
        login("token-user1", "1");
        SettingActivity settings = open(SettingActivity.class);
        click(settings.findViewById(R.id.rl_message));
        MessageSwitchActivity switches = follow(settings, MessageSwitchActivity.class);
        ListView list = switches.findViewById(R.id.recyclerview);
        // The switch list is filled asynchronously with three rows; the test waits for all three,
        // then lays the list out so the rows exist.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        layout(list);
        assertEquals("优惠活动", text(list.getChildAt(1), R.id.title));
        CheckBox second = list.getChildAt(1).findViewById(R.id.cb_switch);
        // The second row, titled 优惠活动, starts switched on.
        assertTrue(second.isChecked());

        click(second);
        await(() -> "已关闭".equals(lastToast()));
        // The backend keeps the switch states in row order: index 1 is now 0 while index 0 stays
        // 1, so only the clicked switch changed.
        JSONArray states = reply(cb -> WearApi.messageSet(99, "token-user1", cb)).getJSONArray("data");
        assertEquals("0", states.getJSONObject(1).getString("state"));
        assertEquals("1", states.getJSONObject(0).getString("state"));
        // Laid out again so the row is rebuilt from the adapter's refreshed data before its check
        // box is read.
        layout(list);
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.cb_switch)).isChecked());
    }

    // ---- address list ----

    @Test
    public void addressListShowsMyAddressesAndOpensAddAndEdit() throws Exception {
        login("token-user1", "1");
        SettingActivity settings = open(SettingActivity.class);
        click(settings.findViewById(R.id.rl_address));
        AddressActivity addresses = follow(settings, AddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recyclerview);
        // The list is filled asynchronously; the test waits until both of the user's addresses are
        // there.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View first = laidOutRow(list, 0);
        assertEquals("小安", text(first, R.id.username));
        assertEquals("13800000001", text(first, R.id.phone_number));
        // Row order is not asserted, so the tag and address text of both rows are collected and
        // one expected address is searched for.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(text(laidOutRow(list, i), R.id.address_tag) + " " + text(laidOutRow(list, i), R.id.address));
        }
        assertTrue(shown.toString(), shown.contains("家 浙江省杭州市西湖区文三路100号 3幢201室"));

        click(addresses.findViewById(R.id.add_address));
        Intent add = started(addresses, AddAddress2Activity.class);
        // Adding passes state new and tag 2, the same extras newAddress below builds by hand.
        assertEquals("new", add.getStringExtra("state"));
        assertEquals("2", add.getStringExtra("tag"));
        click(first.findViewById(R.id.edit));
        Intent edit = started(addresses, AddAddress2Activity.class);
        assertEquals("edit", edit.getStringExtra("state"));
        // The edit Intent carries the first row's id as a string, and it matches the first entry
        // of the backend list, so rows follow the list's order.
        assertEquals("" + addresses("token-user1").getJSONObject(0).getInt("id"), edit.getStringExtra("id"));
    }

    // ---- add, edit, delete an address ----

    private static AddAddress2Activity newAddress() {
        // Builds the Intent the address list sends for a new address, with an empty id.
        return open(AddAddress2Activity.class, new Intent(RuntimeEnvironment.getApplication(), AddAddress2Activity.class)
                .putExtra("state", "new").putExtra("id", "").putExtra("tag", "2"));
    }

    private static AddAddress2Activity editAddress(int id) {
        // Editing sends only state and id; the id is turned into a string because the screen reads
        // it as one.
        return open(AddAddress2Activity.class, new Intent(RuntimeEnvironment.getApplication(), AddAddress2Activity.class)
                .putExtra("state", "edit").putExtra("id", "" + id));
    }

    /** Taps the area row showing the name (the list shows one level at a time) and awaits the next level. */
    private static void pickArea(AreaListActivity areas, String name) throws Exception {
        // The picker shows one level at a time and loads each level asynchronously, so await polls
        // until a row with the name appears; the second pass then finds that row again and clicks
        // its address text.
        RecyclerView list = areas.findViewById(R.id.recyclerView);
        await(() -> {
            if (list.getAdapter() == null) {
                return false;
            }
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (name.equals(text(laidOutRow(list, i), R.id.item_address))) {
                    return true;
                }
            }
            return false;
        });
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (name.equals(text(laidOutRow(list, i), R.id.item_address))) {
                click(laidOutRow(list, i).findViewById(R.id.item_address));
                return;
            }
        }
    }

    /** Hands the finished picker's result back to the screen that started it. */
    private static void returnResult(Activity caller, Intent request, Activity picker) {
        // The picker's result code and data Intent are handed to the caller as the reply to the
        // original request; idle then runs the queued work so the caller's fields show the result.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void anAddressIsAddedWithTheAreaAndPlacePickers() throws Exception {
        login("token-user1", "1");
        // The coordinates stored here are what the add screen saves with the address, as the
        // longitude check at the end shows.
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "longitude", "120.1551");
        StorageUtil.setKeyValue(RuntimeEnvironment.getApplication(), "latitude", "30.2741");
        AddAddress2Activity add = newAddress();
        assertEquals("新建收货地址", text(add, R.id.toolbar_title));

        click(add.findViewById(R.id.rl_city));
        Intent request = started(add, AreaListActivity.class);
        AreaListActivity areas = open(AreaListActivity.class, request);
        // Four levels are picked in turn: province, city, district and street; confirming with
        // fewer is refused, as areaPickerConfirmsOnlyACompleteChoice shows.
        pickArea(areas, "浙江省");
        pickArea(areas, "杭州市");
        pickArea(areas, "西湖区");
        pickArea(areas, "西溪街道");
        click(areas.findViewById(R.id.confirm));
        assertTrue(areas.isFinishing());
        returnResult(add, request, areas);
        // The region field shows the four picked names joined with no separator.
        assertEquals("浙江省杭州市西湖区西溪街道", text(add, R.id.et_city));

        click(add.findViewById(R.id.rl_area));
        request = started(add, MapViewSearch2Activity.class);
        // The place picker receives the joined region as cityName; clicking its right-hand toolbar
        // text returns the typed street address.
        assertEquals("浙江省杭州市西湖区西溪街道", request.getStringExtra("cityName"));
        MapViewSearch2Activity place = open(MapViewSearch2Activity.class, request);
        type(place, R.id.et_address, "文二路88号");
        click(place.findViewById(R.id.tv_right));
        returnResult(add, request, place);
        assertEquals("文二路88号", text(add, R.id.et_area));

        type(add, R.id.et_menpai, "5幢302室");
        type(add, R.id.et_shouhuoren, "小王");
        type(add, R.id.et_phone, "13900000008");
        // The school option is saved as the tag 学校, the company option as 公司.
        click(add.findViewById(R.id.rb_school));
        click(add.findViewById(R.id.preserve));
        await(add::isFinishing);
        assertEquals("添加成功", lastToast());

        // The new address is first in the backend list, ahead of the user's existing two.
        JSONObject saved = addresses("token-user1").getJSONObject(0);
        assertEquals("小王", saved.getString("receiver"));
        assertEquals("学校", saved.getString("tag"));
        assertEquals("文二路88号", saved.getString("location"));
        assertEquals("西溪街道", saved.getString("countryName"));
        // The street's id from the area picker is saved as countryId, together with its name.
        assertEquals(330106002, saved.getInt("countryId"));
        assertEquals("120.1551", saved.getString("longitude"));
    }

    @Test
    public void anAddressIsEditedAndKeepsItsRegion() throws Exception {
        login("token-user1", "1");
        // Address 2 belongs to token-user1; its details load asynchronously, so the test waits for
        // the door number to fill in.
        AddAddress2Activity edit = editAddress(2);
        await(() -> "8楼".equals(text(edit, R.id.et_menpai)));
        assertEquals("浙江省杭州市滨江区西兴街道", text(edit, R.id.et_city));
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_company)).isChecked());
        // Only the receiver changes; the saved record keeps the region and tag loaded into the
        // form.
        type(edit, R.id.et_shouhuoren, "小安同事");
        click(edit.findViewById(R.id.preserve));
        await(edit::isFinishing);
        assertEquals("修改成功", lastToast());

        JSONObject saved = reply(cb -> WearApi.searchAddress(99, "token-user1", 2, cb)).getJSONObject("data");
        assertEquals("小安同事", saved.getString("receiver"));
        assertEquals("公司", saved.getString("tag"));
        assertEquals("浙江省", saved.getString("provinceName"));
        assertEquals("滨江区", saved.getString("countyName"));
        assertEquals("西兴街道", saved.getString("countryName"));
    }

    @Test
    public void anAddressIsDeleted() throws Exception {
        login("token-user1", "1");
        AddAddress2Activity edit = editAddress(2);
        await(() -> "8楼".equals(text(edit, R.id.et_menpai)));
        // In edit mode the right-hand toolbar text deletes the address after a NormalDialog
        // confirmation; the list then drops from two entries to one.
        click(edit.findViewById(R.id.tv_right));
        confirm();
        await(edit::isFinishing);
        assertEquals("删除成功", lastToast());
        assertEquals(1, addresses("token-user1").length());
    }

    @Test
    public void anotherUsersAddressSendsToLogin() throws Exception {
        login("token-user1", "1");
        // Address 3 does not belong to token-user1, so the edit screen finishes and opens
        // LoginActivity instead of showing it.
        AddAddress2Activity edit = editAddress(3);
        await(edit::isFinishing);
        started(edit, LoginActivity.class);
    }

    @Test
    public void saveNeedsTheDetailAddress() {
        AddAddress2Activity add = newAddress();
        // Saving checks the detail address before the region, so with an empty form only the
        // detail message appears.
        click(add.findViewById(R.id.preserve));
        assertEquals("请输入详细地址", lastToast());
    }

    @Test
    public void saveNeedsTheRegion() {
        AddAddress2Activity add = newAddress();
        // The detail address is filled in only to get past the first check and reach the region
        // check.
        type(add, R.id.et_menpai, "5幢302室");
        click(add.findViewById(R.id.preserve));
        assertEquals("请选择地区", lastToast());
    }

    @Test
    public void saveNeedsAValidPhone() throws Exception {
        login("token-user1", "1");
        AddAddress2Activity edit = editAddress(2);
        await(() -> "8楼".equals(text(edit, R.id.et_menpai)));
        // The loaded address passes the other checks, so only the ten-digit phone number is
        // refused.
        type(edit, R.id.et_phone, "1380000000");
        click(edit.findViewById(R.id.preserve));
        assertEquals("手机号输入有误,请重输", lastToast());
    }

    @Test
    public void placeNeedsTheRegionFirst() {
        AddAddress2Activity add = newAddress();
        // The place picker opens only after a region has been chosen; here only a toast appears.
        click(add.findViewById(R.id.rl_area));
        assertEquals("请先选择城市", lastToast());
    }

    @Test
    public void areaPickerConfirmsOnlyACompleteChoice() throws Exception {
        AreaListActivity areas = open(AreaListActivity.class);
        // Only a province is chosen, so confirming is refused and the picker stays open.
        pickArea(areas, "浙江省");
        click(areas.findViewById(R.id.confirm));
        assertEquals("请选择完整", lastToast());
        assertFalse(areas.isFinishing());
    }

    // ---- footprints ----

    private static GridView day(ListView groups, int position) {
        // The day list is laid out first so the row at the position exists before its grid is
        // read.
        layout(groups);
        return (GridView) groups.getChildAt(position).findViewById(R.id.foot_gv);
    }

    private static FootPrintActivity footprints() throws Exception {
        MainActivity main = meTab();
        click(me(main).findViewById(R.id.ll_footprint));
        FootPrintActivity footprints = follow(main, FootPrintActivity.class);
        ListView groups = footprints.findViewById(R.id.footprint_group);
        // The footprints arrive grouped by day; the test waits until both day groups are in the
        // adapter.
        await(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        return footprints;
    }

    @Test
    public void oneFootprintIsOpenedThenDeleted() throws Exception {
        login("token-user1", "1");
        FootPrintActivity footprints = footprints();
        ListView groups = footprints.findViewById(R.id.footprint_group);
        layout(groups);
        assertEquals("2024-05-04", text(groups.getChildAt(0), R.id.foot_date));
        GridView newest = day(groups, 0);
        layout(newest);
        assertEquals("工装夹克", text(newest.getChildAt(0), R.id.goods_name));
        // Tapping a footprint opens its goods page with the goods id and type 0 as string extras.
        newest.performItemClick(newest.getChildAt(0), 0, 0);
        Intent goods = started(footprints, GoodsActivity.class);
        assertEquals("6", goods.getStringExtra("id"));
        assertEquals("0", goods.getStringExtra("type"));

        // The right-hand toolbar text switches to edit mode, where delete stays disabled until at
        // least one item is checked.
        click(footprints.findViewById(R.id.tv_right));
        assertFalse(footprints.findViewById(R.id.btn_delete).isEnabled());
        layout(newest);
        click(newest.getChildAt(0).findViewById(R.id.check_flag));
        assertTrue(footprints.findViewById(R.id.btn_delete).isEnabled());
        click(footprints.findViewById(R.id.btn_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除后不可恢复，是否删除该条目？", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        click(dialog.findViewById(R.id.btn_sure));
        // The newest day held only this one item, so deleting it removes the whole group and
        // leaves one day; the remaining entry on the backend is goods 1.
        await(() -> "删除成功".equals(lastToast()) && groups.getAdapter().getCount() == 1);
        JSONArray left = reply(cb -> WearApi.footPrints(99, footprints, "token-user1", cb)).getJSONArray("data");
        assertEquals(1, left.length());
        assertEquals(1, left.getJSONObject(0).getJSONArray("lists").getJSONObject(0).getInt("goodsId"));
    }

    @Test
    public void allFootprintsAreDeletedAndTheEmptyImageShows() throws Exception {
        login("token-user1", "1");
        FootPrintActivity footprints = footprints();
        click(footprints.findViewById(R.id.tv_right));
        // Select all checks every item and changes its label to 全不选; the dialog then counts two
        // items, one for each day.
        click(footprints.findViewById(R.id.all_check_lay));
        assertEquals("全不选", text(footprints, R.id.select_all));
        click(footprints.findViewById(R.id.btn_delete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("删除后不可恢复，是否删除这2个条目？", text(dialog.getWindow().getDecorView(), R.id.tv_msg));
        click(dialog.findViewById(R.id.btn_sure));
        // With nothing left the empty image shows and the edit toggle is hidden, and the backend
        // list is empty too.
        await(() -> footprints.findViewById(R.id.iv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, footprints.findViewById(R.id.tv_right).getVisibility());
        assertEquals(0, reply(cb -> WearApi.footPrints(99, footprints, "token-user1", cb)).getJSONArray("data").length());
    }

    // ---- invite ----

    @Test
    public void inviteShowsTheShareLinkAsAQrCodeSavesAndShares() throws Exception {
        login("token-user1", "1");
        MainActivity main = meTab();
        click(me(main).findViewById(R.id.ll_extension));
        SpreadServiceActivity spread = follow(main, SpreadServiceActivity.class);
        // Opening the invite screen first requests permission to write external storage, which
        // saving the picture needs.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(spread).getLastRequestedPermission().requestedPermissions[0]);
        ImageView code = spread.findViewById(R.id.spread_code);
        await(() -> code.getDrawable() instanceof BitmapDrawable);
        // The 800 by 800 bitmap is read into ARGB ints and decoded with the QR code reader;
        // PURE_BARCODE tells it the image holds only the code, unrotated, and the decoded text
        // must equal the share code from the backend.
        Bitmap qr = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertEquals(800, qr.getWidth());
        int[] pixels = new int[800 * 800];
        qr.getPixels(pixels, 0, 800, 0, 0, 800, 800);
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(800, 800, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        assertEquals(reply(cb -> WearApi.getShareCode(99, "token-user1", cb)).getString("data"), link);

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        click(spread.findViewById(R.id.preservation));
        assertEquals("图片已保存到相册", lastToast());
        // listFiles returns null when the directory does not exist, so the null check comes before
        // the count; exactly one code_*.png must be saved.
        File[] saved = pictures.listFiles((dir, name) -> name.startsWith("code_") && name.endsWith(".png"));
        assertNotNull(saved);
        assertEquals(1, saved.length);

        click(spread.findViewById(R.id.share_friend));
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest.isShowing());
        // The share dialog lists targets; the first one is chosen, and the test expects a toast
        // containing 分享失败.
        shadowOf((android.app.AlertDialog) latest).clickOnItem(0);
        idle();
        assertTrue(lastToast(), lastToast().contains("分享失败"));
    }

    // ---- consulting menu ----

    @Test
    public void consultingMenuOpensTheStatementAndRecruitmentPages() {
        // The consulting screen is opened directly, and each of its two rows starts its own page.
        ConsultingActivity consulting = open(ConsultingActivity.class);
        click(consulting.findViewById(R.id.rl_admission_declare));
        started(consulting, AdmissionDeclearActivity.class);
        click(consulting.findViewById(R.id.rl_distributor_recruit));
        started(consulting, DistributorRecruitActivity.class);
    }
}
