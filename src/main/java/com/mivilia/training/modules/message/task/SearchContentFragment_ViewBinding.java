/*
 * Finds the search screen's views inside a given root view, stores them in the fragment's fields,
 * and wires two tap handlers that call the fragment's delSearchContent and back methods. All
 * binding happens once, in the constructor. unbind reverses it by clearing the fields and
 * detaching both listeners. The two clickable views are also kept in fields of this object so that
 * unbind can still reach them after the lookups are done.
 */
package com.mivilia.training.modules.message.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SearchContentFragment_ViewBinding implements Unbinder {
  private SearchContentFragment target;

  private View view2131296581;

  private View view2131297154;

  @UiThread
  public SearchContentFragment_ViewBinding(final SearchContentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing from the
    // layout or the view has another type, so every id listed here must exist in the inflated
    // layout.
    target.searchRecentlyView = Utils.findRequiredViewAsType(source, R.id.srv, "field 'searchRecentlyView'", SearchRecentlyView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'editText'", EditText.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_search, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.vSearchHistory = Utils.findRequiredView(source, R.id.rl_search_history, "field 'vSearchHistory'");
    target.llSearchNone = Utils.findRequiredViewAsType(source, R.id.ll_search_none, "field 'llSearchNone'", LinearLayout.class);
    target.tvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_recently_clean, "field 'tvCleanHistory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search_del, "method 'delSearchContent'");
    view2131296581 = view;
    // DebouncingOnClickListener ignores rapid repeated taps, so a quick double tap on the clear
    // icon calls delSearchContent once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delSearchContent();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_cancel, "method 'back'");
    view2131297154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchContentFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchRecentlyView = null;
    target.editText = null;
    target.pullLoadMoreRecyclerView = null;
    target.vSearchHistory = null;
    target.llSearchNone = null;
    target.tvCleanHistory = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment, which the
    // still-living views would otherwise keep reachable.
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131297154.setOnClickListener(null);
    view2131297154 = null;
  }
}
