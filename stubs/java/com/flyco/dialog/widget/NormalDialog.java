// Stands in for FlycoDialog's com.flyco.dialog.widget.NormalDialog: a message dialog with an optional title
// and two buttons ("取消", "确定" unless btnText says otherwise). The left button calls the first
// OnBtnClickL, the right one the second, whichever are set at the time of the tap; without a listener a
// button just closes the dialog.
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

/**
 * This stub always shows exactly two buttons. The real NormalDialog also offers btnNum for one or
 * three buttons, and its buttons change colour when pressed, which these plain TextViews do not.
 */
public class NormalDialog extends BaseDialog<NormalDialog> {

    private TextView tvTitle, tvContent, btnLeft, btnRight;
    private View titleLine, dividerH, dividerV;

    private boolean titleShow = true;
    private String title = "温馨提示";
    private int style;
    private int titleLineColor = 0xFF61AEDC;
    private int titleTextColor = 0xFF61AEDC;
    private int bgColor = 0xFFFFFFFF;
    private float cornerRadius = 3;
    private String content = "";
    private int contentGravity = Gravity.CENTER_VERTICAL;
    private int contentTextColor = 0xFF383838;
    private int dividerColor = 0xFFDCDCDC;
    private float[] btnTextSizes = {15f, 15f};
    private int[] btnTextColors = {0x8A000000, 0x8A000000};
    private String[] btnTexts = {"取消", "确定"};
    private OnBtnClickL leftListener, rightListener;

    public NormalDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    @Override
    public View onCreateView() {
        Context c = mContext;
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);

        tvTitle = new TextView(c);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tvTitle.setPadding(dp(20), dp(15), dp(20), dp(15));
        root.addView(tvTitle);
        titleLine = new View(c);
        root.addView(titleLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(1)));

        tvContent = new TextView(c);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvContent.setMinHeight(dp(68));
        tvContent.setPadding(dp(15), dp(15), dp(15), dp(15));
        root.addView(tvContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dividerH = new View(c);
        root.addView(dividerH, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(c);
        btnLeft = button(c);
        btnRight = button(c);
        dividerV = new View(c);
        buttons.addView(btnLeft, new LinearLayout.LayoutParams(0, dp(45), 1));
        buttons.addView(dividerV, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(btnRight, new LinearLayout.LayoutParams(0, dp(45), 1));
        root.addView(buttons);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftListener != null) leftListener.onBtnClick(); else dismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightListener != null) rightListener.onBtnClick(); else dismiss();
            }
        });
        return root;
    }

    private TextView button(Context c) {
        TextView b = new TextView(c);
        b.setGravity(Gravity.CENTER);
        return b;
    }

    private int dp(float value) {
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setUiBeforShow() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(cornerRadius));
        ((View) tvTitle.getParent()).setBackground(bg);

        tvTitle.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        titleLine.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        tvTitle.setText(title);
        tvTitle.setTextColor(titleTextColor);
        tvTitle.setGravity(style == 1 ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        titleLine.setBackgroundColor(titleLineColor);

        tvContent.setText(content);
        tvContent.setGravity(contentGravity);
        tvContent.setTextColor(contentTextColor);

        dividerH.setBackgroundColor(dividerColor);
        dividerV.setBackgroundColor(dividerColor);
        btnLeft.setText(btnTexts[0]);
        btnRight.setText(btnTexts[1]);
        btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSizes[0]);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, btnTextSizes[1]);
        btnLeft.setTextColor(btnTextColors[0]);
        btnRight.setTextColor(btnTextColors[1]);
    }

    public NormalDialog isTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public NormalDialog title(String title) {
        this.title = title;
        return this;
    }

    /** 1 centres the title. */
    public NormalDialog style(int style) {
        this.style = style;
        return this;
    }

    public NormalDialog titleLineColor(int titleLineColor) {
        this.titleLineColor = titleLineColor;
        return this;
    }

    public NormalDialog titleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public NormalDialog bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /** In dp. */
    public NormalDialog cornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog content(String content) {
        this.content = content;
        return this;
    }

    public NormalDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public NormalDialog contentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    public NormalDialog dividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /** Left then right, in sp. */
    public NormalDialog btnTextSize(float... btnTextSizes) {
        this.btnTextSizes = btnTextSizes;
        return this;
    }

    public NormalDialog btnTextColor(int... btnTextColors) {
        this.btnTextColors = btnTextColors;
        return this;
    }

    public NormalDialog btnText(String... btnTexts) {
        this.btnTexts = btnTexts;
        return this;
    }

    public void setOnBtnClickL(OnBtnClickL left, OnBtnClickL right) {
        leftListener = left;
        rightListener = right;
    }
}
