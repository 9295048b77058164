/*
 * Shows a product dialog where the user picks a quantity and, for products with specifications,
 * one value per specification group, then adds the item to the cart or starts a quick purchase.
 * For spec products, setUiBeforShow requests the SKU list with request code 1. The reply is parsed
 * into specList, creatData groups the SKU values by attribute name into specGroupList, and
 * showAttr builds AttrAdapter with one row per group. Each value tap updates the selected map and
 * recomputes gray flags; with one or two groups it also shows stock and price, and StatisticsSpec
 * rebuilds selectAttr and enables confirm only when every group has a choice. The shared callBack
 * handles all server replies by request code: 1 specs, 2 cart add, 3 stock lookup, 4 quick buy.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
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
import com.telmetix.ayg.home.TotalOrderEditActivity;
import com.telmetix.ayg.home.adapter.PropertyValueAdapter;
import com.telmetix.ayg.home.bean.NewSpecBean;
import com.telmetix.ayg.home.bean.SpecLayoutM;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.AmountView;
import com.telmetix.ayg.widget.MyListView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 带有多个列表类型的 Dialog
 */
public class GoodsDialog2 extends BaseDialog<GoodsDialog2> {
    private static final String TAG = "GoodsDialog2";
    private ImageView goodsImg;
    private ImageView close;
    private TextView tag;
    private AmountView amountView;
    private TextView good_price;
    private TextView good_kucun;
    private MyListView property_type_lv;
    private TextView confirm;
    /**
     * Goods id, used to request the spec list and sent as goodsId in the cart and quick-buy calls.
     */
    private int id;
    /**
     * Purchase quantity, updated by the AmountView listener; it starts at 1, so confirming without
     * touching the counter orders one item.
     */
    private int num = 1;
    /**
     * Shop id, sent to the server under the key adminId.
     */
    private int shopId;
    /**
     * Overwritten by the constructor's shareUserId; sent as shareUserId only in the spec-product
     * cart requests.
     */
    private String userId = "0";
    /**
     * Re-read from storage on each confirm click, so a login made after the dialog opened is used;
     * an empty value sends the user to LoginActivity instead.
     */
    private String tokenId;
    /**
     * Purchase mode: "wuguige" skips spec loading and adds to cart with an empty sku, "quickBuy"
     * calls quickBuy, and any other value adds to cart with the chosen sku.
     */
    private String type;
    private Context context;
    /**
     * Comma-separated attribute value ids of the current selection, one per group in group order,
     * e.g. "11,22"; built by StatisticsSpec and sent as sku.
     */
    private String selectAttr = "";
    /**
     * Notified after a successful cart add, just before the dialog dismisses.
     */
    private PriorityListener listener;
    /**
     * One entry per specification attribute name, each holding the distinct values found across
     * all SKUs; this is the row source for AttrAdapter.
     */
    private List<SpecLayoutM.DataBean> specGroupList = new ArrayList<>();
    /**
     * SKU list from the last successful spec response; each entry's specs list its attribute name
     * and value pairs.
     */
    private List<NewSpecBean.Data> specList = new ArrayList<>();
    /**
     * Selected value ids, at most one per group; its size is compared with the group count to
     * decide whether confirm is enabled.
     */
    private List<Integer> ids;
    private String image;

    /**
     * Lets the host screen refresh itself after the cart changes.
     */
    public interface PriorityListener {
        void refreshPriorityUI();
    }

    /**
     * Only stores its arguments; views are created later in onCreateView, and the spec request is
     * sent from setUiBeforShow.
     */
    public GoodsDialog2(Context context, int id, String image, int shopId, String shareUserId, String type, PriorityListener listener) {
        super(context);
        this.context = context;
        this.id = id;
        this.shopId = shopId;
        this.userId = shareUserId;
        this.listener = listener;
        this.image = image;
        this.type = type;

    }

