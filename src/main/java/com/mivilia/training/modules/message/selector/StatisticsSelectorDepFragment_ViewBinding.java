/*
 * Assigns StatisticsSelectorDepFragment's six view fields from views looked up by id in the given
 * root, failing with the quoted field name when a view is missing or has the wrong type. No click
 * listeners are attached, so unbind only nulls the fields; a second unbind throws because target
 * is cleared first.
 */
package com.mivilia.training.modules.message.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class StatisticsSelectorDepFragment_ViewBinding implements Unbinder {
  private StatisticsSelectorDepFragment target;

  @UiThread
  public StatisticsSelectorDepFragment_ViewBinding(StatisticsSelectorDepFragment target,
      View source) {
    this.target = target;

    // Every field is required, so a layout without any one of these ids fails at bind time instead
    // of at first use.
    target.listView = Utils.findRequiredViewAsType(source, R.id.plr, "field 'listView'", PullLoadMoreRecyclerView.class);
    target.llDepBar = Utils.findRequiredViewAsType(source, R.id.ll_dep_bar, "field 'llDepBar'", LinearLayout.class);
    target.tvSelCount = Utils.findRequiredViewAsType(source, R.id.tv_sel_count, "field 'tvSelCount'", TextView.class);
    target.tvDepBar = Utils.findRequiredViewAsType(source, R.id.tv_dep_bar, "field 'tvDepBar'", TextView.class);
    target.llSelectAll = Utils.findRequiredViewAsType(source, R.id.ll_select_all, "field 'llSelectAll'", LinearLayout.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatisticsSelectorDepFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.llDepBar = null;
    target.tvSelCount = null;
    target.tvDepBar = null;
    target.llSelectAll = null;
    target.checkBox = null;
  }
}
