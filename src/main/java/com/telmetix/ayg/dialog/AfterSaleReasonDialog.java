/*
 * Full-width after-sale reason dialog: onCreateView inflates the layout and looks up three reason
 * icons and a close view, and setUiBeforShow wires the close view to dismiss. The icon views are
 * kept in fields but get no listeners here, so closing is the only action handled.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;

public class AfterSaleReasonDialog extends BaseDialog<AfterSaleReasonDialog> {

    private Context context;
    private ImageView iv_paiduo, iv_not_same, iv_other_reason;
    private TextView close;

    public AfterSaleReasonDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateView() {
        widthScale(1.0f);
        View inflate = View.inflate(context, R.layout.after_sale_reason_dialog, null);
        iv_paiduo = inflate.findViewById(R.id.iv_paiduo);
        iv_not_same = inflate.findViewById(R.id.iv_not_same);
        iv_other_reason = inflate.findViewById(R.id.iv_other_reason);
        close = inflate.findViewById(R.id.close);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // close is assigned in onCreateView, so this relies on that method having run first.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            dismiss();
            }
        });
    }
}
