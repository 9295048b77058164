/*
 * Binds a ShopActivity instance to the views of its inflated layout, then releases them again. The
 * constructor looks up each view the activity needs inside the given source view, checks it
 * against the field's declared widget type and stores it in the matching field of the target.
 * Twenty-one of those views also get a debouncing click listener that forwards to the target's
 * single onViewClicked(View) handler. The binder keeps its own reference to each of those
 * clickable views so that unbind can detach their listeners. The constructor has to run before
 * unbind, and unbind may run only once; a second call throws IllegalStateException.
 */
package com.telmetix.ayg.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmetix.ayg.R;
import com.telmetix.ayg.widget.MyReScrollview;
import com.telmetix.ayg.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * T is bounded by ShopActivity, so the same binder fills the fields of a ShopActivity or of any
 * subclass of it.
 */
public class ShopActivity_ViewBinding<T extends ShopActivity> implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, and the null check at the top of
   * unbind relies on that to detect a repeated call.
   */
  protected T target;

  /**
   * This field and the twenty view fields after it each hold one view that received a click
   * listener. The binder keeps them only so that unbind can call setOnClickListener(null) on each
   * one; the field names use the numbers as they stand.
   */
  private View view2131231140;

  private View view2131231181;

  private View view2131231599;

  private View view2131231154;

  private View view2131231915;

  private View view2131231065;

  private View view2131230765;

  private View view2131231021;

  private View view2131231718;

  private View view2131231704;

  private View view2131231715;

  private View view2131231018;

  private View view2131230923;

  private View view2131231304;

  private View view2131231091;

  private View view2131231369;

  private View view2131230925;

  private View view2131231306;

  private View view2131231093;

  private View view2131231370;

  private View view2131231019;

  /**
   * Must be called on the UI thread. Each required lookup throws if the id is not found under
   * source, and each cast throws if the view is not of the stated class; the quoted string goes
   * into that error message. If a lookup fails part way through, the target fields assigned before
   * it stay set and no binder is returned to unbind them.
   */
  @UiThread
  public ShopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // For clickable views the lookup and the type check are two separate calls. findRequiredView
    // returns a plain View, which is kept in the local variable view for the listener and the
    // field below, and castView then checks it against the field's type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so that unbind can later remove this view's listener.
    view2131231140 = view;
    // DebouncingOnClickListener ignores a click that comes right after another debounced click,
    // before the main thread re-enables clicks. A fast double tap therefore reaches onViewClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls this same method, so the target has to branch on p0's id to
        // tell which view was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    view2131231181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_logo, "field 'shopLogo' and method 'onViewClicked'");
    // RoundImageView is an app widget, so the layout must use that class or a subclass of it at
    // this id, or castView throws.
    target.shopLogo = Utils.castView(view, R.id.shop_logo, "field 'shopLogo'", RoundImageView.class);
    view2131231599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only show data go through findRequiredViewAsType, which does the lookup and the
    // type check in one call and sets no listener.
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.fansNum = Utils.findRequiredViewAsType(source, R.id.fans_num, "field 'fansNum'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_focus, "field 'ivFocus' and method 'onViewClicked'");
    target.ivFocus = Utils.castView(view, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    view2131231154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voucher, "field 'voucher' and method 'onViewClicked'");
    target.voucher = Utils.castView(view, R.id.voucher, "field 'voucher'", ImageView.class);
    view2131231915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods, "field 'goods' and method 'onViewClicked'");
    target.goods = Utils.castView(view, R.id.goods, "field 'goods'", TextView.class);
    view2131231065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.goodFlag = Utils.findRequiredViewAsType(source, R.id.good_flag, "field 'goodFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_goods, "field 'activityGoods' and method 'onViewClicked'");
    target.activityGoods = Utils.castView(view, R.id.activity_goods, "field 'activityGoods'", TextView.class);
    view2131230765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityGooodFlag = Utils.findRequiredViewAsType(source, R.id.activity_goood_flag, "field 'activityGooodFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fine_goods, "field 'fineGoods' and method 'onViewClicked'");
    target.fineGoods = Utils.castView(view, R.id.fine_goods, "field 'fineGoods'", TextView.class);
    view2131231021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.fineGooodFlag = Utils.findRequiredViewAsType(source, R.id.fine_goood_flag, "field 'fineGooodFlag'", TextView.class);
    target.llTitleBar = Utils.findRequiredViewAsType(source, R.id.ll_title_bar, "field 'llTitleBar'", LinearLayout.class);
    target.recyclerViewGoods = Utils.findRequiredViewAsType(source, R.id.recyclerView_goods, "field 'recyclerViewGoods'", RecyclerView.class);
    target.recyclerViewGoods1 = Utils.findRequiredViewAsType(source, R.id.recyclerView_goods_1, "field 'recyclerViewGoods1'", RecyclerView.class);
    target.recyclerViewGoods2 = Utils.findRequiredViewAsType(source, R.id.recyclerView_goods_2, "field 'recyclerViewGoods2'", RecyclerView.class);
    target.titleGoodsTv = Utils.findRequiredViewAsType(source, R.id.title_goods_tv, "field 'titleGoodsTv'", TextView.class);
    target.titleGoodsFlag = Utils.findRequiredViewAsType(source, R.id.title_goods_flag, "field 'titleGoodsFlag'", TextView.class);
    // The tap target here is the FrameLayout container. The text and flag TextViews bound just
    // above it only display data and get no listener of their own.
    view = Utils.findRequiredView(source, R.id.title_goods_lay, "field 'titleGoodsLay' and method 'onViewClicked'");
    target.titleGoodsLay = Utils.castView(view, R.id.title_goods_lay, "field 'titleGoodsLay'", FrameLayout.class);
    view2131231718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleActivityGoodsTv = Utils.findRequiredViewAsType(source, R.id.title_activity_goods_tv, "field 'titleActivityGoodsTv'", TextView.class);
    target.titleActivityGoodsFlag = Utils.findRequiredViewAsType(source, R.id.title_activity_goods_flag, "field 'titleActivityGoodsFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_activity_goods_lay, "field 'titleActivityGoodsLay' and method 'onViewClicked'");
    target.titleActivityGoodsLay = Utils.castView(view, R.id.title_activity_goods_lay, "field 'titleActivityGoodsLay'", FrameLayout.class);
    view2131231704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleFineGoodsTv = Utils.findRequiredViewAsType(source, R.id.title_fine_goods_tv, "field 'titleFineGoodsTv'", TextView.class);
    target.titleFineGoodsFlag = Utils.findRequiredViewAsType(source, R.id.title_fine_goods_flag, "field 'titleFineGoodsFlag'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_fine_goods_lay, "field 'titleFineGoodsLay' and method 'onViewClicked'");
    target.titleFineGoodsLay = Utils.castView(view, R.id.title_fine_goods_lay, "field 'titleFineGoodsLay'", FrameLayout.class);
    view2131231715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleLay = Utils.findRequiredViewAsType(source, R.id.title_lay, "field 'titleLay'", LinearLayout.class);
    // MyReScrollview is an app widget, so the view at this id must be that class or a subclass of
    // it.
    target.myScroll = Utils.findRequiredViewAsType(source, R.id.my_scroll, "field 'myScroll'", MyReScrollview.class);
    target.ivEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'ivEmpty'", ImageView.class);
    target.flBac = Utils.findRequiredViewAsType(source, R.id.fl_bac, "field 'flBac'", FrameLayout.class);
    // Filter, comprehensive, newest, hot sell and price make up one sort bar. The _lay views bound
    // further down form a second bar with its own ids, so onViewClicked receives a different id
    // depending on which bar was tapped.
    view = Utils.findRequiredView(source, R.id.filter, "field 'filter' and method 'onViewClicked'");
    target.filter = Utils.castView(view, R.id.filter, "field 'filter'", TextView.class);
    view2131231018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comprehensive, "field 'comprehensive' and method 'onViewClicked'");
    target.comprehensive = Utils.castView(view, R.id.comprehensive, "field 'comprehensive'", TextView.class);
    view2131230923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newest, "field 'newest' and method 'onViewClicked'");
    target.newest = Utils.castView(view, R.id.newest, "field 'newest'", TextView.class);
    view2131231304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_sell, "field 'hotSell' and method 'onViewClicked'");
    target.hotSell = Utils.castView(view, R.id.hot_sell, "field 'hotSell'", TextView.class);
    view2131231091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price, "field 'price' and method 'onViewClicked'");
    target.price = Utils.castView(view, R.id.price, "field 'price'", TextView.class);
    view2131231369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSortBar = Utils.findRequiredViewAsType(source, R.id.ll_sort_bar, "field 'llSortBar'", LinearLayout.class);
    target.flCommonGood = Utils.findRequiredViewAsType(source, R.id.fl_common_good, "field 'flCommonGood'", FrameLayout.class);
    target.flActivityGood = Utils.findRequiredViewAsType(source, R.id.fl_activity_good, "field 'flActivityGood'", FrameLayout.class);
    target.flFineGood = Utils.findRequiredViewAsType(source, R.id.fl_fine_good, "field 'flFineGood'", FrameLayout.class);
    // The second sort bar. Each of its views is a separate TextView with its own field and
    // listener, so changing one bar's text or state has no effect on the other.
    view = Utils.findRequiredView(source, R.id.comprehensive_lay, "field 'comprehensiveLay' and method 'onViewClicked'");
    target.comprehensiveLay = Utils.castView(view, R.id.comprehensive_lay, "field 'comprehensiveLay'", TextView.class);
    view2131230925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newest_lay, "field 'newestLay' and method 'onViewClicked'");
    target.newestLay = Utils.castView(view, R.id.newest_lay, "field 'newestLay'", TextView.class);
    view2131231306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_sell_lay, "field 'hotSellLay' and method 'onViewClicked'");
    target.hotSellLay = Utils.castView(view, R.id.hot_sell_lay, "field 'hotSellLay'", TextView.class);
    view2131231093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_lay, "field 'priceLay' and method 'onViewClicked'");
    target.priceLay = Utils.castView(view, R.id.price_lay, "field 'priceLay'", TextView.class);
    view2131231370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_lay, "field 'filterLay' and method 'onViewClicked'");
    target.filterLay = Utils.castView(view, R.id.filter_lay, "field 'filterLay'", TextView.class);
    view2131231019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views only display data and get no listener.
    target.llSortBarLay = Utils.findRequiredViewAsType(source, R.id.ll_sort_bar_lay, "field 'llSortBarLay'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivPriceTag = Utils.findRequiredViewAsType(source, R.id.iv_price_tag, "field 'ivPriceTag'", ImageView.class);
    target.ivFilterTag = Utils.findRequiredViewAsType(source, R.id.iv_filter_tag, "field 'ivFilterTag'", ImageView.class);
    target.ivPriceTagLay = Utils.findRequiredViewAsType(source, R.id.iv_price_tag_lay, "field 'ivPriceTagLay'", ImageView.class);
    // Once this last lookup succeeds, every field that unbind nulls holds a view.
    target.ivFilterTagLay = Utils.findRequiredViewAsType(source, R.id.iv_filter_tag_lay, "field 'ivFilterTagLay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind the view fields are already null, so going on would fail on
    // setOnClickListener. This check fails early with a clear message instead.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this point any ShopActivity code that reads these fields gets null, so it must not
    // touch them after unbind.
    target.ivBack = null;
    target.ivShare = null;
    target.shopLogo = null;
    target.shopName = null;
    target.fansNum = null;
    target.distance = null;
    target.ivFocus = null;
    target.voucher = null;
    target.goods = null;
    target.goodFlag = null;
    target.activityGoods = null;
    target.activityGooodFlag = null;
    target.fineGoods = null;
    target.fineGooodFlag = null;
    target.llTitleBar = null;
    target.recyclerViewGoods = null;
    target.recyclerViewGoods1 = null;
    target.recyclerViewGoods2 = null;
    target.titleGoodsTv = null;
    target.titleGoodsFlag = null;
    target.titleGoodsLay = null;
    target.titleActivityGoodsTv = null;
    target.titleActivityGoodsFlag = null;
    target.titleActivityGoodsLay = null;
    target.titleFineGoodsTv = null;
    target.titleFineGoodsFlag = null;
    target.titleFineGoodsLay = null;
    target.titleLay = null;
    target.myScroll = null;
    target.ivEmpty = null;
    target.flBac = null;
    target.filter = null;
    target.comprehensive = null;
    target.newest = null;
    target.hotSell = null;
    target.price = null;
    target.llSortBar = null;
    target.flCommonGood = null;
    target.flActivityGood = null;
    target.flFineGood = null;
    target.comprehensiveLay = null;
    target.newestLay = null;
    target.hotSellLay = null;
    target.priceLay = null;
    target.filterLay = null;
    target.llSortBarLay = null;
    target.refreshLayout = null;
    target.ivPriceTag = null;
    target.ivFilterTag = null;
    target.ivPriceTagLay = null;
    target.ivFilterTagLay = null;

    // Each anonymous listener captures target. Clearing the listener stops the view from holding
    // on to the activity through it.
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231181.setOnClickListener(null);
    view2131231181 = null;
    view2131231599.setOnClickListener(null);
    view2131231599 = null;
    view2131231154.setOnClickListener(null);
    view2131231154 = null;
    view2131231915.setOnClickListener(null);
    view2131231915 = null;
    view2131231065.setOnClickListener(null);
    view2131231065 = null;
    view2131230765.setOnClickListener(null);
    view2131230765 = null;
    view2131231021.setOnClickListener(null);
    view2131231021 = null;
    view2131231718.setOnClickListener(null);
    view2131231718 = null;
    view2131231704.setOnClickListener(null);
    view2131231704 = null;
    view2131231715.setOnClickListener(null);
    view2131231715 = null;
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
    view2131230923.setOnClickListener(null);
    view2131230923 = null;
    view2131231304.setOnClickListener(null);
    view2131231304 = null;
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
    view2131231369.setOnClickListener(null);
    view2131231369 = null;
    view2131230925.setOnClickListener(null);
    view2131230925 = null;
    view2131231306.setOnClickListener(null);
    view2131231306 = null;
    view2131231093.setOnClickListener(null);
    view2131231093 = null;
    view2131231370.setOnClickListener(null);
    view2131231370 = null;
    view2131231019.setOnClickListener(null);
    view2131231019 = null;

    // Must stay last, because the null check at the top of this method uses it as the sign that
    // unbinding already ran.
    this.target = null;
  }
}
