/*
 * Wires the order-detail screen's views into the fields of an OrderDetailActivity and sends taps
 * on fourteen of them to that activity's single onViewClicked(View) handler, using Butter Knife's
 * lookup helpers. The constructor finds every view by id under the given source view and casts it
 * to the type of the matching activity field. It also keeps each clickable view in a private field
 * of its own. unbind() undoes all of this: it nulls every activity field, detaches each stored
 * click listener and finally drops the activity reference. It may therefore run only once per
 * binding, and only after the constructor has finished.
 */
package com.telmetix.ayg.user.userCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmetix.ayg.R;
import com.telmetix.ayg.widget.MyReScrollview;
import com.jude.easyrecyclerview.EasyRecyclerView;

/**
 * T is bounded by OrderDetailActivity, so a subclass of that activity can be bound the same way.
 * Implementing Unbinder lets whoever holds this object release the bindings through that interface
 * alone.
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind() ends. A null value marks the binding as already
     * cleared, and unbind() checks for exactly that.
     */
    protected T target;

    /**
     * Each of these fields keeps one view that got a click listener, so unbind() can detach it
     * later. Because they are private copies, they still point at the bound views even if the
     * activity later reassigns its own fields.
     */
    private View view2131231564;
    private View view2131230921;
    private View view2131230792;
    private View view2131230929;
    private View view2131231449;
    private View view2131231644;
    private View view2131231353;
    private View view2131230847;
    private View view2131230934;
    private View view2131231160;
    private View view2131231390;
    private View view2131230791;
    private View view2131230776;
    private View view2131230992;

    /**
     * Views are looked up and listeners attached on the calling thread, so the constructor must
     * run on the Android UI thread. source must be a root that contains every id used below.
     */
    @UiThread
    public OrderDetailActivity_ViewBinding(final T target, View source) {
        // Stored for unbind(). The anonymous listeners below capture the final parameter rather
        // than this field, so nulling this field later does not free them; that is why unbind()
        // detaches each listener itself.
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent under source
        // or the view has another type. The quoted text names the field in that exception's
        // message.
        target.myScroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScroll'", MyReScrollview.class);
        target.orderState = Utils.findRequiredViewAsType(source, R.id.order_state, "field 'orderState'", TextView.class);
        target.orderDescribe = Utils.findRequiredViewAsType(source, R.id.order_describe, "field 'orderDescribe'", TextView.class);
        // For clickable views, lookup and cast are done in separate steps. findRequiredView
        // returns the plain View, so one reference can go both into the activity field and into
        // the private field used to remove the listener. The description names both the field and
        // the method, so a missing view's error lists each binding that needs it.
        View view = Utils.findRequiredView(source, R.id.see_other, "field 'seeOther' and method 'onViewClicked'");
        target.seeOther = Utils.castView(view, R.id.see_other, "field 'seeOther'", TextView.class);
        view2131231564 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click from any
        // such listener is still pending re-enable on the main thread. So two very fast taps, even
        // on two different buttons here, give only one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view in this class calls the same method with the tapped view as
                // p0, so telling the buttons apart is left to onViewClicked.
                target.onViewClicked(p0);
            }
        });
        // cancelOrder is bound only as a field, with no listener in this class, so its taps reach
        // onViewClicked only if a listener is attached somewhere else.
        target.cancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'cancelOrder'", TextView.class);
        view = Utils.findRequiredView(source, R.id.complaint_qishou, "field 'complaintQishou' and method 'onViewClicked'");
        target.complaintQishou = Utils.castView(view, R.id.complaint_qishou, "field 'complaintQishou'", TextView.class);
        view2131230921 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_refund, "field 'applyRefund' and method 'onViewClicked'");
        target.applyRefund = Utils.castView(view, R.id.apply_refund, "field 'applyRefund'", TextView.class);
        view2131230792 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_shouhuo, "field 'confirmShouhuo' and method 'onViewClicked'");
        target.confirmShouhuo = Utils.castView(view, R.id.confirm_shouhuo, "field 'confirmShouhuo'", TextView.class);
        view2131230929 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.reminder, "field 'reminder' and method 'onViewClicked'");
        target.reminder = Utils.castView(view, R.id.reminder, "field 'reminder'", TextView.class);
        view2131231449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The whole LinearLayout row is the click target here, not a single TextView. The activity
        // field must be typed to accept a LinearLayout, or castView throws.
        view = Utils.findRequiredView(source, R.id.state_lay, "field 'state_lay' and method 'onViewClicked'");
        target.stateLay = Utils.castView(view, R.id.state_lay, "field 'stateLay'", LinearLayout.class);
        view2131231644 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.stateName = Utils.findRequiredViewAsType(source, R.id.state_name, "field 'stateName'", TextView.class);
        target.stateStatus = Utils.findRequiredViewAsType(source, R.id.state_status, "field 'stateStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.peisong_lay, "field 'peisong_lay' and method 'onViewClicked'");
        target.peisongLay = Utils.castView(view, R.id.peisong_lay, "field 'peisongLay'", LinearLayout.class);
        view2131231353 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.peisongWay = Utils.findRequiredViewAsType(source, R.id.peisong_way, "field 'peisongWay'", TextView.class);
        // callPhone is an ImageView, unlike the text buttons around it, and its click is routed to
        // the same shared handler.
        view = Utils.findRequiredView(source, R.id.call_phone, "field 'call_phone' and method 'onViewClicked'");
        target.callPhone = Utils.castView(view, R.id.call_phone, "field 'callPhone'", ImageView.class);
        view2131230847 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.shopImg = Utils.findRequiredViewAsType(source, R.id.shop_img, "field 'shopImg'", ImageView.class);
        // The layout must hold an EasyRecyclerView at this id. If it holds a plain RecyclerView,
        // the type check fails and the constructor throws IllegalStateException.
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", EasyRecyclerView.class);
        target.shopNum = Utils.findRequiredViewAsType(source, R.id.shop_num, "field 'shopNum'", TextView.class);
        target.packageMoney = Utils.findRequiredViewAsType(source, R.id.package_money, "field 'packageMoney'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        view = Utils.findRequiredView(source, R.id.connect_seller, "field 'connectSeller' and method 'onViewClicked'");
        target.connectSeller = Utils.castView(view, R.id.connect_seller, "field 'connectSeller'", TextView.class);
        view2131230934 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.peisongTag = Utils.findRequiredViewAsType(source, R.id.peisong_tag, "field 'peisongTag'", TextView.class);
        target.peisongAddress1 = Utils.findRequiredViewAsType(source, R.id.peisong_address1, "field 'peisongAddress1'", TextView.class);
        target.address2 = Utils.findRequiredViewAsType(source, R.id.address_2, "field 'address2'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
        target.payWay = Utils.findRequiredViewAsType(source, R.id.pay_way, "field 'payWay'", TextView.class);
        target.titleBg = Utils.findRequiredViewAsType(source, R.id.title_bg, "field 'titleBg'", FrameLayout.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        // ivLeft sits next to the toolbar views bound just above, and its tap also goes through
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
        target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
        view2131231160 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.quick_pay, "field 'quickPay' and method 'onViewClicked'");
        target.quickPay = Utils.castView(view, R.id.quick_pay, "field 'quickPay'", TextView.class);
        view2131231390 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.apply_after_sale, "field 'applyAfterSale' and method 'onViewClicked'");
        target.applyAfterSale = Utils.castView(view, R.id.apply_after_sale, "field 'applyAfterSale'", TextView.class);
        view2131230791 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.afterSaleName = Utils.findRequiredViewAsType(source, R.id.after_sale_name, "field 'afterSaleName'", TextView.class);
        target.afterSaleStatus = Utils.findRequiredViewAsType(source, R.id.after_sale_status, "field 'afterSaleStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.after_sale_lay, "field 'afterSaleLay' and method 'onViewClicked'");
        target.afterSaleLay = Utils.castView(view, R.id.after_sale_lay, "field 'afterSaleLay'", LinearLayout.class);
        view2131230776 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.shipWay = Utils.findRequiredViewAsType(source, R.id.ship_way, "field 'shipWay'", TextView.class);
        target.ifFreeShip = Utils.findRequiredViewAsType(source, R.id.if_free_ship, "field 'ifFreeShip'", TextView.class);
        target.totalMoney = Utils.findRequiredViewAsType(source, R.id.total_money, "field 'totalMoney'", TextView.class);
        target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
        target.peisongStatus = Utils.findRequiredViewAsType(source, R.id.peisong_status, "field 'peisongStatus'", TextView.class);
        // seeShipOrder is bound without a listener, unlike seeOther, so this class routes no taps
        // from it.
        target.seeShipOrder = Utils.findRequiredViewAsType(source, R.id.see_ship_order, "field 'seeShipOrder'", TextView.class);
        target.shipFee = Utils.findRequiredViewAsType(source, R.id.ship_fee, "field 'shipFee'", TextView.class);
        view = Utils.findRequiredView(source, R.id.evaluate, "field 'evaluate' and method 'onViewClicked'");
        target.evaluate = Utils.castView(view, R.id.evaluate, "field 'evaluate'", TextView.class);
        view2131230992 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.moneyTag = Utils.findRequiredViewAsType(source, R.id.money_tag, "field 'moneyTag'", TextView.class);
        target.youhuiMoney = Utils.findRequiredViewAsType(source, R.id.youhui_money, "field 'youhuiMoney'", TextView.class);
        target.tvLeaveMessage = Utils.findRequiredViewAsType(source, R.id.tv_leave_message, "field 'tvLeaveMessage'", TextView.class);
        target.membershipDiscount = Utils.findRequiredViewAsType(source, R.id.membership_discount, "field 'membershipDiscount'", TextView.class);
        target.rlMember = Utils.findRequiredViewAsType(source, R.id.rl_member, "field 'rlMember'", RelativeLayout.class);
        // tgMember goes through findRequiredView with no cast, so only its presence is checked.
        // The activity field just has to accept a plain View.
        target.tgMember = Utils.findRequiredView(source, R.id.tg_member, "field 'tgMember'");
    }

    /**
     * Any subclass that overrides unbind() must call this one. Otherwise the activity fields and
     * the click listeners stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local once. Since it is nulled at the end, a second call
        // throws "Bindings already cleared.", so callers must unbind exactly once.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling these fields drops the activity's references to the torn-down views. Code that
        // reads them after unbind() gets null, and using them throws NullPointerException.
        target.myScroll = null;
        target.orderState = null;
        target.orderDescribe = null;
        target.seeOther = null;
        target.cancelOrder = null;
        target.complaintQishou = null;
        target.applyRefund = null;
        target.confirmShouhuo = null;
        target.reminder = null;
        target.stateLay = null;
        target.stateName = null;
        target.stateStatus = null;
        target.peisongLay = null;
        target.peisongWay = null;
        target.callPhone = null;
        target.shopImg = null;
        target.recyclerview = null;
        target.shopNum = null;
        target.packageMoney = null;
        target.tvCoupon = null;
        target.connectSeller = null;
        target.peisongTag = null;
        target.peisongAddress1 = null;
        target.address2 = null;
        target.orderNumber = null;
        target.orderTime = null;
        target.payWay = null;
        target.titleBg = null;
        target.toolbarTitle = null;
        target.ivLeft = null;
        target.shopName = null;
        target.quickPay = null;
        target.applyAfterSale = null;
        target.afterSaleName = null;
        target.afterSaleStatus = null;
        target.afterSaleLay = null;
        target.shipWay = null;
        target.ifFreeShip = null;
        target.totalMoney = null;
        target.llShop = null;
        target.peisongStatus = null;
        target.seeShipOrder = null;
        target.shipFee = null;
        target.evaluate = null;
        target.moneyTag = null;
        target.youhuiMoney = null;
        target.tvLeaveMessage = null;
        target.membershipDiscount = null;
        target.rlMember = null;
        target.tgMember = null;

        // Listeners are removed through the private copies, then each copy is dropped. Each
        // anonymous listener captured the activity, so any of these views that lived on would
        // otherwise keep the activity reachable.
        view2131231564.setOnClickListener(null);
        view2131231564 = null;
        view2131230921.setOnClickListener(null);
        view2131230921 = null;
        view2131230792.setOnClickListener(null);
        view2131230792 = null;
        view2131230929.setOnClickListener(null);
        view2131230929 = null;
        view2131231449.setOnClickListener(null);
        view2131231449 = null;
        view2131231644.setOnClickListener(null);
        view2131231644 = null;
        view2131231353.setOnClickListener(null);
        view2131231353 = null;
        view2131230847.setOnClickListener(null);
        view2131230847 = null;
        view2131230934.setOnClickListener(null);
        view2131230934 = null;
        view2131231160.setOnClickListener(null);
        view2131231160 = null;
        view2131231390.setOnClickListener(null);
        view2131231390 = null;
        view2131230791.setOnClickListener(null);
        view2131230791 = null;
        view2131230776.setOnClickListener(null);
        view2131230776 = null;
        view2131230992.setOnClickListener(null);
        view2131230992 = null;

        // This is done last, so the null check at the top of unbind() detects any later call. It
        // also leaves the binding holding no reference to the activity.
        this.target = null;
    }
}