    /**
     * Inflates goods_dialog1 and binds its views; from here on num follows the AmountView changes.
     */
    @Override
    public View onCreateView() {
        tokenId = StorageUtil.getTokenId(context);
        View inflate = View.inflate(context, R.layout.goods_dialog1, null);
        goodsImg = (ImageView) inflate.findViewById(R.id.goods_img);
        tag = (TextView) inflate.findViewById(R.id.tag);
        amountView = (AmountView) inflate.findViewById(R.id.amount_view);
        good_price = (TextView) inflate.findViewById(R.id.good_price);
        good_kucun = (TextView) inflate.findViewById(R.id.good_kucun);
        property_type_lv = (MyListView) inflate.findViewById(R.id.property_type_lv);
        confirm = (TextView) inflate.findViewById(R.id.confirm);
        close = (ImageView) inflate.findViewById(R.id.close);
        // Passes 1000 as the storage limit to AmountView; the real SKU stock is compared with num
        // only in the confirm listener installed by the code-3 reply.
        amountView.setGoods_storage(1000);
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                num = amount;
            }
        });
        GlideLoadUtils.getInstance().loadImageCrop(context, image, goodsImg, R.mipmap.shangpin);
        return inflate;
    }

    /**
     * Sets confirm's initial state for the mode, starts the spec request for spec products, and
     * installs the confirm and close listeners.
     */
    @Override
    public void setUiBeforShow() {
        // Products without specs need no selection, so confirm is enabled at once and the spec tag
        // is hidden.
        if ("wuguige".equals(type)) {
            confirm.setEnabled(true);
            tag.setVisibility(View.GONE);
        } else {
            tag.setVisibility(View.VISIBLE);
            // Confirm stays disabled until StatisticsSpec sees a value chosen in every group; the
            // spec request below is answered in callBack case 1.
            confirm.setEnabled(false);
            //获取规格信息
            WearApi.getSpecList(1,context, id, callBack);
            confirm.setBackgroundResource(R.drawable.common_red_unselected_corner_15_bg);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tokenId = StorageUtil.getTokenId(context);
                // An empty token means the user is not logged in, so LoginActivity is opened and
                // no request is sent.
                if (tokenId.equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    // quickBuy uses request code 4, whose reply opens TotalOrderEditActivity; both
                    // cart branches use code 2.
                    if ("quickBuy".equals(type)) {
                        WearApi.quickBuy(4, tokenId, shopId, id, num, selectAttr, callBack);
                    } else if ("wuguige".equals(type)) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("adminId", shopId);
                        params.put("goodsId", id);
                        params.put("num", num);
                        params.put("sku", "");
                        JSONObject jsonObject = new JSONObject(params);
                        WearApi.addCart(2, tokenId, context, jsonObject, callBack);
                    } else {
                        // Spec products send the comma-joined selectAttr as sku, plus the
                        // shareUserId.
                        Map<String, Object> params = new HashMap<>();
                        params.put("adminId", shopId);
                        params.put("goodsId", id);
                        params.put("shareUserId", userId);
                        params.put("num", num);
                        params.put("sku", selectAttr);
                        JSONObject jsonObject = new JSONObject(params);
                        WearApi.addCart(2, tokenId, context, jsonObject, callBack);
                    }
                }
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Builds specGroupList from specList: group names come from the first SKU's specs, and then
     * each SKU spec whose name matches a group adds its value id once. E.g. SKUs (11 red, 21 M),
     * (11 red, 22 L) and (12 blue, 21 M) give groups color {11,12} and size {21,22}. A spec name
     * that is absent from the first SKU gets no group, and its values are dropped.
     */
    private void creatData() {
        // Cleared first so that a repeated spec response does not append duplicate groups.
        specGroupList.clear();
        // With no SKUs nothing is built, and showAttr then returns early.
        if (specList.size() > 0) {
            for (int x = 0; x < specList.get(0).specs.size(); x++) {
                SpecLayoutM.DataBean dataBean = new SpecLayoutM.DataBean();
                List<SpecLayoutM.DataBean.ValuesBean> valuesBeans = new ArrayList<>();
                dataBean.setName(specList.get(0).specs.get(x).attributeName);
                dataBean.setValues(valuesBeans);
                specGroupList.add(dataBean);
            }
        }
        Log.i(TAG, "creatData: " + specGroupList);
        for (int currentM = 0; currentM < specList.size(); currentM++) {
            for (int x = 0; x < specList.get(currentM).specs.size(); x++) {
                for (int y = 0; y < specGroupList.size(); y++) {
                    // Matched by attribute name, so the groups follow the first SKU's spec order.
                    if (specList.get(currentM).specs.get(x).attributeName.equals(specGroupList.get(y).getName())) {
                        // b becomes true when this value id is already in the group, which keeps
                        // each value listed once even though many SKUs share it.
                        boolean b = false;
                        if (specGroupList.get(y).getValues() != null) {
                            for (int z = 0; z < specGroupList.get(y).getValues().size(); z++) {
                                if (specGroupList.get(y).getValues().get(z).getAttributeId() == specList.get(currentM).specs.get(x).attributeValueId) {
                                    b = true;
                                    break;
                                }
                            }
                        }
                        if (b) {
                            continue;
                        } else {
                            SpecLayoutM.DataBean.ValuesBean valuesBean = new SpecLayoutM.DataBean.ValuesBean();
                            valuesBean.setAttributeId(specList.get(currentM).specs.get(x).attributeValueId);
                            valuesBean.setValue(specList.get(currentM).specs.get(x).attributeValue);
                            specGroupList.get(y).getValues().add(valuesBean);
                        }
                    } else {
                        continue;
                    }
                }
            }
        }
        Log.i(TAG, "creatData: " + specGroupList);
    }

    /**
     * Maps an AttrAdapter row position (the group index) to the attribute value id chosen in that
     * group; entries are added on select and removed on deselect.
     */
    private Map<Integer, Integer> selected = new HashMap<>();
    /**
     * Parsed spec response; after case 1 its data list is the same object as specList.
     */
    private NewSpecBean newSpecBean;
    /**
     * Scratch set reused by the gray computations: it holds the selections from groups other than
     * the one being evaluated.
     */
    private HashSet<Integer> copySlected;

    /**
     * The first call computes gray flags and creates AttrAdapter; later calls only refresh the
     * existing adapter and leave the gray flags as they are.
     */
    private void showAttr() {
        // With no groups (a spec-less or empty response), the list gets no adapter.
        if (specGroupList.size() == 0) {
            return;
        }
        if (attrAdapter != null) {
            attrAdapter.notifyDataSetChanged();
        } else {

            // A value is gray unless some SKU with inventory > 0 contains it together with every
            // value chosen in the other groups. On this first pass, selected is still empty
            // because only row taps fill it, so a value is gray only if every SKU that holds it is
            // out of stock.
            for (int m = 0; m < specGroupList.size(); m++) {
                HashSet<Integer> integers = new HashSet<>();
                for (int n = 0; n < specGroupList.get(m).getValues().size(); n++) {
                    integers.add(specGroupList.get(m).getValues().get(n).getAttributeId());
                }
                // Removing this group's own ids means a choice in the same group never restricts
                // its siblings, so the user can still switch values within a group.
                copySlected = new HashSet<>();
                copySlected.addAll(selected.values());
                copySlected.removeAll(integers);
                for (int k = 0; k < specGroupList.get(m).getValues().size(); k++) {
                    specGroupList.get(m).getValues().get(k).setGray(true);
                    HashSet<Integer> currentM = new HashSet<>();
                    currentM.add(specGroupList.get(m).getValues().get(k).getAttributeId());
                    currentM.addAll(copySlected);
                    // The flag was reset to true just above; a single in-stock SKU that contains
                    // currentM is enough to clear it.
                    for (int x = 0; x < newSpecBean.data.size(); x++) {
                        HashSet<Integer> skuValues = new HashSet<>();
                        for (int y = 0; y < newSpecBean.data.get(x).specs.size(); y++) {
                            skuValues.add(newSpecBean.data.get(x).specs.get(y).attributeValueId);
                        }
                        boolean b = skuValues.containsAll(currentM);
                        if (b) {
                            if (newSpecBean.data.get(x).inventory > 0) {
                                specGroupList.get(m).getValues().get(k).setGray(false);
                            }
                        }
                    }
                    SpecLayoutM.DataBean.ValuesBean valuesBean = specGroupList.get(m).getValues().get(k);
                    Log.i(TAG, "onTagClick: " + valuesBean);

                }

            }
            attrAdapter = new AttrAdapter();
            property_type_lv.setAdapter(attrAdapter);
        }
    }

    /**
     * Selected value ids of group 0 and group 1, used only for the two-group stock and price
     * lookup; as fields, they keep earlier values when a group has no current selection.
     */
    private int mySelectId1;
    private int mySelectId2;

    /**
     * Rebuilds ids and selectAttr from the isSelected flags, taking the first selected value in
     * each group, and enables confirm only when every group contributed one. E.g. with color 11
     * and size 22 chosen, selectAttr is "11,22" and ids has size 2, equal to the group count, so
     * confirm turns on; with only color chosen it stays off.
     */
    private void StatisticsSpec() {

        ids = new ArrayList<>();//商品规格ID
        ids.clear();
        // Reset so that a deselected value does not linger in the sku string.
        selectAttr = "";
        for (int x = 0; x < specGroupList.size(); x++) {
            for (int y = 0; y < specGroupList.get(x).getValues().size(); y++) {
                if (specGroupList.get(x).getValues().get(y).getIsSelected()) {
                    ids.add(specGroupList.get(x).getValues().get(y).getAttributeId());
                    selectAttr = selectAttr + specGroupList.get(x).getValues().get(y).getAttributeId() + ",";
                    // Only the first selected value in each group is taken.
                    break;
                }
            }
        }
        // Drops the trailing comma; with nothing selected the string stays empty.
        if (selectAttr.length() != 0) {
            selectAttr = selectAttr.substring(0, selectAttr.length() - 1);
        }

        if (ids == null || ids.size() != specGroupList.size()) {
            confirm.setEnabled(false);
            confirm.setBackgroundResource(R.drawable.common_red_unselected_corner_15_bg);
        } else {
            confirm.setEnabled(true);
            confirm.setBackgroundResource(R.drawable.common_red_corner_15_bg);
        }
    }

    /**
     * Shared by every WearApi call from this dialog; the int argument is the request code given at
     * the call site and selects which reply handler runs.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int i, Response<String> response) {
            switch (i) {
                // Spec list reply: only a "success" result is parsed; otherwise the previous lists
                // and adapter stay as they were.
                case 1:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        if (result.equals("success")) {
                            newSpecBean = new Gson().fromJson(response.body(), NewSpecBean.class);
                            // Clears the old list object before the field is pointed at the new
                            // data list, so specList and newSpecBean.data are the same list
                            // afterwards.
                            specList.clear();
                            specList = newSpecBean.data;
                            // creatData must run before showAttr, which reads the groups that
                            // creatData builds.
                            creatData();
                            showAttr();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: //添加商品进购物车
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        // getString throws JSONException when message is absent, so such a reply
                        // falls into the catch and shows nothing, even when the result is success.
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            ToastManager.show("添加购物车完成");
                            // The host refreshes before dismiss closes the dialog; a failed result
                            // keeps the dialog open and shows the server message.
                            listener.refreshPriorityUI();
                            dismiss();
                        } else if (result.equals("failed")) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://判断库存等于0
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // data is copied into a new JSONObject by reparsing its text; price
                            // and num are read with the opt methods, so a missing price gives NaN
                            // and a missing num gives 0, which takes the zero-stock branch.
                            JSONObject spu = new JSONObject(data.toString());
                            double price = spu.optDouble("price");
                            int kuncunNum = spu.optInt("num");
                            good_kucun.setVisibility(View.VISIBLE);
                            good_price.setVisibility(View.VISIBLE);
                            good_kucun.setText("库存:" + kuncunNum);
                            good_price.setText("￥" + price);
                            // A positive stock replaces the confirm listener from setUiBeforShow
                            // with one that checks the quantity against this stock before adding
                            // to the cart; from then on confirm no longer calls quickBuy.
                            if (kuncunNum > 0) {
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        tokenId = StorageUtil.getTokenId(context);
                                        if (tokenId.equals("")) {
                                            context.startActivity(new Intent(context, LoginActivity.class));
                                        } else {
                                            // E.g. with stock 3 and num 5, the shortage toast
                                            // shows and nothing is sent; with num 3 the cart
                                            // request goes out.
                                            if (num > kuncunNum) {
                                                ToastManager.show("库存不足");
                                            } else {
                                                Map<String, Object> params = new HashMap<>();
                                                params.put("adminId", shopId);
                                                params.put("goodsId", id);
                                                params.put("shareUserId", userId);
                                                params.put("num", num);
                                                params.put("sku", selectAttr);
                                                JSONObject jsonObject = new JSONObject(params);
                                                WearApi.addCart(2, tokenId, context, jsonObject, callBack);
                                            }
                                        }
                                    }
                                });
                            } else {

                                // Zero stock: confirm only shows a toast, stock is shown as 0 and
                                // the price is hidden.
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ToastManager.show("库存为0");
                                    }
                                });
                                good_kucun.setVisibility(View.VISIBLE);
                                good_kucun.setText("库存:" + 0);
                                good_price.setVisibility(View.INVISIBLE);
                            }
                        } else if (result.equals("failed")) {
                            good_kucun.setVisibility(View.VISIBLE);
                            good_kucun.setText("库存:" + 0);
                            good_price.setVisibility(View.INVISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Quick-buy reply: on success the whole response body is passed to
                // TotalOrderEditActivity as order_data; any other result shows the server message.
                case 4:
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        String result = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result.equals("success")) {
                            Intent intent = new Intent(context, TotalOrderEditActivity.class);
                            intent.putExtra("order_data", response.body());
                            context.startActivity(intent);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Failures are ignored: no toast is shown and confirm keeps its current state; onFinish
        // likewise does nothing.
        @Override
        public void onFail(int i, Response<String> response) {

        }

        @Override
        public void onFinish(int i) {
        }
    };

    /**
     * Caches a row's title and value-list views in the convertView tag, so recycled rows skip
     * findViewById.
     */
    private class MyHolder {
        private TextView attr_tag;
        private RecyclerView property_rv;
    }

    /**
     * Created once by showAttr; stays null until the first non-empty spec response.
     */
    private AttrAdapter attrAdapter;

    /**
     * One row per specification group; each row hosts a RecyclerView of that group's values
     * through PropertyValueAdapter.
     */
    private class AttrAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return specGroupList.size();
        }

        @Override
        public Object getItem(int position) {
            return specGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each bind creates a new PropertyValueAdapter over the group's value list, so the
         * selected and gray flags live on the shared ValuesBean objects and not in the adapters.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_property_layout2, null);
                holder = new MyHolder();
                holder.attr_tag = (TextView) convertView.findViewById(R.id.attr_tag);
                holder.property_rv = (RecyclerView) convertView.findViewById(R.id.property_rv);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            holder.attr_tag.setText(specGroupList.get(position).getName());
            // The staggered manager set on the next line replaces this grid one, so the values end
            // up in four vertical columns.
            holder.property_rv.setLayoutManager(new GridLayoutManager(context, 4));
            holder.property_rv.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            // The adapter's own listener refreshes all rows and recomputes selectAttr and
            // confirm's state.
            final PropertyValueAdapter propertyAdapter = new PropertyValueAdapter(R.layout.item_good_color, specGroupList.get(position).getValues(), context, new PropertyValueAdapter.PriorityListener() {
                @Override
                public void refreshPriorityUI() {
                    attrAdapter.notifyDataSetChanged();
                    StatisticsSpec();
                }
            });
            holder.property_rv.setAdapter(propertyAdapter);
            // Branches on the tapped value's isSelected flag: true records the value in selected
            // and recomputes the gray flags and the stock and price text; false removes the row's
            // entry and recomputes only the gray flags.
            propertyAdapter.setCallBack(new PropertyValueAdapter.allCheck() {
                @Override
                public void OnItemClickListener(final int pos) {

                    if (propertyAdapter.getItem(pos).getIsSelected()) {

                        for (int m = 0; m < specGroupList.size(); m++) {
                            // The put repeats on every group pass but stores the same row-to-id
                            // pair each time; it overwrites any earlier choice for this row.
                            selected.put(position, propertyAdapter.getItem(pos).getAttributeId());
                            HashSet<Integer> integers = new HashSet<>();
                            for (int n = 0; n < specGroupList.get(m).getValues().size(); n++) {
                                integers.add(specGroupList.get(m).getValues().get(n).getAttributeId());
                            }
                            // E.g. with groups color {11,12} and size {21,22}, SKUs (11,21 stock
                            // 5), (11,22 stock 0), (12,21 stock 3), and color 11 selected: for
                            // size, copySlected is {11}, so 21 stays active through the first SKU
                            // and 22 turns gray; for color, copySlected is empty and both colors
                            // stay active.
                            copySlected = new HashSet<>();
                            copySlected.addAll(selected.values());
                            copySlected.removeAll(integers);
                            for (int k = 0; k < specGroupList.get(m).getValues().size(); k++) {
                                specGroupList.get(m).getValues().get(k).setGray(true);
                                HashSet<Integer> currentM = new HashSet<>();
                                currentM.add(specGroupList.get(m).getValues().get(k).getAttributeId());
                                currentM.addAll(copySlected);
                                for (int x = 0; x < newSpecBean.data.size(); x++) {
                                    HashSet<Integer> skuValues = new HashSet<>();
                                    for (int y = 0; y < newSpecBean.data.get(x).specs.size(); y++) {
                                        skuValues.add(newSpecBean.data.get(x).specs.get(y).attributeValueId);

                                    }
                                    boolean b = skuValues.containsAll(currentM);
                                    if (b) {
                                        if (newSpecBean.data.get(x).inventory > 0) {
                                            specGroupList.get(m).getValues().get(k).setGray(false);
                                        }
                                    }
                                }
                                SpecLayoutM.DataBean.ValuesBean valuesBean = specGroupList.get(m).getValues().get(k);
                                Log.i(TAG, "onTagClick: " + valuesBean);

                            }

                        }
                        // Stock and price are shown only for one or two groups; with three or more
                        // groups only the gray flags change.
                        if (specGroupList.size() == 2) {
                            // These loops keep the last selected id found in each group.
                            for (int i = 0; i < specGroupList.get(0).getValues().size(); i++) {
                                if (specGroupList.get(0).getValues().get(i).getIsSelected()) {
                                    mySelectId1 = specGroupList.get(0).getValues().get(i).getAttributeId();
                                }
                            }
                            for (int i = 0; i < specGroupList.get(1).getValues().size(); i++) {
                                if (specGroupList.get(1).getValues().get(i).getIsSelected()) {
                                    mySelectId2 = specGroupList.get(1).getValues().get(i).getAttributeId();
                                }
                            }
                            for (int m = 0; m < newSpecBean.data.size(); m++) {
                                // Compares by spec position, so it relies on each SKU listing the
                                // group-0 attribute first and the group-1 attribute second; a
                                // matching SKU writes its inventory and price, while the others
                                // only make the views visible and leave the earlier text.
                                if (newSpecBean.data.get(m).specs.get(0).attributeValueId == mySelectId1 && newSpecBean.data.get(m).specs.get(1).attributeValueId == mySelectId2) {
                                    good_kucun.setVisibility(View.VISIBLE);
                                    good_price.setVisibility(View.VISIBLE);
                                    good_kucun.setText("库存:" + newSpecBean.data.get(m).inventory);
                                    good_price.setText("￥" + newSpecBean.data.get(m).price);
                                } else {
                                    good_kucun.setVisibility(View.VISIBLE);
                                    good_price.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (specGroupList.size() == 1) {
                            // Single group: the first SKU containing the tapped id supplies the
                            // stock and price.
                            for (int m = 0; m < newSpecBean.data.size(); m++) {
                                for (int n = 0; n < newSpecBean.data.get(m).specs.size(); n++) {
                                    if (propertyAdapter.getItem(pos).getAttributeId() == newSpecBean.data.get(m).specs.get(n).attributeValueId) {
                                        good_kucun.setVisibility(View.VISIBLE);
                                        good_price.setVisibility(View.VISIBLE);
                                        good_kucun.setText("库存:" + newSpecBean.data.get(m).inventory);
                                        good_price.setText("￥" + newSpecBean.data.get(m).price);
                                        // This return exits the click handler, so
                                        // notifyDataSetChanged at its end does not run on this
                                        // path.
                                        return;
                                    } else {
                                        good_kucun.setVisibility(View.VISIBLE);
                                        good_price.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                    } else {

                        // Deselect: the row's entry is dropped, so its value no longer restricts
                        // other groups when the gray flags are recomputed; the stock and price
                        // text are left unchanged.
                        for (int m = 0; m < specGroupList.size(); m++) {
                            selected.remove(position);

                            HashSet<Integer> integers = new HashSet<>();
                            for (int n = 0; n < specGroupList.get(m).getValues().size(); n++) {
                                integers.add(specGroupList.get(m).getValues().get(n).getAttributeId());
                            }
                            copySlected = new HashSet<>();
                            copySlected.addAll(selected.values());
                            copySlected.removeAll(integers);
                            for (int k = 0; k < specGroupList.get(m).getValues().size(); k++) {
                                specGroupList.get(m).getValues().get(k).setGray(true);
                                HashSet<Integer> currentM = new HashSet<>();
                                currentM.add(specGroupList.get(m).getValues().get(k).getAttributeId());
                                currentM.addAll(copySlected);
                                for (int x = 0; x < newSpecBean.data.size(); x++) {
                                    HashSet<Integer> skuValues = new HashSet<>();
                                    for (int y = 0; y < newSpecBean.data.get(x).specs.size(); y++) {
                                        skuValues.add(newSpecBean.data.get(x).specs.get(y).attributeValueId);

                                    }
                                    boolean b = skuValues.containsAll(currentM);
                                    if (b) {
                                        if (newSpecBean.data.get(x).inventory > 0) {
                                            specGroupList.get(m).getValues().get(k).setGray(false);
                                        }
                                    }
                                }
                                SpecLayoutM.DataBean.ValuesBean valuesBean = specGroupList.get(m).getValues().get(k);
                                Log.i(TAG, "onTagClick: " + valuesBean);

                            }
                        }
                    }
                    // Redraws all rows so that the new gray flags show.
                    attrAdapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
