// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Wires LoginForegroundActivity's fields and click handlers from a root view, and undoes all of it
 * in unbind.
 */
public class LoginForegroundActivity_ViewBinding implements Unbinder {
  private LoginForegroundActivity target;

  private View view2131558878;

  private View view2131558880;

  @UiThread
  public LoginForegroundActivity_ViewBinding(LoginForegroundActivity target) {
    // The one-argument form uses the window's decor view as the root, so ids are looked up across
    // the whole activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginForegroundActivity_ViewBinding(final LoginForegroundActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or has the wrong type. The quoted text names the
    // field in that error.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'loginClick'");
    // The clicked view is kept so unbind can remove its listener later.
    view2131558878 = view;
    // The debouncing listener ignores further clicks until the main thread has moved on, so a fast
    // double tap calls loginClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_pass, "method 'forgetPasswordClick'");
    view2131558880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPasswordClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginForegroundActivity target = this.target;
    // A second unbind throws rather than doing nothing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.sv = null;

    // Removing the listeners stops these views from holding on to the activity through the
    // handlers.
    view2131558878.setOnClickListener(null);
    view2131558878 = null;
    view2131558880.setOnClickListener(null);
    view2131558880 = null;
  }
}
