// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the three password EditTexts of ModifyPasswordActivity and sends taps on tv_sure to
 * sureClick(); unbind() reverses both.
 */
public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  /**
   * Holds the tv_sure view only so unbind() can remove its listener; the view itself has no field
   * in the activity.
   */
  private View view2131558670;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etNewPasswordOnce = Utils.findRequiredViewAsType(source, R.id.et_new_password_once, "field 'etNewPasswordOnce'", EditText.class);
    // The description names only the method, since tv_sure has no field, and it appears in the
    // exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'sureClick'");
    view2131558670 = view;
    // Butter Knife's debouncing listener ignores a click that arrives while an earlier one is
    // still being handled, then forwards to sureClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etNewPasswordOnce = null;

    // Removing the listener drops the view's reference to it, and through it to the activity.
    view2131558670.setOnClickListener(null);
    view2131558670 = null;
  }
}
