/*
 * Binds SafeLockActivity's annotated fields to views found under a source view, and wires the
 * tv_step click to stepClick. Each lookup is required, so a layout without one of these ids fails
 * at bind time instead of leaving a null field. unbind clears the target's fields and removes the
 * click listener, and it may run only once per binding instance.
 */
package com.mivilia.training.modules.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class SafeLockActivity_ViewBinding implements Unbinder {
  private SafeLockActivity target;

  /**
   * Holds the tv_step view so unbind can detach its click listener after the target's fields are
   * cleared.
   */
  private View view2131297172;

  @UiThread
  public SafeLockActivity_ViewBinding(SafeLockActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeLockActivity_ViewBinding(final SafeLockActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvStep field and the stepClick handler.
    view = Utils.findRequiredView(source, R.id.tv_step, "field 'tvStep' and method 'stepClick'");
    target.tvStep = Utils.castView(view, R.id.tv_step, "field 'tvStep'", TextView.class);
    view2131297172 = view;
    // The debouncing listener ignores repeated clicks that arrive too close together, so one tap
    // reaches stepClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.stepClick();
      }
    });
    // findRequiredViewAsType also checks the widget class, so an id that resolves to another type
    // throws.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.llSafeIcon = Utils.findRequiredViewAsType(source, R.id.ll_safe_icon, "field 'llSafeIcon'", LinearLayout.class);
    target.tvSafeHint = Utils.findRequiredViewAsType(source, R.id.tv_safe_hint, "field 'tvSafeHint'", TextView.class);
    target.ivSafe0 = Utils.findRequiredViewAsType(source, R.id.iv_safe_0, "field 'ivSafe0'", ImageView.class);
    target.ivSafe1 = Utils.findRequiredViewAsType(source, R.id.iv_safe_1, "field 'ivSafe1'", ImageView.class);
    target.ivSafe2 = Utils.findRequiredViewAsType(source, R.id.iv_safe_2, "field 'ivSafe2'", ImageView.class);
    target.ivSafe3 = Utils.findRequiredViewAsType(source, R.id.iv_safe_3, "field 'ivSafe3'", ImageView.class);
    target.ivSafe4 = Utils.findRequiredViewAsType(source, R.id.iv_safe_4, "field 'ivSafe4'", ImageView.class);
    target.ivSafe5 = Utils.findRequiredViewAsType(source, R.id.iv_safe_5, "field 'ivSafe5'", ImageView.class);
    target.ivSafe6 = Utils.findRequiredViewAsType(source, R.id.iv_safe_6, "field 'ivSafe6'", ImageView.class);
    target.ivSafe7 = Utils.findRequiredViewAsType(source, R.id.iv_safe_7, "field 'ivSafe7'", ImageView.class);
    target.ivSafe8 = Utils.findRequiredViewAsType(source, R.id.iv_safe_8, "field 'ivSafe8'", ImageView.class);
    target.ivSafe9 = Utils.findRequiredViewAsType(source, R.id.iv_safe_9, "field 'ivSafe9'", ImageView.class);
    target.ivSafeCancel = Utils.findRequiredViewAsType(source, R.id.iv_safe_cancel, "field 'ivSafeCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeLockActivity target = this.target;
    // Because target is set to null on the next line, a second call to unbind fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the activity no longer points at views from its layout.
    target.tvStep = null;
    target.tvTitle = null;
    target.llSafeIcon = null;
    target.tvSafeHint = null;
    target.ivSafe0 = null;
    target.ivSafe1 = null;
    target.ivSafe2 = null;
    target.ivSafe3 = null;
    target.ivSafe4 = null;
    target.ivSafe5 = null;
    target.ivSafe6 = null;
    target.ivSafe7 = null;
    target.ivSafe8 = null;
    target.ivSafe9 = null;
    target.ivSafeCancel = null;

    // Removing the listener stops the tv_step view from calling back into the activity.
    view2131297172.setOnClickListener(null);
    view2131297172 = null;
  }
}
