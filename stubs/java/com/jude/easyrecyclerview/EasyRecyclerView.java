// Stands in for EasyRecyclerView 4.x's com.jude.easyrecyclerview.EasyRecyclerView: a RecyclerView inside a
// frame that can show a progress spinner until its adapter reports data.
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class EasyRecyclerView extends FrameLayout {

    private final RecyclerView recycler;
    private final ProgressBar progress;

    /**
     * The attrs reach only FrameLayout: unlike the library, this reads no progress, empty or error
     * layout from them, and the spinner is a plain ProgressBar.
     */
    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new RecyclerView(context);
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLayoutManager(RecyclerView.LayoutManager manager) {
        recycler.setLayoutManager(manager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        progress.setVisibility(GONE);
        recycler.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recycler.getAdapter();
    }

    /** Shows the spinner instead of the list until the adapter announces a change. */
    public void setAdapterWithProgress(final RecyclerView.Adapter adapter) {
        recycler.setAdapter(adapter);
        if (adapter.getItemCount() > 0) return;
        progress.setVisibility(VISIBLE);
        recycler.setVisibility(INVISIBLE);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                progress.setVisibility(GONE);
                recycler.setVisibility(VISIBLE);
                adapter.unregisterAdapterDataObserver(this);
            }
        });
    }
}
