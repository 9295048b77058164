/*
 * Binds message rows through BaseQuickAdapter: each convert fills title, time, summary and
 * content, collapses the content to maxLine lines, and shows the read marker when isRead is "0".
 * After layout, a posted check shows the see-more control only when the text needs more lines than
 * maxLine. Clicking that control toggles the row between collapsed and full height with a 200 ms
 * height animation and a matching arrow rotation, and each row's listener keeps its own expanded
 * state.
 */
package com.telmetix.ayg.home.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.MessageBean;

import java.util.List;

/**
 * 消息列表代码
 */
public class MessageListAdapter extends BaseQuickAdapter<MessageBean.Data.MessageList, BaseViewHolder> {
    /**
     * Reassigned on each convert, so after binding they hold the last bound row's views.
     */
    private TextView messageContent;
    private RelativeLayout rlSeeMore;

    //合拢时显示的行数
    private int maxLine = 1;


    public MessageListAdapter(int layoutResId, @Nullable List<MessageBean.Data.MessageList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MessageBean.Data.MessageList item) {

        helper.setText(R.id.message_title, item.typeName)
                .setText(R.id.message_time, item.createTimeStr)
                .setText(R.id.message_describe, item.title);

        messageContent = helper.getView(R.id.message_content);
        rlSeeMore = helper.getView(R.id.rl_see_more);
        messageContent.setText(item.content);

        // Fixing the height at lineHeight × maxLine clips the text, e.g. a 40 px line with maxLine
        // 1 gives 40 px. clearAnimation drops a rotation kept by fillAfter, so a recycled row
        // starts with its arrow unrotated.
        messageContent.setHeight(messageContent.getLineHeight() * maxLine);
        rlSeeMore.clearAnimation();

        // keep this row's views; the fields point at whichever row was bound last
        final TextView content = messageContent;
        final RelativeLayout seeMore = rlSeeMore;
        // getLineCount is only meaningful once the TextView has been laid out, so the check runs
        // in a posted task instead of inline.
        content.post(new Runnable() {
            @Override
            public void run() {
                seeMore.setVisibility(content.getLineCount() > maxLine ? View.VISIBLE : View.GONE);
            }
        });

        // A new listener per bind starts with isExpand false, which matches the collapsed height
        // just set.
        rlSeeMore.setOnClickListener(new MyTurnListener(content, seeMore));

        if("0".equals(item.isRead)){
            helper.getView(R.id.read_status).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.read_status).setVisibility(View.GONE);
        }



    }


    private class MyTurnListener implements View.OnClickListener {

        private final TextView content;
        private final RelativeLayout seeMore;
        boolean isExpand;

        MyTurnListener(TextView content, RelativeLayout seeMore) {
            this.content = content;
            this.seeMore = seeMore;
        }


        @Override
        public void onClick(View v) {

            isExpand = !isExpand;
            content.clearAnimation();

            // Starting from the current height lets a tap during a running animation continue from
            // where the height had reached.
            final int startHight = content.getHeight();
            int endHight;
            int durationMillis = 200;
            if (isExpand) {
                //展开直接设置全部的布局

                endHight = content.getLineHeight() * content.getLineCount();


                RotateAnimation rotate = new RotateAnimation(
                        0, 180,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(durationMillis);
                rotate.setFillAfter(true);
                seeMore.startAnimation(rotate);
            } else {
                endHight = content.getLineHeight() * maxLine;
                RotateAnimation rotate = new RotateAnimation(
                        180, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotate.setDuration(durationMillis);
                rotate.setFillAfter(true);
                seeMore.startAnimation(rotate);
            }

            // The animation moves height from startHight by tempHight: with lineHeight 40, 5 lines
            // and a collapsed height of 40, the end is 200, tempHight is 160, and at
            // interpolatedTime 0.5 the height is 120.
            final int tempHight = endHight - startHight;

            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    content.setHeight((int) (startHight + tempHight * interpolatedTime));
                }
            };
            animation.setDuration(durationMillis);
            content.startAnimation(animation);

        }
    }


}
