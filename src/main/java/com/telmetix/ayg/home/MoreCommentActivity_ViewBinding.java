/*
 * Links MoreCommentActivity's annotated fields to the views under a given root and sends clicks on
 * the close view to onClickView. The constructor looks up each required view and fails if one is
 * missing or has the wrong type. unbind clears those fields and the click listener so the activity
 * no longer holds the views, and it can run only once.
 */
package com.telmetix.ayg.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telmetix.ayg.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoreCommentActivity_ViewBinding<T extends MoreCommentActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the close view so unbind can detach its listener.
   */
  private View view2131230888;

  @UiThread
  public MoreCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.comments_num = Utils.findRequiredViewAsType(source, R.id.comments_num, "field 'comments_num'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.close_dialog, "field 'close_dialog' and method 'onClickView'");
    target.close_dialog = Utils.castView(view, R.id.close_dialog, "field 'close_dialog'", ImageView.class);
    view2131230888 = view;
    // The debouncing listener ignores a click that arrives before the previous one has finished on
    // the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_lay, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.comment_lv = Utils.findRequiredViewAsType(source, R.id.comment_lv, "field 'comment_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.comments_num = null;
    target.close_dialog = null;
    target.refreshLayout = null;
    target.comment_lv = null;

    view2131230888.setOnClickListener(null);
    view2131230888 = null;

    this.target = null;
  }
}
