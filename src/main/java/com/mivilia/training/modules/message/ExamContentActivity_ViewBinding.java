/*
 * Connects ExamContentActivity's @BindView fields and @OnClick methods to views found under a
 * source view, and releases them in unbind. The one-argument constructor uses the window's decor
 * view as that source. Each field is found by id and type-checked, and the three click views get
 * debounced listeners that call recordClick, goExamClick and replyClick. Those views are kept in
 * fields so that unbind can remove their listeners.
 */
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.ReplyListView;

public class ExamContentActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind. A null value marks the bindings as already released.
     */
    private ExamContentActivity target;

    /**
     * The three views that carry click listeners, held only so unbind can detach them.
     */
    private View recordView;
    private View goExamView;
    private View replyView;

    @UiThread
    public ExamContentActivity_ViewBinding(ExamContentActivity target) {
        // Searches the whole window through the decor view, so the activity's content view must
        // already be set, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExamContentActivity_ViewBinding(final ExamContentActivity target, View source) {
        this.target = target;
        // Finds the view by id and casts it. The quoted string names the field in the error raised
        // when the view is missing or of another type.
        target.flEdit = Utils.findRequiredViewAsType(source, R.id.fl_edit, "field 'flEdit'", FrameLayout.class);
        target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBottomBar'", LinearLayout.class);
        target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
        target.tvETitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvETitle'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
        target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
        target.tvReceiverState = Utils.findRequiredViewAsType(source, R.id.tv_receiver_state, "field 'tvReceiverState'", TextView.class);
        target.replyListView = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'replyListView'", ReplyListView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ll_record, "method 'recordClick'");
        recordView = view;
        // DebouncingOnClickListener drops a click that arrives too soon after another, so a fast
        // double tap does not start a screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_exam, "method 'goExamClick'");
        goExamView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goExamClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_go_reply, "method 'replyClick'");
        replyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.replyClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reads target into a local and clears the field before nulling the bound views. A second
        // call therefore finds null and throws instead of touching the views again.
        ExamContentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.flEdit = null;
        target.llBottomBar = null;
        target.etReply = null;
        target.tvETitle = null;
        target.tvState = null;
        target.tvContent = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvReceiver = null;
        target.tvReceiverState = null;
        target.replyListView = null;

        // Removes each listener so the views no longer refer back to the activity through the
        // anonymous classes.
        recordView.setOnClickListener(null);
        recordView = null;
        goExamView.setOnClickListener(null);
        goExamView = null;
        replyView.setOnClickListener(null);
        replyView = null;
    }
}
