/*
 * Connects HelpReplyActivity's editText field to the view with id et found under the activity's
 * window, and clears that field again on unbind.
 */
package com.mivilia.training.modules.my.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class HelpReplyActivity_ViewBinding implements Unbinder {
    private HelpReplyActivity target;

    @UiThread
    public HelpReplyActivity_ViewBinding(HelpReplyActivity target) {
        // Uses the window's decor view as the search root, so the layout must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpReplyActivity_ViewBinding(HelpReplyActivity target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.et, "field 'editText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpReplyActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
    }
}
