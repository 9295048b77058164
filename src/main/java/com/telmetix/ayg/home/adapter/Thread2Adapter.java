/*
 * Binds a list of post records to feed rows built from the item_circle_thread2 layout and reports
 * user actions to whoever registers a ChildOnClickCallBack. getView shows either a personal or a
 * shop author block. It fills picture, time, topic-tagged text and either a score or a praise
 * panel, then rebinds every click listener with the row's current position. Most actions go
 * through the callback, but opening details, the login redirect, the score popup and the shield
 * popup and dialog are handled here. The shared fields (tab type, keywords, delete-mode flag,
 * current popups) are read on every bind, so callers change them and then trigger a refresh.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.ThreadDetailActivity;
import com.telmetix.ayg.home.bean.Thread;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.WordUtil;
import com.telmetix.ayg.widget.CustomPopWindow;
import com.telmetix.ayg.widget.MyGridView;
import com.telmetix.ayg.widget.RoundImageView;

import java.util.List;

/**
 * 首页列表适配器
 */

public class Thread2Adapter extends BaseAdapter {

    private Context mContext;
    private List<Thread> threadBeanList;
    /**
     * Stored by the constructor and adapterNotify; getView reads only threadType and the item's
     * own type field.
     */
    private String threadSort = "0";
    private String FASHION_SORT = "0";
    private String EVERDAY_SORT = "1";
    /**
     * Tab this list belongs to. getView compares it with FOCUS_THREAD to hide follow controls and
     * with CITY_THREAD to append the location to the time.
     */
    private String threadType = "2";
    private String FOCUS_THREAD = "1";
    private String RECOMMEND_THREAD = "2";
    private String CITY_THREAD = "3";
    /**
     * Login token. It is re-read from storage inside every login-gated click, so a login or logout
     * after construction is seen without rebuilding the adapter.
     */
    private String tokenId = "";
    /**
     * Current user's id as a string, compared with each item's user id to detect the user's own
     * posts. It is refreshed by adapterNotify but not by showDelete.
     */
    private String userId = "";
    /**
     * One LayoutParams instance (15×20 dp, 3 dp left margin) that every shop-grade star ImageView
     * receives, so all stars share the same size.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Most recently opened score popup. The submit button dismisses whatever this field holds when
     * clicked.
     */
    private PopupWindow mPopWindow;
    /**
     * Delete-mode flag. When true, every bound row shows its delete button.
     */
    private boolean isShow = false;
    /**
     * Rebuilt from scratch for each bound row, so text from a previous row never carries over.
     */
    private SpannableStringBuilder textSpannedBuilder;
    /**
     * Receiver for row actions. It must be set through setCallBack before any row is clicked,
     * because the listeners call it without a null check.
     */
    private ChildOnClickCallBack mCallBack;
    /**
     * Search terms that WordUtil highlights inside post text. Changing them takes effect only on
     * the next bind.
     */
    private String keyWords = "";
    /**
     * Shield/complaint popup currently open, kept so that handleLogic's listener can dismiss it.
     */
    private CustomPopWindow mCustomPopWindow;


