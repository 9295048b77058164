/*
 * Shows three coupon lists (used, expired, given away) in a ViewPager under three tab labels, and
 * keeps the two in step both ways. A tab click in onViewClicked moves the pager to that index, and
 * every page change calls select to recolour the labels. The order of fragments, of the ids in
 * tabs and of the click cases must match index for index, or a tab opens the wrong list.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.userCenter.fragment.CouponGivedFragment;
import com.telmetix.ayg.user.userCenter.fragment.CouponOverdueFragment;
import com.telmetix.ayg.user.userCenter.fragment.CouponUsedFragment;

/**
 * 不可用的优惠券：已使用、已过期、已赠送三页
 */
public class UnUseCouponActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    /**
     * The array follows the order of the ids listed here, so tabs[1] is tv_overdue and lines up
     * with fragments[1].
     */
    @BindViews({R.id.tv_used, R.id.tv_overdue, R.id.tv_gived})
    TextView[] tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Created once with the activity; the adapter hands out these same instances instead of
     * building new ones per page.
     */
    private Fragment[] fragments = {new CouponUsedFragment(), new CouponOverdueFragment(), new CouponGivedFragment()};

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_un_use_coupon);
    }

    @Override
    protected Context getActivityContext() {
        return UnUseCouponActivity.this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("不可用优惠券");
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Colours the first tab by hand, because the listener added above is not called for the
        // page shown at start.
        select(0);
    }

    @Override
    protected void processLogic() {

    }

    private void select(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab at position turns common_red and the rest get text_color; for example,
            // position 2 reddens tv_gived alone.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.common_red : R.color.text_color));
        }
    }

    @OnClick({R.id.iv_left, R.id.tv_used, R.id.tv_overdue, R.id.tv_gived})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_used:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_overdue:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_gived:
                viewPager.setCurrentItem(2);
                break;
        }
    }
}
