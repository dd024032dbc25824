/*
 * Connects StudyContentActivity to its layout: it fills the activity's four bound view fields and
 * makes the time and heat sort rows call studyTimeClick and studyHotClick. unbind undoes all of
 * this once, clearing the fields and detaching both click listeners.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class StudyContentActivity_ViewBinding implements Unbinder {
  private StudyContentActivity target;

  /**
   * Kept so unbind can remove the listener set on this view.
   */
  private View view2131296863;

  private View view2131296862;

  @UiThread
  public StudyContentActivity_ViewBinding(StudyContentActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyContentActivity_ViewBinding(final StudyContentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_study, "field 'listView'", PullLoadMoreRecyclerView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_study_time, "field 'tvTime'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_study_hot, "field 'tvHot'", TextView.class);
    target.llStudy = Utils.findRequiredViewAsType(source, R.id.ll_study_time, "field 'llStudy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_study_time, "method 'studyTimeClick'");
    view2131296863 = view;
    // The debouncing listener ignores a second click that lands before the first has been handled,
    // so a double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studyTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_study_hot, "method 'studyHotClick'");
    view2131296862 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studyHotClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyContentActivity target = this.target;
    // A second unbind fails here instead of touching views again; target is cleared before the
    // fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvTime = null;
    target.tvHot = null;
    target.llStudy = null;

    view2131296863.setOnClickListener(null);
    view2131296863 = null;
    view2131296862.setOnClickListener(null);
    view2131296862 = null;
  }
}