    /**
     * Reads the token and user id once from StorageUtil. The list is kept by reference, not
     * copied, so outside changes to it show up on the next refresh.
     */
    public Thread2Adapter(Context context, String threadSort, String threadType, List<Thread> threadList) {
        mContext = context;
        tokenId = StorageUtil.getTokenId(mContext);
        userId = StorageUtil.getUserId(mContext);
        threadBeanList = threadList;
        this.threadSort = threadSort;
        this.threadType = threadType;
        // dp2px turns the dp sizes into pixels for the current screen density before they become
        // star icon layout params.
        layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(mContext, 15), NumberUtils.dp2px(mContext, 20));
        layoutParams.setMargins(NumberUtils.dp2px(mContext, 3), 0, 0, 0);//设置间距

    }

    /**
     * Swaps in a new list and tab settings and re-reads the user id, so own-post detection follows
     * account changes. notifyDataSetChanged then makes the ListView call getView again for visible
     * rows.
     */
    public void adapterNotify(String threadSort, String threadType, List<Thread> threadList) {
        userId = StorageUtil.getUserId(mContext);
        this.threadSort = threadSort;
        this.threadType = threadType;
        threadBeanList = threadList;
        notifyDataSetChanged();
    }

    /**
     * Toggles delete mode for all rows at once. The refresh is needed because visibility is
     * applied only inside getView.
     */
    public void showDelete(boolean isShow) {
        this.isShow = isShow;
        notifyDataSetChanged();
    }

    /**
     * Only stores the terms; the caller must refresh the list for highlighting to appear.
     */
    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    @Override
    public int getCount() {
        return threadBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return threadBeanList.get(i);
    }

    /**
     * Uses the position as the id, so ids are not stable when the list is reordered or replaced.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Reuses a recycled row when given one, so every view's visibility, image, text and listener
     * is set on every call. Otherwise values from an earlier item would remain on screen.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ThreadHolder threadHolder;
        final ThreadHolder holder;
        // A fresh row needs its child views looked up once; the holder is stored as the tag so
        // later reuses skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_thread2, null);
            threadHolder = new ThreadHolder();

            threadHolder.user_head = (RoundImageView) convertView.findViewById(R.id.user_head);
            threadHolder.member_tag = (ImageView) convertView.findViewById(R.id.member_tag);
            threadHolder.view_tag = (View) convertView.findViewById(R.id.view_tag);
            threadHolder.iv_shield = (ImageView) convertView.findViewById(R.id.iv_shield);
            threadHolder.user_type = (ImageView) convertView.findViewById(R.id.user_type);
            threadHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            threadHolder.user_level = (ImageView) convertView.findViewById(R.id.user_level);
            threadHolder.user_sex = (ImageView) convertView.findViewById(R.id.user_sex);
            threadHolder.user_dia_level = (LinearLayout) convertView.findViewById(R.id.user_dia_level);
            threadHolder.thread_time = (AppCompatTextView) convertView.findViewById(R.id.thread_time);
            threadHolder.focus_btn = (ImageView) convertView.findViewById(R.id.focus_btn);
            threadHolder.thread_delete = (ImageView) convertView.findViewById(R.id.thread_delete);
            threadHolder.thread_content = (TextView) convertView.findViewById(R.id.thread_content);
            threadHolder.thread_pic = (ImageView) convertView.findViewById(R.id.thread_pic);
            threadHolder.thread_pic_gv = (MyGridView) convertView.findViewById(R.id.thread_pic_gv);
            threadHolder.share_lay = (LinearLayout) convertView.findViewById(R.id.share_lay);
            threadHolder.comments_lay = (LinearLayout) convertView.findViewById(R.id.comments_lay);
            threadHolder.comments_num = (TextView) convertView.findViewById(R.id.comments_num);
            threadHolder.zan_lay = (FrameLayout) convertView.findViewById(R.id.zan_lay);
            threadHolder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
            threadHolder.zan_iv = (ImageView) convertView.findViewById(R.id.zan_iv);
            threadHolder.score_lay = (FrameLayout) convertView.findViewById(R.id.score_lay);
            threadHolder.score_num = (TextView) convertView.findViewById(R.id.score_num);
            threadHolder.score_value = (TextView) convertView.findViewById(R.id.score_value);
            threadHolder.tv_zan_num = (TextView) convertView.findViewById(R.id.tv_zan_num);
            threadHolder.tv_score_num = (TextView) convertView.findViewById(R.id.tv_score_num);
            threadHolder.iv_score = (ImageView) convertView.findViewById(R.id.iv_score);
            threadHolder.iv_zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            threadHolder.tv_shield = (TextView) convertView.findViewById(R.id.tv_shield);
            threadHolder.v_translate = (View) convertView.findViewById(R.id.v_translate);
            // The tag is what makes the else branch below able to recover the holder from a
            // recycled view.
            convertView.setTag(threadHolder);
        } else {
            threadHolder = (ThreadHolder) convertView.getTag();
        }

        // Final alias captured by the anonymous listeners below, which toggle views of this exact
        // row when they fire.
        holder = threadHolder;

        if (isShow) {
            threadHolder.thread_delete.setVisibility(View.VISIBLE);
        } else {
            threadHolder.thread_delete.setVisibility(View.GONE);
        }

        // Author block: type 0 is a personal user and uses nickname, avatar, sex and member tag.
        // Any other type is treated as a shop and uses shop name, shop picture and a star count.
        if (threadBeanList.get(position).getUserType() == 0) { // 0用户, 1商家

            // Member flag "1" shows the member badge and its divider, and "0" hides them. Any
            // other value leaves the visibility the reused row already had.
            if ("0".equals(threadBeanList.get(position).getMember())) {
                threadHolder.member_tag.setVisibility(View.GONE);
                threadHolder.view_tag.setVisibility(View.GONE);
            } else if ("1".equals(threadBeanList.get(position).getMember())) {
                threadHolder.member_tag.setVisibility(View.VISIBLE);
                threadHolder.view_tag.setVisibility(View.VISIBLE);
            }

            threadHolder.user_level.setVisibility(View.GONE);
            threadHolder.user_sex.setVisibility(View.GONE);
            threadHolder.user_dia_level.setVisibility(View.GONE);

            // Grade strings "0" to "5" map to class1 to class6 icons; for example, grade "2"
            // selects class3.
            switch (threadBeanList.get(position).getUserGrade()) {
                case "0":
                    threadHolder.user_level.setImageResource(R.mipmap.class1);
                    break;
                case "1":
                    threadHolder.user_level.setImageResource(R.mipmap.class2);
                    break;
                case "2":
                    threadHolder.user_level.setImageResource(R.mipmap.class3);
                    break;
                case "3":
                    threadHolder.user_level.setImageResource(R.mipmap.class4);
                    break;
                case "4":
                    threadHolder.user_level.setImageResource(R.mipmap.class5);
                    break;
                case "5":
                    threadHolder.user_level.setImageResource(R.mipmap.class6);
                    break;
            }

            // Loads the avatar cropped into the round view, with the default avatar as placeholder
            // while loading or when the URL gives nothing.
            GlideLoadUtils.getInstance().loadImageCrop(mContext, threadBeanList.get(position).getUserPicUrl(), threadHolder.user_head, R.mipmap.morentouxiang);

            threadHolder.user_name.setText(threadBeanList.get(position).getUserNickName());
            threadHolder.user_type.setImageResource(R.mipmap.dengli);

            // Sex "1" picks the female icon; every other value, including null, picks the male
            // icon.
            if ("1".equals(threadBeanList.get(position).getUserSex())) {
                threadHolder.user_sex.setImageResource(R.mipmap.icon_nv);
            } else {
                threadHolder.user_sex.setImageResource(R.mipmap.icon_nan);
            }

        } else {
            threadHolder.member_tag.setVisibility(View.GONE);
            threadHolder.view_tag.setVisibility(View.GONE);

            threadHolder.user_level.setVisibility(View.GONE);
            threadHolder.user_sex.setVisibility(View.GONE);
            threadHolder.user_dia_level.setVisibility(View.GONE);


            GlideLoadUtils.getInstance().loadImageCrop(mContext, threadBeanList.get(position).getShopPicUrl(), threadHolder.user_head, R.mipmap.morentouxiang);
            threadHolder.user_name.setText(threadBeanList.get(position).getShopName());
            threadHolder.user_type.setImageResource(R.mipmap.circle_shop);

            // Clears stars added when this recycled row last showed a shop, otherwise they would
            // pile up on each bind.
            threadHolder.user_dia_level.removeAllViews();
            // Adds one star per shop grade point; a grade of 3 yields three 15×20 dp stars, and 0
            // or a negative grade adds none.
            for (int i = 0; i < threadBeanList.get(position).getShopGrade(); i++) {
                ImageView shopGrade_iv = new ImageView(mContext);
                shopGrade_iv.setImageResource(R.mipmap.dengji);
                shopGrade_iv.setLayoutParams(layoutParams);
                threadHolder.user_dia_level.addView(shopGrade_iv);
            }
        }

        // The item id is turned into a string by concatenation (id 42 becomes "42") so it can be
        // compared with the stored userId string. The follow controls are always hidden on the
        // focus tab and on the user's own posts.
        if (!FOCUS_THREAD.equals(threadType) && !userId.equals(threadBeanList.get(position).getUserId() + "")) {
            threadHolder.focus_btn.setVisibility(View.GONE);
            threadHolder.iv_shield.setVisibility(View.GONE);
            // isFollow 1 selects the followed icon; 0 and every other value fall back to the
            // follow icon.
            if (threadBeanList.get(position).getIsFollow() == 0) {
                threadHolder.focus_btn.setImageResource(R.mipmap.icon_guanzhu);
            } else if (threadBeanList.get(position).getIsFollow() == 1) {
                threadHolder.focus_btn.setImageResource(R.mipmap.focused);
                threadHolder.iv_shield.setVisibility(View.GONE);
            } else {
                threadHolder.focus_btn.setImageResource(R.mipmap.icon_guanzhu);
            }
        } else {
            threadHolder.focus_btn.setVisibility(View.GONE);
            threadHolder.iv_shield.setVisibility(View.GONE);
        }

        // Only the single large picture is shown; the grid is hidden but still receives an adapter
        // below.
        threadHolder.thread_pic.setVisibility(View.VISIBLE);
        threadHolder.thread_pic_gv.setVisibility(View.GONE);
        // With no pictures the loader is given an empty URL, so the product placeholder is what
        // appears.
        if (threadBeanList.get(position).getPics().size() > 0) {
            GlideLoadUtils.getInstance().loadImageCrop(mContext, threadBeanList.get(position).getPics().get(0).getPicUrl(),
                    threadHolder.thread_pic, R.mipmap.shangpin);
        } else {
            GlideLoadUtils.getInstance().loadImageCrop(mContext, "", threadHolder.thread_pic, R.mipmap.shangpin);
        }
        // A new ThreadImageAdapter is built for each bind over the item's picture list.
        threadHolder.thread_pic_gv.setAdapter(new ThreadImageAdapter(mContext, threadBeanList.get(position).getPics()));

        // The location is appended after a space only on the city tab and only when present, e.g.
        // "2 hours ago Beijing"; all other cases show the time string alone.
        if (threadBeanList.get(position).getPosition() != null) {
            if (CITY_THREAD.equals(threadType)) {
                threadHolder.thread_time.setText(threadBeanList.get(position).getCreateTimeStr() + " " + threadBeanList.get(position).getPosition());
            } else {
                threadHolder.thread_time.setText(threadBeanList.get(position).getCreateTimeStr());
            }
        } else {
            threadHolder.thread_time.setText(threadBeanList.get(position).getCreateTimeStr());
        }

        threadHolder.thread_content.setVisibility(View.VISIBLE);
        // Topic suffix such as "#Travel#" for topic "Travel"; it stays empty when the topic is
        // null or empty, which gives a zero-length colored span.
        String tv_end = "";
        if (threadBeanList.get(position).getTopicName() != null && !"".equals(threadBeanList.get(position).getTopicName())) {
            tv_end = "#" + threadBeanList.get(position).getTopicName() + "#";
        }
        // Post text goes first and the colored topic last, so the topic always ends the line.
        textSpannedBuilder = new SpannableStringBuilder();
        SpannableString spannable_end = new SpannableString(tv_end);
        spannable_end.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.topic_color)), 0, spannable_end.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When content is null, only the topic suffix is shown.
        if (threadBeanList.get(position).getContent() != null) {

            // matcherSearchTitle returns the content as a span with keyWords colored in
            // circle_select; with empty keywords it is used as the plain body.
            SpannableString spannable_content = WordUtil.matcherSearchTitle(mContext, R.color.circle_select, threadBeanList.get(position).getContent(), keyWords);
            threadHolder.thread_content.setText(textSpannedBuilder.append(spannable_content).append(spannable_end));

        } else {
            threadHolder.thread_content.setText(textSpannedBuilder.append(spannable_end));
        }
        // Prefixing "" converts the numeric count into a string for setText; the int overload
        // would be treated as a resource id.
        threadHolder.comments_num.setText("" + threadBeanList.get(position).getCommentNum());

        // Item type "0" marks a post that is rated by score: the score panel and score icon are
        // shown and the praise panel is hidden. Every other type shows praise instead.
        if (FASHION_SORT.equals(threadBeanList.get(position).getType())) {
            threadHolder.score_lay.setVisibility(View.VISIBLE);
            threadHolder.score_value.setVisibility(View.GONE);
            threadHolder.zan_lay.setVisibility(View.GONE);
            threadHolder.tv_zan_num.setVisibility(View.GONE);
            threadHolder.tv_score_num.setVisibility(View.VISIBLE);
            threadHolder.iv_zan.setVisibility(View.GONE);
            threadHolder.iv_score.setVisibility(View.VISIBLE);
            threadHolder.iv_score.setImageResource(R.mipmap.icon_graded);
            threadHolder.tv_score_num.setText("" + threadBeanList.get(position).getScoreNum());
            threadHolder.score_num.setText("" + threadBeanList.get(position).getScoreNum());
            // Fills the total/average text even though score_value is hidden in both branches.
            threadHolder.score_value.setText(threadBeanList.get(position).getTotalScore() + "/" + threadBeanList.get(position).getAverageScore());
        } else {
            threadHolder.score_lay.setVisibility(View.GONE);
            threadHolder.score_value.setVisibility(View.GONE);
            threadHolder.zan_lay.setVisibility(View.VISIBLE);
            threadHolder.tv_zan_num.setVisibility(View.VISIBLE);
            threadHolder.tv_score_num.setVisibility(View.GONE);
            threadHolder.iv_zan.setVisibility(View.VISIBLE);
            threadHolder.iv_score.setVisibility(View.GONE);
            // The score count is written even in the praise layout, where tv_score_num is hidden.
            threadHolder.tv_score_num.setText("" + threadBeanList.get(position).getScoreNum());
            // isPraise 1 selects the filled praise icons for both the big and small praise views;
            // any other value shows the empty ones.
            if (threadBeanList.get(position).getIsPraise() == 1) {
                threadHolder.zan_iv.setImageResource(R.mipmap.dianzan2);
                threadHolder.iv_zan.setImageResource(R.mipmap.icn_praise);
            } else {
                threadHolder.zan_iv.setImageResource(R.mipmap.dianzan);
                threadHolder.iv_zan.setImageResource(R.mipmap.icon_favour);
            }
            threadHolder.zan_num.setText("" + threadBeanList.get(position).getPraiseNum());
            threadHolder.tv_zan_num.setText("" + threadBeanList.get(position).getPraiseNum());
        }

        // Listeners are replaced on every bind so the captured position always matches the item
        // now shown in this row.
        threadHolder.focus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.clickFocus(position);
            }
        });

        // Delete, praise and score use the throttled listener so a quick double tap does not send
        // the request twice.
        threadHolder.thread_delete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View mView) {
                mCallBack.clickDelete(position);
            }
        });

        threadHolder.share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.clickShare(position);
            }
        });

        // Tapping the comment area opens the detail screen with the item's id under the "threadId"
        // extra, the same as tapping the text or the picture.
        threadHolder.comments_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent threadDetailIntent = new Intent(mContext, ThreadDetailActivity.class);
                threadDetailIntent.putExtra("threadId", threadBeanList.get(position).getId());
                mContext.startActivity(threadDetailIntent);
            }
        });

        // Three praise targets (panel, icon, count) all call clickZan. Each has its own throttle,
        // so taps on two different targets are not merged.
        threadHolder.zan_lay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View mView) {
                mCallBack.clickZan(position);
            }
        });

        threadHolder.iv_zan.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View mView) {
                mCallBack.clickZan(position);
            }
        });

        threadHolder.tv_zan_num.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View mView) {
                mCallBack.clickZan(position);
            }
        });

        // Scoring needs a login: an empty token sends the user to LoginActivity, otherwise the
        // half-width score popup opens next to the icon.
        threadHolder.iv_score.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                tokenId = StorageUtil.getTokenId(mContext);
                if (tokenId.isEmpty()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Calls the ImageView overload of showPop, which sizes and places the popup
                    // differently from the FrameLayout one used by score_lay.
                    showPop(holder.iv_score, position);

                }
            }
        });

        threadHolder.score_lay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                tokenId = StorageUtil.getTokenId(mContext);
                if (tokenId.isEmpty()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    showPop(holder.score_lay, position);
                }
            }
        });

        threadHolder.thread_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent threadDetailIntent = new Intent(mContext, ThreadDetailActivity.class);
                threadDetailIntent.putExtra("threadId", threadBeanList.get(position).getId());
                mContext.startActivity(threadDetailIntent);
            }
        });

        // After a long press the picture carries the shield overlay; the next tap only removes the
        // overlay instead of opening the detail screen.
        threadHolder.thread_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.tv_shield.getVisibility() == View.VISIBLE) {
                    holder.tv_shield.setVisibility(View.GONE);
                    holder.v_translate.setVisibility(View.GONE);
                } else {

                    Intent threadDetailIntent = new Intent(mContext, ThreadDetailActivity.class);
                    threadDetailIntent.putExtra("threadId", threadBeanList.get(position).getId());
                    mContext.startActivity(threadDetailIntent);
                }
            }
        });

        threadHolder.user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.clickHead(position);
            }
        });

        // The shield icon opens a small menu below itself, shifted 200 px to the left, with shield
        // and complaint options; without a token it goes to login instead.
        threadHolder.iv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tokenId = StorageUtil.getTokenId(mContext);
                if (tokenId.equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // Buttons are wired before the popup is built, and handleLogic's listener
                    // dismisses through mCustomPopWindow, which is assigned just below before any
                    // tap can happen.
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_shield, null);
                    handleLogic(contentView, position);
                    // The builder darkens the background to 0.7 alpha while the menu is open.
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                            .setView(contentView)//显示的布局
                            .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                            .setBgDarkAlpha(0.7f) // 控制亮度
                            .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    Log.e("TAG", "onDismiss");
                                }
                            })
                            .create()
                            .showAsDropDown(holder.iv_shield, -200, 0);

                }
            }
        });

        // Long press reveals the shield button over a translucent layer on the picture.
        threadHolder.thread_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.tv_shield.setVisibility(View.VISIBLE);
                holder.v_translate.setVisibility(View.VISIBLE);
                // Returning true consumes the long press so no ordinary click follows it.
                return true;
            }
        });

        // Shielding asks for confirmation first: the first dialog button only closes the dialog,
        // and the second closes it and reports clickShield for this position.
        threadHolder.tv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tokenId = StorageUtil.getTokenId(mContext);
                if (tokenId.equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    // The token is checked above before the dialog is built, so a logged-out user
                    // never reaches the confirmation.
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
                    dialog.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                // Dismisses before the callback, so the dialog is gone even if the
                                // callback rebuilds the list.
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
        return convertView;
    }

    /**
     * Cache of one row's child views, stored in the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    private class ThreadHolder {
        private RoundImageView user_head;
        private ImageView member_tag;
        private View view_tag;
        private ImageView iv_shield;
        private ImageView user_type;
        private TextView user_name;
        private ImageView user_level;
        private ImageView user_sex;
        private LinearLayout user_dia_level;
        private AppCompatTextView thread_time;
        private ImageView focus_btn;
        private ImageView thread_delete;
        private TextView thread_content;
        private ImageView thread_pic;
        private MyGridView thread_pic_gv;
        private LinearLayout share_lay;
        private LinearLayout comments_lay;
        private TextView comments_num;
        private FrameLayout zan_lay;
        private TextView zan_num;
        private ImageView zan_iv;
        private FrameLayout score_lay;
        private TextView score_num;
        private TextView score_value;
        private LinearLayout seek_lay;
        private TextView pro_value;
        private TextView score_submit;
        private SeekBar score_seek_bar;
        private TextView tv_zan_num;
        private TextView tv_score_num;
        private ImageView iv_score;
        private ImageView iv_zan;
        private TextView tv_shield;
        private View v_translate;
    }

    /**
     * Throttles clicks per listener instance: a click is passed to onMultiClick only when at least
     * 2000 ms have passed since the last accepted click.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于2000毫秒
        private static final int MIN_CLICK_DELAY_TIME = 2000;
        /**
         * Starts at 0, so the first click is always accepted. For example, clicks at 0, 1500 and
         * 2100 ms after that first accepted one give accepted, ignored, accepted.
         */
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            // Wall-clock time is used, so a change to the device clock can shorten or lengthen the
            // wait.
            long curClickTime = System.currentTimeMillis();
            // Ignored clicks do not move lastClickTime, so the 2000 ms window is counted from the
            // last accepted click, not the last tap.
            if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                lastClickTime = curClickTime;
                onMultiClick(v);
            }
        }

        /**
         * Implementations get only the accepted clicks. A new instance is made on every bind, so
         * rebinding a row starts its throttle fresh.
         */
        public abstract void onMultiClick(View v);
    }


    /**
     * Full-width score popup anchored to the score panel. The seek bar's value becomes the score
     * text sent through clickScore when the user submits.
     */
    private void showPop(final FrameLayout view, final int position) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_score, null);
        // The focusable flag (last argument) lets the popup take touches and close on back; the
        // width is replaced by the screen width right after.
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);//屏幕宽
        mPopWindow.setWidth(screenWidth);
        // A background drawable is set together with setOutsideTouchable so that touches outside
        // the popup close it.
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setContentView(contentView);
        // measure(0, 0) passes UNSPECIFIED specs, giving the content's natural size before it is
        // shown so the offsets can be computed.
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Places the popup half its width left of the anchor and three quarters of its height
        // above it. Anchor (400, 1200) with content 300×160 gives x 250, y 1200 − 480/4 = 1080.
        mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight * 3 / 4);

        // The views are looked up in this popup's own content, not in the row holder, so each
        // popup has its own seek bar and submit button.
        SeekBar score_seek_bar = (SeekBar) contentView.findViewById(R.id.score_seek_bar);
        final TextView pro_value = (TextView) contentView.findViewById(R.id.pro_value);
        final TextView score_submit = (TextView) contentView.findViewById(R.id.score_submit);

        // Any progress change, from the user or from setProgress, enables submit, turns it orange
        // and mirrors the value in pro_value.
        score_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        //判断是否已经评价
        if (threadBeanList.get(position).getIsScore().equals("1")) {
            score_seek_bar.setClickable(false);
            score_seek_bar.setEnabled(false);
            score_seek_bar.setSelected(false);
            score_seek_bar.setFocusable(false);
            score_submit.setClickable(false);
            // setProgress may fire the listener above and turn submit orange, so the gray
            // background and disabled state are applied after it to win. getIsScore must not be
            // null, because equals is called on it.
            score_seek_bar.setProgress(threadBeanList.get(position).getScore());
            pro_value.setText("" + threadBeanList.get(position).getScore());
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("已评分");
            score_submit.setEnabled(false);
        } else {
            score_seek_bar.setClickable(true);
            score_seek_bar.setEnabled(true);
            score_seek_bar.setSelected(true);
            score_seek_bar.setFocusable(true);
            score_submit.setClickable(true);
            // A new seek bar already sits at 0, so this usually fires no change; submit then stays
            // disabled until the user moves the bar.
            score_seek_bar.setProgress(0);
            pro_value.setText("0");
            // Submit stays disabled until the listener sees a progress change, so a zero score
            // cannot be sent without touching the bar.
            score_submit.setEnabled(false);
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("确定");

        }

        // Sends the text shown in pro_value, e.g. "7", as the score string, then closes the popup
        // held in mPopWindow.
        score_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.clickScore(position, pro_value.getText().toString());
                mPopWindow.dismiss();
            }
        });
    }

    /**
     * Half-screen-width score popup anchored to the small score icon. It follows the same
     * rated/unrated setup as the full-width version but picks its horizontal position by row
     * parity.
     */
    private void showPop(final ImageView view, final int position) {

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_score, null);
        mPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);//屏幕宽
        // The window is half the screen wide, but the offsets below use the content's measured
        // width, not this width.
        mPopWindow.setWidth(screenWidth / 2);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setContentView(contentView);
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Even positions center the popup on the anchor's left edge (x − popupWidth/2). Odd
        // positions line it up with that edge, e.g. position 3 with anchor x 500 gives x 500.
        if (position % 2 == 0) {
            mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - popupHeight * 3 / 4);

        } else {
            mPopWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupHeight * 3 / 4);

        }

        SeekBar score_seek_bar = (SeekBar) contentView.findViewById(R.id.score_seek_bar);
        final TextView pro_value = (TextView) contentView.findViewById(R.id.pro_value);
        final TextView score_submit = (TextView) contentView.findViewById(R.id.score_submit);

        score_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        //判断是否已经评价
        if (threadBeanList.get(position).getIsScore().equals("1")) {
            score_seek_bar.setClickable(false);
            score_seek_bar.setEnabled(false);
            score_seek_bar.setSelected(false);
            score_seek_bar.setFocusable(false);
            score_submit.setClickable(false);
            // As in the other overload, the gray disabled state is applied after setProgress so
            // the listener's orange enabling does not remain.
            score_seek_bar.setProgress(threadBeanList.get(position).getScore());
            pro_value.setText("" + threadBeanList.get(position).getScore());
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("已评分");
            score_submit.setEnabled(false);
        } else {
            score_seek_bar.setClickable(true);
            score_seek_bar.setEnabled(true);
            score_seek_bar.setSelected(true);
            score_seek_bar.setFocusable(true);
            score_submit.setClickable(true);
            score_seek_bar.setProgress(0);
            // Resets the displayed value to 0 for posts not yet rated, matching the reset bar.
            pro_value.setText("0");
            score_submit.setEnabled(false);
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("确定");
        }

        // The captured position identifies the post to clickScore; the value is read from
        // pro_value at tap time, not when the popup opened.
        score_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallBack.clickScore(position, pro_value.getText().toString());
                mPopWindow.dismiss();
            }
        });
    }


    /**
     * Wires both menu options to one listener that closes the current shield menu and then reports
     * the chosen option for the given position.
     */
    private void handleLogic(View contentView, final int position) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first means the menu is gone before the callback runs, whichever option
                // was tapped.
                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // Dispatches by view id: shield reports clickShield, complaint reports
                // clickComplaint, and other ids do nothing.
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

        // Both ids must exist in pop_shield; findViewById returning null here would fail when the
        // menu opens.
        contentView.findViewById(R.id.tv_shield).setOnClickListener(listener);
        contentView.findViewById(R.id.tv_complaint).setOnClickListener(listener);
    }

    /**
     * Replaces any earlier receiver; the rows already bound use the new one because they read the
     * field at click time.
     */
    public void setCallBack(ChildOnClickCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Actions reported by rows. Each receives the item's index in the current list, so the
     * receiver must look items up in that same list.
     */
    public interface ChildOnClickCallBack {
        void clickDelete(int position);

        void clickFocus(int position);

        void clickZan(int position);

        void clickScore(int position);

        /**
         * Called from the score popups with the seek bar value as a decimal string.
         */
        void clickScore(int position, String value);

        void clickComplaint(int position);

        void clickHead(int position);

        void clickShield(int position);

        void clickShare(int position);
    }
}
