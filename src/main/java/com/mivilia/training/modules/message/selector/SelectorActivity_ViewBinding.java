/*
 * Connects SelectorActivity's three layout fields and its finish button to views in the window,
 * and undoes this on unbind.
 */
package com.mivilia.training.modules.message.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class SelectorActivity_ViewBinding implements Unbinder {
  private SelectorActivity target;

  private View view2131297054;

  @UiThread
  public SelectorActivity_ViewBinding(SelectorActivity target) {
    // Uses the window's decor view as the search root, so ids from the activity's content layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectorActivity_ViewBinding(final SelectorActivity target, View source) {
    this.target = target;

    View view;
    target.flSelectorContent = Utils.findRequiredViewAsType(source, R.id.fl_selector_content, "field 'flSelectorContent'", FrameLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_selector_bottom, "field 'llBottom'", LinearLayout.class);
    target.llCBottom = Utils.findRequiredViewAsType(source, R.id.ll_c_selector_bottom, "field 'llCBottom'", LinearLayout.class);
    // The finish button has no field; only its click is wired to selectFinish, and the view is
    // kept so unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'selectFinish'");
    view2131297054 = view;
    // The debouncing listener ignores quick repeat clicks, so selectFinish is not called twice for
    // one tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectorActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flSelectorContent = null;
    target.llBottom = null;
    target.llCBottom = null;

    // Detaching the listener stops the button from keeping a reference to the finished activity.
    view2131297054.setOnClickListener(null);
    view2131297054 = null;
  }
}
