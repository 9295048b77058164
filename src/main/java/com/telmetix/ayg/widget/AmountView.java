/*
 * A minus, amount and plus control whose state is amount and the stock limit goods_storage. Every
 * change goes through setAmount, which updates the label and notifies the listener. Clicks step by
 * one within 1 to goods_storage, and lowering the stock below the amount pulls the amount down to
 * it.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmetix.ayg.R;

/**
 * 数量加减控件（－ 数量 ＋）：从 1 开始，限制在 1 ~ 库存之间，数量变化时回调
 */
public class AmountView extends LinearLayout implements View.OnClickListener {

    private int amount = 1; //购买数量
    /**
     * Starts at 1, so plus does nothing until setGoods_storage raises it.
     */
    private int goods_storage = 1; //商品库存
    private OnAmountChangeListener mListener;
    private TextView btnDecrease;
    private TextView tvAmount;
    private TextView btnIncrease;

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        btnDecrease = (TextView) findViewById(R.id.btnDecrease);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        btnIncrease = (TextView) findViewById(R.id.btnIncrease);
        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        tvAmount.setText(String.valueOf(amount));
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }

    public void setGoods_storage(int goods_storage) {
        this.goods_storage = goods_storage;
        if (amount > goods_storage) {
            // Math.max keeps the amount at least 1: with amount 5, a stock of 3 gives 3, but a
            // stock of 0 gives 1, which is still above the stock.
            setAmount(Math.max(1, goods_storage));
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btnDecrease) {
            // Minus stops at 1 and plus stops at goods_storage; a click past either end changes
            // nothing and fires no callback.
            if (amount > 1) {
                setAmount(amount - 1);
            }
        } else if (i == R.id.btnIncrease) {
            if (amount < goods_storage) {
                setAmount(amount + 1);
            }
        }
    }

    /**
     * Fires the listener for clicks and for the stock clamp in setGoods_storage alike, even when
     * the value is unchanged.
     */
    private void setAmount(int amount) {
        this.amount = amount;
        tvAmount.setText(String.valueOf(amount));
        if (mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }
}
