/*
 * Fills a GoodsActivity's view fields with views found under a layout root, routes clicks on ten
 * of them to the activity's one onViewClicked method, and later undoes all of it. The constructor
 * looks up each view by resource id under the given source view, checks its type and stores it on
 * the target. For each clickable view it also keeps its own reference, so the listener can be
 * detached later without a second lookup. unbind can succeed only once per binding: it nulls every
 * target field, removes the ten listeners and drops the target, and any later call throws.
 */
package com.telmetix.ayg.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.telmetix.ayg.R;
import com.telmetix.ayg.widget.StarBar;

/**
 * Bound to T rather than GoodsActivity directly, so a subclass of the activity can be passed in
 * and still reach the same fields.
 */
public class GoodsActivity_ViewBinding<T extends GoodsActivity> implements Unbinder {
    /**
     * The activity whose fields this binding fills; null after unbind, and that null is the flag
     * unbind checks to reject a second call.
     */
    protected T target;

    /**
     * These ten fields hold the views that got click listeners; each is set once in the
     * constructor and read only by unbind, which clears its listener and then the field.
     */
    private View view2131230770;
    private View view2131231144;
    private View view2131230899;
    private View view2131231246;
    private View view2131231771;
    private View view2131231054;
    private View view2131230931;
    private View view2131230887;
    private View view2131231587;
    private View view2131231478;

