/*
 * Connects SelectorDepFragment's list, breadcrumb, count label, select-all row and checkbox to
 * views under the fragment's root view. Clicks on the select-all row go to selectAll, and unbind
 * clears every field and detaches that listener.
 */
package com.mivilia.training.modules.message.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SelectorDepFragment_ViewBinding implements Unbinder {
  private SelectorDepFragment target;

  private View view2131296691;

  @UiThread
  public SelectorDepFragment_ViewBinding(final SelectorDepFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.plr, "field 'listView'", PullLoadMoreRecyclerView.class);
    target.llDepBar = Utils.findRequiredViewAsType(source, R.id.ll_dep_bar, "field 'llDepBar'", LinearLayout.class);
    target.tvSelCount = Utils.findRequiredViewAsType(source, R.id.tv_sel_count, "field 'tvSelCount'", TextView.class);
    target.tvDepBar = Utils.findRequiredViewAsType(source, R.id.tv_dep_bar, "field 'tvDepBar'", TextView.class);
    // The select-all row is both a field and a click target, so it is found once, cast to
    // LinearLayout for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.ll_select_all, "field 'llSelectAll' and method 'selectAll'");
    target.llSelectAll = Utils.castView(view, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    view2131296691 = view;
    // Debounced, so a quick double tap on select-all does not toggle the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectorDepFragment target = this.target;
    // Unbinding twice throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llDepBar = null;
    target.tvSelCount = null;
    target.tvDepBar = null;
    target.llSelectAll = null;
    target.checkBox = null;

    // Removing the listener means the row no longer holds the fragment once the bindings are
    // cleared.
    view2131296691.setOnClickListener(null);
    view2131296691 = null;
  }
}
