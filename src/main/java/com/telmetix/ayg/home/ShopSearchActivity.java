/*
 * Searches one shop's goods by keyword, lists the hits, and manages that shop's cart in a bottom
 * sheet with a footer that shows the total and badge. setListener reads the token and shopId,
 * wires both search triggers and asks for the cart; most requests report to the shared callBack,
 * which switches on the request code (1 search, 2 cart list, 3 add, 6 clear). Per-line count
 * changes use their own callbacks (codes 4 and 5) and touch local data only after the server
 * reports success. cartBean is the shared state: each cart reload replaces it and marks every line
 * selected. Checkbox and count changes then edit its data list in place and recompute the footer
 * through statistics.
 */
package com.telmetix.ayg.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.google.gson.Gson;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.WearApi;
import com.telmetix.ayg.api.callback.CallBack;
import com.telmetix.ayg.base.BaseActivity;
import com.telmetix.ayg.dialog.GoodsDialog1;
import com.telmetix.ayg.home.adapter.Product2Adapter;
import com.telmetix.ayg.home.adapter.ShopSearchAdapter;
import com.telmetix.ayg.home.bean.CartBean;
import com.telmetix.ayg.home.bean.ShopGoodsListBean;
import com.telmetix.ayg.user.LoginActivity;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.StorageUtil;
import com.telmetix.ayg.utils.ToastManager;
import com.telmetix.ayg.widget.MyListView;
import com.lzy.okgo.model.Response;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopSearchActivity extends BaseActivity implements Product2Adapter.CheckInterface, Product2Adapter.ModifyCountInterface, View.OnClickListener {


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.bv_unm)
    TextView bvUnm;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_totle_money)
    TextView tvTotleMoney;
    @BindView(R.id.ll_shopcar)
    LinearLayout llShopcar;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_car)
    ImageView tvCar;
    @BindView(R.id.rl_tag)
    RelativeLayout rlTag;
    @BindView(R.id.bottomSheetLayout)
    BottomSheetLayout bottomSheetLayout;
    @BindView(R.id.empty)
    ImageView empty;
    @BindView(R.id.search)
    TextView search;


    /**
     * Running sum used only inside update: it is added to in the loop, shown, then reset to 0 so
     * the next call starts fresh.
     */
    Double totleMoney = 0.00;
    private ShopSearchAdapter shopSearchAdapter;
    private String tokenId;
    /**
     * Copy of the latest search hits; the options dialog reads a row's id and image from it by
     * adapter position.
     */
    private ArrayList<ShopGoodsListBean.Data.GoodsList> realList = new ArrayList<>();
    /**
     * Keyed by goods id and filled by handlerCarNum; clearCart empties it, and update dismisses an
     * open sheet when it is empty.
     */
    private SparseArray<ShopGoodsListBean.Data.GoodsList> selectedList;
    /**
     * Written only by statistics: totalCount counts selected cart lines, not units, while
     * totalPrice sums price times num for those lines.
     */
    private double totalPrice = 0.00;
    private int totalCount = 0;
    private String shopId;
    /**
     * Latest parsed cart response; it stays null until the first successful code-2 reply, yet
     * several handlers dereference it directly.
     */
    private CartBean cartBean;
    private Product2Adapter productAdapter;
    /**
     * Rebound each time createBottomSheetView runs, so it always refers to the checkbox in the
     * newest sheet view.
     */
    private CheckBox checkAll;
    private DecimalFormat df;
    /**
     * Reused for every order submission and cleared at its start, so ids from a previous attempt
     * never leak in.
     */
    private ArrayList<Integer> ids = new ArrayList<>();
    private View bottomSheet;
    private static final String TAG = "ShopSearchActivity";


    /**
     * 设置监听
     */
    @Override
    protected void setListener() {
        // The pattern "0.00" pads to two decimals, e.g. 12.5 is shown as "12.50".
        df = new DecimalFormat("0.00");
        tokenId = StorageUtil.getTokenId(this);
        // shopId stays a string and is parsed with Integer.parseInt for each request, so a missing
        // or non-numeric extra throws NumberFormatException there.
        shopId = getIntent().getStringExtra("shopId");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // Created before any handler can run, since handlerCarNum, clearCart and update all read
        // it.
        selectedList = new SparseArray<>();
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query, but returning true consumes every
                // editor action, search or not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String inputContent = etContent.getText().toString();
                    Log.i(TAG, "setListener: " + inputContent);
                    // Empty text shows a toast and sends nothing; text of only spaces is not empty
                    // and is searched as is.
                    if ("".equals(inputContent)) {
                        ToastManager.show("请输入搜索内容");
                    } else {
                        // Request code 1 routes the reply to the search branch of callBack; hiding
                        // the cursor and keyboard lets the results take the screen.
                        WearApi.shopSearchList(1, Integer.parseInt(shopId), inputContent, callBack);
                        etContent.setCursorVisible(false);
                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }


                }
                return true;
            }
        });
        // The search button runs the same checks and request as the keyboard search action.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputContent = etContent.getText().toString();
                Log.i(TAG, "setListener: " + inputContent);
                if ("".equals(inputContent)) {
                    ToastManager.show("请输入搜索内容");
                } else {
                    WearApi.shopSearchList(1, Integer.parseInt(shopId), inputContent, callBack);
                    etContent.setCursorVisible(false);
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }


            }
        });


        // Loads the cart with code 2 at start, so the cart icon and footer are filled before any
        // search.
        WearApi.getShopCartList(2, tokenId, Integer.parseInt(shopId), callBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on resume so a login done in LoginActivity takes effect for later requests from
        // this screen.
        tokenId = StorageUtil.getTokenId(this);
    }

    /**
     * 加载页面布局文件
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_shop_search);
    }

    /**
     * 获取Activity
     */
    @Override
    protected Context getActivityContext() {
        return this;
    }

    /**
     * 全部选中的状态
     */
    private void checkAllList() {
        // Marks every cart line selected; it runs on each cart reload, so any earlier unticking is
        // dropped after a reload.
        for (CartBean.Data data : cartBean.data) {
            data.setSelected(true);
        }
    }

    /**
     * 网络请求回调,数据返回的地方
     */
    private CallBack callBack = new CallBack() {
        // Each branch parses the body, acts only when the "result" field equals "success", and
        // prints but otherwise ignores a JSONException.
        @Override
        public void onSuccess(int what, Response<String> result) {
            JSONObject jsonObject;
            switch (what) {
                case 1:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if ("success".equals(result1)) {
                            ShopGoodsListBean searchListBean = new Gson().fromJson(result.body(), ShopGoodsListBean.class);
                            // No hits hides the tag bar and the bottom cart bar and shows the
                            // empty image instead.
                            if (searchListBean.data.list.size() == 0) {
                                rlTag.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                                rlBottom.setVisibility(View.GONE);
                            } else {
                                rlTag.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                                rlBottom.setVisibility(View.VISIBLE);
                                // A new adapter is built for each search and replaces the old one,
                                // together with its listeners.
                                shopSearchAdapter = new ShopSearchAdapter(R.layout.item_search_goods, searchListBean.data.list);
                                recyclerview.setAdapter(shopSearchAdapter);
                                realList.clear();
                                realList.addAll(searchListBean.data.list);
                                // Only the add button inside a row is handled; other child views
                                // fall through the switch.
                                shopSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                        switch (view.getId()) {
                                            case R.id.add:
                                                // Goods with non-empty attributeids need options
                                                // picked first, so the dialog opens; once it
                                                // finishes, refreshPriorityUI reloads the cart with
                                                // code 2.
                                                if (searchListBean.data.list.get(position).attributeids != null && !("".equals(searchListBean.data.list.get(position).attributeids))) {
                                                    GoodsDialog1 goodsDialog = new GoodsDialog1(ShopSearchActivity.this, realList.get(position).id, realList.get(position).image, Integer.parseInt(shopId), "0", new GoodsDialog1.PriorityListener() {
                                                        @Override
                                                        public void refreshPriorityUI() {
                                                            WearApi.getShopCartList(2, tokenId, Integer.parseInt(shopId), callBack);
                                                        }
                                                    });
                                                    goodsDialog.onCreateView();

                                                    goodsDialog.setUiBeforShow();
                                                    goodsDialog.setCanceledOnTouchOutside(true);//外部点击取消
                                                    goodsDialog.setCancelable(true);//可以用“返回键”取消

                                                    goodsDialog.show();
                                                } else {
                                                    // An empty token sends the user to log in; otherwise
                                                    // the goods is added directly with num 1 and an
                                                    // empty sku.
                                                    if ("".equals(tokenId)) {
                                                        startActivity(new Intent(ShopSearchActivity.this, LoginActivity.class));
                                                    } else {
                                                        Map<String, Object> param = new HashMap<>();
                                                        param.put("adminId", shopId);
                                                        param.put("goodsId", searchListBean.data.list.get(position).id);
                                                        param.put("num", 1);
                                                        param.put("sku", "");
                                                        JSONObject jsonObject = new JSONObject(param);
                                                        // Code 3 routes the reply to the add branch, which
                                                        // reloads the cart on success.
                                                        WearApi.addCart(3, tokenId, ShopSearchActivity.this, jsonObject, callBack);
                                                    }
                                                }
                                                break;
                                        }
                                    }
                                });
                                // Tapping a row opens the goods page, passing the id as a string
                                // and type "0".
                                shopSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        Intent intent = new Intent(ShopSearchActivity.this, GoodsActivity.class);
                                        intent.putExtra("id", "" + shopSearchAdapter.getItem(position).id);
                                        intent.putExtra("type", "0");
                                        startActivity(intent);
                                    }
                                });

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // Cart reload: a null bean or data list returns with no UI change, leaving the
                // previous cart state on screen.
                case 2:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if ("success".equals(result1)) {
                            cartBean = new Gson().fromJson(result.body(), CartBean.class);
                            if (cartBean == null || cartBean.data == null) {
                                return;
                            } else {
                                // The cart icon shows one image while the cart has lines and the
                                // other when it is empty.
                                if (cartBean.data.size() > 0) {
                                    tvCar.setImageResource(R.mipmap.btn_shop1);
                                } else {
                                    tvCar.setImageResource(R.mipmap.btn_shop2);
                                }
                                // Selecting all lines before statistics makes the footer cover the
                                // whole cart, e.g. lines of 3.5 x2 (discounted) and 10 x1 give
                                // 17.0 and a badge of 2.
                                checkAllList();
                                statistics();
                                // A non-null adapter means a sheet was built before; its checkbox
                                // state and rows are refreshed here.
                                if (productAdapter != null) {
                                    if (isAllCheck())
                                        checkAll.setChecked(true);
                                    else
                                        checkAll.setChecked(false);
                                    productAdapter.notifyDataSetChanged();
                                }
                                // Builds a new productAdapter and checkAll over the fresh
                                // cartBean.data, so later checkbox and count callbacks act on this
                                // list. An open sheet is replaced by this view; otherwise
                                // showBottomSheet builds and shows its own.
                                bottomSheet = createBottomSheetView();
                                // The fresh view is pushed only into a sheet that is already open;
                                // a closed sheet stays closed.
                                if (bottomSheetLayout.isSheetShowing()) {
                                    checkAll.setChecked(isAllCheck());
                                    bottomSheetLayout.showWithSheetView(bottomSheet);
                                }
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if ("success".equals(result1)) {
                            // After a successful add the cart is fetched again so the icon and
                            // footer include the new line.
                            ToastManager.show("添加购物车完成");
                            WearApi.getShopCartList(2, tokenId, Integer.parseInt(shopId), callBack);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

                // Clear reply: on success the local lines are dropped and the footer reset through
                // update; on "failed" the server's message is shown.
                case 6:
                    try {
                        jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        String message = jsonObject.getString("message");
                        if ("success".equals(result1)) {
                            ToastManager.show("购物车已清空");
                            cartBean.data.clear();
                            tvCar.setImageResource(R.mipmap.btn_shop2);
                            tvCount.setBackgroundColor(getResources().getColor(R.color.qianhui3));
                            // update runs with the list already cleared, so the footer drops to
                            // zero units and the grey state.
                            update(true);

                        } else if ("failed".equals(result1)) {
                            ToastManager.show(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }

        @Override
        public void onFail(int what, Response<String> result) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * 貌似是不用加载数据啊
     */
    @Override
    protected void processLogic() {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views.
        ButterKnife.bind(this);

    }


    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * The cart area toggles the sheet; the count button submits the selected lines as an order.
     */
    @OnClick({R.id.ll_shopcar, R.id.tv_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_shopcar:
                showBottomSheet();
                break;
            case R.id.tv_count:
                lementOnder();
                break;
        }
    }

    /**
     * 提交订单时候
     */
    private void lementOnder() {
        // A missing or empty cart only shows a toast and opens no order screen.
        if (cartBean == null || cartBean.data == null || cartBean.data.size() == 0)
            ToastManager.show("购物车为空");
        else {
            ids.clear();
            // Collects the cartId of each selected line in list order.
            for (int i = 0; i < cartBean.data.size(); i++) {
                boolean isChoosed = cartBean.data.get(i).isSelected;
                if (isChoosed)
                    ids.add(cartBean.data.get(i).cartId);
            }
            // Lines exist but none is ticked: a toast asks the user to choose goods.
            if (ids.size() == 0) {
                ToastManager.show("请选择商品");
            } else {

                // Joins ids with a trailing comma, e.g. ids 12 and 7 give "12,7,".
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < ids.size(); i++) {
                    sb.append(ids.get(i) + ",");
                }
                String cartIds = sb.toString();
                Intent intent = new Intent(this, OrderEditActivity.class);
                intent.putExtra("shopId", shopId + "");
                intent.putExtra("cartIds", cartIds);
                startActivity(intent);
            }

        }
    }

    /**
     * 显示/隐藏购物车
     */
    private void showBottomSheet() {
        // Toggles: an open sheet is dismissed, otherwise it opens only when the cart has at least
        // one line.
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();

        } else {
            if (cartBean != null && cartBean.data != null && cartBean.data.size() != 0) {
                // The sheet view is rebuilt on each open so it wraps the current cartBean.data,
                // and the select-all box is synced before showing.
                bottomSheet = createBottomSheetView();
                if (isAllCheck())
                    checkAll.setChecked(true);
                else
                    checkAll.setChecked(false);
                bottomSheetLayout.showWithSheetView(bottomSheet);

            }


        }
    }

    /**
     * 创建购物车视图
     */
    private View createBottomSheetView() {
        // The decor view is passed only so the layout gets parent params; attachToRoot is false
        // because the bottom sheet layout attaches the view itself.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_bottom_sheet,
                        (ViewGroup) getWindow().getDecorView(), false);
        MyListView lv_product = (MyListView) view.findViewById(R.id.lv_product);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        // Select-all clicks go to this activity's onClick, which applies the box state to every
        // line.
        checkAll = view.findViewById(R.id.checked_all);
        checkAll.setOnClickListener(this);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearCart();
            }
        });
        // The adapter wraps cartBean.data itself, so in-place edits to that list show after
        // notifyDataSetChanged; cartBean must be non-null here.
        productAdapter = new Product2Adapter(this, shopSearchAdapter, cartBean.data);
        productAdapter.setCheckInterface(this);
        productAdapter.setModifyCountInterface(this);
        lv_product.setAdapter(productAdapter);


        return view;
    }

    /**
     * 清空购物车
     */
    public void clearCart() {
        // Asks for confirmation first; the left button only closes the dialog.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .bgColor(Color.parseColor("#ffffff"))
                .cornerRadius(5)
                .content("确定清空购物车吗")
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#99000000"))
                .dividerColor(Color.parseColor("#55000000"))
                .btnTextSize(14f, 14f)
                .btnTextColor(Color.parseColor("#99000000")
                        , Color.parseColor("#ff7993"))
                .widthScale(0.85f)
                .show();
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // On confirm the local selection and footer are cleared right away, before the
                // server replies to clear request code 6.
                dialog.dismiss();
                selectedList.clear();
                update(true);
                WearApi.cartClear(6, tokenId, callBack);
            }
        });

    }


    /**
     * 处理商品数量的增减，并更新界面
     */
    public void handlerCarNum(int type, ShopGoodsListBean.Data.GoodsList goodsBean, boolean refreshGoodList) {
        // Type 0 removes one unit and type 1 adds one; any other type changes nothing and only
        // refreshes the footer.
        if (type == 0) {//--
            ShopGoodsListBean.Data.GoodsList temp = selectedList.get(goodsBean.id);
            if (temp != null) {
                // Removing the last unit sets num to 0 and drops the entry, e.g. num 1 becomes 0
                // and leaves selectedList, while num 3 becomes 2; goods not in the list are
                // ignored.
                if (temp.getNum() < 2) {
                    goodsBean.setNum(0);
                    selectedList.remove(goodsBean.id);
                } else {
                    int i = goodsBean.getNum();
                    i -= 1;
                    goodsBean.setNum(i);
                }
            }
        } else if (type == 1) {//++
            ShopGoodsListBean.Data.GoodsList temp = selectedList.get(goodsBean.id);
            // Goods not yet in the list start at num 1 and are appended under their id.
            if (temp == null) {
                goodsBean.setNum(1);
                selectedList.append(goodsBean.id, goodsBean);
            } else {
                int i = goodsBean.getNum();
                i += 1;
                goodsBean.setNum(i);
            }
        }
        update(refreshGoodList);
    }


    /**
     * 把商品选中的总价显示在底下
     */
    private void update(boolean refreshGoodList) {
        int size = selectedList.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            CartBean.Data item = cartBean.data.get(i);
            count += item.getNum();
            // A line with isDiscount 1 is priced at discountPrice and 0 at goodsPrice; any other
            // value adds units but no money.
            if (item.isDiscount == 1) {
                totleMoney += item.getNum() * Double.parseDouble(item.discountPrice + "");
            } else if (item.isDiscount == 0) {
                totleMoney += item.getNum() * Double.parseDouble(item.goodsPrice + "");
            }
        }
        // The sum is shown with the yuan sign and two decimals, then reset so a later call does
        // not add to an old total.
        tvTotleMoney.setText("¥" + df.format(totleMoney));
        totleMoney = 0.00;
        // With no units the count button turns grey and the badge hides; otherwise it turns red
        // and the badge shows the count.
        if (count < 1) {
            tvCount.setBackgroundColor(getResources().getColor(R.color.qianhui3));
            bvUnm.setVisibility(View.GONE);
        } else {
            tvCount.setBackgroundColor(getResources().getColor(R.color.common_red));
            bvUnm.setVisibility(View.VISIBLE);
        }
        bvUnm.setText(String.valueOf(count));
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }

        // An open sheet is dismissed once selectedList is empty, such as right after a clear.
        if (bottomSheetLayout.isSheetShowing()) {
            if (selectedList.size() < 1) {
                bottomSheetLayout.dismissSheet();
            }
        }
    }


    @Override
    public void checkGroup(int position, boolean isChecked) {
        // A row checkbox changed: the line is updated, the select-all box synced, and the footer
        // recomputed.
        cartBean.data.get(position).setSelected(isChecked);
        if (isAllCheck())
            checkAll.setChecked(true);
        else
            checkAll.setChecked(false);
        productAdapter.notifyDataSetChanged();
        statistics();

    }

    private boolean isAllCheck() {

        // Returns true as soon as no line is unticked, which includes an empty list.
        for (CartBean.Data group : cartBean.data) {
            if (!group.isSelected())
                return false;
        }

        return true;
    }

    /**
     * 统计操作:
     * 1.先清空全局计数器<br>
     * 2.遍历所有子元素,只要是被选中状态的,就进行相关的计算操作<br>
     * 3.给底部的textView进行数据填充
     */
    public void statistics() {
        // Counters are reset first because statistics recomputes from the whole list on every
        // call.
        totalCount = 0;
        this.totalPrice = 0.00;
        for (int i = 0; i < cartBean.data.size(); i++) {
            CartBean.Data shoppingCartBean = cartBean.data.get(i);
            if (shoppingCartBean.isSelected()) {
                // Each ticked line adds one to the count whatever its num; its price times num is
                // added to the total, using the discounted price only when isDiscount is 1.
                totalCount++;
                if (shoppingCartBean.isDiscount == 1) {//统计折扣价
                    totalPrice += shoppingCartBean.discountPrice * shoppingCartBean.num;
                } else if (shoppingCartBean.isDiscount == 0) {//统计原价
                    totalPrice += shoppingCartBean.goodsPrice * shoppingCartBean.num;
                }
            }
        }
        // The total passes through NumberUtils.getTwoDecimal and is shown with the 元 suffix, e.g.
        // 17.0元.
        double twoDecimal = NumberUtils.getTwoDecimal(totalPrice);
        tvTotleMoney.setText(twoDecimal + "元");
        // No ticked lines grey out the count button and hide the badge, matching update's empty
        // state.
        if (totalCount < 1) {
            bvUnm.setVisibility(View.GONE);
            tvCount.setBackgroundColor(getResources().getColor(R.color.qianhui3));
        } else {
            bvUnm.setVisibility(View.VISIBLE);
            tvCount.setBackgroundColor(getResources().getColor(R.color.common_red));

        }
        bvUnm.setText("" + totalCount);


    }

    /**
     * 增加购买商品的网络请求
     */
    @Override
    public void doIncrease(final int position, final View showCountView, boolean isChecked) {
        // Code 4 with its own callback: the local num goes up only after the server reports
        // success.
        WearApi.cartGoodsNumAdd(4, tokenId, cartBean.data.get(position).cartId, new CallBack() {
            @Override
            public void onSuccess(int what, Response<String> result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.body());
                    String result1 = jsonObject.getString("result");
                    if ("success".equals(result1)) {
                        CartBean.Data shoppingCartBean = cartBean.data.get(position);
                        int currentCount = shoppingCartBean.num;

                        currentCount++;
                        shoppingCartBean.setNum(currentCount);
                        ((TextView) showCountView).setText(currentCount + "");
                        productAdapter.notifyDataSetChanged();
                        statistics();
                        ToastManager.show("加1成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int what, Response<String> result) {

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    @Override
    public void doDecrease(final int position, final View showCountView, boolean isChecked) {
        final CartBean.Data shoppingCartBean = cartBean.data.get(position);
        // A one-element array lets the callback change the count it captured, since captured
        // locals must be final.
        final int[] currentCount = {shoppingCartBean.getNum()};
        // At num 1 a successful minus removes the whole line from the list instead of leaving it
        // at zero.
        if (currentCount[0] == 1) {
            WearApi.cartGoodsNumMinus(5, tokenId, cartBean.data.get(position).cartId, new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if ("success".equals(result1)) {
                            cartBean.data.remove(cartBean.data.get(position));
                            productAdapter.notifyDataSetChanged();
                            statistics();
                            // When the last line goes, the sheet closes and the footer, icon and
                            // count button go back to the empty cart state.
                            if (cartBean.data.size() == 0) {
                                bottomSheetLayout.dismissSheet();
                                bvUnm.setVisibility(View.GONE);
                                tvTotleMoney.setText("¥0.0");
                                tvCar.setImageResource(R.mipmap.btn_shop2);
                                tvCount.setBackgroundColor(getResources().getColor(R.color.qianhui3));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int what, Response<String> result) {

                }

                @Override
                public void onFinish(int what) {

                }
            });

        } else {
            // Above num 1 a successful minus lowers the count by one and refreshes the row and
            // totals.
            WearApi.cartGoodsNumMinus(5, tokenId, cartBean.data.get(position).cartId, new CallBack() {
                @Override
                public void onSuccess(int what, Response<String> result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result.body());
                        String result1 = jsonObject.getString("result");
                        if ("success".equals(result1)) {
                            currentCount[0]--;
                            shoppingCartBean.setNum(currentCount[0]);
                            ((TextView) showCountView).setText(currentCount[0] + "");
                            productAdapter.notifyDataSetChanged();
                            statistics();
                            ToastManager.show("减1成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int what, Response<String> result) {

                }

                @Override
                public void onFinish(int what) {

                }
            });

        }
    }

    @Override
    public void childDelete(int position) {

    }

    @Override
    public void onClick(View v) {
        // Runs after the select-all box has already toggled, so isChecked is the new state; an
        // empty list is left as is.
        if (cartBean.data == null || cartBean.data.size() == 0) return;
        if (checkAll.isChecked()) {
            for (int i = 0; i < cartBean.data.size(); i++) {
                cartBean.data.get(i).setSelected(true);
            }
            productAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < cartBean.data.size(); i++) {
                cartBean.data.get(i).setSelected(false);
            }
            productAdapter.notifyDataSetChanged();
        }
        // Recomputes the footer for the new selection, e.g. unticking all gives a count of 0 and a
        // total of 0.0.
        statistics();
    }


}
