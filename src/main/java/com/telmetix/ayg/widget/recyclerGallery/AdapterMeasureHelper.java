/*
 * Helper for a gallery adapter: at view creation it narrows each card to the list width minus room
 * for both side peeks, and at binding it pads every card and adds an outer margin to the first and
 * last.
 */
package com.telmetix.ayg.widget.recyclerGallery;

import android.view.View;
import android.view.ViewGroup;

import com.telmetix.ayg.utils.NumberUtils;

/**
 * 卡片画廊的条目尺寸：卡片宽度 = 列表宽度 - 两侧露出的前后卡片和边距；
 * 第一张左侧、最后一张右侧再留出边距，使首尾卡片也能居中
 */
public class AdapterMeasureHelper {

    private int mPagePadding = 15;        // 卡片之间的间距 dp
    private int mShowLeftCardWidth = 15;  // 两侧露出的卡片宽度 dp

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        int parentWidth = parent.getWidth();
        // Before the list is laid out its width is 0, and the card keeps its layout width.
        if (parentWidth <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // With a 1080 px parent at density 3: 2 × 30 dp = 180 px, so the card is 900 px.
        lp.width = parentWidth - NumberUtils.dp2px(itemView.getContext(), 2 * (mPagePadding + mShowLeftCardWidth));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = NumberUtils.dp2px(itemView.getContext(), mPagePadding);
        itemView.setPadding(padding, 0, padding, 0);
        int edge = padding + NumberUtils.dp2px(itemView.getContext(), mShowLeftCardWidth);
        int leftMargin = position == 0 ? edge : 0;
        // A single item gets both margins.
        int rightMargin = position == itemCount - 1 ? edge : 0;
        if (itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            lp.setMargins(leftMargin, 0, rightMargin, 0);
            itemView.setLayoutParams(lp);
        }
    }
}
