/*
 * Lets the user pick one coupon for a single shop from a horizontal list, using the shared map
 * Constant.listCoupons, which holds each shop id with the id of the coupon that shop has chosen.
 * When the view is built, coupons already taken by some shop are hidden, but this shop's own
 * choice is kept and marked selected. Tapping a coupon checks the order total against its
 * threshold and then toggles it as this shop's only selected coupon. It writes or removes the map
 * entry and passes the amount and id to the listener, or 0 and 0 when the choice is cleared.
 */
package com.telmetix.ayg.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.dialog.widget.base.BaseDialog;
import com.telmetix.ayg.R;
import com.telmetix.ayg.api.Constant;
import com.telmetix.ayg.home.adapter.VouchersAdapter;
import com.telmetix.ayg.home.bean.VoucherM;
import com.telmetix.ayg.utils.ToastManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
*优惠券选择弹窗
 */

public class MyCouponDialog extends BaseDialog<MyCouponDialog> {
    private Context context;
    private List<VoucherM.DataBean.ListBean> list;
    /**
     * Goods total for this shop, compared with each coupon's reductionAmount before that coupon
     * can be chosen.
     */
    private double totalGoodMoney;
    private PriorityListener listener;
    private TextView close, noUse;

    private RecyclerView recyclerViewCanUse;

    private List<VoucherM.DataBean.ListBean> secList;// 1个新的不包含其他商家已经使用的优惠券的list
    /**
     * Shop ids and chosen coupon ids from Constant.listCoupons, filled in the same iteration, so
     * keyList.get(i) pairs with valueList.get(i).
     */
    private List<Integer> keyList;
    private List<Integer> valueList;
    private int shopId;
    private int localPosition;
    private static final String TAG = "MyCouponDialog";
    public MyCouponDialog(Context context,List<VoucherM.DataBean.ListBean> list,Double totalGoodMoney,int shopId,int localPosition,PriorityListener listener) {
        super(context);
        this.context=context;
        this.list=list;
        this.totalGoodMoney=totalGoodMoney;
        this.shopId=shopId;
        this.localPosition=localPosition;
        this.listener=listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.my_coupon_dialog, null);
        noUse=(TextView)inflate.findViewById(R.id.no_use);
        close=(TextView)inflate.findViewById(R.id.close);
        recyclerViewCanUse=(RecyclerView)inflate.findViewById(R.id.recyclerView_can_use);
        recyclerViewCanUse.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
        secList = new ArrayList<>();
        keyList = new ArrayList<>();
        valueList = new ArrayList<>();
        // When no shop has chosen a coupon yet, every coupon passed in is offered.
        if(Constant.listCoupons.size()>0){
            Iterator iterator = Constant.listCoupons.entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry entry = (Map.Entry)iterator.next();
                System.out.println("Key: "+String.valueOf(entry.getKey())+" Value: "+String.valueOf(entry.getValue()));
                keyList.add((Integer) entry.getKey());
                valueList.add((Integer)entry.getValue());
            }
            Log.i(TAG, "onCreateView: "+keyList);
            Log.i(TAG, "onCreateView: "+valueList);
            // This shop has no choice yet, so any coupon chosen by another shop is hidden; e.g.
            // with the map {3→10}, coupon 10 is left out for shop 5.
            if(!keyList.contains(shopId)){
                for (int i = 0; i <list.size() ; i++) {
                    if(!valueList.contains(list.get(i).getId())){
                        secList.add(list.get(i));
                    }
                }
            }else{
                // This shop already has a choice. Coupons chosen by no shop pass the first test.
                // This shop's own coupon is in valueList and so fails that test, but the second
                // test adds it back flagged "1". E.g. shop 5 with the map {5→10, 7→12} keeps
                // coupon 10 as selected and drops 12.
                for (int i = 0; i <list.size() ; i++) {
                    if(!valueList.contains(list.get(i).getId())){
                        secList.add(list.get(i));
                    }
                    if(list.get(i).getId() ==(Constant.listCoupons.get(shopId))){
                        list.get(i).setIsSelect("1");
                        secList.add(list.get(i));
                    }
                }


            }
        }else{
            secList.addAll(list);
        }
        // The adapter is given secList itself, so changing isSelect on its items and then calling
        // notifyDataSetChanged redraws the new selection.
        final VouchersAdapter voucherAdapter=new VouchersAdapter(context,R.layout.item_voucher1,secList);
        recyclerViewCanUse.setAdapter(voucherAdapter);
        voucherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.voucher_lay){
                    // A coupon whose threshold is above the order total is refused with a toast
                    // and the selection stays as it was, e.g. a total of 80 against a
                    // reductionAmount of 100.
                    if (totalGoodMoney<secList.get(position).getReductionAmount()){
                        ToastManager.show("您不满足优惠条件，不可使用该优惠券");
                    }else {
                        // One pass clears every other coupon and toggles the tapped one, so after
                        // a tap no more than one coupon in the list is marked "1".
                        for (int i=0;i<secList.size();i++){
                            if (i==position){
                                // Only the string "0" counts as unselected; any other value, null
                                // included, takes the clearing branch.
                                if ("0".equals(secList.get(i).getIsSelect())){
                                    secList.get(i).setIsSelect("1");
                                    // Because the map now holds this coupon, it is hidden from
                                    // other shops the next time their dialog is built.
                                    Constant.listCoupons.put(shopId, secList.get(i).getId());
                                    listener.refreshPriorityUI(secList.get(i).getAmount(),secList.get(i).getId());
                                }else{
                                    secList.get(i).setIsSelect("0");
                                    // Clearing removes this shop's entry and passes amount 0 and
                                    // id 0 to the listener.
                                    Constant.listCoupons.remove(shopId);
                                    listener.refreshPriorityUI(0,0);
                                }

                            }else{
                                secList.get(i).setIsSelect("0");
                            }
                        }
                    }
                    voucherAdapter.notifyDataSetChanged();

                }
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // Both buttons only close the dialog; neither changes Constant.listCoupons nor calls the
        // listener.
        noUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Receives the chosen coupon's amount and id, or 0 and 0 when the choice is cleared.
     */
    public interface PriorityListener {
        void refreshPriorityUI(double o, int id);
    }

}
