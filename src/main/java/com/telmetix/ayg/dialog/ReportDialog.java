/*
 * Shows a notice dialog 85% of the screen wide, built from the report_dialog layout, whose only
 * action is a close text that dismisses it.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;

/**
 * 提示弹窗
 */
public class ReportDialog extends BaseDialog<ReportDialog> {
    private Context context;
    private TextView close;

    public ReportDialog(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.report_dialog, null);
        // The layout must hold a view with id close; otherwise setUiBeforShow throws a
        // NullPointerException when it sets the listener.
        close=(TextView)inflate.findViewById(R.id.close);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
