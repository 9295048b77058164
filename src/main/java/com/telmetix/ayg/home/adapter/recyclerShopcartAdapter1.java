/*
 * Renders the goods of a shopping cart, one row per ShopCartBean.Data.Goods, with quantity, spec
 * text, title, a Glide-loaded image and a price pair. The shown price depends on string flags
 * checked in order, isFine then isDiscount, with member overriding either. The original goodsPrice
 * sits in a TextView given a strike-through once in the holder. Tapping a row opens GoodsActivity
 * with the goods id.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmetix.ayg.GlideApp;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.bean.ShopCartBean;

import java.util.ArrayList;

public class recyclerShopcartAdapter1 extends RecyclerView.Adapter<recyclerShopcartAdapter1.MyHolder> {
    private ArrayList<ShopCartBean.Data.Goods> cbeanList;
    private Context context;
    public recyclerShopcartAdapter1(ArrayList<ShopCartBean.Data.Goods> bddl, Context context) {
        this.cbeanList = bddl;
        this.context = context;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 实例化自定义的ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_cart_good, null);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        //设置数据
        holder.getGoodNum().setText("x"+cbeanList.get(position).num);
        // Without specs the spec line is made INVISIBLE, so it keeps its space in the layout.
        if(cbeanList.get(position).specs==null){
            holder.getGoods_color().setVisibility(View.INVISIBLE);
        }else{
            holder.getGoods_color().setVisibility(View.VISIBLE);
            String attrs = "";
            // Each spec is cast to String and joined with single spaces, then the trailing space
            // is cut, e.g. specs Red and XL build "Red XL " and then "Red XL"; an empty list
            // leaves attrs empty, so the text is not updated.
            for(int i=0;i<cbeanList.get(position).specs.size();i++){
                attrs+=(String)cbeanList.get(position).specs.get(i)+" ";
            }
            if(attrs.length()>0){
                attrs = attrs.substring(0,attrs.length()-1);
                holder.getGoods_color().setText("规格:"+attrs);
            }
        }
        String isDiscount = cbeanList.get(position).isDiscount;
        // The price is fineDiscountPrice when isFine is "1", else discountPrice when isDiscount is
        // "1", else goodsPrice; in each case member "1" shows memberPrice instead. The
        // struck-through original price is visible except when no flag and no member applies.
        // Literal-first equals lets null flags fall to the else branches.
        if("1".equals(cbeanList.get(position).isFine)){
            if("1".equals(cbeanList.get(position).member)){
                holder.getGoods_price().setText("¥"+cbeanList.get(position).memberPrice);
                holder.getOriginal_goods_price().setText("¥"+cbeanList.get(position).goodsPrice);
                holder.getOriginal_goods_price().setVisibility(View.VISIBLE);
            }else{
                holder.getGoods_price().setText("¥"+cbeanList.get(position).fineDiscountPrice);
                holder.getOriginal_goods_price().setText("¥"+cbeanList.get(position).goodsPrice);
                holder.getOriginal_goods_price().setVisibility(View.VISIBLE);
            }
        } else if("1".equals(isDiscount)){
            if("1".equals(cbeanList.get(position).member)){
                holder.getGoods_price().setText("¥"+cbeanList.get(position).memberPrice);
                holder.getOriginal_goods_price().setText("¥"+cbeanList.get(position).goodsPrice);
                holder.getOriginal_goods_price().setVisibility(View.VISIBLE);
            }else{
                holder.getGoods_price().setText("¥"+cbeanList.get(position).discountPrice);
                holder.getOriginal_goods_price().setText("¥"+cbeanList.get(position).goodsPrice);
                holder.getOriginal_goods_price().setVisibility(View.VISIBLE);
            }
        }else{
            if("1".equals(cbeanList.get(position).member)) {
                holder.getGoods_price().setText("¥" + cbeanList.get(position).memberPrice);
                holder.getOriginal_goods_price().setText("¥"+cbeanList.get(position).goodsPrice);
                holder.getOriginal_goods_price().setVisibility(View.VISIBLE);
            }else{
                // On the plain path the original price is still filled in but hidden, since it
                // would match the shown price.
                holder.getGoods_price().setText("¥" + cbeanList.get(position).goodsPrice);
                holder.getOriginal_goods_price().setText("¥"+cbeanList.get(position).goodsPrice);
                holder.getOriginal_goods_price().setVisibility(View.GONE);
            }
        }
        // The empty-string prefix turns goodsName into text before it reaches setText.
        holder.getGoods_title().setText(""+cbeanList.get(position).goodsName);
        GlideApp.with(context).load(cbeanList.get(position).goodsImage).centerCrop().into(holder.getGoods_img());
        // A new listener is set on each bind and captures the final position, so a recycled row
        // opens the goods it now shows.
        holder.getRl_item().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsActivity.class);
                // The goods id is sent as a String extra under the key "id".
                intent.putExtra("id",""+cbeanList.get(position).goodsId);
                context.startActivity(intent);
            }
        });
        holder.itemView.setId(position);
    }

    @Override
    public int getItemCount() {
        return cbeanList.size();
    }


    // 1.定义内部类ViewHolder
    // 2.ViewHolder需要继承RecyclerView.ViewHolder
    public static class MyHolder extends RecyclerView.ViewHolder {
        private TextView goods_price;
        private TextView goods_title;
        private ImageView goods_img;
        private TextView goods_color;
        private TextView goodNum;
        private TextView original_goods_price;
        private RelativeLayout rl_item;

        public TextView getGoods_price() {
            return goods_price;
        }
        public TextView getGoodNum() {
            return goodNum;
        }
        public ImageView getGoods_img() {
            return goods_img;
        }
        public TextView getOriginal_goods_price() {
            return original_goods_price;
        }
        public TextView getGoods_title() {
            return goods_title;
        }
        public TextView getGoods_color() {
            return goods_color;
        }

        public RelativeLayout getRl_item() {
            return rl_item;
        }
        /**
         * Child views are found once per holder; each bind only fills them.
         */
        public MyHolder(View itemView) {
            super(itemView);
            goods_img = (ImageView) itemView.findViewById(R.id.goods_img);
            goods_price = (TextView) itemView.findViewById(R.id.goods_price);
            original_goods_price = (TextView)itemView.findViewById(R.id.original_goods_price);
            // ORs the strike-through flag into the existing paint flags, keeping the others; doing
            // it here applies it once per holder because the paint persists across binds.
            original_goods_price.getPaint().setFlags(original_goods_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            goodNum = (TextView) itemView.findViewById(R.id.goods_num);
            goods_title = (TextView) itemView.findViewById(R.id.goods_title);
            goods_color = (TextView) itemView.findViewById(R.id.goods_color);//颜色分类
            rl_item = (RelativeLayout)itemView.findViewById(R.id.rl_item);
        }
    }
}
