/*
 * Connects SetLockModeActivity's view fields to the layout by id, attaches the reset row's click
 * handler, and undoes all of this in unbind. The one-argument constructor searches the activity's
 * decor view. Each lookup is required: Butter Knife throws during binding when a view is missing
 * or has the wrong type, naming the quoted field in the message.
 */
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class SetLockModeActivity_ViewBinding implements Unbinder {
  private SetLockModeActivity target;

  /**
   * Holds the reset row so that unbind can remove its click listener.
   */
  private View view2131296848;

  @UiThread
  public SetLockModeActivity_ViewBinding(SetLockModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetLockModeActivity_ViewBinding(final SetLockModeActivity target, View source) {
    this.target = target;

    target.switchSafe = Utils.findRequiredViewAsType(source, R.id.switch0, "field 'switchSafe'", CheckBox.class);
    target.switchFinger = Utils.findRequiredViewAsType(source, R.id.switch1, "field 'switchFinger'", CheckBox.class);
    target.switchGesture = Utils.findRequiredViewAsType(source, R.id.switch2, "field 'switchGesture'", CheckBox.class);
    target.rl_safe = Utils.findRequiredViewAsType(source, R.id.rl_safe, "field 'rl_safe'", RelativeLayout.class);
    target.rl_modify_safe = Utils.findRequiredViewAsType(source, R.id.rl_modify_safe, "field 'rl_modify_safe'", RelativeLayout.class);
    target.rl_forget_safe = Utils.findRequiredViewAsType(source, R.id.rl_forget_safe, "field 'rl_forget_safe'", RelativeLayout.class);
    target.rl_gesture = Utils.findRequiredViewAsType(source, R.id.rl_gesture, "field 'rl_gesture'", RelativeLayout.class);
    target.rl_finger = Utils.findRequiredViewAsType(source, R.id.rl_finger, "field 'rl_finger'", RelativeLayout.class);
    View view;
    // Fetched as a plain View because the same view serves both the rl_reset field and the
    // resetClick method.
    view = Utils.findRequiredView(source, R.id.rl_reset_lock, "field 'rl_reset' and method 'resetClick'");
    target.rl_reset = Utils.castView(view, R.id.rl_reset_lock, "field 'rl_reset'", RelativeLayout.class);
    view2131296848 = view;
    // Butter Knife's debouncing listener drops repeated clicks that come in quick succession, so
    // one tap starts only one gesture screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetClick();
      }
    });
    target.tvSafeHint = Utils.findRequiredViewAsType(source, R.id.tv_safe_hint, "field 'tvSafeHint'", TextView.class);
    target.tvFingerHint = Utils.findRequiredViewAsType(source, R.id.tv_finger_hint, "field 'tvFingerHint'", TextView.class);
    target.tvGestureHint = Utils.findRequiredViewAsType(source, R.id.tv_gesture_hint, "field 'tvGestureHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetLockModeActivity target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchSafe = null;
    target.switchFinger = null;
    target.switchGesture = null;
    target.rl_safe = null;
    target.rl_modify_safe = null;
    target.rl_forget_safe = null;
    target.rl_gesture = null;
    target.rl_finger = null;
    target.rl_reset = null;
    target.tvSafeHint = null;
    target.tvFingerHint = null;
    target.tvGestureHint = null;

    // Clearing the listener stops the view from holding a reference to the activity after
    // unbinding.
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
  }
}
