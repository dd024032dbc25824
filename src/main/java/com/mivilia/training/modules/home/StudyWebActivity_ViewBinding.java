/*
 * Connects StudyWebActivity to its layout by looking up eight views and storing them in that
 * activity's fields; no click handlers are wired. unbind clears all eight fields and can run only
 * once.
 */
package com.mivilia.training.modules.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.mivilia.training.R;
import com.mivilia.training.common.view.ThoughtsView;

public class StudyWebActivity_ViewBinding implements Unbinder {
  private StudyWebActivity target;

  @UiThread
  public StudyWebActivity_ViewBinding(StudyWebActivity target) {
    // Uses the window's decor view as the search root, so this must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyWebActivity_ViewBinding(StudyWebActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view is not of the stated type, so
    // the layout must hold all eight ids with matching view types.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
    target.tvSee = Utils.findRequiredViewAsType(source, R.id.tv_study_see, "field 'tvSee'", TextView.class);
    target.tvFavorite = Utils.findRequiredViewAsType(source, R.id.tv_study_favorite, "field 'tvFavorite'", TextView.class);
    target.flFavorite = Utils.findRequiredViewAsType(source, R.id.fl_study_favorite, "field 'flFavorite'", FrameLayout.class);
    target.iconFavorite = Utils.findRequiredViewAsType(source, R.id.icon_study_favorite, "field 'iconFavorite'", TextView.class);
    target.thoughtsView = Utils.findRequiredViewAsType(source, R.id.thought, "field 'thoughtsView'", ThoughtsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyWebActivity target = this.target;
    // Guards against a second unbind; once target is null every later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.pdfView = null;
    target.webView = null;
    target.tvSee = null;
    target.tvFavorite = null;
    target.flFavorite = null;
    target.iconFavorite = null;
    target.thoughtsView = null;
  }
}
