/*
 * Binds GestureLockActivity's two @BindView fields to the views with ids tv_gesture and
 * gesture_lock under a source view, and clears them again in unbind. The one-argument constructor
 * searches the activity's whole window, so it must run after setContentView has created those
 * views.
 */
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.gesturelock.GestureLockView;

public class GestureLockActivity_ViewBinding implements Unbinder {

    private GestureLockActivity target;

    @UiThread
    public GestureLockActivity_ViewBinding(GestureLockActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GestureLockActivity_ViewBinding(GestureLockActivity target, View source) {
        this.target = target;

        target.tvGesture = Utils.findRequiredViewAsType(source, R.id.tv_gesture, "field 'tvGesture'", TextView.class);
        target.gestureLockView = Utils.findRequiredViewAsType(source, R.id.gesture_lock, "field 'gestureLockView'", GestureLockView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GestureLockActivity target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvGesture = null;
        target.gestureLockView = null;
    }
}
