package com.mivilia.training.modules.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.gesturelock.GestureLockView;

/**
 * Butter Knife binding for GestureLockForegroundActivity: it assigns the avatar and gesture view
 * fields and routes taps on the forget link to forget. unbind clears those fields and detaches the
 * link's listener.
 */
public class GestureLockForegroundActivity_ViewBinding implements Unbinder {
  private GestureLockForegroundActivity target;

  /**
   * Holds the forget link so unbind can remove its click listener.
   */
  private View view2131297055;

  @UiThread
  public GestureLockForegroundActivity_ViewBinding(GestureLockForegroundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GestureLockForegroundActivity_ViewBinding(final GestureLockForegroundActivity target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_gesture, "field 'ivHead'", ImageView.class);
    target.gestureLockView = Utils.findRequiredViewAsType(source, R.id.gesture_lock, "field 'gestureLockView'", GestureLockView.class);
    // Throws if the layout lacks the forget link, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.tv_forget, "method 'forget'");
    view2131297055 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forget();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureLockForegroundActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.gestureLockView = null;

    // Detaching the listener drops the link's reference to the activity through the anonymous
    // class.
    view2131297055.setOnClickListener(null);
    view2131297055 = null;
  }
}
