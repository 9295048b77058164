/*
 * Row holder for hot goods in an EasyRecyclerView list, inflated from item_promotion. The
 * constructor looks up the views once with $. setData fills in the texts, a struck-through
 * original price, the sold percentage in both a label and the SaleProgressView, and the image. It
 * also wires quickBuy to report the item's goodsId through the callback, which setCallBack must
 * supply before the first tap.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.HotGoodsBean;
import com.telmetix.ayg.home.bean.NearShopBean;
import com.telmetix.ayg.widget.SaleProgressView;
import com.telmetix.ayg.widget.StarBar;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;

public class HotGoodsViewHolder extends BaseViewHolder<HotGoodsBean.Data.HotGoodList> {

    private TextView cloth_name, cloth_from, cloth_price_now, cloth_price_original, progress;
    private ImageView cloth_img;
    private Context context;
    private SaleProgressView sale_pb;
    private StarBar starBar;
    private boolean flag = true;
    ArrayList<NearShopBean.Data.ShopList.ShopActivitys> showList = new ArrayList<>();
    private TextView quickBuy;

    /**
     * Receives the goodsId when quickBuy is tapped.
     */
    private HotGoodsViewHolder.allCheck mCallBack;//定义回调

    public interface allCheck {
        void OnItemClickListener(int goodsId);
    }

    public void setCallBack(HotGoodsViewHolder.allCheck callBack) {
        mCallBack = callBack;
    }

    public HotGoodsViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_promotion);
        this.context = context;
        cloth_name = $(R.id.cloth_name);
        cloth_from = $(R.id.cloth_from);
        cloth_price_now = $(R.id.cloth_price_now);
        cloth_price_original = $(R.id.cloth_price_original);
        progress = $(R.id.progress);
        cloth_img = $(R.id.cloth_img);
        quickBuy = $(R.id.quickBuy);
        sale_pb = $(R.id.sale_pb);
    }

    @Override
    public void setData(HotGoodsBean.Data.HotGoodList data) {
        super.setData(data);
        cloth_name.setText(data.goodsName);
        cloth_from.setText("来自" + data.shopName);
        cloth_price_now.setText("¥" + data.discountPrice);
        cloth_price_original.setText("¥" + data.price);
        cloth_price_original.getPaint().setFlags(cloth_price_original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // percentage is a fraction and the cast truncates toward zero: 0.678 becomes 67.8, then
        // 67, shown as "已售67%" with the bar at 67 of 100.
        int percent = (int) (data.percentage * 100.0);
        progress.setText("已售" + percent + "%");
        sale_pb.setTotalAndCurrentCount(100, percent);

        Glide.with(context).load(data.goodsImage).into(cloth_img);

        // A new listener is set on every bind and replaces the previous one, so a tap reports the
        // goodsId of the item currently bound.
        quickBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.OnItemClickListener(data.goodsId);
            }
        });
    }
}
