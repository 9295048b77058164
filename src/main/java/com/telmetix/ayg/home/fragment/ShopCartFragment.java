/*
 * Shows the logged-in user's shopping cart and turns the current selection into a checkout
 * request. onResume and onHiddenChanged rerun initListener, which rereads the token, and then send
 * request code 1. In the shared callBack, case 1 stores the groups in data, shows them through
 * CartAdapter and chains request 4 for the invalid items. Selection lives in the ischeck and
 * childIsChecked flags on the bean objects, which the adapter listeners, the select-all checkbox
 * and showCommodityCalculation all read and write. Checkout reads childIsChecked, so it relies on
 * showCommodityCalculation having run after the latest selection change.
 */
package com.telmetix.ayg.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.telmetix.ayg.App;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseFragment;
import com.telmetix.ayg.home.TotalOrderEditActivity;
import com.telmetix.ayg.home.adapter.CartAdapter;
import com.telmetix.ayg.home.adapter.ShopCartDisabledAdapter;
import com.telmetix.ayg.home.bean.ShopCartBean;
import com.telmetix.ayg.home.bean.ShopCartDisabledBean;
import com.telmetix.ayg.home.itemclick.OnClickDeleteListener;
import com.telmetix.ayg.home.itemclick.OnItemMoneyClickListener;
import com.telmetix.ayg.home.itemclick.OnViewItemClickListener;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.utils.UIThread;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车
 */
public class ShopCartFragment extends BaseFragment implements FragmentBackHandler, View.OnClickListener {


    private static final String TAG = "ShopCartFragment";


