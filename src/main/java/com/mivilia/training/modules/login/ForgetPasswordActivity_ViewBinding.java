package com.mivilia.training.modules.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

/**
 * Butter Knife binding for ForgetPasswordActivity: it assigns the six view fields and wires the
 * send-code and confirm buttons to sendCode and modifyPassword. The button views are kept in
 * fields so unbind can detach their listeners after clearing the activity's fields.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Holds the send-code button so its listener can be removed in unbind.
   */
  private View view2131296327;

  /**
   * Holds the confirm button so its listener can be removed in unbind.
   */
  private View view2131296330;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or of another type, naming the field in the message.
    target.linearLayout1 = Utils.findRequiredViewAsType(source, R.id.ll_forget_1, "field 'linearLayout1'", LinearLayout.class);
    target.linearLayout2 = Utils.findRequiredViewAsType(source, R.id.ll_forget_2, "field 'linearLayout2'", LinearLayout.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_forget_email, "field 'etEmail'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etOncePassword = Utils.findRequiredViewAsType(source, R.id.et_once_password, "field 'etOncePassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_code, "method 'sendCode'");
    view2131296327 = view;
    // Butter Knife's debouncing listener collapses rapid repeated taps into one, so a double tap
    // issues one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'modifyPassword'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout1 = null;
    target.linearLayout2 = null;
    target.etEmail = null;
    target.etCode = null;
    target.etNewPassword = null;
    target.etOncePassword = null;

    // Removing the listeners drops the button views' references to the activity through the
    // anonymous classes.
    view2131296327.setOnClickListener(null);
    view2131296327 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
  }
}
