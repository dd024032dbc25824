/*
 * Connects a StudyFragment to its inflated layout using ButterKnife helpers. The constructor looks
 * up eight required views by id and casts them into the fragment's fields. It then attaches
 * debounced click listeners that forward taps on three containers to anyTimeListen, searchClick
 * and favoriteClick. unbind reverses this by nulling the fragment fields and detaching those
 * listeners. It must run after the constructor and only once, because a second call throws. The
 * three clickable views are kept in fields here only so that unbind can reach them again.
 */
package com.mivilia.training.modules.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.BaseStudyView;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  private View anyTimeView;

  private View searchBarView;

  private View favoriteView;

  /**
   * Utils.findRequiredViewAsType throws if an id is missing under source or the view has another
   * type, so every id listed here must exist in the layout passed as source.
   */
  @UiThread
  public StudyFragment_ViewBinding(final StudyFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_study, "field 'tabLayout'", TabLayout.class);
    target.baseStudyView = Utils.findRequiredViewAsType(source, R.id.bsv_study, "field 'baseStudyView'", BaseStudyView.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.plv_study, "field 'pullLoadMoreRecyclerView'", RecyclerView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_study_name, "field 'tvName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_study_hint, "field 'tvHint'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_study_head, "field 'ivHead'", ImageView.class);
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tv_study_des, "field 'tvDes'", TextView.class);
    // One local variable is reused for all three clickable containers, so each one is copied into
    // its own field before the variable is reassigned; unbind needs those fields.
    View view = Utils.findRequiredView(source, R.id.fl_study_anytime, "method 'anyTimeListen'");
    anyTimeView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches the fragment method only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anyTimeListen();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_search_bar, "method 'searchClick'");
    searchBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_study_favorite, "method 'favoriteClick'");
    favoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before anything else, so a repeated
    // unbind sees null and throws instead of clearing twice.
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.baseStudyView = null;
    target.pullLoadMoreRecyclerView = null;
    target.nestedScrollView = null;
    target.tvName = null;
    target.tvHint = null;
    target.ivHead = null;
    target.tvDes = null;

    // Removing each listener drops the anonymous listener, and with it the reference to the
    // fragment it holds, from a view that may outlive the binding.
    anyTimeView.setOnClickListener(null);
    anyTimeView = null;
    searchBarView.setOnClickListener(null);
    searchBarView = null;
    favoriteView.setOnClickListener(null);
    favoriteView = null;
  }
}
