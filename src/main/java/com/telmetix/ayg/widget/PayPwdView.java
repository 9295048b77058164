/*
 * EditText that draws six bordered boxes and one dot per typed digit instead of its text. A length
 * filter caps input at six, and a text watcher hands the full string to the callback when the
 * sixth digit arrives.
 */
package com.telmetix.ayg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位支付密码输入框：画 6 个格子，每输入一位显示一个圆点，输满 6 位时回调输入的密码
 */
public class PayPwdView extends EditText {

    private static final int PWD_LENGTH = 6;

    private InputCallBack mInputCallBack;
    private Paint mBorderPaint;
    private Paint mDotPaint;

    public PayPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // With this cap, afterTextChanged never sees more than six characters.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PWD_LENGTH)});
        setCursorVisible(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setLongClickable(false);

        mBorderPaint = new Paint();
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2);
        mBorderPaint.setColor(0xffcccccc);

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mDotPaint.setColor(0xff333333);

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires each time the length reaches six, so deleting a digit and retyping calls
                // back again; input finished before a callback is set is not reported.
                if (s.length() == PWD_LENGTH && mInputCallBack != null) {
                    mInputCallBack.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setInputCallBack(InputCallBack inputCallBack) {
        this.mInputCallBack = inputCallBack;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字本身，只画格子和圆点
        float boxWidth = (float) getWidth() / PWD_LENGTH;
        float height = getHeight();
        for (int i = 0; i < PWD_LENGTH; i++) {
            // Boxes are inset 1 px so the 2 px stroke stays inside the view: a 600 px wide view
            // gives 100 px boxes, the third drawn from 201 to 299.
            canvas.drawRect(i * boxWidth + 1, 1, (i + 1) * boxWidth - 1, height - 1, mBorderPaint);
        }
        // A 100 by 80 px box gives a 10 px dot radius.
        float radius = Math.min(boxWidth, height) / 8f;
        int length = getText().length();
        for (int i = 0; i < length; i++) {
            canvas.drawCircle(i * boxWidth + boxWidth / 2f, height / 2f, radius, mDotPaint);
        }
    }

    public interface InputCallBack {
        void onInputFinish(String result);
    }
}
