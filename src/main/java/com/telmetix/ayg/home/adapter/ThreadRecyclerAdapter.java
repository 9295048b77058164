/*
 * Binds each post in a BaseQuickAdapter list. A row shows an author header for a user or a shop,
 * the post time, the body with a colored topic tag, the first picture, the comment count, and
 * either a score block or a praise block depending on the post type. Most actions are reported to
 * the owner through ChildOnClickCallBack, with the row position captured at bind time. Opening
 * ThreadDetailActivity and the login redirect are handled here. Scoring uses a PopupWindow with a
 * SeekBar built in showPop, and shielding uses either a confirm dialog or a CustomPopWindow wired
 * by handleLogic. threadType and userId, set in the constructor or in adapterNotify, steer the
 * focus icon and the city line.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.ThreadDetailActivity;
import com.telmetix.ayg.home.bean.Thread;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.widget.CustomPopWindow;
import com.telmetix.ayg.widget.MyGridView;
import com.telmetix.ayg.widget.RoundImageView;

import java.util.List;

/**
 * 帖子列表（RecyclerView 版，个人主页和我的穿搭圈用），行的内容和点击与 Thread2Adapter 相同
 */
public class ThreadRecyclerAdapter extends BaseQuickAdapter<Thread, BaseViewHolder> {

    /**
     * Post type whose rows show scoring instead of praise; it is compared with item.getType().
     */
    private String FASHION_SORT = "0";
    /**
     * Thread type under which the focus icon never shows the followed image.
     */
    private String FOCUS_THREAD = "1";
    /**
     * Thread type under which the post's position is appended to its time.
     */
    private String CITY_THREAD = "3";
    private String threadType;
    /**
     * The viewer's id, compared as a string with each post's user id to recognise the viewer's own
     * posts. It must not be null, since equals is called on it.
     */
    private String userId;
    /**
     * When true, every row shows its delete button; it is toggled with showDelete.
     */
    private boolean isShow = false;
    /**
     * Must be set before any row is clicked, because the click handlers call it without a null
     * check.
     */
    private ChildOnClickCallBack mCallBack;
    /**
     * Holds the latest score popup, which its submit button dismisses.
     */
    private PopupWindow mPopWindow;
    /**
     * Holds the latest shield menu, which handleLogic's listener dismisses before dispatching.
     */
    private CustomPopWindow mCustomPopWindow;

    public ThreadRecyclerAdapter(int layoutResId, @Nullable List<Thread> data, String threadSort, String threadType,
                                 String userId, String tokenId) {
        super(layoutResId, data);
        this.threadType = threadType;
        this.userId = userId;
    }

    /**
     * 换标签后刷新。列表须是创建适配器时的同一个 List 对象（调用方原地清空再填充）。
     */
    public void adapterNotify(String threadSort, String threadType, List<Thread> threadList, String userId) {
        this.threadType = threadType;
        this.userId = userId;
        notifyDataSetChanged();
    }

