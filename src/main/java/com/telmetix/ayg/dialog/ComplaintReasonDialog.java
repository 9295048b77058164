/*
 * Full-width dialog that lists complaint reasons in a ListView and lets the user pick one. The
 * reasons list is held by reference and changed in place: picking a row clears every other row's
 * select flag, sets its own, passes its name to the PriorityListener, and closes the dialog.
 * Because the flags live in the list items, showing the dialog again with the same list shows the
 * earlier choice checked.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.user.bean.ComplaintBean;

import java.util.List;

/**
 * 投诉原因
 */
public class ComplaintReasonDialog extends BaseDialog<ComplaintReasonDialog> {

    private Context context;
    /**
     * Selection state is written back into these items, so the caller's list reflects the pick.
     */
    private List<ComplaintBean.Data> reasons;
    private ListView reason_lv;
    private PriorityListener listener;
    private TextView close_select;

    public ComplaintReasonDialog(Context context, List<ComplaintBean.Data> reasons,PriorityListener listener) {
        super(context);
        this.context = context;
        this.reasons = reasons;
        this.listener = listener;
    }

    /**
     * Receives the name of the reason the user tapped.
     */
    public interface PriorityListener {
        void refreshPriorityUI(String reason);
    }

    @Override
    public View onCreateView() {
        widthScale(1f);
        View inflate = View.inflate(context, R.layout.reason_select_lay, null);
        reason_lv = inflate.findViewById(R.id.reason_lv);
        close_select = inflate.findViewById(R.id.close_select);
        reason_lv.setAdapter(new ReasonAdapter());
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private class ReasonAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The list must be non-null by the time the adapter is set; an empty list shows no
            // rows.
            return reasons.size();
        }

        @Override
        public Object getItem(int i) {
            return reasons.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ReasonHolder reasonHolder;
            // View-holder recycling: child views are looked up and cached only for newly inflated
            // rows; reused rows take the holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_reasons_layout, null);
                reasonHolder = new ReasonHolder();
                reasonHolder.reason_ll = convertView.findViewById(R.id.reason_ll);
                reasonHolder.reason_name = convertView.findViewById(R.id.reason_name);
                reasonHolder.select_tag = convertView.findViewById(R.id.select_tag);
                convertView.setTag(reasonHolder);
            } else {
                reasonHolder = (ReasonHolder) convertView.getTag();
            }

            reasonHolder.reason_name.setText(reasons.get(position).name);
            // The icon is set in both branches because a recycled row may still show the previous
            // row's state.
            if (reasons.get(position).getSelect()) {
                reasonHolder.select_tag.setImageResource(R.mipmap.icon_checked);
            } else {
                reasonHolder.select_tag.setImageResource(R.mipmap.icon_normal);
            }
            // position is final so each listener captures its own row; the listener is replaced
            // every time the row is bound.
            reasonHolder.reason_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Single-choice pass: tapping row 2 of 4 sets rows 0, 1 and 3 to false and row
                    // 2 to true, and the listener is called once, with row 2's name.
                    for (int i = 0; i < reasons.size(); i++) {
                        if (position == i) {
                            reasons.get(i).setSelect(true);
                            listener.refreshPriorityUI(reasons.get(i).name);
                        } else {
                            reasons.get(i).setSelect(false);
                        }
                    }
                    // Refreshes the check icons before the dialog closes.
                    notifyDataSetChanged();
                    dismiss();
                }
            });
            return convertView;
        }

        class ReasonHolder {
            private LinearLayout reason_ll;
            private TextView reason_name;
            private ImageView select_tag;
        }
    }
}
