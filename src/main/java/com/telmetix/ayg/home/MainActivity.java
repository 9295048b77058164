/*
 * Hosts five tab fragments in one container and switches with hide/show, so each fragment is added
 * once and keeps its state. processLogic creates the fragments, swaps in any the FragmentManager
 * restored by tag and hides them, then shows the home tab. showTab tracks the visible index in
 * current and recolours the labels. A receiver live from setListener to onDestroy switches tabs on
 * broadcasts, and back presses go to the visible fragment first.
 */
package com.telmetix.ayg.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.home.fragment.CategoryFragment;
import com.telmetix.ayg.home.fragment.FragmentBackHandler;
import com.telmetix.ayg.home.fragment.HomeFragment;
import com.telmetix.ayg.home.fragment.MeFragment;
import com.telmetix.ayg.home.fragment.ShopCartFragment;
import com.telmetix.ayg.home.fragment.WearCircleFragment3;

/**
 * 主页：首页、分类、穿搭圈、购物车、我的 五个标签，用 show/hide 切换。
 * 其他页面发 "home" 广播回到首页，发 "home_cart" 广播切到购物车。
 */
public class MainActivity extends BaseActivity {

    private static final int TAB_HOME = 0;
    private static final int TAB_CART = 3;

    @BindViews({R.id.tab_home, R.id.tab_category, R.id.tab_circle, R.id.tab_cart, R.id.tab_me})
    TextView[] tabs;

    private Fragment[] fragments;
    /**
     * -1 means nothing is shown yet, so the first showTab has nothing to hide.
     */
    private int current = -1;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other registered action, which here can only be "home", goes to the home tab.
            if ("home_cart".equals(intent.getAction())) {
                showTab(TAB_CART);
            } else {
                showTab(TAB_HOME);
            }
        }
    };

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_main);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("home");
        filter.addAction("home_cart");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void processLogic() {
        fragments = new Fragment[]{new HomeFragment(), new CategoryFragment(), new WearCircleFragment3(),
                new ShopCartFragment(), new MeFragment()};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Fragments the manager restored under the tags "tab0" to "tab4" replace the new
            // instances, so no second copy is added on top of them.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (restored != null) {
                fragments[i] = restored;
                // Hidden here so that only the tab chosen by showTab below becomes visible.
                transaction.hide(restored);
            }
        }
        // commitAllowingStateLoss commits even after the state has been saved, at the cost of this
        // transaction being lost if that state is later restored.
        transaction.commitAllowingStateLoss();
        showTab(TAB_HOME);
    }

    @OnClick({R.id.tab_home, R.id.tab_category, R.id.tab_circle, R.id.tab_cart, R.id.tab_me})
    public void onViewClicked(View view) {
        // Finds the index by comparing references with the bound tab views.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        // Tapping the visible tab again does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // The first visit adds the fragment under the tag "tab" + index and later visits only show
        // it; e.g. opening the cart first adds it as "tab3".
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.fl_content, fragments[index], "tab" + index);
        }
        transaction.commitAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected label turns common_red and the other four use text_color.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.common_red : R.color.text_color));
        }
    }

    @Override
    public void onBackPressed() {
        // 当前标签先处理返回（再按一次退出）
        if (fragments[current] instanceof FragmentBackHandler && ((FragmentBackHandler) fragments[current]).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in setListener.
        unregisterReceiver(receiver);
    }
}
