/*
 * Plain RecyclerView adapter for the goods inside one order. Each row shows the goods name, the
 * quantity as "x" plus the number, optional spec text and an image. Tapping a row opens
 * GoodsActivity for that goods. The adapter reads from the list handed to its constructor, and
 * uses the context both for image loading and for starting the activity.
 */
package com.telmetix.ayg.user.userCenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.user.bean.OrderBean;
import com.telmetix.ayg.utils.GlideLoadUtils;

import java.util.ArrayList;

public class recyclerAdapter1 extends RecyclerView.Adapter<recyclerAdapter1.MyHolder> {

    /**
     * The list passed in is held as given, and it must not be null because getItemCount reads its
     * size.
     */
    private ArrayList<OrderBean.Data.OrdertList.OrderItems> cbeanList;
    private Context context;

    public recyclerAdapter1(ArrayList<OrderBean.Data.OrdertList.OrderItems> cbeanList, Context context) {

        this.cbeanList = cbeanList;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.getGoodDescribe().setText(cbeanList.get(position).goodsName);
        // For example, a quantity of 3 shows as "x3".
        holder.getGoodNum().setText("x" + cbeanList.get(position).num);
        String specInfo = cbeanList.get(position).specInfo;
        // The spec line is hidden when specInfo is null or empty; otherwise its commas become
        // spaces, so "a,b" shows as "a b".
        if (specInfo != null && !"".equals(specInfo)) {
            holder.getColor_size().setVisibility(View.VISIBLE);
            holder.getColor_size().setText(specInfo.replace(",", " "));
        } else {
            holder.getColor_size().setVisibility(View.GONE);
        }
        GlideLoadUtils.getInstance().loadImageCrop(context,
                cbeanList.get(position).goodsImage, holder.getGoodIcon(), R.mipmap.shangpin);

        // The position captured at bind time selects the goods to open, and its id is sent as a
        // String extra named "id".
        holder.getRl_item().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsActivity.class);
                intent.putExtra("id", cbeanList.get(position).goodsId + "");
                context.startActivity(intent);
            }
        });
        // The row view's id is set to its list position.
        holder.itemView.setId(position);
    }

    @Override
    public int getItemCount() {
        return cbeanList.size();
    }

    /**
     * Looks up the five views of the item_goods layout once per holder; the getters only expose
     * them to onBindViewHolder.
     */
    public static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView goodIcon;
        private TextView color_size;
        private TextView goodDescribe;
        private TextView goodNum;
        private RelativeLayout rl_item;

        public TextView getGoodDescribe() {
            return goodDescribe;
        }

        public TextView getGoodNum() {
            return goodNum;
        }

        public ImageView getGoodIcon() {
            return goodIcon;
        }

        public TextView getColor_size() {
            return color_size;
        }

        public RelativeLayout getRl_item() {
            return rl_item;
        }

        public MyHolder(View itemView) {
            super(itemView);
            goodIcon = (ImageView) itemView.findViewById(R.id.goods_icon);
            goodDescribe = (TextView) itemView.findViewById(R.id.shop_describe);
            goodNum = (TextView) itemView.findViewById(R.id.num);
            color_size = (TextView) itemView.findViewById(R.id.color_size);
            rl_item = (RelativeLayout) itemView.findViewById(R.id.rl_item);//商品跳转商品详情
        }
    }
}
