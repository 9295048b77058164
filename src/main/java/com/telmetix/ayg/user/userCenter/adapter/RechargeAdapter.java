/*
 * Displays recharge options as selectable tiles, showing the amount and remark with the price in
 * fake bold. Each tile is styled by its option's type: "0" uses yellow drawables and colors, and
 * "1" uses red ones. The selected tile switches to a filled background with white text and another
 * info icon. Tapping a tile records its position, redraws every tile and reports the new selection
 * to the PriorityListener, while taps on the explanation text go through BaseQuickAdapter's
 * child-click listener.
 */
package com.telmetix.ayg.user.userCenter.adapter;

import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeBean.Data, BaseViewHolder> {
    /**
     * The value -5 is not any adapter position, so no tile is selected at first.
     */
    private int selectedPosition = -5;
    private PriorityListener listener;

    public RechargeAdapter(int layoutResId, @Nullable List<RechargeBean.Data> data, PriorityListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final RechargeBean.Data item) {
        final int position = helper.getAdapterPosition();
        // Concatenating with "" passes the amount as a String, so it is displayed as text.
        helper.setText(R.id.price, "" + item.amount).setText(R.id.mark, item.remark);
        RelativeLayout rl_bac = helper.getView(R.id.rl_bac);
        TextView recharge_explain = helper.getView(R.id.recharge_explain);
        TextView money_tag = helper.getView(R.id.money_tag);
        TextView price = helper.getView(R.id.price);
        TextPaint paint = price.getPaint();
        // Fake bold draws the price and the currency mark heavier without needing a bold font
        // resource.
        paint.setFakeBoldText(true);
        TextPaint paint1 = money_tag.getPaint();
        paint1.setFakeBoldText(true);
        TextView mark = helper.getView(R.id.mark);
        ImageView iv_explain = helper.getView(R.id.iv_explain);
        helper.addOnClickListener(R.id.recharge_explain);
        helper.itemView.setSelected(selectedPosition == position);
        // Each branch sets every styled view, because a recycled tile may carry the other look; an
        // option whose type is neither "0" nor "1" gets no styling here.
        if (selectedPosition == position) {
            if ("0".equals(item.type)) {
                rl_bac.setBackgroundResource(R.drawable.tag_selected_yellow);
                recharge_explain.setTextColor(mContext.getResources().getColor(R.color.white));
                money_tag.setTextColor(mContext.getResources().getColor(R.color.white));
                price.setTextColor(mContext.getResources().getColor(R.color.white));
                mark.setTextColor(mContext.getResources().getColor(R.color.white));
                iv_explain.setImageResource(R.mipmap.icon2);
            } else if ("1".equals(item.type)) {
                rl_bac.setBackgroundResource(R.drawable.tag_selected);
                recharge_explain.setTextColor(mContext.getResources().getColor(R.color.white));
                money_tag.setTextColor(mContext.getResources().getColor(R.color.white));
                price.setTextColor(mContext.getResources().getColor(R.color.white));
                mark.setTextColor(mContext.getResources().getColor(R.color.white));
                iv_explain.setImageResource(R.mipmap.icon2);
            }
        } else {
            if ("0".equals(item.type)) {
                rl_bac.setBackgroundResource(R.drawable.tag_unselected_yellow);
                recharge_explain.setTextColor(mContext.getResources().getColor(R.color.common_yellow));
                money_tag.setTextColor(mContext.getResources().getColor(R.color.common_yellow));
                price.setTextColor(mContext.getResources().getColor(R.color.common_yellow));
                mark.setTextColor(mContext.getResources().getColor(R.color.common_yellow));
                iv_explain.setImageResource(R.mipmap.icon3);
            } else if ("1".equals(item.type)) {
                rl_bac.setBackgroundResource(R.drawable.tag_unselected2);
                recharge_explain.setTextColor(mContext.getResources().getColor(R.color.common_red));
                money_tag.setTextColor(mContext.getResources().getColor(R.color.common_red));
                price.setTextColor(mContext.getResources().getColor(R.color.common_red));
                mark.setTextColor(mContext.getResources().getColor(R.color.common_red));
                iv_explain.setImageResource(R.mipmap.icon1);
            }
        }
        rl_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position is stored, then all tiles are rebound so the previous one
                // reverts to its unselected look. The listener must be non-null.
                selectedPosition = position;
                notifyDataSetChanged();
                listener.refreshPriorityUI(selectedPosition);
            }
        });
    }

    /**
     * 设置回调接口
     */
    public interface PriorityListener {
        /**
         * Receives the newly selected tile's adapter position.
         */
        public void refreshPriorityUI(int position);
    }
}
