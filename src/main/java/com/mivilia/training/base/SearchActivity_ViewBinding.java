// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.mivilia.training.common.view.SearchRecentlyView;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills seven view fields of SearchActivity from its layout, and nulls them all again in unbind.
 */
public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Finds views under the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when the id is absent or the
    // view has another type.
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tabLayout'", TabLayout.class);
    // vSearchHistory is taken as a plain View without a cast, so any view type under
    // rl_search_history fits.
    target.vSearchHistory = Utils.findRequiredView(source, R.id.rl_search_history, "field 'vSearchHistory'");
    target.tvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_recently_clean, "field 'tvCleanHistory'", TextView.class);
    target.searchRecentlyView = Utils.findRequiredViewAsType(source, R.id.srv, "field 'searchRecentlyView'", SearchRecentlyView.class);
    target.llSearchNone = Utils.findRequiredViewAsType(source, R.id.ll_search_none, "field 'llSearchNone'", LinearLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_search, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Calling unbind twice throws here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means this binding no longer reaches the activity.
    this.target = null;

    // After unbind these fields are null, so code that runs later must not touch the views through
    // them.
    target.etSearch = null;
    target.tabLayout = null;
    target.vSearchHistory = null;
    target.tvCleanHistory = null;
    target.searchRecentlyView = null;
    target.llSearchNone = null;
    target.pullLoadMoreRecyclerView = null;
  }
}
