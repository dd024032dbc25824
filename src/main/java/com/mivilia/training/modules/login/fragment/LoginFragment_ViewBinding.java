// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.login.fragment;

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
 * Wires LoginFragment's fields and its two click handlers from a view passed in, and clears them
 * again in unbind.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View view2131558877;

  private View view2131558879;

  /**
   * Unlike the activity binding, no constructor takes the target alone, so the root view must
   * always be passed.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or of another type.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_login_username, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'etPassword'", EditText.class);
    target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.btn_login_ok, "method 'loginClick'");
    // Kept so unbind can remove this listener.
    view2131558877 = view;
    // Further taps are ignored until the main thread has moved on, so loginClick runs once per
    // quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'forgetPasswordClick'");
    view2131558879 = view;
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
    LoginFragment target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.sv = null;

    // Detaching the listeners keeps these views from referencing the fragment after unbind.
    view2131558877.setOnClickListener(null);
    view2131558877 = null;
    view2131558879.setOnClickListener(null);
    view2131558879 = null;
  }
}
