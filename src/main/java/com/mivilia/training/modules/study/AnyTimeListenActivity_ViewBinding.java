/*
 * Binds the tab layout of AnyTimeListenActivity and wires the four duration views to its click
 * methods, each through a DebouncingOnClickListener. Each clickable view is kept in a field so
 * unbind can detach its listener. Butter Knife's findRequiredView and findRequiredViewAsType throw
 * when an id is missing from the layout.
 */
package com.mivilia.training.modules.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class AnyTimeListenActivity_ViewBinding implements Unbinder {
  private AnyTimeListenActivity target;

  /**
   * These four references exist only so unbind can remove the click listeners.
   */
  private View viewTenMin;

  private View viewFifteenMin;

  private View viewThirtyMin;

  private View viewAlwaysMin;

  @UiThread
  public AnyTimeListenActivity_ViewBinding(AnyTimeListenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnyTimeListenActivity_ViewBinding(final AnyTimeListenActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_study_10, "method 'tenMinClick'");
    viewTenMin = view;
    // The debouncing listener ignores a further click that arrives before the previous one has
    // been handled, so one tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tenMinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_study_15, "method 'fifteenMinClick'");
    viewFifteenMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fifteenMinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_study_30, "method 'thirtyMinClick'");
    viewThirtyMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.thirtyMinClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_study_always, "method 'alwaysMinClick'");
    viewAlwaysMin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.alwaysMinClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnyTimeListenActivity target = this.target;
    // Unbinding works once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;

    // Each listener is removed before its reference is dropped, so clicks on these views stop
    // reaching the activity after unbind.
    viewTenMin.setOnClickListener(null);
    viewTenMin = null;
    viewFifteenMin.setOnClickListener(null);
    viewFifteenMin = null;
    viewThirtyMin.setOnClickListener(null);
    viewThirtyMin = null;
    viewAlwaysMin.setOnClickListener(null);
    viewAlwaysMin = null;
  }
}
