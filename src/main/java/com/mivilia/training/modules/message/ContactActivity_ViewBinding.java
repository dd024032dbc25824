/*
 * Connects a ContactActivity to its layout with ButterKnife helpers: it finds the required list
 * view and routes debounced clicks on the search bar and the my-group row to searchPerson and
 * myGroupClick. unbind nulls the field and removes both listeners, and it throws if it has already
 * run.
 */
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View searchBarView;

  private View myGroupView;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    // Uses the window's decor view as the root, so the activity must have called setContentView
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    // A required lookup throws if plr is missing or is not a PullLoadMoreRecyclerView.
    target.listView = Utils.findRequiredViewAsType(source, R.id.plr, "field 'listView'", PullLoadMoreRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.fl_search_bar, "method 'searchPerson'");
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchPerson();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_group, "method 'myGroupClick'");
    myGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myGroupClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactActivity target = this.target;
    // Guards against a second unbind; the target is cleared before the views are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    searchBarView.setOnClickListener(null);
    searchBarView = null;
    myGroupView.setOnClickListener(null);
    myGroupView = null;
  }
}
