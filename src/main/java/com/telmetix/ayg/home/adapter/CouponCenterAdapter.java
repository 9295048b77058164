/*
 * Binds coupon rows. Each row shows shop and coupon text, a claimed or unclaimed state that picks
 * the background and which controls are visible, the shop logo, and an arc that fills step by step
 * up to the claim percentage. convert stores the row's percentage in the shared progress field and
 * installs a center-text drawer. addProrgress then starts a background worker that copies that
 * field and posts one message per step to the handler. The handler applies a step only while the
 * arc's tag still holds that same worker, so a rebound row ignores a stale worker's messages.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.czp.library.ArcProgress;
import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.CouponCenterBean;

import java.util.List;

public class CouponCenterAdapter extends BaseQuickAdapter<CouponCenterBean.Data.Coupons.CouponList, BaseViewHolder> {

    /**
     * Shared by every row. Each worker copies this field when it is created, so its loop bound is
     * the value convert stored for its own row.
     */
    private int progress = 0;

    public CouponCenterAdapter(int layoutResId, @Nullable List<CouponCenterBean.Data.Coupons.CouponList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponCenterBean.Data.Coupons.CouponList item) {
        // Taps on the claim and use buttons are not handled here; they go to the adapter's
        // child-click listener.
        helper
                .setText(R.id.shop_name, item.shopName)
                .setText(R.id.coupon_name, item.name)
                .setText(R.id.coupon_type, item.remark)
                .setText(R.id.money, item.amount + "")
                .setText(R.id.youxiaoqi, item.startTimeStr + "-" + item.endTimeStr)
                .addOnClickListener(R.id.free_get)
                .addOnClickListener(R.id.to_use);

        LinearLayout ll_tag = helper.getView(R.id.ll_tag);
        // isReceive 0 shows the claim button and arc; 1 shows the use button and hides the arc
        // with INVISIBLE, so it keeps its space. Any other value leaves the background and
        // visibility from this recycled view's previous bind.
        if (item.isReceive == 0) {
            ll_tag.setBackgroundResource(R.mipmap.coupon_01);
            helper.getView(R.id.free_get).setVisibility(View.VISIBLE);
            helper.getView(R.id.circleBar).setVisibility(View.VISIBLE);
            helper.getView(R.id.to_use).setVisibility(View.GONE);
        } else if (item.isReceive == 1) {
            ll_tag.setBackgroundResource(R.mipmap.coupon_02);
            helper.getView(R.id.free_get).setVisibility(View.GONE);
            helper.getView(R.id.to_use).setVisibility(View.VISIBLE);
            helper.getView(R.id.circleBar).setVisibility(View.INVISIBLE);
        }

        GlideApp.with(mContext)
                .asBitmap()
                .load(item.shopLogo)
                .into((ImageView) helper.getView(R.id.iv_shop_img));

        ArcProgress mCircleBar = helper.getView(R.id.circleBar);
        // Must be assigned before addProrgress, because the ProgressThread constructor copies this
        // field as its loop bound.
        progress = item.recrivePercentage;
        mCircleBar.setOnCenterDraw(new ArcProgress.OnCenterDraw() {
            @Override
            public void draw(Canvas canvas, RectF rectF, float x, float y, float storkeWidth, int progress) {
                Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                textPaint.setStrokeWidth(20);
                textPaint.setColor(mContext.getResources().getColor(R.color.white));
                textPaint.setTextSize(40);
                String drawText = String.valueOf("已抢" + progress + "%");
                float text_width = textPaint.measureText(drawText);//测量字体宽度
                float xPos = x - (text_width / 2);
                // ascent is negative, so subtracting the average of descent and ascent moves the
                // baseline until the text's vertical middle sits on y.
                float yPos = y - ((textPaint.descent() + textPaint.ascent()) / 2);
                canvas.drawText(drawText, xPos, yPos, textPaint);
            }
        });
        addProrgress(mCircleBar);
    }

    /**
     * Tagging the arc with the new worker before starting it makes this worker the only one the
     * handler accepts for this view; an older worker on the same recycled view is ignored from
     * then on.
     */
    public void addProrgress(ArcProgress progressBar) {

        ProgressThread runnable = new ProgressThread(progressBar);
        progressBar.setTag(R.id.circleBar, runnable);
        Thread t = new Thread(runnable);
        t.start();
    }

    class ProgressThread implements Runnable {
        int i = 0;
        private ArcProgress progressBar;
        private final int target;

        public ProgressThread(ArcProgress progressBar) {
            this.progressBar = progressBar;
            this.target = progress;
        }

        @Override
        public void run() {
            // Sends target + 1 messages, for 0 through target inclusive, with no delay between
            // them; a target of 0 sends one message.
            while (i <= target) {
                Message msg = new Message();
                msg.what = i;
                Log.e("DEMO", "i == " + i);
                // The worker sends itself so the handler can compare it with the view's tag.
                msg.obj = this;
                handler.sendMessage(msg);
                i++;
            }
        }

    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProgressThread sender = (ProgressThread) msg.obj;
            // This is an identity comparison, so messages from a worker replaced by a later bind
            // of the same view are dropped.
            if (sender.progressBar.getTag(R.id.circleBar) != sender) {
                return;
            }
            sender.progressBar.setProgress(msg.what);
        }
    };

}
