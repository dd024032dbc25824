/*
 * Binds and releases the exam view of ExamEverydayActivity. Construction finds the required view
 * R.id.ev under the given root, the window's decor view by default, and assigns it; unbind clears
 * both the field and the held activity.
 */
package com.mivilia.training.modules.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.ExamView;

public class ExamEverydayActivity_ViewBinding implements Unbinder {
    private ExamEverydayActivity target;

    @UiThread
    public ExamEverydayActivity_ViewBinding(ExamEverydayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamEverydayActivity_ViewBinding(ExamEverydayActivity target, View source) {
        this.target = target;

        target.examView = Utils.findRequiredViewAsType(source, R.id.ev,
                "field 'examView'", ExamView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamEverydayActivity target = this.target;
        // A second unbind throws, since the first one nulled the target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.examView = null;
    }
}
