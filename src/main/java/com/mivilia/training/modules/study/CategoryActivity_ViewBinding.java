// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds CategoryActivity's two tab bars and its pull-to-load list, and clears them in unbind().
 */
public class CategoryActivity_ViewBinding implements Unbinder {
  private CategoryActivity target;

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target) {
    // Uses the window decor view as root, so calling this before setContentView makes the first
    // lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CategoryActivity_ViewBinding(CategoryActivity target, View source) {
    this.target = target;

    // tab_layout1 is looked up before tab_layout0; when both are missing, tab_layout1 is the one
    // the exception reports.
    target.tabLayout1 = Utils.findRequiredViewAsType(source, R.id.tab_layout1, "field 'tabLayout1'", TabLayout.class);
    target.tabLayout0 = Utils.findRequiredViewAsType(source, R.id.tab_layout0, "field 'tabLayout0'", TabLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryActivity target = this.target;
    // target is nulled before the fields, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout1 = null;
    target.tabLayout0 = null;
    target.pullLoadMoreRecyclerView = null;
  }
}
