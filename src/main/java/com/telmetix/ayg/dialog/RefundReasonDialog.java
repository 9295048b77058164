/*
 * Shows a full-width list of refund reasons and lets the user pick one. The caller's reason list
 * is used by reference, and each Reason's select flag holds the choice, so reopening the dialog
 * with the same list shows the last pick checked. Tapping a row sets the flag on that reason
 * alone, passes its name to the listener, redraws the list and closes the dialog.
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
import com.telmetix.ayg.user.bean.RefundReasonM;

import java.util.List;

/**
 * 选择退款原因的弹窗
 */
public class RefundReasonDialog extends BaseDialog<RefundReasonDialog> {
    private Context context;
    /**
     * Held by reference, so the selection flags the adapter sets are written onto the caller's
     * objects.
     */
    private List<RefundReasonM.Reason> reasons;
    private ListView reason_lv;
    private TextView close_select;
    private PriorityListener listener;

    public RefundReasonDialog(Context context,List<RefundReasonM.Reason> reasons,PriorityListener listener) {
        super(context);
        this.context=context;
        this.reasons=reasons;
        this.listener=listener;
    }

    @Override
    public View onCreateView() {
        widthScale(1);
        View inflate = View.inflate(context, R.layout.reason_select_lay, null);
            reason_lv=(ListView)inflate.findViewById(R.id.reason_lv);
            close_select=(TextView)inflate.findViewById(R.id.close_select);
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

    private class ReasonAdapter extends BaseAdapter{

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ReasonHolder holder;
            // A row is inflated once and its children are cached in a holder tag; recycled rows
            // reuse that holder.
            if (convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_reasons_layout, null);
                holder=new ReasonHolder();
                holder.reason_ll=(LinearLayout)convertView.findViewById(R.id.reason_ll);
                holder.reason_name=(TextView)convertView.findViewById(R.id.reason_name);
                holder.select_tag=(ImageView) convertView.findViewById(R.id.select_tag);
                convertView.setTag(holder);
            }else {
                holder=(ReasonHolder) convertView.getTag();
            }
            // The icon is set in both branches on every call, because a recycled row keeps the
            // icon of the reason it showed before.
            holder.reason_name.setText(reasons.get(position).getName());
            if (reasons.get(position).getSelect()){
                holder.select_tag.setImageResource(R.mipmap.icon_checked);
            }else {
                holder.select_tag.setImageResource(R.mipmap.icon_normal);
            }

            // A new listener is attached on each bind, so the captured position always matches the
            // row on screen.
            holder.reason_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marks only the tapped reason and clears the rest, so at most one is checked;
                    // e.g. tapping row 2 of 4 leaves only index 2 true and sends its name once.
                    for (int i=0;i<reasons.size();i++){
                        if (position==i){
                            reasons.get(i).setSelect(true);
                            listener.refreshPriorityUI(reasons.get(i).getName());
                        }else {
                            reasons.get(i).setSelect(false);
                        }
                    }
                    ReasonAdapter.this.notifyDataSetChanged();
                    dismiss();
                }
            });

            return convertView;
        }
        class ReasonHolder{
            private LinearLayout reason_ll;
            private ImageView select_tag;
            private TextView reason_name;
        }
    }
    /**
     * Receives the display name of the chosen reason, not its index or object.
     */
    public interface PriorityListener {
        void refreshPriorityUI(String name);
    }
}
