// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import com.yydcdut.sdlv.SlideAndDragListView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds DownloadActivity's tab bar, the download-all frame and its text, and the slide-and-drag
 * list, and nulls all four fields in unbind.
 */
public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target) {
    // Uses the activity window's decor view as the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // Each lookup casts to the declared field type; a view of another class under this id makes
    // binding throw.
    target.flDownloadAll = Utils.findRequiredViewAsType(source, R.id.fl_download_all, "field 'flDownloadAll'", FrameLayout.class);
    target.tvDownloadAll = Utils.findRequiredViewAsType(source, R.id.tv_download_all, "field 'tvDownloadAll'", TextView.class);
    target.slideAndDragListView = Utils.findRequiredViewAsType(source, R.id.sdl, "field 'slideAndDragListView'", SlideAndDragListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadActivity target = this.target;
    // A repeated unbind throws, as target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity keeps no reference to its destroyed views.
    target.tabLayout = null;
    target.flDownloadAll = null;
    target.tvDownloadAll = null;
    target.slideAndDragListView = null;
  }
}
