/*
 * Binds LoginLockFragment's two views from a source view and sends clicks on tv_forget to the
 * fragment's forget method through a debouncing listener. unbind clears those fields and the
 * listener. A second call to unbind throws IllegalStateException because target is already null.
 */
package com.mivilia.training.modules.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.gesturelock.GestureLockView;

public class LoginLockFragment_ViewBinding implements Unbinder {
  private LoginLockFragment target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View view2131297055;

  @UiThread
  public LoginLockFragment_ViewBinding(final LoginLockFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType reports the quoted field name when the view is missing or of the
    // wrong type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_gesture, "field 'ivHead'", ImageView.class);
    target.gestureLockView = Utils.findRequiredViewAsType(source, R.id.gesture_lock, "field 'gestureLockView'", GestureLockView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'forget'");
    view2131297055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginLockFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails at the null check above.
    this.target = null;

    target.ivHead = null;
    target.gestureLockView = null;

    view2131297055.setOnClickListener(null);
    view2131297055 = null;
  }
}
