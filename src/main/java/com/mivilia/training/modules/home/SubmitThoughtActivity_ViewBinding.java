/*
 * Connects SubmitThoughtActivity to its layout: it stores four views in the activity's fields and
 * makes the cancel and confirm views call cancelClick and sureClick. unbind clears the fields and
 * both listeners and may be called only once.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class SubmitThoughtActivity_ViewBinding implements Unbinder {
  private SubmitThoughtActivity target;

  private View view2131297000;

  private View view2131297191;

  @UiThread
  public SubmitThoughtActivity_ViewBinding(SubmitThoughtActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitThoughtActivity_ViewBinding(final SubmitThoughtActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once, cast into the field, and that same instance gets the click listener;
    // castView throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'cancelClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    view2131297000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure, "field 'tvSure' and method 'sureClick'");
    target.tvSure = Utils.castView(view, R.id.tv_sure, "field 'tvSure'", TextView.class);
    view2131297191 = view;
    // A second click landing before the first is handled is ignored, so a quick double tap on
    // confirm calls sureClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.et = Utils.findRequiredViewAsType(source, R.id.et_thought, "field 'et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubmitThoughtActivity target = this.target;
    // A second unbind throws; the target reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSure = null;
    target.tvNum = null;
    target.et = null;

    view2131297000.setOnClickListener(null);
    view2131297000 = null;
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
  }
}
