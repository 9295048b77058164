/*
 * Shows two swipeable pages, followed shops and followed users, under two tab labels. Tapping a
 * label switches to its page, and the label of the current page turns red. The pages report their
 * item counts back through the two listener interfaces this activity implements, and those counts
 * are written into the tab labels.
 */
package com.telmetix.ayg.user.userCenter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.user.userCenter.fragment.FocusBusinessFragment;
import com.telmetix.ayg.user.userCenter.fragment.FocusUserFragment;

/**
 * 我的关注：关注的店铺和关注的用户两页，标签上显示各页最近一次加载的条数
 */
public class FocusActivity extends BaseActivity implements FocusBusinessFragment.ISendMessage, FocusUserFragment.ISendMessage2 {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_user)
    TextView tvUser;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Index 0 is the shop page and index 1 the user page; select, the click cases and the two
     * count callbacks all depend on this order.
     */
    private Fragment[] fragments = {new FocusBusinessFragment(), new FocusUserFragment()};

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_focus);
    }

    @Override
    protected Context getActivityContext() {
        return FocusActivity.this;
    }

    @Override
    protected void setListener() {
        toolbarTitle.setText("我的关注");
        // getItem hands out the instances created with the activity, looked up by array position.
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
        // ViewPager does not call onPageSelected for the starting page, so the first tab is
        // coloured here by hand.
        select(0);
    }

    @Override
    protected void processLogic() {

    }

    /**
     * Colours exactly one tab red: position 0 marks the shop tab and 1 the user tab, while any
     * other value leaves both in the normal text colour.
     */
    private void select(int position) {
        tvShop.setTextColor(getResources().getColor(position == 0 ? R.color.common_red : R.color.text_color));
        tvUser.setTextColor(getResources().getColor(position == 1 ? R.color.common_red : R.color.text_color));
    }

    @OnClick({R.id.iv_left, R.id.tv_shop, R.id.tv_user})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_shop:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_user:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void getmessage(int code) {
        // Writes the shop page's reported count into its tab; for example, 5 becomes 店铺(5).
        tvShop.setText("店铺(" + code + ")");
    }

    @Override
    public void getmessage2(int code) {
        // Same for the user tab; for example, 0 becomes 用户(0).
        tvUser.setText("用户(" + code + ")");
    }
}
