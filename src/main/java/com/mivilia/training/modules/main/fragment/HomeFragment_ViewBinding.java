// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.mivilia.training.common.view.ColumnView;
import com.youth.banner.Banner;
import java.lang.IllegalStateException;
import java.lang.Override;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View view2131558868;

  private View view2131558871;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_home_dep, "field 'tabLayout'", TabLayout.class);
    target.columnView = Utils.findRequiredViewAsType(source, R.id.column_view, "field 'columnView'", ColumnView.class);
    target.llStudy = Utils.findRequiredViewAsType(source, R.id.ll_study, "field 'llStudy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_home_search, "method 'search'");
    view2131558868 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_study_watch_all, "method 'watchAll'");
    view2131558871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.watchAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.banner = null;
    target.tabLayout = null;
    target.columnView = null;
    target.llStudy = null;

    view2131558868.setOnClickListener(null);
    view2131558868 = null;
    view2131558871.setOnClickListener(null);
    view2131558871 = null;
  }
}
