package com.telmetix.ayg.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Base of the app's screens. onCreate sets the layout, binds the @BindView fields and @OnClick
 * methods, then lets the screen wire its views and load its data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivityContext();
        loadViewLayout();
        ButterKnife.bind(this);
        setListener();
        processLogic();
    }

    /** Calls setContentView. */
    protected abstract void loadViewLayout();

    protected abstract Context getActivityContext();

    /** Reads the extras, wires the views and usually sends the first request. */
    protected abstract void setListener();

    protected abstract void processLogic();

    /**
     * Drops clicks that come less than 2000 ms after the last accepted one, against double taps.
     */
    public static abstract class OnMultiClickListener implements View.OnClickListener {
        private static final int MIN_CLICK_DELAY_TIME = 2000;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long curClickTime = System.currentTimeMillis();
            if (curClickTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = curClickTime;
                onMultiClick(v);
            }
        }

        public abstract void onMultiClick(View v);
    }
}
