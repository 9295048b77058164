/*
 * Shows an add-to-cart dialog for one goods item with a color group and a size group. onCreateView
 * inflates the views and requests the item's attribute groups (request code 1); that response
 * fills two grids, and a pick in either grid requests the price and stock for the chosen color and
 * size pair (code 3). A code-3 response with positive stock arms the confirm button, which posts
 * the selection with the chosen quantity (code 2); success toasts, calls the listener and
 * dismisses. One CallBack instance handles all three codes by switching on the code it receives.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.home.adapter.CartDialog2Adapter;
import com.telmetix.ayg.home.adapter.CartDialogAdapter;
import com.telmetix.ayg.home.bean.AttributionBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.AmountView;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDialog extends BaseDialog<GoodsDialog> {
    private ImageView close;
    private Context context;
    private ImageView goodsImg;
    private TextView chima_tag;
    private TextView color_tag;
    private AmountView amountView;
    /**
     * Quantity sent with the cart request; starts at 1 and is replaced on each change reported by
     * the AmountView.
     */
    private int num = 1;
    private TextView good_price;
    private TextView good_kucun;
    private RecyclerView recyclerview_size;
    private RecyclerView recyclerview_color;
    /**
     * Goods id used by the attribute, spec and cart requests.
     */
    private int id;
    private TextView confirm;
    /**
     * Notified after a successful cart add, just before the dialog closes.
     */
    private PriorityListener listener;
    private int shopId;
    /**
     * Read once when the view is created; an empty value makes confirm open the login screen
     * instead of posting.
     */
    private String tokenId;
    public interface PriorityListener {
        public void refreshPriorityUI();
    }

    /**
     * Only stores the arguments; views and requests wait until onCreateView.
     */
    public GoodsDialog(Context context, int id, int shopId, PriorityListener listener) {

        super(context);
        this.context=context;
        this.id=id;
        this.shopId=shopId;
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);
        tokenId = StorageUtil.getTokenId(context);
        View inflate = View.inflate(context, R.layout.goods_dialog, null);
        goodsImg = (ImageView) inflate.findViewById(R.id.goods_img);
        chima_tag = (TextView) inflate.findViewById(R.id.chima_tag);
        color_tag = (TextView) inflate.findViewById(R.id.color_tag);
        amountView =(AmountView)inflate.findViewById(R.id.amount_view);
        good_price =(TextView)inflate.findViewById(R.id.good_price);
        good_kucun =(TextView)inflate.findViewById(R.id.good_kucun);
        recyclerview_size =(RecyclerView) inflate.findViewById(R.id.recyclerview_size);
        recyclerview_color =(RecyclerView) inflate.findViewById(R.id.recyclerview_color);
        confirm =(TextView)inflate.findViewById(R.id.confirm);
        close =(ImageView)inflate.findViewById(R.id.close);
        //设置颜色
        recyclerview_color.setLayoutManager(new GridLayoutManager(context, 5));
        recyclerview_size.setLayoutManager(new GridLayoutManager(context, 5));
        amountView.setGoods_storage(50);
        // Each change also toasts the new amount before storing it.
        amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
            @Override
            public void onAmountChange(View view, int amount) {
                ToastManager.show(amount+"");
                num=amount;
            }
        });
        // Request code 1; its response builds the two selection grids in callBack.
        WearApi.shopCartPopup(1, context, id, callBack);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
    /**
     * Single callback for every request of this dialog; what is the request code: 1 attribute
     * groups, 2 add-to-cart, 3 price and stock for a color and size pair.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what){
                case 1:
                    try {
                        // A body without "result" throws JSONException, which is caught below and
                        // leaves the grids empty.
                        JSONObject jsonObject=new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if(result1.equals("success")){
                            Gson gson=new Gson();
                            AttributionBean attributionBean = gson.fromJson(result.body(), AttributionBean.class);
                            // Group 0 is used as color and group 1 as size, so the response must
                            // carry at least two groups; their names become the row labels.
                            color_tag.setText(attributionBean.data.get(0).name);
                            chima_tag.setText(attributionBean.data.get(1).name);

                            final CartDialogAdapter colorDialogAdapter =new CartDialogAdapter(R.layout.item_good_color,attributionBean.data.get(0).values,context);
                            final CartDialog2Adapter sizeDialogAdapter =new CartDialog2Adapter(R.layout.item_good_color,attributionBean.data.get(1).values,context);
                            recyclerview_color.setAdapter(colorDialogAdapter);
                            recyclerview_size.setAdapter(sizeDialogAdapter);
                            colorDialogAdapter.setCallBack(new CartDialogAdapter.allCheck() {
                                // The spec request needs both halves: the clicked color id and the
                                // size id stored under "size". With color "12" and size "7" the
                                // sku sent is "12,7"; parseInt also turns "07" into "7" and throws
                                // on non-numeric text.
                                @Override
                                public void OnItemClickListener(String color, String id) {
                                    String size = StorageUtil.getValue(context, "size");
                                    if(!color.equals("")&&!size.equals("")){
                                        // GoodsDialog.this.id is needed because the listener's own
                                        // id parameter shadows the goods id field.
                                        WearApi.specInfo(3,GoodsDialog.this.id,
                                                Integer.parseInt(color)+","+Integer.parseInt(size),callBack);
                                    }

                                }
                            });
                            sizeDialogAdapter.setCallBack(new CartDialog2Adapter.allCheck() {
                                // Here the clicked size arrives as id and the color comes from
                                // storage, so the sku keeps the same color-then-size order as the
                                // color grid.
                                @Override
                                public void OnItemClickListener(String head, String id) {
                                    String color = StorageUtil.getValue(context, "color");
                                    if(!id.equals("")&&!color.equals("")){
                                        WearApi.specInfo(3,GoodsDialog.this.id,
                                                Integer.parseInt(color)+","+Integer.parseInt(id),callBack);
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Both "result" and "message" are read with getString, so a body without
                        // "message" throws even on success and skips the toast, listener and
                        // dismiss.
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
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
                    // Clears any handler left by an earlier spec response, so confirm does nothing
                    // unless this response reports stock above zero.
                    confirm.setOnClickListener(null);
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if (result1.equals("success")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject jsonObject1=new JSONObject(data.toString());
                            // optDouble gives NaN and optInt gives 0 for missing keys, so a
                            // missing "num" takes the out-of-stock branch.
                            double price = jsonObject1.optDouble("price");
                            final int kucun = jsonObject1.optInt("num");
                            good_kucun.setVisibility(View.VISIBLE);
                            good_price.setVisibility(View.VISIBLE);
                            good_kucun.setText("库存:"+kucun);
                            good_price.setText("¥"+price);
                            if(kucun>0){
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Uses the token captured in onCreateView, not a fresh
                                        // read from storage.
                                        if (tokenId.equals("")) {
                                            context.startActivity(new Intent(context, LoginActivity.class));
                                        } else {
                                            // The sku is rebuilt from the color and size read from
                                            // storage at tap time.
                                            String color = StorageUtil.getValue(context, "color");
                                            String size = StorageUtil.getValue(context, "size");
                                            Map<String, Object> param = new HashMap<String, Object>();
                                            param.put("adminId", shopId);
                                            // id here is the goods id field; no parameter shadows
                                            // it in this listener.
                                            param.put("goodsId", id);
                                            param.put("num", num);
                                            param.put("sku", Integer.parseInt(color)+","+Integer.parseInt(size));
                                            JSONObject jsonObject = new JSONObject(param);
                                            WearApi.addCart(2,tokenId,context,jsonObject,callBack);
                                        }
                                    }
                                });
                            }else {
                                // Confirm stays without a listener in this branch, so tapping it
                                // does nothing.
                                ToastManager.show("库存不足");
                                good_kucun.setText("库存不足");
                                good_price.setVisibility(View.INVISIBLE);
                            }

                        } else if (result1.equals("failed")) {
                            // A "failed" result shows the server message and the same out-of-stock
                            // state; any other result value changes nothing beyond the cleared
                            // confirm handler.
                            ToastManager.show(message);
                            good_kucun.setText("库存不足");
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

        @Override
        public void onFail(int what, Response<String> result) {
            // A failed spec request also leaves confirm without a handler, matching the start of
            // the code-3 success branch.
            if (what == 3) {
                confirm.setOnClickListener(null);
            }
        }
    };
}
