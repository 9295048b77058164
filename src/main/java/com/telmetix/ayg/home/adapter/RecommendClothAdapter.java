/*
 * Renders recommended clothing cards: brand, discount rate, a struck-through original price, the
 * discounted price, a favourite icon, a main image whose height follows the screen width, and a
 * horizontal strip of thumbnails built from the item's master images. When the list holds more
 * than one card, each bound item view is passed to AdapterMeasureHelper with its position and the
 * list size, together with the parent captured in onCreateViewHolder. Clicks on the favourite area
 * are registered as child clicks, so the host handles them through the adapter's child click
 * listener.
 */
package com.telmetix.ayg.home.adapter;

import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.RecommendClothBean;
import com.bumptech.glide.Glide;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.ScreenUtils;
import com.telmetix.ayg.widget.RoundImageView;
import com.telmetix.ayg.widget.recyclerGallery.AdapterMeasureHelper;

import java.util.List;

public class RecommendClothAdapter extends BaseQuickAdapter<RecommendClothBean.Data.DataList, BaseViewHolder> {
    private String guige = "";
    private AdapterMeasureHelper mCardAdapterHelper = new AdapterMeasureHelper();
    /**
     * Set in onCreateViewHolder so convert can hand the RecyclerView parent to the measure helper.
     */
    private ViewGroup parent;
    /**
     * Kept so convert can check the card count.
     */
    private List<RecommendClothBean.Data.DataList> data;

    public RecommendClothAdapter(int layoutResId, @Nullable List<RecommendClothBean.Data.DataList> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        this.parent = parent;
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder helper, RecommendClothBean.Data.DataList item) {
        int pos = helper.getAdapterPosition();
        // With a single card the measure helper is skipped and the item view keeps its layout
        // size.
        if (data.size() > 1) {
            mCardAdapterHelper.onCreateViewHolder(parent, helper.itemView);
            mCardAdapterHelper.onBindViewHolder(helper.itemView, pos, data.size());
        }
        helper.setText(R.id.shop_name, item.brandName);
        // fineDiscount is scaled to tenths and rounded. For example, 0.85 gives 85, then 8.5,
        // shown as "8.5折优惠"; 0.8 gives "8.0折优惠".
        helper.setText(R.id.discount, Math.round(item.fineDiscount * 100.0) / 10.0 + "折优惠");

        helper.setText(R.id.original_price, "" + item.price);
        helper.setText(R.id.now_price, "¥" + item.fineDiscountPrice);
        TextView original_price = helper.getView(R.id.original_price);
        // Strike-through is added to the existing paint flags.
        original_price.getPaint().setFlags(original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        int iscollect = item.isFavorite;
        ImageView mCollect = helper.getView(R.id.iv_collect);
        // Registered as a child click, so the favourite toggle is handled by whoever sets the
        // adapter's child click listener.
        helper.addOnClickListener(R.id.ll_collect);
        // Only 0 and 1 set an icon; any other value leaves the icon the recycled view already had.
        if (iscollect == 0) {
            mCollect.setImageResource(R.mipmap.collect_icon_bad);

        } else if (iscollect == 1) {
            mCollect.setImageResource(R.mipmap.collect_icon_good);
        }
        helper.setText(R.id.cloth_guige, item.name);

        ImageView cloth = helper.getView(R.id.cloth_img);
        ViewGroup.LayoutParams layoutParams = cloth.getLayoutParams();
        // Integer math keeps the image at about 100:67 height to width. For example, a width of
        // 1080 gives 108000 / 67 = 1611.
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) * 100 / 67;
        cloth.setLayoutParams(layoutParams);
        // With no images, cloth_img is cleared.
        if (item.masterImages.size() > 0) {
            GlideLoadUtils.getInstance().loadImageCrop(mContext, item.masterImages.get(0), helper.getView(R.id.cloth_img), 0);
        } else {
            Glide.with(mContext).clear(cloth);
        }
        //设置适配器
        RecyclerView smallRecyclerView = helper.getView(R.id.small_recyclerView);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        smallRecyclerView.setLayoutManager(linearLayoutManager);
        // The same cloth_img view, read as a RoundImageView, is handed to the thumbnail adapter
        // together with the item's image list.
        RoundImageView imgView = helper.getView(R.id.cloth_img);
        // A new thumbnail adapter is created on every bind, so the strip always reflects the
        // current item's masterImages.
        SmallImageAdapter smallImageAdapter = new SmallImageAdapter(R.layout.item_small_picture, item.masterImages, imgView);
        smallRecyclerView.setAdapter(smallImageAdapter);
    }
}