    public void showDelete(boolean isShow) {
        // Rebinding all rows applies the new delete visibility at once.
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    public void setCallBack(ChildOnClickCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Thread item) {
        // The position is read once per bind and captured by every listener below. A click
        // therefore reports the adapter position as it was at the row's last bind.
        final int position = helper.getAdapterPosition();
        RoundImageView user_head = helper.getView(R.id.user_head);
        ImageView member_tag = helper.getView(R.id.member_tag);
        View view_tag = helper.getView(R.id.view_tag);
        final ImageView iv_shield = helper.getView(R.id.iv_shield);
        ImageView user_type = helper.getView(R.id.user_type);
        TextView user_name = helper.getView(R.id.user_name);
        ImageView user_level = helper.getView(R.id.user_level);
        ImageView user_sex = helper.getView(R.id.user_sex);
        LinearLayout user_dia_level = helper.getView(R.id.user_dia_level);
        AppCompatTextView thread_time = helper.getView(R.id.thread_time);
        ImageView focus_btn = helper.getView(R.id.focus_btn);
        ImageView thread_delete = helper.getView(R.id.thread_delete);
        TextView thread_content = helper.getView(R.id.thread_content);
        ImageView thread_pic = helper.getView(R.id.thread_pic);
        MyGridView thread_pic_gv = helper.getView(R.id.thread_pic_gv);
        LinearLayout share_lay = helper.getView(R.id.share_lay);
        LinearLayout comments_lay = helper.getView(R.id.comments_lay);
        TextView comments_num = helper.getView(R.id.comments_num);
        FrameLayout zan_lay = helper.getView(R.id.zan_lay);
        TextView zan_num = helper.getView(R.id.zan_num);
        ImageView zan_iv = helper.getView(R.id.zan_iv);
        final FrameLayout score_lay = helper.getView(R.id.score_lay);
        TextView score_num = helper.getView(R.id.score_num);
        TextView score_value = helper.getView(R.id.score_value);
        TextView tv_zan_num = helper.getView(R.id.tv_zan_num);
        TextView tv_score_num = helper.getView(R.id.tv_score_num);
        final ImageView iv_score = helper.getView(R.id.iv_score);
        ImageView iv_zan = helper.getView(R.id.iv_zan);
        final TextView tv_shield = helper.getView(R.id.tv_shield);
        final View v_translate = helper.getView(R.id.v_translate);

        thread_delete.setVisibility(isShow ? View.VISIBLE : View.GONE);

        // A user type of 0 gives a user header with nickname, avatar, member tag and grade image.
        // Any other value gives a shop header with shop name, shop avatar and grade icons.
        if (item.getUserType() == 0) { // 0用户, 1商家
            // Member "0" hides the member tag and "1" shows it. Any other value leaves whatever
            // visibility the recycled view already had.
            if ("0".equals(item.getMember())) {
                member_tag.setVisibility(View.GONE);
                view_tag.setVisibility(View.GONE);
            } else if ("1".equals(item.getMember())) {
                member_tag.setVisibility(View.VISIBLE);
                view_tag.setVisibility(View.VISIBLE);
            }
            // The level, sex and diamond-level views are hidden for users, yet the level and sex
            // images below are still chosen.
            user_level.setVisibility(View.GONE);
            user_sex.setVisibility(View.GONE);
            user_dia_level.setVisibility(View.GONE);
            // Grades "0" to "5" map to class1 to class6; any other grade keeps the image the view
            // already had.
            switch (item.getUserGrade()) {
                case "0":
                    user_level.setImageResource(R.mipmap.class1);
                    break;
                case "1":
                    user_level.setImageResource(R.mipmap.class2);
                    break;
                case "2":
                    user_level.setImageResource(R.mipmap.class3);
                    break;
                case "3":
                    user_level.setImageResource(R.mipmap.class4);
                    break;
                case "4":
                    user_level.setImageResource(R.mipmap.class5);
                    break;
                case "5":
                    user_level.setImageResource(R.mipmap.class6);
                    break;
            }
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.getUserPicUrl(), user_head, R.mipmap.morentouxiang);
            user_name.setText(item.getUserNickName());
            user_type.setImageResource(R.mipmap.dengli);
            // Sex "1" picks icon_nv; any other value picks icon_nan.
            if ("1".equals(item.getUserSex())) {
                user_sex.setImageResource(R.mipmap.icon_nv);
            } else {
                user_sex.setImageResource(R.mipmap.icon_nan);
            }
        } else {
            member_tag.setVisibility(View.GONE);
            view_tag.setVisibility(View.GONE);
            user_level.setVisibility(View.GONE);
            user_sex.setVisibility(View.GONE);
            user_dia_level.setVisibility(View.GONE);
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.getShopPicUrl(), user_head, R.mipmap.morentouxiang);
            user_name.setText(item.getShopName());
            user_type.setImageResource(R.mipmap.circle_shop);
            // 店铺等级：每一级一个图标
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(mContext, 15), NumberUtils.dp2px(mContext, 20));
            // One params object, 15 by 20 dp with a 3 dp left margin, is shared by every grade
            // icon.
            layoutParams.setMargins(NumberUtils.dp2px(mContext, 3), 0, 0, 0);
            // The container is cleared first, because a recycled row would otherwise keep the
            // previous shop's icons. For example, grade 3 bound after grade 5 yields three icons,
            // not eight.
            user_dia_level.removeAllViews();
            // A grade of 0 or less adds no icons.
            for (int i = 0; i < item.getShopGrade(); i++) {
                ImageView shopGrade_iv = new ImageView(mContext);
                shopGrade_iv.setImageResource(R.mipmap.dengji);
                shopGrade_iv.setLayoutParams(layoutParams);
                user_dia_level.addView(shopGrade_iv);
            }
        }

        // The focus button and the shield-menu button are hidden on every row, though the focus
        // image is still chosen below.
        focus_btn.setVisibility(View.GONE);
        iv_shield.setVisibility(View.GONE);
        // The followed image shows only off the focus tab, on someone else's post, when isFollow
        // is 1. On threadType "1", the plain icon shows even for followed authors.
        if (!FOCUS_THREAD.equals(threadType) && !userId.equals(item.getUserId() + "") && item.getIsFollow() == 1) {
            focus_btn.setImageResource(R.mipmap.focused);
        } else {
            focus_btn.setImageResource(R.mipmap.icon_guanzhu);
        }

        // The single picture view is shown and the grid hidden, though the grid still receives an
        // adapter holding all the pictures.
        thread_pic.setVisibility(View.VISIBLE);
        thread_pic_gv.setVisibility(View.GONE);
        // Only the first picture is loaded. getPics must not be null, since its size is read here.
        if (item.getPics().size() > 0) {
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.getPics().get(0).getPicUrl(), thread_pic, R.mipmap.shangpin);
        } else {
            GlideLoadUtils.getInstance().loadImageCrop(mContext, "", thread_pic, R.mipmap.shangpin);
        }
        thread_pic_gv.setAdapter(new ThreadImageAdapter(mContext, item.getPics()));

        // Example: on type "3" with a position set, the line reads the time, a space, then the
        // position.
        if (item.getPosition() != null && CITY_THREAD.equals(threadType)) {
            thread_time.setText(item.getCreateTimeStr() + " " + item.getPosition());
        } else {
            thread_time.setText(item.getCreateTimeStr());
        }

        // 话题以 "#话题#" 接在正文后面
        String tv_end = "";
        // A topic "abc" becomes "#abc#" in topic_color. A null or empty topic leaves tv_end empty,
        // so the span covers zero characters and only the content shows.
        if (item.getTopicName() != null && !"".equals(item.getTopicName())) {
            tv_end = "#" + item.getTopicName() + "#";
        }
        SpannableString spannable_end = new SpannableString(tv_end);
        spannable_end.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topic_color)), 0, spannable_end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (item.getContent() != null) {
            // The builder copies the content, and the colored tag keeps its span when appended. A
            // null content shows only the tag.
            thread_content.setText(new SpannableStringBuilder(item.getContent()).append(spannable_end));
        } else {
            thread_content.setText(spannable_end);
        }
        comments_num.setText("" + item.getCommentNum());

        // 帖子类型 "0" 显示评分，其余显示点赞
        if (FASHION_SORT.equals(item.getType())) {
            // In the score layout the rating count goes to both count views. score_value is
            // hidden, although its text is still set to the total score, a slash, then the average
            // score.
            score_lay.setVisibility(View.VISIBLE);
            score_value.setVisibility(View.GONE);
            zan_lay.setVisibility(View.GONE);
            tv_zan_num.setVisibility(View.GONE);
            tv_score_num.setVisibility(View.VISIBLE);
            iv_zan.setVisibility(View.GONE);
            iv_score.setVisibility(View.VISIBLE);
            iv_score.setImageResource(R.mipmap.icon_graded);
            tv_score_num.setText("" + item.getScoreNum());
            score_num.setText("" + item.getScoreNum());
            score_value.setText(item.getTotalScore() + "/" + item.getAverageScore());
        } else {
            score_lay.setVisibility(View.GONE);
            score_value.setVisibility(View.GONE);
            zan_lay.setVisibility(View.VISIBLE);
            tv_zan_num.setVisibility(View.VISIBLE);
            tv_score_num.setVisibility(View.GONE);
            iv_zan.setVisibility(View.VISIBLE);
            iv_score.setVisibility(View.GONE);
            // An isPraise of 1 picks the filled icons for both praise views; any other value picks
            // the empty ones.
            if (item.getIsPraise() == 1) {
                zan_iv.setImageResource(R.mipmap.dianzan2);
                iv_zan.setImageResource(R.mipmap.icn_praise);
            } else {
                zan_iv.setImageResource(R.mipmap.dianzan);
                iv_zan.setImageResource(R.mipmap.icon_favour);
            }
            zan_num.setText("" + item.getPraiseNum());
            tv_zan_num.setText("" + item.getPraiseNum());
        }
        // The shield prompt and its overlay start hidden on each bind, so a recycled row does not
        // keep an earlier long-press state.
        tv_shield.setVisibility(View.GONE);
        v_translate.setVisibility(View.GONE);

        // Rebinding replaces these listeners, so each click acts on this row's current item and
        // position.
        focus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.clickFocus(position);
            }
        });
        thread_delete.setOnClickListener(new BaseActivity.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCallBack.clickDelete(position);
            }
        });
        share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.clickShare(position);
            }
        });
        // One listener opens the detail page from both the comment area and the body text, passing
        // the post id as threadId.
        View.OnClickListener toDetail = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent threadDetailIntent = new Intent(mContext, ThreadDetailActivity.class);
                threadDetailIntent.putExtra("threadId", item.getId());
                mContext.startActivity(threadDetailIntent);
            }
        };
        comments_lay.setOnClickListener(toDetail);
        thread_content.setOnClickListener(toDetail);
        // The praise layout, icon and count share one listener, so tapping any of them reports
        // clickZan.
        BaseActivity.OnMultiClickListener zan = new BaseActivity.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCallBack.clickZan(position);
            }
        };
        zan_lay.setOnClickListener(zan);
        iv_zan.setOnClickListener(zan);
        tv_zan_num.setOnClickListener(zan);
        iv_score.setOnClickListener(new BaseActivity.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Signed-out users, recognised by an empty stored token, are sent to login instead
                // of seeing the popup.
                if (StorageUtil.getTokenId(mContext).isEmpty()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // This popup is half the screen wide; the one opened from the score layout
                    // below is full width.
                    showPop(iv_score, item, position, ScreenUtils.getScreenWidth(mContext) / 2);
                }
            }
        });
        score_lay.setOnClickListener(new BaseActivity.OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (StorageUtil.getTokenId(mContext).isEmpty()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    showPop(score_lay, item, position, ScreenUtils.getScreenWidth(mContext));
                }
            }
        });
        // 长按图片出现"屏蔽"，再点一下收起
        thread_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the shield prompt is showing, a tap only hides it. Otherwise the tap opens
                // the detail page.
                if (tv_shield.getVisibility() == View.VISIBLE) {
                    tv_shield.setVisibility(View.GONE);
                    v_translate.setVisibility(View.GONE);
                } else {
                    Intent threadDetailIntent = new Intent(mContext, ThreadDetailActivity.class);
                    threadDetailIntent.putExtra("threadId", item.getId());
                    mContext.startActivity(threadDetailIntent);
                }
            }
        });
        thread_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                tv_shield.setVisibility(View.VISIBLE);
                v_translate.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.clickHead(position);
            }
        });
        iv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StorageUtil.getTokenId(mContext).isEmpty()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // The menu is inflated without a parent. handleLogic wires its two entries
                    // before the window is built and shown below the shield button at the given
                    // offsets.
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_shield, null);
                    handleLogic(contentView, position);
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                            .setView(contentView)
                            .enableBackgroundDark(true)
                            .setBgDarkAlpha(0.7f)
                            .create()
                            .showAsDropDown(iv_shield, -200, 0);
                }
            }
        });
        tv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StorageUtil.getTokenId(mContext).isEmpty()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    final NormalDialog dialog = new NormalDialog(mContext);
                    dialog.isTitleShow(true)
                            .title("提示").style(1)
                            .titleLineColor(R.color.white)
                            .titleTextColor(R.color.text_color)
                            .bgColor(Color.parseColor("#ffffff"))
                            .cornerRadius(5)
                            .content("屏蔽过后就看不到此用户的动态了,不再想想?")
                            .contentGravity(Gravity.CENTER)
                            .contentTextColor(Color.parseColor("#99000000"))
                            .dividerColor(Color.parseColor("#55000000"))
                            .btnTextSize(14f, 14f)
                            .btnTextColor(Color.parseColor("#99000000"), Color.parseColor("#ff6c00"))
                            .widthScale(0.85f)
                            .show();
                    // The first button only closes the dialog. The second closes it and then
                    // reports clickShield.
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                    mCallBack.clickShield(position);
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * 评分弹窗：拖动选分，确定后回调 clickScore(position, 分数)；已评过的只显示分数
     */
    private void showPop(View anchor, Thread item, final int position, int width) {
        // A new focusable popup is built on each call and stored in mPopWindow, which submit
        // dismisses.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_score, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setWidth(width);
        // A background drawable is set so that outside touches can close the popup on older
        // platform versions.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        // measure(0, 0) uses unspecified specs, which gives the content's own size, not the width
        // set above.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup is centred horizontally on the anchor's left edge and lifted by three quarters
        // of its height. Example: an anchor at (400, 1200) with content 300 by 160 places the
        // popup at (250, 1080).
        mPopWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight * 3 / 4);

        SeekBar score_seek_bar = (SeekBar) contentView.findViewById(R.id.score_seek_bar);
        final TextView pro_value = (TextView) contentView.findViewById(R.id.pro_value);
        final TextView score_submit = (TextView) contentView.findViewById(R.id.score_submit);
        // The listener is attached before the setProgress calls below, so a progress change made
        // by those calls also runs it.
        score_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any change, including dragging back to 0, enables submit and shows the value.
                score_submit.setBackgroundResource(R.drawable.bg_orange_cornor_5);
                score_submit.setEnabled(true);
                pro_value.setText(Integer.toString(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // An isScore of "1" locks the bar at the given score. The disable and gray-background
        // lines come after setProgress, so they override what the listener just did.
        if ("1".equals(item.getIsScore())) {
            score_seek_bar.setEnabled(false);
            score_submit.setClickable(false);
            score_seek_bar.setProgress(item.getScore());
            score_submit.setEnabled(false);
            pro_value.setText("" + item.getScore());
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("已评分");
        } else {
            score_seek_bar.setEnabled(true);
            score_submit.setClickable(true);
            // Fresh scoring starts at 0 with submit disabled until the user moves the bar.
            score_seek_bar.setProgress(0);
            pro_value.setText("0");
            score_submit.setEnabled(false);
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("确定");
        }
        score_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the displayed digits, which match the last progress value.
                mCallBack.clickScore(position, pro_value.getText().toString());
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Gives both menu entries one listener. It dismisses mCustomPopWindow first, then reports
     * shield or complaint according to the clicked view's id.
     */
    private void handleLogic(View contentView, final int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                switch (v.getId()) {
                    case R.id.tv_shield:
                        mCallBack.clickShield(position);
                        break;
                    case R.id.tv_complaint:
                        mCallBack.clickComplaint(position);
                        break;
                }
            }
        };
        contentView.findViewById(R.id.tv_shield).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_complaint).setOnClickListener(listener);
    }

    /**
     * Implemented by the screen that owns the list. Each position passed is the adapter position
     * captured when the row was last bound.
     */
    public interface ChildOnClickCallBack {
        void clickDelete(int position);

        void clickFocus(int position);

        void clickZan(int position);

        void clickScore(int position);

        /**
         * value is the score as the decimal digits shown in the popup.
         */
        void clickScore(int position, String value);

        void clickComplaint(int position);

        void clickHead(int position);

        void clickShield(int position);

        void clickShare(int position);
    }
}
