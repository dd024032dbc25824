/*
 * Binds PkContentActivity's scrollView field to the view with id sv, and clears it in unbind,
 * following ButterKnife's Unbinder contract.
 */
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class PkContentActivity_ViewBinding implements Unbinder {
  private PkContentActivity target;

  @UiThread
  public PkContentActivity_ViewBinding(PkContentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkContentActivity_ViewBinding(PkContentActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkContentActivity target = this.target;
    // Unbinding twice throws; the target reference is dropped before the field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
  }
}
