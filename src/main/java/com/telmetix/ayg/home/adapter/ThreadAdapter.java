/*
 * Binds a list of posts to rows of a list view and sends row taps either to a host callback or
 * straight to a detail or login screen. Each getView call reads one Thread from the current list
 * and sets the header, follow and shield buttons, picture grid, time, content with highlighted
 * keywords and topic tag, and a score or like footer. Adapter-wide state (list type, current user
 * id, delete mode, search keywords) is shared by every row and changed through adapterNotify,
 * showDelete and setKeyWords. Score and shield taps open popups; the shield and delete actions
 * report back through ChildOnClickCallBack, which setCallBack must supply before any row is
 * tapped.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.content.Intent;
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

public class ThreadAdapter extends BaseAdapter {

    private List<Thread> threadBeanList;
    private Context mContext;

    private String threadSort = "0";
    /**
     * Compared with each post's own getType(), not with threadSort: a post whose type is "0" gets
     * the score footer, any other type gets the like footer.
     */
    private String FASHION_SORT = "0";
    private String EVERDAY_SORT = "1";
    /**
     * Compared with FOCUS_THREAD in getView to hide the follow and shield buttons, and with
     * CITY_THREAD to append the post's position to its time.
     */
    private String threadType = "2";
    private String FOCUS_THREAD = "1";
    private String RECOMMEND_THREAD = "2";
    private String CITY_THREAD = "3";
    /**
     * Reread from storage on each score or shield tap; an empty value sends the user to
     * LoginActivity instead of opening a popup.
     */
    private String tokenId = "";
    private ChildOnClickCallBack mCallBack;
    /**
     * One params object, 15 by 20 dp with a 3 dp left margin, shared by every diamond icon added
     * to shop rows.
     */
    private LinearLayout.LayoutParams layoutParams;
    private PopupWindow mPopWindow;
    private String userId = "";
    /**
     * When true every row shows its delete icon; set through showDelete.
     */
    private boolean isShow = false;
    /**
     * Replaced with a new builder on each getView, so no text carries over from the previous row.
     */
    private SpannableStringBuilder textSpannedBuilder;//style样式构建器
    /**
     * Words highlighted in each post's content; setKeyWords does not redraw, so a change shows on
     * the next rebind.
     */
    private String keyWords = "";
    /**
     * Holds the most recent shield popup so the listener from handleLogic can close it before
     * reporting the chosen action.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Token and user id are read once here; userId decides which posts count as the current user's
     * own and so hide the follow button.
     */
    public ThreadAdapter(Context context, String sort, String type, List<Thread> list) {

        this.mContext = context;
        this.tokenId = StorageUtil.getTokenId(mContext);
        this.userId = StorageUtil.getUserId(mContext);
        this.threadBeanList = list;
        this.threadSort = sort;
        this.threadType = type;
        layoutParams = new LinearLayout.LayoutParams(NumberUtils.dp2px(mContext, 15), NumberUtils.dp2px(mContext, 20));
        layoutParams.setMargins(NumberUtils.dp2px(mContext, 3), 0, 0, 0);
    }

    /**
     * Rereads userId before swapping in the new list, so the own-post check follows whatever user
     * is stored at refresh time.
     */
    public void adapterNotify(String sort, String type, List<Thread> list) {

        userId = StorageUtil.getUserId(mContext);
        this.threadSort = sort;
        this.threadType = type;
        this.threadBeanList = list;
        this.notifyDataSetChanged();
    }

    public void showDelete(boolean show) {
        isShow = show;
        this.notifyDataSetChanged();
    }

    public void setKeyWords(String keys) {
        this.keyWords = keys;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return threadBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return threadBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ThreadHolder holder;
        // View-holder reuse: the layout is inflated and its children looked up only for a new
        // view; recycled views get them back from the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle_thread, null);
            holder = new ThreadHolder();

            holder.user_head = convertView.findViewById(R.id.user_head);
            holder.member_tag = convertView.findViewById(R.id.member_tag);
            holder.view_tag = convertView.findViewById(R.id.view_tag);
            holder.iv_shield = convertView.findViewById(R.id.iv_shield);
            holder.user_type = convertView.findViewById(R.id.user_type);
            holder.user_name = convertView.findViewById(R.id.user_name);
            holder.user_level = convertView.findViewById(R.id.user_level);
            holder.user_sex = convertView.findViewById(R.id.user_sex);
            holder.user_dia_level = convertView.findViewById(R.id.user_dia_level);

            holder.thread_time = convertView.findViewById(R.id.thread_time);
            holder.focus_btn = convertView.findViewById(R.id.focus_btn);
            holder.thread_delete = convertView.findViewById(R.id.thread_delete);
            holder.thread_content = convertView.findViewById(R.id.thread_content);
            holder.thread_pic = convertView.findViewById(R.id.thread_pic);
            holder.thread_pic_gv = convertView.findViewById(R.id.thread_pic_gv);
            holder.share_lay = convertView.findViewById(R.id.share_lay);
            holder.comments_lay = convertView.findViewById(R.id.comments_lay);
            holder.comments_num = convertView.findViewById(R.id.comments_num);
            holder.zan_lay = convertView.findViewById(R.id.zan_lay);
            holder.zan_num = convertView.findViewById(R.id.zan_num);
            holder.zan_iv = convertView.findViewById(R.id.zan_iv);
            holder.score_lay = convertView.findViewById(R.id.score_lay);
            holder.score_num = convertView.findViewById(R.id.score_num);
            holder.score_value = convertView.findViewById(R.id.score_value);

            convertView.setTag(holder);
        } else {
            holder = (ThreadHolder) convertView.getTag();
        }

        if (isShow) {
            holder.thread_delete.setVisibility(View.VISIBLE);
        } else {
            holder.thread_delete.setVisibility(View.GONE);
        }

        // User type 0 fills the header from the personal user fields; any other value fills it
        // from the shop fields.
        if (threadBeanList.get(position).getUserType() == 0) {
            // 0:普通用户1:商家

            if ("0".equals(threadBeanList.get(position).getMember())) {
                holder.member_tag.setVisibility(View.GONE);
                holder.view_tag.setVisibility(View.GONE);
            } else if ("1".equals(threadBeanList.get(position).getMember())) {
                holder.member_tag.setVisibility(View.VISIBLE);
                holder.view_tag.setVisibility(View.VISIBLE);
            }
            holder.user_level.setVisibility(View.GONE);
            holder.user_sex.setVisibility(View.VISIBLE);
            holder.user_dia_level.setVisibility(View.GONE);

            // Grade strings "0" through "5" map to images class1 through class6, one above the
            // grade; for example grade "2" shows class3. Any other string leaves the image
            // unchanged.
            switch (threadBeanList.get(position).getUserGrade()) {
                //            0:普通用户	1：1等	2：2等	3：3等	4：4等	5：5等
                case "0":
                    holder.user_level.setImageResource(R.mipmap.class1);
                    break;
                case "1":
                    holder.user_level.setImageResource(R.mipmap.class2);
                    break;
                case "2":
                    holder.user_level.setImageResource(R.mipmap.class3);
                    break;
                case "3":
                    holder.user_level.setImageResource(R.mipmap.class4);
                    break;
                case "4":
                    holder.user_level.setImageResource(R.mipmap.class5);
                    break;
                case "5":
                    holder.user_level.setImageResource(R.mipmap.class6);
                    break;
            }

            //抬头设置
            GlideLoadUtils.getInstance().loadImageCrop(mContext, threadBeanList.get(position).getUserPicUrl(), holder.user_head,
                    R.mipmap.morentouxiang);
            //用户名
            holder.user_name.setText(threadBeanList.get(position).getUserNickName());
            holder.user_type.setImageResource(R.mipmap.dengli);
            //用户性别
            if ("1".equals(threadBeanList.get(position).getUserSex())) {
                //                女
                holder.user_sex.setImageResource(R.mipmap.icon_nv);
            } else {
                //                默认值设为男
                holder.user_sex.setImageResource(R.mipmap.icon_nan);
            }
        } else {
            //            默认显示商家
            holder.member_tag.setVisibility(View.GONE);
            holder.view_tag.setVisibility(View.GONE);
            holder.user_level.setVisibility(View.GONE);
            holder.user_sex.setVisibility(View.GONE);
            holder.user_dia_level.setVisibility(View.GONE);

            //抬头设置
            GlideLoadUtils.getInstance().loadImageCrop(mContext, threadBeanList.get(position).getShopPicUrl(), holder.user_head,
                    R.mipmap.morentouxiang);
            //店铺名
            holder.user_name.setText(threadBeanList.get(position).getShopName());
            holder.user_type.setImageResource(R.mipmap.circle_shop);
            // Clears icons left by an earlier row; without this a recycled row that showed a grade
            // 3 shop would show 4 icons when rebound to a grade 1 shop.
            holder.user_dia_level.removeAllViews();
            //            按店铺等级添加钻石图标
            for (int j = 0; j < threadBeanList.get(position).getShopGrade(); j++) {
                ImageView dia_star = new ImageView(mContext);
                dia_star.setImageResource(R.mipmap.dengji);
                dia_star.setLayoutParams(layoutParams);
                holder.user_dia_level.addView(dia_star);
            }
        }

        // The numeric user id is turned into a string to match the stored one; follow and shield
        // are hidden in the followed list and on the user's own posts.
        if (FOCUS_THREAD.equals(threadType) || userId.equals(threadBeanList.get(position).getUserId() + "")) {
            //            已关注列表的关注  或者是自己的帖子隐藏关注按钮
            holder.focus_btn.setVisibility(View.GONE);
            holder.iv_shield.setVisibility(View.GONE);
        } else {
            //            其他情况显示关注
            holder.focus_btn.setVisibility(View.VISIBLE);
            holder.iv_shield.setVisibility(View.VISIBLE);
            // isFollow 0 shows the follow icon, 1 shows the followed icon and hides shield, and
            // any other value falls back to the follow icon.
            if (threadBeanList.get(position).getIsFollow() == 0) {
                holder.focus_btn.setImageResource(R.mipmap.icon_guanzhu);
            } else if (threadBeanList.get(position).getIsFollow() == 1) {
                holder.focus_btn.setImageResource(R.mipmap.focused);
                holder.iv_shield.setVisibility(View.GONE);
            } else {
                holder.focus_btn.setImageResource(R.mipmap.icon_guanzhu);
            }

        }

        //        只显示多图布局
        holder.thread_pic.setVisibility(View.GONE);
        // The grid is always used; a new ThreadImageAdapter is built on each bind from the post's
        // picture list.
        holder.thread_pic_gv.setVisibility(View.VISIBLE);
        holder.thread_pic_gv.setAdapter(new ThreadImageAdapter(mContext, threadBeanList.get(position).getPics()));

        // The position is appended only when it is non-null and the list is the city list, e.g.
        // time "3 min" and position "Park" give "3 min Park".
        if (threadBeanList.get(position).getPosition() != null) {
            if (CITY_THREAD.equals(threadType)) {
                holder.thread_time.setText(threadBeanList.get(position).getCreateTimeStr() + " " + threadBeanList.get(position).getPosition());
            } else {
                holder.thread_time.setText(threadBeanList.get(position).getCreateTimeStr());
            }
        } else {
            holder.thread_time.setText(threadBeanList.get(position).getCreateTimeStr());
        }

        // The text view is hidden only when content is exactly empty and there is no topic; a
        // topic alone keeps it visible.
        if ("".equals(threadBeanList.get(position).getContent()) && threadBeanList.get(position).getTopicName() == null) {
            //            隐藏掉内容的文字显示
            holder.thread_content.setVisibility(View.GONE);
        } else {
            holder.thread_content.setVisibility(View.VISIBLE);
        }

        //        有话题时在内容后追加 #话题#
        String tv_end = "";
        // A non-empty topic becomes a tag wrapped in '#' that is appended after the content; null
        // or empty gives an empty tag.
        if (threadBeanList.get(position).getTopicName() != null && !"".equals(threadBeanList.get(position).getTopicName())) {
            tv_end = "#" + threadBeanList.get(position).getTopicName() + "#";
        }
        textSpannedBuilder = new SpannableStringBuilder();
        SpannableString tv_endSpannableString = new SpannableString(tv_end);
        //        颜色
        ForegroundColorSpan foregroundColorSpan_end = new ForegroundColorSpan(mContext.getResources().getColor(R.color.topic_color));
        // The color span covers the whole tag; for an empty tag it has zero length.
        tv_endSpannableString.setSpan(foregroundColorSpan_end, 0, tv_endSpannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Content with each keyword colored in the circle_select color.
        SpannableString spannableString = WordUtil.matcherSearchTitle(mContext, R.color.circle_select,
                threadBeanList.get(position).getContent(), keyWords);
        // Final text is the highlighted content followed by the colored topic tag.
        holder.thread_content.setText(textSpannedBuilder.append(spannableString).append(tv_endSpannableString));

        holder.comments_num.setText(threadBeanList.get(position).getCommentNum() + "");

        // Score posts show the rating count and "total/average", e.g. total 42 and average 8 show
        // "42/8"; other posts show the like count and a filled icon when isPraise is 1.
        if (FASHION_SORT.equals(threadBeanList.get(position).getType())) {

            holder.score_lay.setVisibility(View.VISIBLE);
            holder.score_value.setVisibility(View.VISIBLE);
            holder.zan_lay.setVisibility(View.GONE);
            holder.score_num.setText(threadBeanList.get(position).getScoreNum() + "");
            holder.score_value.setText(threadBeanList.get(position).getTotalScore() + "/" + threadBeanList.get(position).getAverageScore());


        } else {

            holder.score_lay.setVisibility(View.GONE);
            holder.score_value.setVisibility(View.GONE);
            holder.zan_lay.setVisibility(View.VISIBLE);

            if (threadBeanList.get(position).getIsPraise() == 1) {
                holder.zan_iv.setImageResource(R.mipmap.dianzan2);
            } else {
                holder.zan_iv.setImageResource(R.mipmap.dianzan);
            }
            holder.zan_num.setText(threadBeanList.get(position).getPraiseNum() + "");

        }

//点击事件监听===================

        holder.focus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.clickFocus(position);
            }
        });

        // A fresh throttled listener per bind, so the 2000 ms gap is counted per bound instance.
        holder.thread_delete.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCallBack.clickDelete(position);
            }
        });

        holder.share_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.clickShare(position);
            }
        });

        holder.comments_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post detail, passing the post id under the "threadId" extra; the
                // content text does the same.
                Intent intent = new Intent(mContext, ThreadDetailActivity.class);
                intent.putExtra("threadId", threadBeanList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        holder.zan_lay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                mCallBack.clickZan(position);
            }
        });

        holder.score_lay.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //未登录先去登录，否则弹出评分窗口
                tokenId = StorageUtil.getTokenId(mContext);
                if (tokenId.isEmpty()) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    showPop(holder.score_lay, position);
                }
            }
        });

        holder.thread_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ThreadDetailActivity.class);
                intent.putExtra("threadId", threadBeanList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        holder.user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.clickHead(position);
            }
        });

        holder.iv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tokenId = StorageUtil.getTokenId(mContext);
                if (tokenId.equals("")) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_shield, null);
                    handleLogic(contentView,position);
                    // Shows the shield menu over a darkened background, shifted 200 pixels left of
                    // the shield icon; the dismiss listener only logs.
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                            .setView(contentView)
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


        return convertView;
    }

    /**
     * Opens the rating popup over the given score layout; the seek bar is locked when the post was
     * already rated, and submitting sends the shown score to clickScore(int, String).
     */
    private void showPop(FrameLayout view, int position) {
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_score, null);

        // Focusable popup widened to the full screen width before display.
        mPopWindow = new PopupWindow(contentView, ViewGroup
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        mPopWindow.setWidth(ScreenUtils.getScreenWidth(mContext));

        // 设置背景图片， 过时方法。
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击外部可取消
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setContentView(contentView);

        // 测量View的宽高
        contentView.measure(0, 0);
        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        // 获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        //获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location);
        //在控件的位置基础上偏移显示
        mPopWindow.showAtLocation(view,
                Gravity.NO_GRAVITY, location[0] - popupWidth / 2, location[1] - (popupHeight * 3 / 4));

        TextView score_submit = (TextView) contentView.findViewById(R.id.score_submit);

        SeekBar score_seek_bar = (SeekBar) contentView.findViewById(R.id.score_seek_bar);
        TextView pro_value = (TextView) contentView.findViewById(R.id.pro_value);

        // Any progress change turns the submit button orange, enables it and mirrors the value in
        // pro_value.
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

        // isScore "1" means already rated. The listener is attached before setProgress, so
        // setProgress(score) can fire it and enable submit; the gray background and
        // setEnabled(false) must therefore stay after setProgress.
        if (threadBeanList.get(position).getIsScore().equals("1")) {

            score_seek_bar.setClickable(false);
            score_seek_bar.setEnabled(false);
            score_seek_bar.setSelected(false);
            score_seek_bar.setFocusable(false);
            score_submit.setClickable(false);
            score_seek_bar.setProgress(threadBeanList.get(position).getScore());
            pro_value.setText(threadBeanList.get(position).getScore() + "");
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setEnabled(false);
            score_submit.setText("已评分");

        } else {
            // Unrated: the bar starts at 0 and submit stays disabled and gray until the user moves
            // the bar.
            score_seek_bar.setClickable(true);
            score_seek_bar.setEnabled(true);
            score_seek_bar.setSelected(true);
            score_seek_bar.setFocusable(true);
            score_submit.setClickable(true);
            score_seek_bar.setProgress(0);
            pro_value.setText("0");
            score_submit.setEnabled(false);
            score_submit.setBackgroundResource(R.drawable.bg_gray_cornor_5);
            score_submit.setText("确定");
        }
        score_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the displayed score text, which matches the last progress value, then
                // closes the popup.
                mCallBack.clickScore(position, pro_value.getText().toString());
                mPopWindow.dismiss();

            }
        });

    }

    /**
     * Must be called before rows are tapped, since click handlers call mCallBack directly.
     */
    public void setCallBack(ChildOnClickCallBack callBack) {
        this.mCallBack = callBack;
    }


    /**
     * Each position argument is an index into the list currently held by the adapter.
     */
    public interface ChildOnClickCallBack {
        public void clickHead(int postion);

        public void clickFocus(int postion);

        public void clickDelete(int postion);

        public void clickShare(int postion);

        public void clickZan(int postion);

        public void clickScore(int postion);

        public void clickScore(int postion, String score);


        public void clickShield(int position);

        public void clickComplaint(int position);


    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private class ThreadHolder {
        private RoundImageView user_head;
        private ImageView member_tag;
        private View view_tag;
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
        private SeekBar score_seek_bar;
        private TextView pro_value;
        private TextView score_submit;
        private ImageView iv_shield;

    }

    /**
     * Drops clicks that come less than 2000 ms after the last accepted one. lastClickTime starts
     * at 0, so the first click always passes; clicks at 10000, 11500 and 12100 ms pass, drop,
     * pass, since 12100 - 10000 = 2100.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        /**
         * 两次点击按钮之间的点击间隔不能少于2000毫秒
         */
        private static final int MIN_CLICK_DELAY_TIME = 2000;
        private long lastClickTime;

        @Override
        public void onClick(View v) {

            long curClickTime = System.currentTimeMillis();
            if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                // 超过点击间隔后再将lastClickTime重置为当前点击时间
                lastClickTime = curClickTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }

    /**
     * Wires both shield menu entries to one listener that closes the current shield popup first,
     * then reports the tapped entry by view id with the row position.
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
}
