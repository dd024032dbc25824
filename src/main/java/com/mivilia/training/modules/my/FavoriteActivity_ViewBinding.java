// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.yydcdut.sdlv.SlideAndDragListView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds FavoriteActivity's tab bar and slide-and-drag list by id and releases both in unbind.
 */
public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // Delegates with the window's decor view, which contains the content layout once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Fails at bind time if the layout has no view with id sdl or that view is not a
    // SlideAndDragListView.
    target.slideAndDragListView = Utils.findRequiredViewAsType(source, R.id.sdl, "field 'slideAndDragListView'", SlideAndDragListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    // A second unbind throws; target is cleared right below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.slideAndDragListView = null;
  }
}
