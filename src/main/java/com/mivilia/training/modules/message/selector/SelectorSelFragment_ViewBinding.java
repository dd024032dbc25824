/*
 * Connects SelectorSelFragment's annotated fields to views looked up by id in the given root, and
 * wires the four clickable views to selectDep, groupClick, searchPerson and selectAll through
 * debouncing listeners. The clickable views are kept in fields so unbind can detach their
 * listeners; unbind also nulls every bound field of the fragment and can succeed only once per
 * binding.
 */
package com.mivilia.training.modules.message.selector;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SelectorSelFragment_ViewBinding implements Unbinder {
  private SelectorSelFragment target;

  /**
   * References to the clickable views, held only so unbind can clear their listeners.
   */
  private View selectDepView;

  private View groupView;

  private View searchView;

  private View selectAllView;

  @UiThread
  public SelectorSelFragment_ViewBinding(final SelectorSelFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is missing from the layout or
    // the view has the wrong type; the quoted string names the field or method in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.plr, "field 'listView'", PullLoadMoreRecyclerView.class);
    // One lookup serves both the relativeLayout field and the selectDep click, so the view is cast
    // for the field and also stored for unbinding.
    view = Utils.findRequiredView(source, R.id.rl_select_dep, "field 'relativeLayout' and method 'selectDep'");
    target.relativeLayout = Utils.castView(view, R.id.rl_select_dep, "field 'relativeLayout'", RelativeLayout.class);
    selectDepView = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable post has run on the
    // main thread, so a fast double tap calls selectDep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDep();
      }
    });
    target.tvSel = Utils.findRequiredViewAsType(source, R.id.tv_sel, "field 'tvSel'", TextView.class);
    target.tvSelCount = Utils.findRequiredViewAsType(source, R.id.tv_sel_count, "field 'tvSelCount'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb_all, "field 'checkBox'", CheckBox.class);
    target.vGroup = Utils.findRequiredView(source, R.id.v_group, "field 'vGroup'");
    view = Utils.findRequiredView(source, R.id.rl_select_group, "field 'rlGroup' and method 'groupClick'");
    target.rlGroup = Utils.castView(view, R.id.rl_select_group, "field 'rlGroup'", RelativeLayout.class);
    groupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupClick();
      }
    });
    // The search bar and select-all row back no field, only a click, so they are found without a
    // cast.
    view = Utils.findRequiredView(source, R.id.fl_search_bar, "method 'searchPerson'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_select_all, "method 'selectAll'");
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectorSelFragment target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.relativeLayout = null;
    target.tvSel = null;
    target.tvSelCount = null;
    target.checkBox = null;
    target.vGroup = null;
    target.rlGroup = null;

    // Listeners are removed so these views no longer hold the fragment through the anonymous
    // listener classes.
    selectDepView.setOnClickListener(null);
    selectDepView = null;
    groupView.setOnClickListener(null);
    groupView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
  }
}
