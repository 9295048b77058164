/*
 * Lists the goods of the selected store category with image, monthly sales, price and a badge of
 * units already in the cart, and adds goods to the cart. Tapping a row opens GoodsActivity.
 * Tapping the add icon either opens GoodsDialog1, when the goods has attribute ids, or posts one
 * unit to WearApi.addCart. Both routes end in addedOne, which raises the goods' count and the
 * badge of each category in the shared Catogray2Adapter that holds it, then redraws both lists. On
 * success the direct route stores the goods in addingGoods, so the shared callBack can find it.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.dialog.GoodsDialog1;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.bean.ShopCenterGoodBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.ToastManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺详情右侧商品列表（当前分类的商品）。点 "+" 加入购物车：有规格的商品弹出规格选择框，
 * 否则直接加 1 件；加入后本商品的已加数量和所在分类的角标加 1，并通知页面刷新购物车。
 */
public class Goods2Adapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<ShopCenterGoodBean.Data.Goods> goodsList;
    /**
     * Category list whose items and badges addedOne updates. For a badge to change, this list must
     * hold the same Data objects whose goods lists contain these goods.
     */
    private Catogray2Adapter catogray2Adapter;
    private String shopId;
    /**
     * An empty string means no signed-in user; addCart then opens LoginActivity and adds nothing.
     */
    private String tokenId;
    /**
     * Told to refresh the page after the spec dialog reports an addition.
     */
    private PriorityListener priorityListener;
    /**
     * Optional. It is called after a direct add succeeds and skipped when null.
     */
    private SubClickListener subClickListener;
    /**
     * 正在加入购物车的商品
     */
    private ShopCenterGoodBean.Data.Goods addingGoods;

    public interface PriorityListener {
        void refreshPriorityUI();
    }

    public interface SubClickListener {
        void OntopicClickListener();
    }

    public Goods2Adapter(Context context, ArrayList<ShopCenterGoodBean.Data.Goods> goodsList, Catogray2Adapter catogray2Adapter,
                         String shopId, String tokenId, PriorityListener priorityListener) {
        mContext = context;
        this.goodsList = goodsList;
        this.catogray2Adapter = catogray2Adapter;
        this.shopId = shopId;
        this.tokenId = tokenId;
        this.priorityListener = priorityListener;
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods2, parent, false);
            holder = new ViewHolder();
            holder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopCenterGoodBean.Data.Goods goods = goodsList.get(position);
        GlideLoadUtils.getInstance().loadImageCrop(mContext, goods.image, holder.good_img, R.mipmap.shangpin);
        holder.tv_name.setText(goods.name);
        holder.tv_sale.setText("月销" + goods.monthSales + "单");
        // An isDiscount of "1" shows discountPrice; any other value shows the regular price.
        if ("1".equals(goods.isDiscount)) {
            holder.tv_price.setText("¥" + goods.discountPrice);
        } else {
            holder.tv_price.setText("¥" + goods.price);
        }
        // 已加入购物车的件数
        if (goods.getNum() > 0) {
            holder.tv_num.setVisibility(View.VISIBLE);
            holder.tv_num.setText(String.valueOf(goods.getNum()));
        } else {
            holder.tv_num.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind, so a recycled row acts on its current goods and
        // not on the one it last showed.
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCart(goods);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsActivity.class);
                intent.putExtra("id", "" + goods.id);
                intent.putExtra("type", "0");
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private void addCart(final ShopCenterGoodBean.Data.Goods goods) {
        // An empty token sends the user to the login screen, and nothing is added.
        if ("".equals(tokenId)) {
            mContext.startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        // A null or empty attributeids means the goods has no specs, so one unit is posted
        // directly with an empty sku. Otherwise the dialog opens, and shopId must hold a number
        // because it is parsed with Integer.parseInt.
        if (goods.attributeids != null && !"".equals(goods.attributeids)) {
            // 有规格：在弹框里选规格和数量
            GoodsDialog1 goodsDialog = new GoodsDialog1(mContext, goods.id, goods.image, Integer.parseInt(shopId), "0",
                    new GoodsDialog1.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            // The dialog has reported an addition. The counts are bumped locally
                            // first, then the page is told to refresh.
                            addedOne(goods);
                            priorityListener.refreshPriorityUI();
                        }
                    });
            goodsDialog.onCreateView();
            goodsDialog.setUiBeforShow();
            // The dialog can be dismissed with the back key or a tap outside it.
            goodsDialog.setCanceledOnTouchOutside(true);
            goodsDialog.setCancelable(true);
            goodsDialog.show();
        } else {
            // The body is built as a JSONObject from this map. num is fixed at 1 because no
            // quantity is chosen on this route.
            Map<String, Object> param = new HashMap<>();
            param.put("adminId", shopId);
            param.put("goodsId", goods.id);
            param.put("num", 1);
            param.put("sku", "");
            WearApi.addCart(1, tokenId, mContext, new JSONObject(param), new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> response) {
                    // The goods is stored before delegating, because callBack is a shared field
                    // and has no access to this goods.
                    addingGoods = goods;
                    callBack.onSuccess(what, response);
                }

                @Override
                public void onFail(int what, Response<String> response) {
                    callBack.onFail(what, response);
                }

                @Override
                public void onFinish(int what) {
                    callBack.onFinish(what);
                }
            });
        }
    }

    /**
     * 商品已加数量和所在分类的角标各加 1
     */
    private void addedOne(ShopCenterGoodBean.Data.Goods goods) {
        // Example: a goods at 2 units, in a category whose badge shows 5, becomes 3 and 6.
        goods.setNum(goods.getNum() + 1);
        // Each category whose goods list contains this object gets 1 added. A goods listed under
        // two categories therefore raises both badges.
        for (int i = 0; i < catogray2Adapter.getCount(); i++) {
            ShopCenterGoodBean.Data data = (ShopCenterGoodBean.Data) catogray2Adapter.getItem(i);
            if (data.goods != null && data.goods.contains(goods)) {
                data.setCount(data.getCount() + 1);
            }
        }
        // Both adapters redraw, so the goods badge and the category badges show the new counts
        // together.
        notifyDataSetChanged();
        catogray2Adapter.notifyDataSetChanged();
    }

    /**
     * Shared by every direct add. It parses the response body as JSON with result and message
     * fields.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> response) {
            try {
                JSONObject jsonObject = new JSONObject(response.body());
                // getString throws JSONException when result or message is missing, which skips
                // both the toast and the count change.
                String result = jsonObject.getString("result");
                String message = jsonObject.getString("message");
                // Only a result of "success" changes counts; any other result just shows the
                // server's message.
                if ("success".equals(result)) {
                    ToastManager.show("添加购物车完成");
                    addedOne(addingGoods);
                    if (subClickListener != null) {
                        subClickListener.OntopicClickListener();
                    }
                } else {
                    ToastManager.show(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Network failures and completion are ignored, so a failed add leaves the counts unchanged
        // and shows nothing.
        @Override
        public void onFail(int what, Response<String> response) {
        }

        @Override
        public void onFinish(int what) {
        }
    };

    private class ViewHolder {
        private ImageView good_img;
        private TextView tv_name;
        private TextView tv_sale;
        private TextView tv_price;
        private TextView tv_num;
        private ImageView iv_add;
    }
}