    /**
     * Select-all checkbox. onClick reads its state after the user toggles it, and
     * showCommodityCalculation overwrites that state from the group flags.
     */
    @BindView(R.id.cbx_quanx_check)
    CheckBox cbxQuanxCheck;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.recyclerView_disabled)
    RecyclerView recyclerViewDisabled;
    @BindView(R.id.ll_disabled)
    LinearLayout llDisabled;
    @BindView(R.id.cart_money)
    TextView cartMoney;
    @BindView(R.id.cart_shopp_moular)
    Button cartShoppMoular;
    @BindView(R.id.ll_bottom_bar)
    LinearLayout llBottomBar;
    /**
     * Shown only when both the valid and the invalid list come back empty. Case 1 also uses it as
     * a sign that the views are still bound.
     */
    @BindView(R.id.iv_empty)
    FrameLayout ivEmpty;
    @BindView(R.id.quick_login)
    TextView quickLogin;
    /**
     * Not-logged-in panel, shown when the stored token is an empty string.
     */
    @BindView(R.id.iv_unlogin)
    RelativeLayout ivUnlogin;


    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;


    /**
     * Number of groups whose ischeck flag is set. showCommodityCalculation recounts it and
     * compares it with data.size() to decide the select-all state.
     */
    int totalNum=0;

    /**
     * Groups from the last successful request 1, replaced on every reload. The adapter and the
     * listeners hold this same list, so flag changes made there are seen by the price calculation.
     */
    private ArrayList<ShopCartBean.Data> data;

    /**
     * Null until the first cart load, then recreated on every load by showShopCartList.
     */
    private CartAdapter cartAdapter;
    /**
     * Running total of the checked goods, rebuilt from zero on each calculation.
     */
    double price;
    /**
     * Count of checked goods, including goods whose goodsNum is below num and so add nothing to
     * price.
     */
    int num;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        return view;
    }


    private RecyclerArrayAdapter<ShopCartBean.Data> shopCartListAdapter;
    /**
     * Reread from storage on each initListener call. An empty string means not logged in, and
     * every cart request is skipped in that case.
     */
    private String tokenId;
    /**
     * One JSON object per seller group to submit at checkout. It is cleared before each build.
     */
    private ArrayList<JSONObject> dataList = new ArrayList<>();
    /**
     * Kept as a field so that repeated initListener calls remove the previous divider first;
     * without that, every call would stack another divider on both lists.
     */
    private DividerItemDecoration itemDecoration;

    /**
     * Runs from onResume and onHiddenChanged as well, so every step here has to be safe to repeat.
     */
    @Override
    protected void initListener() {

        ivLeft.setVisibility(View.GONE);

        tvRight.setVisibility(View.GONE);
        tvRight.setText("删除");

        tokenId = StorageUtil.getTokenId(getActivity());
        // With no token, the cart list is hidden and the quick-login link opens LoginActivity
        // instead.
        if (tokenId.equals("")) {
            ivUnlogin.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            quickLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            });
        }else {
            ivUnlogin.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }

        toolbarTitle.setText("购物车");


        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewDisabled.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Removes the divider added by an earlier call before a new one is created.
        if (itemDecoration != null) {
            recyclerview.removeItemDecoration(itemDecoration);
            recyclerViewDisabled.removeItemDecoration(itemDecoration);
        }
        itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_inset));
        recyclerview.addItemDecoration(itemDecoration);
        recyclerViewDisabled.addItemDecoration(itemDecoration);

        // All three views are routed to this fragment's onClick, which switches on the view id.
        cbxQuanxCheck.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        cartShoppMoular.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * One callback serves every request, and `what` tells them apart: 1 is the cart list, 2
     * deletes a valid item, 3 is checkout, 4 is the invalid list and 34 deletes an invalid item.
     * onFail and onFinish do nothing, so a failed request leaves the screen as it was.
     */
    private CallBack callBack = new CallBack() {
        @Override
        public void onSuccess(int what, Response<String> result) {
            switch (what) {
                case 1:
                    try {
                        JSONObject jsonTotal = new JSONObject(result.body());
                        // A missing "result" key throws JSONException, which is printed in the
                        // catch below without changing the UI.
                        String result1 = jsonTotal.getString("result");
                        if (result1.equals("success")) {


                            ShopCartBean shopCartBean = new Gson().fromJson(result.body(), ShopCartBean.class);
                            data = shopCartBean.data;


                            //数据的状态
                            if (data!=null&&ivEmpty!=null){

                                // This block runs only when data parsed and the bound views are
                                // still set; ButterKnife's unbind nulls bound fields, so a
                                // response arriving after onDestroyView skips the UI work.
                                if (data.size() == 0) {
                                    llBottomBar.setVisibility(View.GONE);
                                } else {
                                    llBottomBar.setVisibility(View.VISIBLE);

                                }

                                // Request 4 goes out only after data is stored, so when case 4
                                // runs its empty-cart check sees the new valid list.
                                WearApi.shopcartsDisabled(4, tokenId, callBack);
                                showShopCartList(data);

                            }




                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 2:
                    try {
                        JSONObject jsonTotal = new JSONObject(result.body());
                        String result1 = jsonTotal.getString("result");
                        String message = jsonTotal.getString("message");
                        // A successful delete reloads the whole list with code 1. Because the
                        // reload brings fresh bean objects without the old selection, the total
                        // text and select-all are reset here to match.
                        if (result1.equals("success") && cartMoney != null) {
                            WearApi.shopCartList(1, tokenId, callBack);
                            cartMoney.setText("¥ 0.0");
                            cbxQuanxCheck.setChecked(false);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
                case 3:

                    try {
                        JSONObject jsonTotal = new JSONObject(result.body());
                        String result1 = jsonTotal.getString("result");
                        String message = jsonTotal.getString("message");
                        if (result1.equals("success")) {

                            // The raw response body is handed over as "order_data"; this fragment
                            // does not parse it.
                            Intent intent = new Intent(getActivity(), TotalOrderEditActivity.class);
                            intent.putExtra("order_data", result.body());
                            startActivity(intent);
                        } else {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;
                case 4:

                    try {
                        JSONObject jsonTotal = new JSONObject(result.body());
                        String result1 = jsonTotal.getString("result");
                        String message = jsonTotal.getString("message");
                        if (result1.equals("success") && recyclerViewDisabled != null) {

                            // A new adapter is built for every response, and the child-click
                            // listener below is attached to that new instance.
                            shopCartDisabledBean = new Gson().fromJson(result.body(), ShopCartDisabledBean.class);
                            final ShopCartDisabledAdapter shopCartDisabledAdapter = new ShopCartDisabledAdapter(R.layout.item_chlid, shopCartDisabledBean.data);
                            recyclerViewDisabled.setAdapter(shopCartDisabledAdapter);

                            shopCartDisabledAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Only the child_delete view acts. It deletes by the item's
                                    // cartId with code 34, and case 34 then reloads the invalid
                                    // list.
                                    if (view.getId() == R.id.child_delete) {

                                        WearApi.shopCartsChoiceDelete(34, getActivity(), tokenId,
                                                "" + ((ShopCartDisabledBean.Data) shopCartDisabledAdapter.getItem(position)).cartId, callBack);

                                    }

                                }
                            });

                            // The empty view needs both lists empty. For example, 0 valid groups
                            // and 2 invalid items keeps it hidden while the invalid section below
                            // is shown.
                            if (data !=null&&data.size() == 0 && shopCartDisabledBean!=null&&shopCartDisabledBean.data.size() == 0) {
                                //购物车空的状态
                                ivEmpty.setVisibility(View.VISIBLE);

                            } else {
                                ivEmpty.setVisibility(View.GONE);
                            }

                            //失效列表数据的状态
                            if (shopCartDisabledBean.data.size() == 0) {
                                llDisabled.setVisibility(View.GONE);
                            } else {
                                llDisabled.setVisibility(View.VISIBLE);
                            }


                        } else {
                            ToastManager.show(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


                case 34:
                    try {
                        JSONObject jsonTotal = new JSONObject(result.body());
                        String result1 = jsonTotal.getString("result");
                        String message = jsonTotal.getString("message");
                        if (result1.equals("success")) {
                            // After an invalid item is deleted, only the invalid list is requested
                            // again; the valid list is left as it is.
                            WearApi.shopcartsDisabled(4, tokenId, callBack);
                        } else {
                            ToastManager.show(message);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Failed requests get no handling, so no toast or reset happens.
        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };


    private ShopCartDisabledBean shopCartDisabledBean;

    /**
     * Selection flags start from whatever the JSON holds, because each load builds a new adapter
     * on the freshly parsed list and then attaches the listeners.
     */
    private void showShopCartList(final ArrayList<ShopCartBean.Data> data) {

        cartAdapter = new CartAdapter(getActivity(), data);
        recyclerview.setAdapter(cartAdapter);
        showExpandData(data);
    }


    private void showExpandData(final ArrayList<ShopCartBean.Data> data) {

        // Group checkbox: the group's flag is applied only to goods whose goodsNum is at least
        // num. A good with num 3 and goodsNum 2 keeps its old flag.
        cartAdapter.setOnItemClickListener(new OnViewItemClickListener() {
            @Override
            public void onItemClick(boolean isFlang, View view, int position) {
                data.get(position).ischeck = isFlang;
                ArrayList<ShopCartBean.Data.Goods> modelData = new ArrayList<>();
                for (int i = 0; i < data.get(position).goods.size(); i++) {

                    if (data.get(position).goods.get(i).goodsNum >= data.get(position).goods.get(i).num) {
                        modelData.add(data.get(position).goods.get(i));
                    }
                }

                int length = modelData.size();
                for (int j = 0; j < length; j++) {
                    modelData.get(j).ischeck = isFlang;
                }


                // Each pass overwrites select-all, so afterwards it matches the last group only;
                // showCommodityCalculation then sets it again from totalNum.
                for (int i =0;i<data.size();i++){
                   boolean cbx=  data.get(i).ischeck;
                   if (cbx){
                       cbxQuanxCheck.setChecked(true);

                   }else {
                       cbxQuanxCheck.setChecked(false);
                   }
                }

                // The adapter is refreshed before recalculating, so the rows show the flags
                // changed above.
                cartAdapter.notifyDataSetChanged();
                showCommodityCalculation();
            }
        });

        // Deletes one valid item with code 2, whose success reloads the list.
        cartAdapter.setOnClickDeleteListener(new OnClickDeleteListener() {
            @Override
            public void onItemClick(View view, String id) {
                //删除数据
                WearApi.shopCartsChoiceDelete(2, getActivity(), tokenId, id, callBack);

            }
        });

        // Fired by the adapter for per-item changes; only the total is recomputed, and no adapter
        // refresh is done here.
        cartAdapter.setOnItemMoneyClickListener(new OnItemMoneyClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showCommodityCalculation();
            }
        });
    }

    @OnClick(R.id.btn_quick_login)
    public void onViewClicked() {
    }


    /**
     * Scratch state for building the checkout payload, rewritten for each checked group in
     * onClick.
     */
    private Map<String, Object> param;
    private JSONObject jsonData;
    private String sb1;


    /**
     * Set for 1000 ms after the first back press.
     */
    private boolean isDoubleClick = false;

    /**
     * Returns true on every path, so the back press never falls through. A second press within one
     * second calls App.exit(2); otherwise a toast is shown and the flag is armed.
     */
    @Override
    public boolean onBackPressed() {

        if (isDoubleClick) {
            App.getInstance().exit(2);//双击

        } else {
            ToastManager.show("再次点击一次退出程序");
            isDoubleClick = true;

            UIThread.getInstance().postDelay(new Runnable() {
                @Override
                public void run() {
                    isDoubleClick = false;

                }
            }, 1000L);


        }

        return true;
    }


    /**
     * Runs the same steps whether hidden is true or false: reread the token, reset select-all,
     * recompute totals if a list is loaded, then reload when logged in.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        cbxQuanxCheck.setChecked(false);

        initListener();
        if (cbxQuanxCheck.isChecked()) {
            int length = data.size();
            for (int i = 0; i < length; i++) {
                data.get(i).ischeck = true;
                int lengthn = data.get(i).goods.size();
                for (int j = 0; j < lengthn; j++) {
                    data.get(i).goods.get(j).ischeck = true;
                }
            }

        }

        // cartAdapter is null before the first load, and the calculation needs data, which is set
        // before the adapter exists.
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
            showCommodityCalculation();
        }

        if (!"".equals(tokenId))
            WearApi.shopCartList(1, tokenId, callBack);
    }


    /**
     * Select-all and the total text are reset before the reload, so no stale total shows while the
     * response is pending.
     */
    @Override
    public void onResume() {
        super.onResume();
        initListener();
        cbxQuanxCheck.setChecked(false);
        cartMoney.setText("¥ 0.0");
        if (!"".equals(tokenId))
            WearApi.shopCartList(1, tokenId, callBack);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow view creation, because the fields are looked up in the returned
        // view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_right is set GONE in initListener. On click the adapter removes its checked rows
            // and the total is recomputed.
            case R.id.tv_right:
                //删除
             cartAdapter.removeChecked();
             showCommodityCalculation();

                break;
            case R.id.cbx_quanx_check:

                // isChecked already holds the state after the user's click. Every group flag is
                // set to it, but goods only where goodsNum is at least num.
                if (cbxQuanxCheck.isChecked()) {
                    int length = data.size();
                    ArrayList<ShopCartBean.Data.Goods> modelData = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        data.get(i).ischeck = true;
                        int lengthn = data.get(i).goods.size();
                        for (int j = 0; j < lengthn; j++) {
                            if (data.get(i).goods.get(j).goodsNum >= data.get(i).goods.get(j).num) {
                                modelData.add(data.get(i).goods.get(j));
                            }
                        }
                    }
                    for (int j = 0; j < modelData.size(); j++) {
                        modelData.get(j).ischeck = true;
                    }

                } else {
                    int length = data.size();
                    ArrayList<ShopCartBean.Data.Goods> modelData = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        data.get(i).ischeck = false;
                        int lengthn = data.get(i).goods.size();
                        for (int j = 0; j < lengthn; j++) {
                            if (data.get(i).goods.get(j).goodsNum >= data.get(i).goods.get(j).num) {

                                modelData.add(data.get(i).goods.get(j));
                            }

                        }
                    }
                    for (int j = 0; j < modelData.size(); j++) {
                        modelData.get(j).ischeck = false;
                    }

                }

                // Guards a tap on select-all before the first load has created the adapter.
                if (cartAdapter != null) {
                    cartAdapter.notifyDataSetChanged();
                }

                showCommodityCalculation();

                break;

            case R.id.cart_shopp_moular:


                // For each group with childIsChecked set, builds {"adminId": ..., "cartIds": ...}.
                // With checked cartIds 12 and 15, sb holds "12,15," and the trailing comma is cut
                // to give "12,15".
                dataList.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).childIsChecked) {
                        param = new HashMap<>();
                        param.put("adminId", data.get(i).adminId);
                        StringBuffer sb = new StringBuffer();
                        for (int j = 0; j < data.get(i).goods.size(); j++) {
                            if (data.get(i).goods.get(j).ischeck) {
                                sb.append(data.get(i).goods.get(j).cartId + ",");
                                sb1 = sb.toString();
                            } else {
                                // Any unchecked item in a submitted group clears select-all.
                                cbxQuanxCheck.setChecked(false);

                            }
                        }
                        param.put("cartIds", sb1.substring(0, sb1.length() - 1));
                        jsonData = new JSONObject(param);
                        dataList.add(jsonData);

                    }
                }
                // ArrayList.toString wraps the elements in brackets and joins them with ", ", and
                // each JSONObject prints as JSON, so the result reads as a JSON array, e.g.
                // [{"adminId":..,"cartIds":"12,15"}].
                String s = dataList.toString();
                Log.i(TAG, "onClick: " + dataList);
                Log.i(TAG, "onClick: " + s);
                // With no checked group, a toast is shown and no request is sent.
                if (dataList.size() == 0) {
                    ToastManager.show("请选择商品");
                    return;
                }

                // Code 3; its success opens TotalOrderEditActivity with the response.
                WearApi.balanceAll(3, getActivity(), tokenId, dataList.toString(), callBack);
                break;
        }
    }



    /**
     * For each checked good it adds num times one unit price. memberPrice is used when member is
     * "1" and goodsNum is at least num. Otherwise, if goodsNum is at least num, fineDiscountPrice
     * is used when isFine is "1", then discountPrice when isDiscount is "1", else goodsPrice.
     * Example: num 2, isDiscount "1", discountPrice "9.90" adds 19.8. A price string
     * Double.valueOf cannot parse throws NumberFormatException out of this method.
     */
    private void showCommodityCalculation() {
        price = 0;
        num = 0;

        ArrayList<ShopCartBean.Data.Goods> modelData = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).goods.size(); j++) {
                if (data.get(i).goods.get(j).goodsNum >= data.get(i).goods.get(j).num) {

                    modelData.add(data.get(i).goods.get(j));
                }
            }
        }


        totalNum = 0;
        for (int i = 0; i < data.size(); i++) {
            // Cleared for every group and set again only if one of its goods is checked; checkout
            // relies on this flag.
            data.get(i).childIsChecked=false;
            if (data.get(i).ischeck) {
                totalNum++;
            }
            for (int j = 0; j < data.get(i).goods.size(); j++) {
                if (data.get(i).goods.get(j).ischeck) {
                    if ("1".equals(data.get(i).goods.get(j).member)&&
                            data.get(i).goods.get(j).goodsNum >= data.get(i).goods.get(j).num) {

                        price += data.get(i).goods.get(j).num *
                                Double.valueOf(data.get(i).goods.get(j).memberPrice);

                    } else {
                        if (data.get(i).goods.get(j).goodsNum >= data.get(i).goods.get(j).num) {

                            if (data.get(i).goods.get(j).isFine.equals("1")) {
                                //判断是不是精采
                                price += data.get(i).goods.get(j).num *
                                        Double.valueOf(data.get(i).goods.get(j).fineDiscountPrice);
                            } else {
                                if ("1".equals(data.get(i).goods.get(j).isDiscount)) {
                                    price += data.get(i).goods.get(j).num *
                                            Double.valueOf(data.get(i).goods.get(j).discountPrice);
                                } else {
                                    price += data.get(i).goods.get(j).num *
                                            Double.valueOf(data.get(i).goods.get(j).goodsPrice);
                                }
                            }
                        }
                    }
                    // Set for any checked good, even one that added no price.
                    data.get(i).childIsChecked =true;
                    num++;
                }
            }
        }


        // Select-all is checked only when every group is flagged. An empty list gives 0 == 0, so
        // it is checked.
        if (totalNum == data.size()) {
            cbxQuanxCheck.setChecked(true);
        } else {
            cbxQuanxCheck.setChecked(false);
        }

        // An exact zero total is shown as "¥ 0.0".
        if (price == 0) {
            cartMoney.setText("¥ 0.0");
        } else {

            // Math.round(price * 100) / 100.0 rounds to cents. For example, 19.799999 becomes 1980
            // / 100.0 = 19.8 and shows "¥ 19.8". An exception here is printed, and the previous
            // text stays.
            try {
                //截取小数点后最多两位小数
                String s = String.valueOf(Math.round(price * 100) / 100.0);
                // The total is rounded to cents first. The substring starts at the dot, so its
                // length counts the dot. For example, "12.35" gives ".35" of length 3 and shows
                // "¥ 12.35", while "12.5" gives ".5" and shows "¥ 12.5".
                if (s.substring(s.indexOf("."), s.length()).length() > 2) {
                    cartMoney.setText("¥ " + s.substring(0, s.indexOf(".") + 3));
                } else
                    cartMoney.setText("¥ " + s.substring(0, s.indexOf(".") + 2));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
