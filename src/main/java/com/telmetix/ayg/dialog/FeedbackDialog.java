/*
 * Dialog at 85% width whose close view both dismisses it and notifies the caller through
 * PriorityListener.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;

public class FeedbackDialog extends BaseDialog<FeedbackDialog>{

    private Context context;
    private PriorityListener listener;
    private TextView close;

    public FeedbackDialog(Context context,PriorityListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }
    /**
     * Carries no data; it only signals that close was tapped.
     */
    public interface PriorityListener {
        void refreshPriorityUI();
    }
    @Override
    public View onCreateView() {
        widthScale(0.85f);
        View inflate = View.inflate(context, R.layout.feedback_dialog, null);
        close = inflate.findViewById(R.id.close);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Runs after dismiss on every close tap, so the caller can react to the dialog
                // having closed.
                listener.refreshPriorityUI();
            }
        });
    }
}
