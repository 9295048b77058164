/*
 * Shows full-size images in a swipeable pager, starting at the page given by "currPos" and
 * tracking the position in an "n/total" label. Each page is a new ImageView loaded from the "imgs"
 * list through GlideLoadUtils, and tapping any page closes the activity. setListener builds the
 * pager from `imgs`, and processLogic relies on it being set first.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动，从 currPos 开始；图片是网址或本地文件路径，点一下关闭。
 */
public class PhotoViewActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tv_index)
    TextView tvIndex;

    private ArrayList<String> imgs;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_photo_view);
    }

    @Override
    protected Context getActivityContext() {
        return this;
    }

    @Override
    protected void setListener() {
        imgs = getIntent().getStringArrayListExtra("imgs");
        // A missing extra becomes an empty list, so getCount returns 0 instead of throwing.
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The ImageView itself is returned as the page key, so identity comparison is
                // enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                GlideLoadUtils.getInstance().glideLoad(PhotoViewActivity.this, imgs.get(position), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so pages outside the pager's kept
                // range are released.
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + imgs.size());
            }
        });
    }

    @Override
    protected void processLogic() {
        int currPos = getIntent().getIntExtra("currPos", 0);
        viewPager.setCurrentItem(currPos, false);
        // Sets the label directly so it is right before any swipe. Example: currPos 2 of 5 images
        // gives "3/5".
        tvIndex.setText((currPos + 1) + "/" + imgs.size());
    }
}
