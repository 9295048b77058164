/*
 * Binds UserCenterActivity's webViewLayout field to the required R.id.webView view, typed as
 * ConstraintLayout, and clears it again on unbind.
 */
package com.telmetix.ayg.user.userCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmetix.ayg.R;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UserCenterActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webViewLayout = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webViewLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.webViewLayout = null;

    this.target = null;
  }
}
