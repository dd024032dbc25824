/*
 * Connects PKListActivity's @BindView fields to views looked up by id under a root view, and sets
 * them back to null in unbind, following ButterKnife's Unbinder contract.
 */
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class PKListActivity_ViewBinding implements Unbinder {
  private PKListActivity target;

  @UiThread
  public PKListActivity_ViewBinding(PKListActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PKListActivity_ViewBinding(PKListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // naming the field in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.llTaskTab = Utils.findRequiredViewAsType(source, R.id.ll_task_tab, "field 'llTaskTab'", LinearLayout.class);
    target.flMyReceive = Utils.findRequiredViewAsType(source, R.id.fl_my_receive, "field 'flMyReceive'", FrameLayout.class);
    target.flMySend = Utils.findRequiredViewAsType(source, R.id.fl_my_send, "field 'flMySend'", FrameLayout.class);
    target.ivMyReceive = Utils.findRequiredViewAsType(source, R.id.iv_my_receive, "field 'ivMyReceive'", ImageView.class);
    target.tvMyReceive = Utils.findRequiredViewAsType(source, R.id.tv_my_receive, "field 'tvMyReceive'", TextView.class);
    target.tvMyReceiveCount = Utils.findRequiredViewAsType(source, R.id.tv_my_receive_count, "field 'tvMyReceiveCount'", TextView.class);
    target.ivMySend = Utils.findRequiredViewAsType(source, R.id.iv_my_send, "field 'ivMySend'", ImageView.class);
    target.tvMySend = Utils.findRequiredViewAsType(source, R.id.tv_my_send, "field 'tvMySend'", TextView.class);
    target.tvMySendCount = Utils.findRequiredViewAsType(source, R.id.tv_my_send_count, "field 'tvMySendCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKListActivity target = this.target;
    // A second unbind throws; target is cleared first so this binding no longer holds the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pullLoadMoreRecyclerView = null;
    target.llTaskTab = null;
    target.flMyReceive = null;
    target.flMySend = null;
    target.ivMyReceive = null;
    target.tvMyReceive = null;
    target.tvMyReceiveCount = null;
    target.ivMySend = null;
    target.tvMySend = null;
    target.tvMySendCount = null;
  }
}
