/*
 * Connects a ThreadDetailActivity to its layout: each id is looked up in source and stored in the
 * matching field of target. Utils.findRequiredView and findRequiredViewAsType fail at construction
 * if an id is absent or the view has the wrong type. Seven views also get debounced click
 * listeners that all forward to target.onClickView, and those seven views are kept so unbind can
 * detach them. unbind must run once, on the UI thread; it nulls every bound field and listener,
 * and a second call throws.
 */
package com.telmetix.ayg.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.telmetix.ayg.R;
import com.telmetix.ayg.widget.MyGridView;
import com.telmetix.ayg.widget.MyListView;
import com.telmetix.ayg.widget.RoundImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ThreadDetailActivity_ViewBinding<T extends ThreadDetailActivity> implements Unbinder {
  /**
   * Set for the life of the binding and nulled by unbind, which also serves as the already-unbound
   * marker.
   */
  protected T target;

  /**
   * This field and the six below hold only the views that carry click listeners, so unbind can
   * remove the listeners after the target's own fields are cleared.
   */
  private View ivRightView;

  private View ivLeftView;

  private View userHeadView;

  private View zanTvView;

  private View commentBtnView;

  private View ivFocusView;

  private View scoreTvView;

  /**
   * The views are found in source rather than in target, so source must already hold the inflated
   * thread-detail layout. Fields are assigned in the order written here, and the first missing id
   * stops construction.
   */
  @UiThread
  public ThreadDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    // Click views are found once as plain Views, then cast for the field and kept. The same view
    // object receives both the field value and the listener.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClickView'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // rapid double tap reaches onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every click view shares this one handler, so onClickView must tell them apart by the
        // clicked view's id.
        target.onClickView(clickedView);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClickView'");
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // Stored as RoundImageView, a project widget, so the layout's user_head element must be of
    // that type or castView fails.
    view = Utils.findRequiredView(source, R.id.user_head, "field 'user_head' and method 'onClickView'");
    target.user_head = Utils.castView(view, R.id.user_head, "field 'user_head'", RoundImageView.class);
    userHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.user_type = Utils.findRequiredViewAsType(source, R.id.user_type, "field 'user_type'", ImageView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_level = Utils.findRequiredViewAsType(source, R.id.user_level, "field 'user_level'", ImageView.class);
    target.user_sex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'user_sex'", ImageView.class);
    target.user_dia_level = Utils.findRequiredViewAsType(source, R.id.user_dia_level, "field 'user_dia_level'", LinearLayout.class);
    // Typed as AppCompatTextView, which is narrower than the other text fields; a plain TextView
    // at thread_time would fail the type check.
    target.thread_time = Utils.findRequiredViewAsType(source, R.id.thread_time, "field 'thread_time'", AppCompatTextView.class);
    target.thread_content = Utils.findRequiredViewAsType(source, R.id.thread_content, "field 'thread_content'", TextView.class);
    target.thread_pic = Utils.findRequiredViewAsType(source, R.id.thread_pic, "field 'thread_pic'", ImageView.class);
    target.thread_pic_gv = Utils.findRequiredViewAsType(source, R.id.thread_pic_gv, "field 'thread_pic_gv'", MyGridView.class);
    target.share_num = Utils.findRequiredViewAsType(source, R.id.share_num, "field 'share_num'", TextView.class);
    target.comments_num = Utils.findRequiredViewAsType(source, R.id.comments_num, "field 'comments_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.zan_tv, "field 'zan_tv' and method 'onClickView'");
    target.zan_tv = Utils.castView(view, R.id.zan_tv, "field 'zan_tv'", ImageView.class);
    zanTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.zan_num = Utils.findRequiredViewAsType(source, R.id.zan_num, "field 'zan_num'", TextView.class);
    // MyListView and MyGridView above are project widgets; their exact class is required in the
    // layout for the type check to pass.
    target.comments_lv = Utils.findRequiredViewAsType(source, R.id.comments_lv, "field 'comments_lv'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.comment_btn, "field 'comment_btn' and method 'onClickView'");
    target.comment_btn = Utils.castView(view, R.id.comment_btn, "field 'comment_btn'", TextView.class);
    commentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.memberTag = Utils.findRequiredViewAsType(source, R.id.member_tag, "field 'memberTag'", ImageView.class);
    // Kept as a plain View with no type check, so any view type at view_tag is accepted.
    target.viewTag = Utils.findRequiredView(source, R.id.view_tag, "field 'viewTag'");
    view = Utils.findRequiredView(source, R.id.iv_focus, "field 'ivFocus' and method 'onClickView'");
    target.ivFocus = Utils.castView(view, R.id.iv_focus, "field 'ivFocus'", ImageView.class);
    ivFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    // A BGABanner from the bga banner library; the layout element at thread_detail must be that
    // class.
    target.threadDetail = Utils.findRequiredViewAsType(source, R.id.thread_detail, "field 'threadDetail'", BGABanner.class);
    view = Utils.findRequiredView(source, R.id.score_tv, "field 'scoreTv' and method 'onClickView'");
    target.scoreTv = Utils.castView(view, R.id.score_tv, "field 'scoreTv'", ImageView.class);
    scoreTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickView(clickedView);
      }
    });
    target.scoreNum = Utils.findRequiredViewAsType(source, R.id.score_num, "field 'scoreNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that has already been unbound, so a repeated call fails here
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referring to the activity even if a later
    // step throws.
    this.target = null;

    // Nulling the fields releases the views held by the activity; any code that touches them after
    // unbind gets null.
    target.toolbarTitle = null;
    target.tvRight = null;
    target.ivRight = null;
    target.ivSearch = null;
    target.ivLeft = null;
    target.toolbar = null;
    target.refreshLayout = null;
    target.user_head = null;
    target.user_type = null;
    target.user_name = null;
    target.user_level = null;
    target.user_sex = null;
    target.user_dia_level = null;
    target.thread_time = null;
    target.thread_content = null;
    target.thread_pic = null;
    target.thread_pic_gv = null;
    target.share_num = null;
    target.comments_num = null;
    target.zan_tv = null;
    target.zan_num = null;
    target.comments_lv = null;
    target.comment_btn = null;
    target.memberTag = null;
    target.viewTag = null;
    target.ivFocus = null;
    target.threadDetail = null;
    target.scoreTv = null;
    target.scoreNum = null;

    // Detaching each listener drops its reference to target, so a retained view can no longer keep
    // the activity reachable or deliver clicks to it.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    zanTvView.setOnClickListener(null);
    zanTvView = null;
    commentBtnView.setOnClickListener(null);
    commentBtnView = null;
    ivFocusView.setOnClickListener(null);
    ivFocusView = null;
    scoreTvView.setOnClickListener(null);
    // After this the binding holds no views and no target; it cannot be bound again.
    scoreTvView = null;
  }
}
