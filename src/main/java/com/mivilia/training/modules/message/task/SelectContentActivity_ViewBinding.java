/*
 * Binds the activity's bottom bar and selected-count text into its fields and routes taps on the
 * finish button to finishClick through a debounced listener. The one-argument constructor uses the
 * window's decor view as the lookup root, so it must run after setContentView has inflated the
 * layout. unbind clears the fields and detaches the listener, and it throws if it is called a
 * second time.
 */
package com.mivilia.training.modules.message.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class SelectContentActivity_ViewBinding implements Unbinder {
  private SelectContentActivity target;

  private View view2131297054;

  @UiThread
  public SelectContentActivity_ViewBinding(SelectContentActivity target) {
    // Every required id must be present under the decor view, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectContentActivity_ViewBinding(final SelectContentActivity target, View source) {
    this.target = target;

    View view;
    target.llCBottom = Utils.findRequiredViewAsType(source, R.id.ll_c_select_bottom, "field 'llCBottom'", LinearLayout.class);
    target.tvSelected = Utils.findRequiredViewAsType(source, R.id.tv_selected, "field 'tvSelected'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'finishClick'");
    view2131297054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCBottom = null;
    target.tvSelected = null;

    view2131297054.setOnClickListener(null);
    view2131297054 = null;
  }
}
