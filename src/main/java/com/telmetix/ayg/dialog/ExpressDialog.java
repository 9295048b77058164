/*
 * Dialog at 85% width that shows an order's delivery company and delivery number taken from the
 * given order detail.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.OrderDetailBean;

public class ExpressDialog extends BaseDialog<ExpressDialog> {

    private Context context;
    private OrderDetailBean bean;
    private TextView express_number, express_name;

    public ExpressDialog(Context context, OrderDetailBean orderBean) {
        super(context);
        this.context = context;
        this.bean = orderBean;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.express_dialog, null);
        express_name = inflate.findViewById(R.id.express_name);
        express_number = inflate.findViewById(R.id.express_number);
        // bean and its data must be non-null when the view is created; the text is set once and
        // not refreshed.
        express_name.setText(bean.data.deliveryCompany);
        express_number.setText(bean.data.deliveryNo);
        return inflate;
    }

    /**
     * No listeners are attached here, so this dialog adds no close handling of its own.
     */
    @Override
    public void setUiBeforShow() {


    }
}
