/*
 * Renders one row per shop on the order-confirmation screen. Each row has shop details, delivery
 * fee, packaging fee, member discount, an editable buyer message and a nested list of that shop's
 * goods. convert adds up goods count and goods money, adds fees by delivery code, and subtracts
 * any coupon. It writes both totals back into the item and reports the shop's payable amount
 * through PriorityListener. The running totals are adapter fields, reset at the start of each
 * bind.
 */
package com.telmetix.ayg.home.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telmetix.ayg.R;
import com.telmetix.ayg.home.GoodsActivity;
import com.telmetix.ayg.home.bean.TotalOrderEditBean;
import com.telmetix.ayg.utils.GlideLoadUtils;
import com.telmetix.ayg.utils.NumberUtils;
import com.telmetix.ayg.utils.StorageUtil;

import java.util.List;

public class  ShopListAdapter extends BaseQuickAdapter<TotalOrderEditBean.DataBean.ListBean, BaseViewHolder> {

    /**
     * Scratch totals shared across binds; convert zeroes them first, so they hold only the row
     * bound last.
     */
    private double totalGoodsMoney = 0;
    private String tokenId;
    private double actualTotalMoney = 0;

    /**
     * Receives the payable amount each time a row is bound.
     */
    private PriorityListener listener;
    private int totalNum;

