/*
 * Looks up the views of a PkStartActivity screen, stores them in the activity's fields, and routes
 * taps on the "go exam" view to the activity's goExamClick handler. The constructor does all
 * binding at once, searching either the activity's whole window or a given root view. unbind
 * reverses this by nulling each field and detaching the click listener. unbind may run only once
 * per binding, because it clears the target reference and a second call throws.
 */
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class PkStartActivity_ViewBinding implements Unbinder {
    private PkStartActivity target;

    /**
     * Keeps the clickable view so unbind can remove the listener from the same view it was set on.
     */
    private View view2131297059;

    @UiThread
    public PkStartActivity_ViewBinding(PkStartActivity target) {
        // Searches the whole window, so the activity's content view must already be set, or the
        // required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PkStartActivity_ViewBinding(final PkStartActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a missing id or a view of the wrong class throws an exception
        // that names the field in the quoted description. The layout must therefore contain all
        // ten views.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left, "field 'ivBack'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvDep0 = Utils.findRequiredViewAsType(source, R.id.tv_dep_0, "field 'tvDep0'", TextView.class);
        target.tvDep1 = Utils.findRequiredViewAsType(source, R.id.tv_dep_1, "field 'tvDep1'", TextView.class);
        target.tvDepAll = Utils.findRequiredViewAsType(source, R.id.tv_dep_all, "field 'tvDepAll'", TextView.class);
        target.llPkTwo = Utils.findRequiredViewAsType(source, R.id.ll_pk_two, "field 'llPkTwo'", LinearLayout.class);
        target.llPkAll = Utils.findRequiredViewAsType(source, R.id.ll_pk_all, "field 'llPkAll'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_go_exam, "method 'goExamClick'");
        view2131297059 = view;
        // The debouncing listener ignores rapid repeated taps, so a quick double tap calls
        // goExamClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goExamClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PkStartActivity target = this.target;
        // A null target means unbind already ran, so a second call fails loudly instead of doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivBack = null;
        target.tvName = null;
        target.tvHint = null;
        target.tvTime = null;
        target.tvDep0 = null;
        target.tvDep1 = null;
        target.tvDepAll = null;
        target.llPkTwo = null;
        target.llPkAll = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        view2131297059.setOnClickListener(null);
        view2131297059 = null;
    }
}