    /**
     * Must run on the main thread with source as a view whose subtree holds every id below; a
     * missing id or a view of the wrong class makes Utils throw, and the quoted string only names
     * the field in that error.
     */
    @UiThread
    public GoodsActivity_ViewBinding(final T target, View source) {
        // Saved so unbind can clear the fields later; the click listeners below use the final
        // parameter instead, so they do not depend on this field.
        this.target = target;

        // findRequiredViewAsType does the lookup and the type check in one call, and is used for
        // views that need no listener.
        target.bannerGood = Utils.findRequiredViewAsType(source, R.id.banner_good, "field 'bannerGood'", BGABanner.class);
        target.goodsDescribe = Utils.findRequiredViewAsType(source, R.id.goods_describe, "field 'goodsDescribe'", TextView.class);
        target.sizeImageIv = Utils.findRequiredViewAsType(source, R.id.size_image_iv, "field 'sizeImageIv'", ImageView.class);
        target.goodPrice = Utils.findRequiredViewAsType(source, R.id.good_price, "field 'goodPrice'", TextView.class);
        // Reused for every clickable view: findRequiredView returns it untyped, castView checks
        // the class for the field, and the same untyped reference is then kept and given a
        // listener.
        View view;
        view = Utils.findRequiredView(source, R.id.add_cart, "field 'addCart' and method 'onViewClicked'");
        target.addCart = Utils.castView(view, R.id.add_cart, "field 'addCart'", TextView.class);
        view2131230770 = view;
        // ButterKnife's debouncing listener drops clicks on any such listener until the main
        // thread re-enables clicks, so a quick double tap on one or two of these views yields a
        // single onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every one of the ten listeners calls this same method, so the activity has to
                // tell the sources apart, for example by the id of p0.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onViewClicked'");
        target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
        view2131231144 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.collect_tag, "field 'collectTag' and method 'onViewClicked'");
        target.collectTag = Utils.castView(view, R.id.collect_tag, "field 'collectTag'", TextView.class);
        view2131230899 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A run of views that only need to be readable by the activity, so none of them keeps a
        // separate reference here.
        target.rlTag1 = Utils.findRequiredViewAsType(source, R.id.rl_tag1, "field 'rlTag1'", RelativeLayout.class);
        target.rlTag2 = Utils.findRequiredViewAsType(source, R.id.rl_tag2, "field 'rlTag2'", RelativeLayout.class);
        target.tagPingjia = Utils.findRequiredViewAsType(source, R.id.tag_pingjia, "field 'tagPingjia'", TextView.class);
        target.pingjiaNum = Utils.findRequiredViewAsType(source, R.id.pingjia_num, "field 'pingjiaNum'", TextView.class);
        target.evaluateStarBar = Utils.findRequiredViewAsType(source, R.id.evaluate_starBar, "field 'evaluateStarBar'", StarBar.class);
        target.goodEvaluate = Utils.findRequiredViewAsType(source, R.id.good_evaluate, "field 'goodEvaluate'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.monthSaleNum = Utils.findRequiredViewAsType(source, R.id.month_sale_num, "field 'monthSaleNum'", TextView.class);
        target.bottomSheetLayout = Utils.findRequiredViewAsType(source, R.id.bottomSheetLayout, "field 'bottomSheetLayout'", BottomSheetLayout.class);
        target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tvCar'", ImageView.class);
        target.bvUnm = Utils.findRequiredViewAsType(source, R.id.bv_unm, "field 'bvUnm'", TextView.class);
        // This layout is cast to LinearLayout, so changing its class in the layout file breaks the
        // constructor with a type error.
        view = Utils.findRequiredView(source, R.id.ll_shopcar, "field 'llShopcar' and method 'onViewClicked'");
        target.llShopcar = Utils.castView(view, R.id.ll_shopcar, "field 'llShopcar'", LinearLayout.class);
        view2131231246 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTotleMoney = Utils.findRequiredViewAsType(source, R.id.tv_totle_money, "field 'tvTotleMoney'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onViewClicked'");
        target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
        view2131231771 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // rlBottom is looked up as a LinearLayout despite its name, and the check goes by the
        // class passed here, not by the name.
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", LinearLayout.class);
        target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
        target.timer_lay = Utils.findRequiredViewAsType(source, R.id.timer_lay, "field 'timer_lay'", LinearLayout.class);
        target.old_good_price = Utils.findRequiredViewAsType(source, R.id.old_good_price, "field 'old_good_price'", TextView.class);
        target.original_price = Utils.findRequiredViewAsType(source, R.id.original_price, "field 'original_price'", TextView.class);
        // Four separate TextViews are bound here, so the activity can set each one's text on its
        // own.
        target.secKill_day = Utils.findRequiredViewAsType(source, R.id.secKill_day, "field 'secKill_day'", TextView.class);
        target.secKill_hour = Utils.findRequiredViewAsType(source, R.id.secKill_hour, "field 'secKill_hour'", TextView.class);
        target.secKill_min = Utils.findRequiredViewAsType(source, R.id.secKill_min, "field 'secKill_min'", TextView.class);
        target.secKill_sec = Utils.findRequiredViewAsType(source, R.id.secKill_sec, "field 'secKill_sec'", TextView.class);
        view = Utils.findRequiredView(source, R.id.go_shop_btn, "field 'go_shop_btn' and method 'onViewClicked'");
        target.go_shop_btn = Utils.castView(view, R.id.go_shop_btn, "field 'go_shop_btn'", TextView.class);
        view2131231054 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.connect_company, "field 'connectCompany' and method 'onViewClicked'");
        target.connectCompany = Utils.castView(view, R.id.connect_company, "field 'connectCompany'", TextView.class);
        view2131230931 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Lookups continue in the same order as the fields are cleared in unbind; keeping the two
        // lists aligned makes it easy to see that a new field is cleared too.
        target.goodsTitle = Utils.findRequiredViewAsType(source, R.id.goods_title, "field 'goodsTitle'", TextView.class);
        target.memberGoodPrice = Utils.findRequiredViewAsType(source, R.id.member_good_price, "field 'memberGoodPrice'", TextView.class);
        target.tvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'tvActivityName'", TextView.class);
        target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
        // Bound as a plain View with no cast, so any view class under this id is accepted.
        target.viewTag03 = Utils.findRequiredView(source, R.id.view_tag03, "field 'viewTag03'");
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        view2131230887 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
        target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
        view2131231587 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_evaluate, "field 'rlEvaluate' and method 'onViewClicked'");
        target.rlEvaluate = Utils.castView(view, R.id.rl_evaluate, "field 'rlEvaluate'", RelativeLayout.class);
        view2131231478 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The last field set; only once the constructor returns normally is the binding whole and
        // ready for unbind.
        target.collectNum = Utils.findRequiredViewAsType(source, R.id.collect_num, "field 'collectNum'", TextView.class);
    }

    /**
     * Marked CallSuper, so a subclass that overrides unbind must still call this one or the fields
     * and listeners stay in place.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Read into a local so the null check and the field clearing below all act on the same
        // reference.
        T target = this.target;
        // A null target means unbind has already run; throwing here stops the listener fields,
        // which are null by then, from being dereferenced.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field means later code in the activity sees null rather than views that
        // belong to a torn-down layout.
        target.bannerGood = null;
        target.goodsDescribe = null;
        target.sizeImageIv = null;
        target.goodPrice = null;
        target.addCart = null;
        target.ivCollect = null;
        target.collectTag = null;
        target.rlTag1 = null;
        target.rlTag2 = null;
        target.tagPingjia = null;
        target.pingjiaNum = null;
        target.evaluateStarBar = null;
        target.goodEvaluate = null;
        target.recyclerview = null;
        target.monthSaleNum = null;
        target.bottomSheetLayout = null;
        target.tvCar = null;
        target.bvUnm = null;
        target.llShopcar = null;
        target.tvTotleMoney = null;
        target.tvCount = null;
        target.rlBottom = null;
        target.tvShopName = null;
        target.timer_lay = null;
        target.old_good_price = null;
        target.original_price = null;
        target.secKill_day = null;
        target.secKill_hour = null;
        target.secKill_min = null;
        target.secKill_sec = null;
        target.go_shop_btn = null;
        target.connectCompany = null;
        target.goodsTitle = null;
        target.memberGoodPrice = null;
        target.tvActivityName = null;
        target.llTag = null;
        target.viewTag03 = null;
        target.close = null;
        target.share = null;
        target.shopIcon = null;
        target.rlEvaluate = null;
        target.collectNum = null;

        // Each listener holds the activity through its captured parameter, so removing it stops
        // clicks from reaching onViewClicked after unbind and stops the view from keeping the
        // activity reachable.
        view2131230770.setOnClickListener(null);
        // Cleared straight after its listener is removed; the order matters only because the call
        // needs the reference.
        view2131230770 = null;
        view2131231144.setOnClickListener(null);
        view2131231144 = null;
        view2131230899.setOnClickListener(null);
        view2131230899 = null;
        view2131231246.setOnClickListener(null);
        view2131231246 = null;
        view2131231771.setOnClickListener(null);
        view2131231771 = null;
        view2131231054.setOnClickListener(null);
        view2131231054 = null;
        view2131230931.setOnClickListener(null);
        view2131230931 = null;
        view2131230887.setOnClickListener(null);
        view2131230887 = null;
        view2131231587.setOnClickListener(null);
        view2131231587 = null;
        view2131231478.setOnClickListener(null);
        view2131231478 = null;

        // Done last, after every field and listener is cleared; the null turns any further unbind
        // call into the exception above.
        this.target = null;
    }
}