    public ShopListAdapter(int layoutResId, @Nullable List<TotalOrderEditBean.DataBean.ListBean> data,
                           PriorityListener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * Recomputes this shop's totals from its cart goods on every bind, so scrolling a row back
     * into view also recalculates and reports again.
     */
    @Override
    protected void convert(BaseViewHolder helper, TotalOrderEditBean.DataBean.ListBean item) {
        totalNum = 0;
        totalGoodsMoney = 0;
        actualTotalMoney = 0;
        tokenId = StorageUtil.getTokenId(mContext);
        helper.setText(R.id.tv_shop_name, item.getShopName());
        helper.setText(R.id.tv_member_discount_num, "-¥" + item.getMemberDeductiblePrice());
        helper.setText(R.id.package_money, "¥" + item.getBaggingFee());
        helper.setText(R.id.tv_dispatch_way, item.getName());
        helper.setText(R.id.ship_fee, "¥" + item.getFee());
        // Shown again on every bind because the free-shipping case below hides it, and row views
        // are reused.
        helper.getView(R.id.ship_fee).setVisibility(View.VISIBLE);

        TextView ifFreeShip = helper.getView(R.id.if_free_ship);
        ImageView iv_shopImg = helper.getView(R.id.iv_shop_img);
        GlideLoadUtils.getInstance().glideLoad(mContext, item.getShopLogo(), iv_shopImg, R.mipmap.def_shop);
        final EditText liuYan = helper.getView(R.id.liuyan);
        // The watcher from the earlier bind is kept in the tag and removed before setText. Without
        // this, loading this item's message, or later typing, would also write into the item the
        // row showed before.
        if (liuYan.getTag() instanceof TextWatcher) {
            liuYan.removeTextChangedListener((TextWatcher) liuYan.getTag());
        }
        // The current watcher is not attached yet, so this setText does not fire afterTextChanged.
        liuYan.setText(item.getLeaveMessage());
        TextWatcher watcher = new TextWatcher() {
                                          @Override
                                          public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                          }

                                          @Override
                                          public void onTextChanged(CharSequence s, int start, int before, int count) {
                                          }

                                          @Override
                                          public void afterTextChanged(Editable s) {
                                              // Copies the typed text into the bean, so the
                                              // message survives rebinding and stays in the order
                                              // data.
                                              item.setLeaveMessage(liuYan.getText().toString());
                                          }
                                      };
        liuYan.addTextChangedListener(watcher);
        liuYan.setTag(watcher);

        // Clicks on the coupon row go to this adapter's OnItemChildClickListener, set by whoever
        // owns the adapter.
        helper.addOnClickListener(R.id.rl_coupon);
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The nested goods adapter is rebuilt per bind over this shop's cart goods.
        OrderGoodsAdapter2 orderGoodsAdapter2 = new OrderGoodsAdapter2(R.layout.item_order_goods, item.getCartGoods());
        orderGoodsAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_item:
                        Intent intent = new Intent(mContext, GoodsActivity.class);
                        // The goods id is turned into a String by concatenation, so GoodsActivity
                        // receives the extra "id" as a string.
                        intent.putExtra("id", item.getCartGoods().get(position).getGoodsId() + "");
                        mContext.startActivity(intent);
                        break;
                }
            }
        });
        recyclerView.setAdapter(orderGoodsAdapter2);

        // Adds up quantity and line money for each cart good; an empty goods list leaves both
        // totals at zero and never sets goodsNum.
        for (int i = 0; i < item.getCartGoods().size(); i++) {

            totalNum += item.getCartGoods().get(i).getNum();
            // Set inside the loop, so the last pass leaves the full count, such as 共3件商品 for
            // quantities 1 and 2.
            helper.setText(R.id.goodsNum, "共" + totalNum + "件商品");
            // Fine goods come first: members pay memberPrice and others pay fineDiscountPrice. For
            // example, num 2 with memberPrice 9.5 adds 19.0.
            if ("1".equals(item.getCartGoods().get(i).getIsFine())) {//如果是new礼金商品
                if ("1".equals(item.getCartGoods().get(i).getMember())) {
                    totalGoodsMoney = totalGoodsMoney + item.getCartGoods().get(i).getNum() *
                            item.getCartGoods().get(i).getMemberPrice();
                } else {
                    totalGoodsMoney = totalGoodsMoney + item.getCartGoods().get(i).getNum() *
                            item.getCartGoods().get(i).getFineDiscountPrice();
                }
            } else {    //不参与礼金商品
                // isDiscount is an int on these beans. Goods whose value is neither 1 nor 0 add
                // nothing to the money total, though their quantity is still counted.
                if (item.getCartGoods().get(i).getIsDiscount() == 1) { //如果是打折商品
                    if (TextUtils.equals("1", item.getCartGoods().get(i).getMember())) {
                        totalGoodsMoney = totalGoodsMoney + item.getCartGoods().get(i).getNum() *
                                item.getCartGoods().get(i).getMemberPrice();
                    } else {
                        totalGoodsMoney = totalGoodsMoney + item.getCartGoods().get(i).getNum() *
                                item.getCartGoods().get(i).getDiscountPrice();
                    }
                } else if (item.getCartGoods().get(i).getIsDiscount() == 0) {//不打折
                    // Members pay memberPrice whether or not the item is discounted; non-members
                    // pay goodsPrice here.
                    if (TextUtils.equals("1", item.getCartGoods().get(i).getMember())) {
                        totalGoodsMoney = totalGoodsMoney + item.getCartGoods().get(i).getNum() *
                                item.getCartGoods().get(i).getMemberPrice();
                    } else {
                        totalGoodsMoney = totalGoodsMoney + item.getCartGoods().get(i).getNum() *
                                item.getCartGoods().get(i).getGoodsPrice();
                    }
                }

            }

        }
        // Codes 1, 2 and 4, and code 3 with isPackage "0", all add fee plus baggingFee. With goods
        // 30, fee 5 and baggingFee 1, the total is 36.0 after getTwoDecimal. An unlisted code
        // leaves actualTotalMoney at 0.
        if ("1".equals(item.getCode())) {//快递
            helper.getView(R.id.if_free_ship).setVisibility(View.GONE);
            actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + item.getFee() + item.getBaggingFee());

        } else if ("2".equals(item.getCode())) {//EMS
            helper.getView(R.id.if_free_ship).setVisibility(View.GONE);
            actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + item.getFee() + item.getBaggingFee());

        } else if ("3".equals(item.getCode())) {//商家自配
            // For code 3, isPackage "1" means free delivery: the fee is hidden and left out. The
            // same 30 and 1 give 31.0.
            if ("1".equals(item.getIsPackage())) {
                helper.getView(R.id.if_free_ship).setVisibility(View.VISIBLE);
                ifFreeShip.setText("包邮");
                helper.getView(R.id.ship_fee).setVisibility(View.GONE);
                actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + item.getBaggingFee());
            } else if ("0".equals(item.getIsPackage())) {
                helper.getView(R.id.if_free_ship).setVisibility(View.GONE);
                helper.getView(R.id.ship_fee).setVisibility(View.VISIBLE);
                actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + item.getFee() + item.getBaggingFee());
            }

        } else if ("4".equals(item.getCode())) {//平台自配
            helper.getView(R.id.if_free_ship).setVisibility(View.GONE);
            actualTotalMoney = NumberUtils.getTwoDecimal(totalGoodsMoney + item.getFee() + item.getBaggingFee());

        }
        // Stores the unrounded goods sum; only the payable amount goes through getTwoDecimal.
        item.setTotalGoodMoney(totalGoodsMoney);
        // A non-zero coupon is subtracted from the payable amount; 36.0 with a coupon of 10 gives
        // 26.0. That value is shown, stored and reported.
        if (item.getCouponPrice() != 0){
            helper.setText(R.id.money_num, "¥" + NumberUtils.getTwoDecimal(actualTotalMoney-item.getCouponPrice()));
            helper.setText(R.id.tv_discount_num, "¥" + item.getCouponPrice());
            item.setActualTotalGoodMoney(NumberUtils.getTwoDecimal(actualTotalMoney - item.getCouponPrice()));
            listener.refreshPriorityUI(NumberUtils.getTwoDecimal(actualTotalMoney-item.getCouponPrice()));
        }else {
            // Without a coupon, the discount text is cleared so a reused row does not show another
            // shop's coupon.
            helper.setText(R.id.money_num, "¥" + actualTotalMoney);
            helper.setText(R.id.tv_discount_num, "");

            item.setActualTotalGoodMoney(actualTotalMoney);
            // The listener gets this shop's amount alone, once per bind, not a sum over all shops.
            listener.refreshPriorityUI(actualTotalMoney);
        }


    }

    /**
     * Implemented by the screen that hosts the list; it receives each shop row's payable amount as
     * computed in convert.
     */
    public interface PriorityListener {

        void refreshPriorityUI(double priority);

    }

}
