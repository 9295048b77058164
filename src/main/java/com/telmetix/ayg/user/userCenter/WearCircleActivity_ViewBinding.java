/*
 * Looks up the required view with id webView in the given source, casts it to ConstraintLayout and
 * stores it in the target's webViewLayout field. unbind clears that field and the target
 * reference, and a second call to unbind throws IllegalStateException.
 */
package com.telmetix.ayg.user.userCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmetix.ayg.R;

public class WearCircleActivity_ViewBinding<T extends WearCircleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WearCircleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webViewLayout = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webViewLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webViewLayout = null;

    this.target = null;
  }
}
