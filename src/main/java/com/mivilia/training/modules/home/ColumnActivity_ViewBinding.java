/*
 * Connects ColumnActivity's @BindView fields to views through ButterKnife. The constructor looks
 * up each id under a root view and assigns it with the expected type, and unbind clears them
 * again. The activity form uses the window's decor view as that root, so it must run after
 * setContentView has created the views.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.ColumnStudyView;

public class ColumnActivity_ViewBinding implements Unbinder {
  private ColumnActivity target;

  @UiThread
  public ColumnActivity_ViewBinding(ColumnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColumnActivity_ViewBinding(ColumnActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given class; the quoted field name is passed along for
    // the error raised when it does not.
    target.tvColumnTitle = Utils.findRequiredViewAsType(source, R.id.tv_column_title, "field 'tvColumnTitle'", TextView.class);
    target.tvColumnDate = Utils.findRequiredViewAsType(source, R.id.tv_column_Date, "field 'tvColumnDate'", TextView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_column_bg, "field 'ivBg'", ImageView.class);
    target.ivM = Utils.findRequiredViewAsType(source, R.id.iv_column_m, "field 'ivM'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_column_des, "field 'tvDes'", TextView.class);
    target.tvWatchAll = Utils.findRequiredViewAsType(source, R.id.tv_home_watch_all, "field 'tvWatchAll'", TextView.class);
    target.tvSee = Utils.findRequiredViewAsType(source, R.id.tv_study_see, "field 'tvSee'", TextView.class);
    target.columnStudyView = Utils.findRequiredViewAsType(source, R.id.csv, "field 'columnStudyView'", ColumnStudyView.class);
    target.tvSTitle = Utils.findRequiredViewAsType(source, R.id.tv_STitle, "field 'tvSTitle'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColumnActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to the views.
    target.tvColumnTitle = null;
    target.tvColumnDate = null;
    target.ivBg = null;
    target.ivM = null;
    target.tvDes = null;
    target.tvWatchAll = null;
    target.tvSee = null;
    target.columnStudyView = null;
    target.tvSTitle = null;
    target.appBarLayout = null;
  }
}
