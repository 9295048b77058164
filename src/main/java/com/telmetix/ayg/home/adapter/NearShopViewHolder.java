/*
 * Binds one nearby-shop row for EasyRecyclerView: the name in fake bold, distance in kilometres or
 * metres, monthly sales, logo and a star mark from half the grade. Shop activities appear in a
 * nested list. With more than one, only the first is shown until the arrow is tapped, which swaps
 * in a new adapter over the full list and back again, tracking the state in flag.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.NearShopBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.widget.StarBar;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

import java.util.ArrayList;

public class NearShopViewHolder extends BaseViewHolder<NearShopBean.Data.ShopList> {
    private TextView tv_shop_name;
    private TextView tv_describe;
    private TextView sale_num;
    private ImageView iv_arrow;
    private ImageView iv_shop_img;
    private EasyRecyclerView recyclerview_shop;

    private allCheck mCallBack;
    private StarBar starBar;
    private Context context;
    private recyclerDiscountAdapter1 adapter;
    /**
     * True while the nested list shows only showList; set back to true on each bind of a shop with
     * several activities.
     */
    private boolean flag = true;

    /**
     * Backs the collapsed view with at most the first activity of the shop being shown.
     */
    ArrayList<NearShopBean.Data.ShopList.ShopActivitys> showList = new ArrayList<>();

    public NearShopViewHolder(ViewGroup itemView, Context context) {
        super(itemView, R.layout.item_shop);
        this.context = context;

        tv_shop_name = $(R.id.tv_shop_name);
        tv_describe = $(R.id.tv_describe);
        sale_num = $(R.id.sale_num);
        starBar = $(R.id.starBar);
        iv_arrow = $(R.id.iv_arrow);
        iv_shop_img = $(R.id.iv_shop_img);
        recyclerview_shop = $(R.id.recyclerview_shop);
    }


    @Override
    public void setData(final NearShopBean.Data.ShopList data) {
        super.setData(data);

        tv_shop_name.getPaint().setFakeBoldText(true);
        tv_shop_name.setText(data.shopName);
        String distance = data.distance;
        // distance must be a numeric string, since parseDouble throws for null or non-numeric
        // text. Values of 1 or more are printed as given in km; smaller ones are scaled to metres,
        // e.g. "0.35" becomes 350.0 before NumberUtils.getTwoDecimal is applied.
        double v = Double.parseDouble(distance);

        if (v >= 1) {
            tv_describe.setText("距离" + data.distance + "千米");
        } else {
            double v1 = v * 1000;
            double twoDecimal = NumberUtils.getTwoDecimal(v1);
            tv_describe.setText("距离" + twoDecimal + "米");
        }

        sale_num.setText("月销量" + data.monthSales + "单");

        // A new layout manager is set on every bind, so the nested list is laid out afresh for
        // each shop.
        recyclerview_shop.setLayoutManager(new LinearLayoutManager(context));
        if (data.activitys != null) {
            // Zero or one activity needs no toggle: the adapter gets the full list and the arrow
            // is hidden.
            if (data.activitys.size() <= 1) {
                adapter = new recyclerDiscountAdapter1(data.activitys);
                iv_arrow.setVisibility(View.GONE);
            } else {
                // a recycled holder still holds the previous shop's entry
                showList.clear();
                showList.add(data.activitys.get(0));
                adapter = new recyclerDiscountAdapter1(showList);
                iv_arrow.setVisibility(View.VISIBLE);
                flag = true;
                iv_arrow.setImageResource(R.mipmap.button_xiala_default);
            }
            recyclerview_shop.setAdapter(adapter);
        } else {
            iv_arrow.setVisibility(View.GONE);
        }

        GlideLoadUtils.getInstance().loadImageCrop(context, data.shopLogo, iv_shop_img, R.mipmap.dianpu);


        float grade = data.grade;
        // grade is halved before it reaches the star bar, e.g. grade 9 gives 4.5; the bar is made
        // non-clickable so it only displays.
        starBar.setStarMark(grade / 2);
        starBar.setIntegerMark(false);
        starBar.setClickable(false);

        // Each tap builds a fresh adapter instead of editing the current one: with flag true it
        // shows all activitys and the pressed arrow, and with flag false it returns to showList.
        // The arrow is GONE for one or no activity, so this path is reached only for longer lists.
        iv_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.activitys != null) {
                    if (flag) {
                        adapter = new recyclerDiscountAdapter1(data.activitys);

                        iv_arrow.setImageResource(R.mipmap.button_xiala_pressed);
                        flag = !flag;
                    } else {
                        adapter = new recyclerDiscountAdapter1(showList);

                        iv_arrow.setImageResource(R.mipmap.button_xiala_default);
                        flag = !flag;
                    }
                    recyclerview_shop.setAdapter(adapter);
                }
            }
        });
    }


    public interface allCheck {
        void OnItemClickListener();
    }

    public void setCallBack(allCheck callBack) {

        mCallBack = callBack;
    }


}
