/*
 * Drives the two-level shopping cart. Each row is one shop with a checkbox, logo, name and delete
 * button. The row holds a nested ListBaseAdapter that lists that shop's goods. Taps are passed
 * outward through three listeners set by the owner: item click for the shop checkbox, money for
 * selection changes, and delete for cart ids. A good's checkbox comes back through
 * ListBaseAdapter, updates the shared ShopCartBean list, and may change the shop's check state.
 * removeChecked then deletes checked shops and checked goods from that same list.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmetix.ayg.R;
import com.telmetix.ayg.home.bean.ShopCartBean;
import com.telmetix.ayg.home.itemclick.OnClickChildDeleteListener;
import com.telmetix.ayg.home.itemclick.OnClickDeleteListener;
import com.telmetix.ayg.home.itemclick.OnClickListenterModel;
import com.telmetix.ayg.home.itemclick.OnItemMoneyClickListener;
import com.telmetix.ayg.home.itemclick.OnViewItemClickListener;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车一级列表adapter
 */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.ViewHolder> {
    /**
     * 设置全选
     */
    public boolean isCheck = false;
    /**
     * Reassigned on every bind, so it only refers to the ListBaseAdapter of the shop bound most
     * recently, not of any particular row.
     */
    public ListBaseAdapter listBaseAdapter;
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ShopCartBean.Data> list;
    private OnClickDeleteListener mOnClickDeleteListener = null;
    private OnViewItemClickListener mOnItemClickListener = null;

    private OnItemMoneyClickListener onItemMoneyClickListener = null;

    public CartAdapter(Context context, List<ShopCartBean.Data> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.item_group, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvChild.setText(list.get(position).shopName);
        holder.cbChild.setChecked(list.get(position).ischeck);

        // A fresh goods adapter is built per bind and given the shop's position, so callbacks from
        // it report which shop (onePosition) a good belongs to.
        listBaseAdapter = new ListBaseAdapter(context, position, list.get(position).goods);
        holder.listView.setAdapter(listBaseAdapter);

        GlideLoadUtils.getInstance().glideLoad(context, list.get(position).shopLogo, holder.iv_shop_logo, R.mipmap.def_shop);

        holder.cbChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox after Android has toggled it, so the listener gets the new
                // state. The position is the one captured at bind time, and the item-click
                // listener must be set before any tap.
                mOnItemClickListener.onItemClick(holder.cbChild.isChecked(), v, position);
            }
        });

        // 全部删除监听
        holder.group_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the cartId of every good in the shop, each followed by a comma. For
                // cartIds 12 and 15 the result is "12,15,", and an empty shop gives "".
                StringBuffer sb = new StringBuffer();
                for (int j = 0; j < list.get(position).goods.size(); j++) {
                    sb.append(list.get(position).goods.get(j).cartId + ",");
                }
                String id = sb.toString();
                mOnClickDeleteListener.onItemClick(v, id);
            }
        });

        listBaseAdapter.setOnClickListenterModel(new OnClickListenterModel() {
            @Override
            public void onItemClick(boolean isFlang, View view, int onePosition, int position) {

                // Only goods whose goodsNum is at least num take part in deciding the shop's check
                // state. The others are ignored even if checked.
                ArrayList<ShopCartBean.Data.Goods> canUseItem = new ArrayList<>();
                // Writes the good's new state into the shared list before counting, so the loops
                // below see it.
                list.get(onePosition).goods.get(position).ischeck = isFlang;

                //如果已经设置了商品数量
                for (int i = 0; i < list.get(onePosition).goods.size(); i++) {
                    if (list.get(onePosition).goods.get(i).goodsNum >= list.get(onePosition).goods.get(i).num) {
                        canUseItem.add(list.get(onePosition).goods.get(i));
                    }
                }


                int length = canUseItem.size();
                // With exactly one usable good, the shop's state simply follows that good's, and
                // the work is handed to the item-click listener instead of recomputing here.
                if (length == 1) {
                    mOnItemClickListener.onItemClick(isFlang, view, onePosition);
                } else {
                    // Leaves isCheck true only if every usable good is checked, stopping at the
                    // first unchecked one. For 3 usable goods with two checked, it ends false.
                    // With zero usable goods the loop does not run, and isCheck keeps whatever
                    // value the last call left in the field.
                    for (int i = 0; i < length; i++) {
                        if (canUseItem.get(i).ischeck == true) {
                            isCheck = true;
                        } else {
                            isCheck = false;
                            break;
                        }
                    }
                    // The shop checkbox is redrawn from this flag by notifyDataSetChanged. The
                    // money listener is told which shop changed so totals can be recomputed.
                    list.get(onePosition).ischeck = isCheck;
                    onItemMoneyClickListener.onItemClick(view, onePosition);
                    notifyDataSetChanged();
                }
            }

        });

        listBaseAdapter.setOnClickChildDeleteListenter(new OnClickChildDeleteListener() {
            @Override
            public void onItemClick(View v, int position) {
                // ListBaseAdapter hands over the line's cartId (under the name position); it goes as
                // a string to the same listener used for deleting a whole shop.
                mOnClickDeleteListener.onItemClick(v, position + "");

            }
        });
    }


    public void setOnClickDeleteListener(OnClickDeleteListener onClickDeleteListener) {
        mOnClickDeleteListener = onClickDeleteListener;
    }

    public void setOnItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        mOnItemClickListener = onViewItemClickListener;
    }

    public void setOnItemMoneyClickListener(OnItemMoneyClickListener onItemMoneyClickListener) {
        this.onItemMoneyClickListener = onItemMoneyClickListener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * 移除已选
     */
    public void removeChecked() {

        // Walks backwards so that removing index i does not shift the rows still to be visited.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).ischeck) {
                list.remove(i);
                this.notifyItemRemoved(i);
                // Rebinds every row from i onward, because each row's click handlers captured its
                // old position at bind time.
                this.notifyItemRangeChanged(i, list.size());
            } else {
                // For a shop that is not checked, each checked good is removed on its own, and the
                // shop row, which stays, is redrawn once per removal.
                for (int j = list.get(i).goods.size() - 1; j >= 0; j--) {
                    if (list.get(i).goods.get(j).ischeck) {
                        list.get(i).goods.remove(j);
                        this.notifyItemChanged(i);
                    }
                }
            }
        }
    }


    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox cbChild;
        public TextView tvChild;
        public LinearLayoutForListView listView;
        public ImageView group_delete;
        private ImageView iv_shop_logo;

        public ViewHolder(View view) {
            super(view);
            tvChild = (TextView) view.findViewById(R.id.tv_group);
            cbChild = (CheckBox) view.findViewById(R.id.cb_group);
            listView = (LinearLayoutForListView) view.findViewById(R.id.listview_cart);
            group_delete = (ImageView) view.findViewById(R.id.group_delete);
            iv_shop_logo = (ImageView) view.findViewById(R.id.iv_shop_logo);
        }
    }


}
