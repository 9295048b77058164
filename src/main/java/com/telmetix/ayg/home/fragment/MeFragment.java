/*
 * Drives the account tab: it shows either a login prompt or the signed-in user's profile, and
 * routes taps to account screens. initListener, onResume and onHiddenChanged each re-read the
 * token id from StorageUtil and call showOrHide. showOrHide toggles views and, when the token id
 * is non-empty, requests user info; callBack parses the response into fields, stored keys and
 * views. onViewClicked sends most taps to LoginActivity while the token id is empty, and to the
 * target activity otherwise. As a FragmentBackHandler it exits the app only on a second back press
 * within one second.
 */
package com.telmetix.ayg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telmetix.ayg.App;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.CouponCenterActivity;
import com.telmetix.ayg.push.PushUtil;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.user.userCenter.AboutPhoneActivity;
import com.telmetix.ayg.user.userCenter.CollectActivity;
import com.telmetix.ayg.user.userCenter.ConsultingActivity;
import com.telmetix.ayg.user.userCenter.CouponActivity;
import com.telmetix.ayg.user.userCenter.EvaluateActivity;
import com.telmetix.ayg.user.userCenter.FocusActivity;
import com.telmetix.ayg.user.userCenter.FootPrintActivity;
import com.telmetix.ayg.user.userCenter.MemberActivity;
import com.telmetix.ayg.user.userCenter.OrderActivity;
import com.telmetix.ayg.user.userCenter.SettingActivity;
import com.telmetix.ayg.user.userCenter.SignInActivity;
import com.telmetix.ayg.user.userCenter.SpreadServiceActivity;
import com.telmetix.ayg.user.userCenter.UserCenterActivity2;
import com.telmetix.ayg.user.userCenter.WalletActivity;
import com.telmetix.ayg.user.userCenter.WearCircleActivity2;
import com.telmetix.ayg.user.userCenter.WearValueActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.utils.UIThread;
import com.telmetix.ayg.widget.RoundedCornerImageView;
import com.lzy.okgo.model.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends BaseFragment implements FragmentBackHandler {
    @BindView(R.id.user_avatar)
    RoundedCornerImageView userAvatar;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.user_grade)
    ImageView userGrade;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.tv_wear_value)
    TextView tvWearValue;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.ll_coupon)
    RelativeLayout llCoupon;
    @BindView(R.id.ll_wallet)
    LinearLayout llWallet;
    @BindView(R.id.ll_member)
    LinearLayout llMember;
    @BindView(R.id.iv_consulting)
    ImageView ivConsulting;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.rl_my_iyixiu)
    RelativeLayout rlMyIyixiu;
    @BindView(R.id.all_order)
    TextView llOrder;
    @BindView(R.id.ll_wait_evaluate)
    LinearLayout llWaitEvaluate;
    @BindView(R.id.ll_refund)
    LinearLayout llRefund;
    @BindView(R.id.ll_my_evaluate)
    LinearLayout llMyEvaluate;
    @BindView(R.id.ll_all_order)
    LinearLayout llAllOrder;
    @BindView(R.id.ll_footprint)
    LinearLayout llFootprint;
    @BindView(R.id.ll_focus)
    LinearLayout llFocus;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_extension)
    LinearLayout llExtension;
    @BindView(R.id.lay_header)
    RelativeLayout layHeader;
    @BindView(R.id.rl_extension)
    RelativeLayout rlExtension;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.toLogin)
    TextView toLogin;
    @BindView(R.id.member_tag)
    ImageView memberTag;
    @BindView(R.id.view_tag)
    View viewTag;
    @BindView(R.id.iv_get_coupon)
    ImageView ivGetCoupon;
    @BindView(R.id.fl_tag)
    FrameLayout flTag;

    /**
     * Copy of the last successful response's "data" object; it stays null until one arrives, which
     * the edit-icon case checks.
     */
    private JSONObject userData;
    private String phone;
    /**
     * Membership flag from the response; "0" hides the member tags and "1" shows them.
     */
    private String member;
    private int sumAmount;
    Unbinder unbinder;
    /**
     * Zero until a successful user-info response sets it, so an avatar tap before that passes "0".
     */
    private int userId;
    private String memberLevel;
    /**
     * Refreshed from StorageUtil before every showOrHide call; onViewClicked reads the value from
     * the last refresh.
     */
    private String tokenId;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.fragment_me, container, false);
        return rootView;
    }

    /**
     * ButterKnife attaches onViewClicked to each listed id; the switch dispatches on the clicked
     * view's id, and an id with no case does nothing.
     */
    @OnClick({2131231880, 2131231180, 2131231148, 2131231215, 2131231220, 2131231234, 2131231254, 2131231230,
            2131231231, 2131231855, 2131231223, 2131231489, 2131231835, 2131231236, 2131231726, 2131231145, 2131231479,
            2131231227, 2131231155, 2131231253, 2131231241})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_consulting://资讯
                startActivity(new Intent(getActivity(), ConsultingActivity.class));
                break;
            case R.id.ll_coupon://优惠券
                // This gate repeats in most cases: with an empty token id it opens LoginActivity,
                // and break leaves the switch so the target screen is not started.
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), CouponActivity.class));
                break;
            case R.id.ll_wallet://钱包
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), WalletActivity.class));
                break;
            case R.id.ll_refund:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                // OrderActivity is shared by three entries and is told which list to show by the
                // orderType extra: "refund" here, "evaluate" and "all" below.
                Intent intent8 = new Intent(getActivity(), OrderActivity.class);
                intent8.putExtra("orderType", "refund");
                startActivity(intent8);
                break;
            case R.id.ll_wait_evaluate:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                Intent intent2 = new Intent(getActivity(), OrderActivity.class);
                intent2.putExtra("orderType", "evaluate");            //未评价
                startActivity(intent2);
                break;
            case R.id.ll_my_evaluate:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), EvaluateActivity.class));
                break;
            case R.id.ll_all_order:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                Intent intent = new Intent(getActivity(), OrderActivity.class);
                intent.putExtra("orderType","all");
                startActivity(intent);
                break;
            case R.id.ll_focus:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), FocusActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.iv_edit:
                Intent intent7 = new Intent(getActivity(), AboutPhoneActivity.class);
                try {
                    // Not gated by the token: it needs the profile instead and returns until
                    // userData is set. If userData lacks "mobile", getString throws and the catch
                    // skips starting the activity.
                    if (userData == null){
                        return;
                    }
                    intent7.putExtra("phone", userData.getString("mobile"));
                    startActivity(intent7);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_sign:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), SignInActivity.class));
                break;
            case R.id.tv_wear_value:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), WearValueActivity.class));
                break;
            case R.id.ll_member:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), MemberActivity.class));
                break;
            case R.id.ll_collect:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), CollectActivity.class));
                break;
            case R.id.ll_footprint:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), FootPrintActivity.class));
                break;
            case R.id.ll_extension:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), SpreadServiceActivity.class));
                break;
            case R.id.iv_get_coupon://领取优惠券
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                startActivity(new Intent(getActivity(), CouponCenterActivity.class));
                break;
            case R.id.toLogin://跳转登录页面
                toLogin();
                break;
            case R.id.user_avatar://用户详情
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                Intent intent3 = new Intent(getActivity(), UserCenterActivity2.class);
                // userId is sent as a string; before any successful response it is still 0, giving
                // "0".
                intent3.putExtra("userId", "" + userId);
                intent3.putExtra("type","0");
                startActivity(intent3);
                break;
            case R.id.rl_my_iyixiu:
                if(tokenId.equals("")){
                    toLogin();
                    break;
                }
                Intent intent1 = new Intent(getActivity(), WearCircleActivity2.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Only starts LoginActivity; this fragment stays in place and refreshes its header in
     * onResume.
     */
    public void toLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    protected void initListener() {
        // Loads the token id that showOrHide and the click gates depend on.
        tokenId = StorageUtil.getTokenId(getActivity());
        showOrHide();
    }

    /**
     * Puts the header in its logged-out or logged-in state based on tokenId; callers refresh
     * tokenId first, and it must be non-null because equals is called on it.
     */
    private void showOrHide() {
        if (tokenId.equals("")) {
            memberTag.setVisibility(View.GONE);
            viewTag.setVisibility(View.GONE);
            toLogin.setVisibility(View.VISIBLE);
            username.setVisibility(View.INVISIBLE);
            userGrade.setVisibility(View.INVISIBLE);
            ivEdit.setVisibility(View.INVISIBLE);
            phoneNumber.setVisibility(View.INVISIBLE);
            tvWearValue.setVisibility(View.INVISIBLE);
            // Resets the avatar to the default image as a placeholder, with disk caching off.
            GlideApp.with(getActivity())
                    .load("")
                    .placeholder(R.mipmap.morentouxiang)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(userAvatar);
        } else {
            // Starts the profile request before the views are toggled; callBack acts only when
            // what equals 1, the value passed here, and on return fills the name, wear value,
            // grade and avatar.
            WearApi.userInfo(1, tokenId, callBack);
            toLogin.setVisibility(View.GONE);
            username.setVisibility(View.VISIBLE);
            // The grade icon, edit icon and phone number stay INVISIBLE in both branches; the
            // callback sets their content but not their visibility.
            userGrade.setVisibility(View.INVISIBLE);
            ivEdit.setVisibility(View.INVISIBLE);
            phoneNumber.setVisibility(View.INVISIBLE);
            tvWearValue.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the superclass has built the root view; the unbind in onDestroyView nulls
        // the bound fields, which the callback's username check relies on.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Handles the user-info response; onFail and onFinish do nothing, so a failed request leaves
     * the views as showOrHide set them.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            if (what == 1) {
                // Drops a response that arrives after the fragment is detached or its views are
                // unbound, since the code below needs both the activity and the bound views.
                if (getActivity() == null || username == null) {
                    return;
                }
                try {
                    // "result" and "message" must both be present; a missing key or a malformed
                    // body throws JSONException, which is only printed.
                    JSONObject jsonObject = new JSONObject(result.body());
                    String resultStatus = jsonObject.getString("result");
                    String message = jsonObject.getString("message");
                    if (resultStatus.equals("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // Re-parsed from its string form, giving a separate JSONObject. If a
                        // required key below is missing (id, mobile, member, sumAmount,
                        // memberLevel, nickname or picture), the code throws part-way, and fields
                        // and views set earlier keep their new values.
                        userData = new JSONObject(data.toString());
                        userId = userData.getInt("id");
                        phone = userData.getString("mobile");
                        member = userData.getString("member");
                        sumAmount = userData.getInt("sumAmount");
                        memberLevel = userData.getString("memberLevel");
                        // Persists the id as a string, the membership flag and the phone; the
                        // phone is saved again under "phoneNumber" below.
                        StorageUtil.setKeyValue(getActivity(), "userId", userId + "");
                        StorageUtil.setKeyValue(getActivity(), "member_state", member);
                        StorageUtil.setKeyValue(getActivity(), "phone", phone);
                        username.setText(userData.getString("nickname"));
                        phoneNumber.setText(phone);
                        // With sumAmount 35, the label text ends in 35.
                        tvWearValue.setText("柠檬干:" + sumAmount);
                        // optString makes grade optional; a missing grade matches no case below
                        // and leaves the grade icon unchanged.
                        String grade = userData.optString("grade");
                        // Values other than "0" or "1" leave the member tags as they were.
                        if ("0".equals(member)) {
                            memberTag.setVisibility(View.GONE);
                            viewTag.setVisibility(View.GONE);
                        } else if ("1".equals(member)) {
                            memberTag.setVisibility(View.VISIBLE);
                            viewTag.setVisibility(View.VISIBLE);
                        }
                        // Grades "0" to "5" map to class1 to class6; for example, "2" shows
                        // class3, while "6" or any other value keeps the previous icon.
                        switch (grade){
                            case "0"://等级
                                userGrade.setImageResource(R.mipmap.class1);
                                break;
                            case "1":
                                userGrade.setImageResource(R.mipmap.class2);
                                break;
                            case "2":
                                userGrade.setImageResource(R.mipmap.class3);
                                break;
                            case "3":
                                userGrade.setImageResource(R.mipmap.class4);
                                break;
                            case "4":
                                userGrade.setImageResource(R.mipmap.class5);
                                break;
                            case "5":
                                userGrade.setImageResource(R.mipmap.class6);
                                break;
                        }
                        StorageUtil.setKeyValue(getActivity(), "phoneNumber", userData.getString("mobile"));
                        GlideLoadUtils.getInstance().glideLoad(getActivity(), userData.getString("picture"), userAvatar, R.mipmap.morentouxiang);
                    } else if (resultStatus.equals("failed")) {//失败

                        ToastManager.show(message);
                        // On a "failed" result, shows the server message, unbinds the push
                        // account, blanks the stored "token" value and opens login; any other
                        // result value does nothing.
                        PushUtil.unBindAccount();
                        StorageUtil.setKeyValue(getActivity(), "token", "");
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onFail(int what, Response<String> result) {
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Set by the first back press and cleared one second later; a press while it is set exits.
     */
    private boolean isDoubleClick = false;

    @Override
    public boolean onBackPressed() {
        // 处理掉返回事件 返回true
        if (isDoubleClick) {
            // Reached only on a second press within 1000 ms: presses at 0 ms and 600 ms exit,
            // while presses at 0 ms and 1200 ms each just show the toast.
            App.getInstance().exit(2);
        } else {
            ToastManager.show("再次点击一次退出程序");
            isDoubleClick = true;
            UIThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    isDoubleClick = false;
                }
            }, 1000);
        }
        // Returns true on both paths, whether or not the app exits.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs for both hiding and showing, re-reading the token and calling showOrHide each time,
        // so a logged-in state issues a profile request even as the fragment is hidden.
        tokenId = StorageUtil.getTokenId(getActivity());
        showOrHide();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes after returning from another activity, such as LoginActivity, so the header
        // reflects a new or cleared token.
        tokenId = StorageUtil.getTokenId(getActivity());
        showOrHide();
    }
}
