/*
 * Wires SettingsActivity's views to the activity for ButterKnife. The constructor looks up three
 * display views and stores them in the activity's fields, then finds seven clickable rows and
 * gives each a debouncing listener that forwards to the matching activity method. Each row view is
 * kept in its own field so that unbind can detach its listener later. After unbind the activity's
 * view fields and the row references are null, and a second call throws.
 */
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private SettingsActivity target;

  private View helpView;
  private View cleanView;
  private View passwordView;
  private View updateView;
  private View aboutView;
  private View lockView;
  private View logoutView;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // Required lookups throw an exception naming the field if the id is missing or the view has
    // another type, rather than leaving the field null.
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tvClean'", TextView.class);
    target.ivUpdate = Utils.findRequiredViewAsType(source, R.id.iv_update, "field 'ivUpdate'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_update_progress, "field 'tvProgress'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_help, "method 'helpClick'");
    helpView = view;
    // The debouncing listener ignores further clicks until the main thread posts again, so a quick
    // double tap on the row calls helpClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.helpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean, "method 'cleanClick'");
    cleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_password, "method 'passwordClick'");
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_update, "method 'updateClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'aboutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.aboutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lock, "method 'setLockMode'");
    lockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLockMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'logout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsActivity target = this.target;
    // The target is read and nulled before anything else, so a second unbind reaches this check
    // and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvClean = null;
    target.ivUpdate = null;
    target.tvProgress = null;

    // Removing each listener drops the anonymous class that captures target, so the row views no
    // longer keep the activity reachable.
    helpView.setOnClickListener(null);
    helpView = null;
    cleanView.setOnClickListener(null);
    cleanView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    lockView.setOnClickListener(null);
    lockView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
