/*
 * Shows a dialog 85% of the screen wide whose one text view displays the description string passed
 * to the constructor; setUiBeforShow adds no listeners.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;

/*
*充值弹窗详情
 */
public class RechargeExplainDialog extends BaseDialog<RechargeExplainDialog> {
    private Context context;
    private TextView describe;
    private String mDescribe;

    public RechargeExplainDialog(Context context,String describe) {
        super(context);
        this.context=context;
        this.mDescribe=describe;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.report_dialog, null);
        describe = (TextView) inflate.findViewById(R.id.describe);
        // The text is set once, when the view is built.
        describe.setText(mDescribe);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

}
