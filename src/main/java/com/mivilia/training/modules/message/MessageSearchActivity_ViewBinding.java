/*
 * Butter Knife view binding for MessageSearchActivity: the constructor finds each annotated view
 * by id under a root view and assigns it to the matching field, and unbind sets those fields back
 * to null. It needs the layout to be set already, and unbind may run only once.
 */
package com.mivilia.training.modules.message;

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

public class MessageSearchActivity_ViewBinding implements Unbinder {
  private MessageSearchActivity target;

  @UiThread
  public MessageSearchActivity_ViewBinding(MessageSearchActivity target) {
    // With no root given, the activity's window decor view is searched, which holds the content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSearchActivity_ViewBinding(MessageSearchActivity target, View source) {
    this.target = target;

    // The required lookups throw when the id is missing or the view has another class; the quoted
    // field name goes into that message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_search, "field 'tabLayout'", TabLayout.class);
    target.searchRecentlyView = Utils.findRequiredViewAsType(source, R.id.srv, "field 'searchRecentlyView'", SearchRecentlyView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.et_message_search, "field 'editText'", EditText.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_search, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    // This field is a plain View, so no type check is made.
    target.vSearchHistory = Utils.findRequiredView(source, R.id.rl_search_history, "field 'vSearchHistory'");
    target.llSearchNone = Utils.findRequiredViewAsType(source, R.id.ll_search_none, "field 'llSearchNone'", LinearLayout.class);
    target.tvCleanHistory = Utils.findRequiredViewAsType(source, R.id.tv_search_recently_clean, "field 'tvCleanHistory'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSearchActivity target = this.target;
    // A second call fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.searchRecentlyView = null;
    target.editText = null;
    target.pullLoadMoreRecyclerView = null;
    target.vSearchHistory = null;
    target.llSearchNone = null;
    target.tvCleanHistory = null;
  }
}
