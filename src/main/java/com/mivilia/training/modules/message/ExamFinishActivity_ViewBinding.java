/*
 * Fills ExamFinishActivity's six @BindView fields from views found under a source view, and nulls
 * them again in unbind. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. No click listeners are attached here.
 */
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.ExamFinishView;

public class ExamFinishActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, and a null value makes a second unbind throw.
     */
    private ExamFinishActivity target;

    @UiThread
    public ExamFinishActivity_ViewBinding(ExamFinishActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamFinishActivity_ViewBinding(ExamFinishActivity target, View source) {
        this.target = target;
        // Each lookup fails with the quoted field name if the id is missing or the view has
        // another type.
        target.examFinishView = Utils.findRequiredViewAsType(source, R.id.efv, "field 'examFinishView'", ExamFinishView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvDuring = Utils.findRequiredViewAsType(source, R.id.tv_during, "field 'tvDuring'", TextView.class);
        target.llComplete = Utils.findRequiredViewAsType(source, R.id.ll_complete, "field 'llComplete'", LinearLayout.class);
        target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Clears the target reference first, then nulls every bound field so the activity no
        // longer holds its views.
        ExamFinishActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.examFinishView = null;
        target.tvScore = null;
        target.tvRight = null;
        target.tvDuring = null;
        target.llComplete = null;
        target.tvComplete = null;
    }
}
