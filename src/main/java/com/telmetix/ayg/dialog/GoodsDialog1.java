/*
 * Shows an add-to-cart dialog for one goods item with any number of attribute groups, each drawn
 * as a row of selectable tags. setUiBeforShow requests the groups (code 1); their response refills
 * attrList and binds AttrAdapter to the list view. Each tag tap updates the selection flags inside
 * attrList and rebuilds selectAttr, and once every group has a pick a price and stock request is
 * sent (code 3). That response sets the confirm button either to post the cart request (code 2),
 * which on success notifies the listener and dismisses, or to a stock-is-zero toast. All three
 * requests share one CallBack that switches on the code.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.home.bean.AttributionBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.AmountView;
import com.telmetix.ayg.widget.MyListView;
import com.lzy.okgo.model.Response;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDialog1 extends BaseDialog<GoodsDialog1> {
    private ImageView close;
    private Context context;
    private ImageView goodsImg;
    private AmountView amountView;
    /**
     * Quantity for the cart request; starts at 1 and follows each AmountView change.
     */
    private int num = 1;
    private TextView good_price;
    private TextView good_kucun;
    private int id;
    private TextView confirm;
    private PriorityListener listener;
    private int shopId;
    /**
     * Re-read from storage on each confirm tap, so a login made while the dialog is open is picked
     * up.
     */
    private String tokenId;
    /**
     * Sent as shareUserId; the constructor overwrites the "0" default with its argument.
     */
    private String userId="0";
    /**
     * Image reference handed to GlideLoadUtils for the header picture.
     */
    private String image;
    public interface PriorityListener {
        public void refreshPriorityUI();
    }

    /**
     * Only stores the arguments; views are built in onCreateView and data is requested in
     * setUiBeforShow.
     */
    public GoodsDialog1(Context context, int id,String image, int shopId, String userId, PriorityListener listener) {

        super(context);
        this.context=context;
        this.id=id;
        this.shopId=shopId;
        this.userId=userId;
        this.listener = listener;
        this.image=image;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        tokenId = StorageUtil.getTokenId(context);
        View inflate = View.inflate(context, R.layout.goods_dialog1, null);
        goodsImg = (ImageView) inflate.findViewById(R.id.goods_img);
        amountView =(AmountView)inflate.findViewById(R.id.amount_view);
        good_price =(TextView)inflate.findViewById(R.id.good_price);
        good_kucun =(TextView)inflate.findViewById(R.id.good_kucun);
        property_type_lv= (MyListView) inflate.findViewById(R.id.property_type_lv);
        confirm =(TextView)inflate.findViewById(R.id.confirm);
        close =(ImageView)inflate.findViewById(R.id.close);
        amountView.setGoods_storage(1000);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                num=amount;
            }
        });
        GlideLoadUtils.getInstance().loadImageCrop(context, image, goodsImg, R.mipmap.shangpin);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Attribute groups are requested here rather than in onCreateView; code 1 in callBack
        // consumes the response.
        WearApi.shopCartPopup(1, context, id, callBack);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Request codes: 1 attribute groups, 2 add-to-cart, 3 price and stock for the selected
     * combination.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what){
                case 1:
                    try {
                        JSONObject jsonObject=new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if(result1.equals("success")){
                            Gson gson=new Gson();
                            AttributionBean attributionBean = gson.fromJson(result.body(), AttributionBean.class);

                            // Clearing before adding replaces rather than appends the groups if a
                            // code-1 response arrives again.
                            attrList.clear();
                            attrList.addAll(attributionBean.data);
                            // showAttr works on attrList directly, the same list AttrAdapter reads
                            // from.
                            showAttr();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        // getString on "message" throws when it is absent, which skips the success
                        // toast, listener call and dismiss.
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            ToastManager.show("添加购物车完成");
                            listener.refreshPriorityUI();
                            dismiss();
                        } else if (result1.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject jsonObject1=new JSONObject(data.toString());
                            double price = jsonObject1.optDouble("price");
                            // optInt gives 0 when "num" is missing, which lands in the
                            // stock-is-zero branch; optDouble gives NaN for a missing price.
                            final int kucun = jsonObject1.optInt("num");
                            good_kucun.setVisibility(View.VISIBLE);
                            good_price.setVisibility(View.VISIBLE);
                            good_kucun.setText("库存:"+kucun);
                            good_price.setText("¥"+price);
                            // The success and failed outcomes each replace the confirm listener
                            // left by an earlier spec response, so confirm always reflects the
                            // latest combination priced.
                            if(kucun>0){
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tokenId = StorageUtil.getTokenId(context);
                                        if (tokenId.equals("")) {
                                            context.startActivity(new Intent(context, LoginActivity.class));
                                        } else {
                                            // kucun is the stock from the response that created
                                            // this listener; with stock 3 and num 5 the tap only
                                            // toasts.
                                            if(num>kucun){
                                                ToastManager.show("库存不足");
                                                return;
                                            }
                                            Map<String, Object> param = new HashMap<String, Object>();
                                            param.put("adminId", shopId);
                                            param.put("goodsId", id);
                                            param.put("shareUserId", userId);
                                            param.put("num", num);
                                            // selectAttr is read at tap time, e.g. "6,9" when
                                            // value ids 6 and 9 are picked in two groups.
                                            param.put("sku", selectAttr);
                                            JSONObject jsonObject = new JSONObject(param);
                                            WearApi.addCart(2,tokenId,context,jsonObject,callBack);
                                        }
                                    }
                                });
                            }else {
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastManager.show("库存为0");
                                    }
                                });
                                good_kucun.setVisibility(View.VISIBLE);
                                good_kucun.setText("库存:0");
                                good_price.setVisibility(View.INVISIBLE);
                            }

                        } else if (result1.equals("failed")) {
                            // A "failed" result shows the same zero-stock state as a non-positive
                            // stock, without showing the server message.
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastManager.show("库存为0");
                                }
                            });
                            good_kucun.setVisibility(View.VISIBLE);
                            good_kucun.setText("库存:0");
                            good_price.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFinish(int what) {

        }

        // Failures leave the current confirm listener in place.
        @Override
        public void onFail(int what, Response<String> result) {

        }
    };
    /**
     * Bound in onCreateView; shows one row per attribute group.
     */
    private MyListView property_type_lv;
    /**
     * Shared between callBack and AttrAdapter; the Values objects inside also carry the selection
     * flags.
     */
    private List<AttributionBean.Data> attrList = new ArrayList<>();
    private AttrAdapter attrAdapter;
    /**
     * Does nothing for an empty list; otherwise creates and binds the adapter once and afterwards
     * only notifies it, so the list view keeps a single adapter instance.
     */
    private void showAttr() {
        if (attrList.size() != 0) {
            if (attrAdapter != null) {
                attrAdapter.notifyDataSetChanged();
            } else {
                attrAdapter = new AttrAdapter();
                property_type_lv.setAdapter(attrAdapter);
            }
        }
    }
    /**
     * One row per attribute group: a label plus a TagFlowLayout of that group's values.
     */
    private class AttrAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return attrList.size();
        }

        @Override
        public Object getItem(int position) {
            return attrList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the holder stored in the tag lets recycled rows skip
                // the view lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_property_layout, null);
                holder = new MyHolder();
                holder.attr_tag = (TextView) convertView.findViewById(R.id.attr_tag);
                holder.property_rv = (TagFlowLayout) convertView.findViewById(R.id.property_rv);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            holder.attr_tag.setText(attrList.get(position).name);
            // A new TagAdapter is built on every bind; selection survives rebinding because it is
            // stored on the Values items, not in the adapter.
            final TagAdapter<AttributionBean.Data.Values> adapter = new TagAdapter<AttributionBean.Data.Values>(attrList.get(position).values) {
                @Override
                public View getView(FlowLayout parent, int position, AttributionBean.Data.Values values) {
                    TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_good_color, parent, false);
                    textView.setText(values.value);
                    return textView;
                }
            };
            holder.property_rv.setAdapter(adapter);
            holder.property_rv.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int pos, final FlowLayout parent) {
                    // Picks the tapped tag and clears the rest of its group; tapping a tag that is
                    // already selected changes nothing, so a group cannot go back to having no
                    // pick.
                    if (!adapter.getItem(pos).getIsSelected()) {
                        for (int i = 0; i < attrList.get(position).values.size(); i++) {
                            if (i == pos) {
                                adapter.getItem(i).setIsSelected(true);
                            } else {
                                adapter.getItem(i).setIsSelected(false);
                            }
                        }
                    }
                    // Rebuilds the full selection from every group, taking the first selected
                    // value per group in list order. With value 6 picked in group one and value 9
                    // in group two, selectAttr becomes "6,9," and the trim below gives "6,9".
                    List<Integer> temtList = new ArrayList<>();  //选中属性的ID集合
                    temtList.clear();
                    selectAttr = "";
                    for (int i = 0; i < attrList.size(); i++) {
                        for (int a = 0; a < attrList.get(i).values.size(); a++) {
                            if (attrList.get(i).values.get(a).getIsSelected()) {
                                temtList.add(Integer.valueOf(attrList.get(i).values.get(a).id));
                                selectAttr += attrList.get(i).values.get(a).id + ",";
                                break;
                            }
                        }
                    }
                    if(selectAttr.length()!=0){
                        selectAttr=selectAttr.substring(0,selectAttr.length()-1);
                    }

                    // temtList holds one id per group that has a pick, so the spec request goes
                    // out only when every group has one; with two groups and one pick nothing is
                    // sent.
                    if (temtList.size() == attrList.size()) {
                        // 通过选中的属性获取最新的规格
                        WearApi.specInfo(3,id,selectAttr,callBack);
                    }

                    // Returning true reports the tap as handled.
                    return true;
                }
            });

            return convertView;
        }

        class MyHolder {
            private TextView attr_tag;
            private TagFlowLayout property_rv;
        }
    }
    /**
     * Comma-joined ids of the selected values, one per picked group in attrList order; empty until
     * a tag is tapped.
     */
    private String selectAttr="";
}
