/*
 * Wires TestMainActivity's three test buttons to its testApi, testDownload and testVideo methods
 * under ButterKnife's Unbinder contract. The constructor finds each button in the source view,
 * keeps a reference to it and attaches a debouncing click listener that calls the target. unbind
 * later clears those listeners and references, and it may run only once.
 */
package com.mivilia.training.modules.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class TestMainActivity_ViewBinding implements Unbinder {
  private TestMainActivity target;

  private View btnApiView;
  private View btnDownloadView;
  private View btnVideoView;

  @UiThread
  public TestMainActivity_ViewBinding(TestMainActivity target) {
    // With only an activity given, its window's decor view is the root searched for the button
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestMainActivity_ViewBinding(final TestMainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the quoted method name only feeds
    // that error message.
    view = Utils.findRequiredView(source, R.id.btn_api, "method 'testApi'");
    btnApiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testApi();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_download, "method 'testDownload'");
    btnDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video, "method 'testVideo'");
    btnVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.testVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target doubles as the bound flag, so a second unbind fails here instead of calling into
    // views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    btnApiView.setOnClickListener(null);
    btnApiView = null;
    btnDownloadView.setOnClickListener(null);
    btnDownloadView = null;
    btnVideoView.setOnClickListener(null);
    btnVideoView = null;
  }
}
