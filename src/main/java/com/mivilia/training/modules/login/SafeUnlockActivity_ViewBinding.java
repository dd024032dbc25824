/*
 * Connects SafeUnlockActivity's view fields to the views in its layout and releases them again.
 * The first constructor uses the activity window's decor view as the root, and the second looks up
 * each view by id and checks its type. unbind clears every field and works only once.
 */
package com.mivilia.training.modules.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class SafeUnlockActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set to null by unbind, which is how a second unbind is detected.
   */
  private SafeUnlockActivity target;

  @UiThread
  public SafeUnlockActivity_ViewBinding(SafeUnlockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeUnlockActivity_ViewBinding(SafeUnlockActivity target, View source) {
    this.target = target;

    // Each field is filled from its matching id; the string only names the field in the error
    // message.
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvFIngerLock = Utils.findRequiredViewAsType(source, R.id.tv_finger_lock, "field 'tvFIngerLock'", TextView.class);
    target.tvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    target.llSafeIcon = Utils.findRequiredViewAsType(source, R.id.ll_safe_icon, "field 'llSafeIcon'", LinearLayout.class);
    target.tvSafeHint = Utils.findRequiredViewAsType(source, R.id.tv_safe_hint, "field 'tvSafeHint'", TextView.class);
    target.ivSafe0 = Utils.findRequiredViewAsType(source, R.id.iv_safe_0, "field 'ivSafe0'", ImageView.class);
    target.ivSafe1 = Utils.findRequiredViewAsType(source, R.id.iv_safe_1, "field 'ivSafe1'", ImageView.class);
    target.ivSafe2 = Utils.findRequiredViewAsType(source, R.id.iv_safe_2, "field 'ivSafe2'", ImageView.class);
    target.ivSafe3 = Utils.findRequiredViewAsType(source, R.id.iv_safe_3, "field 'ivSafe3'", ImageView.class);
    target.ivSafe4 = Utils.findRequiredViewAsType(source, R.id.iv_safe_4, "field 'ivSafe4'", ImageView.class);
    target.ivSafe5 = Utils.findRequiredViewAsType(source, R.id.iv_safe_5, "field 'ivSafe5'", ImageView.class);
    target.ivSafe6 = Utils.findRequiredViewAsType(source, R.id.iv_safe_6, "field 'ivSafe6'", ImageView.class);
    target.ivSafe7 = Utils.findRequiredViewAsType(source, R.id.iv_safe_7, "field 'ivSafe7'", ImageView.class);
    target.ivSafe8 = Utils.findRequiredViewAsType(source, R.id.iv_safe_8, "field 'ivSafe8'", ImageView.class);
    target.ivSafe9 = Utils.findRequiredViewAsType(source, R.id.iv_safe_9, "field 'ivSafe9'", ImageView.class);
    target.ivSafeCancel = Utils.findRequiredViewAsType(source, R.id.iv_safe_cancel, "field 'ivSafeCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeUnlockActivity target = this.target;
    // A second call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so the binding holds no reference to the activity.
    this.target = null;

    // Nulls every view field so the activity no longer holds its views after unbinding.
    target.tvStep = null;
    target.tvTitle = null;
    target.tvFIngerLock = null;
    target.tvForgetPassword = null;
    target.llSafeIcon = null;
    target.tvSafeHint = null;
    target.ivSafe0 = null;
    target.ivSafe1 = null;
    target.ivSafe2 = null;
    target.ivSafe3 = null;
    target.ivSafe4 = null;
    target.ivSafe5 = null;
    target.ivSafe6 = null;
    target.ivSafe7 = null;
    target.ivSafe8 = null;
    target.ivSafe9 = null;
    target.ivSafeCancel = null;
  }
}
