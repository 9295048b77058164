/*
 * Dialog listing the caller's time strings in a RecyclerView; tapping a row hands that string to
 * the PriorityListener and closes the dialog, while the close icon dismisses without calling the
 * listener.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.adapter.ArriveTimeAdapter;

import java.util.ArrayList;

public class DistributionDialog extends BaseDialog<DistributionDialog> {

    private Context context;
    private ImageView close;
    private RecyclerView recyclerView;
    private ArrayList<String> time;
    private String type;
    private PriorityListener listener;

    public DistributionDialog(Context context, ArrayList<String> time, String type, PriorityListener listener) {
        super(context);
        this.context = context;
        this.time = time;
        this.type = type;
        this.listener = listener;
    }

    public interface PriorityListener {
        void refreshPriorityUI(String time);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.distribution_dialog, null);
        close = inflate.findViewById(R.id.close);
        recyclerView = inflate.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter uses the caller's list directly, so rows appear in list order.
        final ArriveTimeAdapter arriveTimeAdapter = new ArriveTimeAdapter(R.layout.item_arrive, time);
        // getItem(position) returns the same string that the tapped row displays.
        arriveTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String item = arriveTimeAdapter.getItem(position);
                // The listener is called before dismiss, so the caller gets the choice while the
                // dialog is still open.
                listener.refreshPriorityUI(item);
                dismiss();
            }
        });
        recyclerView.setAdapter(arriveTimeAdapter);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Closing this way reports nothing to the listener.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
