// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up ExamPaperActivity's pager, text views and layouts in its layout, routes clicks on the
 * start button view to goExamClick, and undoes both in unbind.
 */
public class ExamPaperActivity_ViewBinding implements Unbinder {
  private ExamPaperActivity target;

  /**
   * Held only so unbind can remove the click listener it set; that listener references the
   * activity.
   */
  private View view2131558631;

  @UiThread
  public ExamPaperActivity_ViewBinding(ExamPaperActivity target) {
    // Searches the window's decor view, which contains the layout set with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamPaperActivity_ViewBinding(final ExamPaperActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // llStart is bound without a type check, as a plain View.
    target.llStart = Utils.findRequiredView(source, R.id.ll_start, "field 'llStart'");
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvWatchTime = Utils.findRequiredViewAsType(source, R.id.tv_watch_time, "field 'tvWatchTime'", TextView.class);
    target.llPaper = Utils.findRequiredViewAsType(source, R.id.ll_paper, "field 'llPaper'", LinearLayout.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    // The description string names the handler method and goes into the error raised if the layout
    // lacks this view.
    view = Utils.findRequiredView(source, R.id.tv_start, "method 'goExamClick'");
    view2131558631 = view;
    // The debouncing listener collapses rapid repeated taps into one goExamClick call.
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
    ExamPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvName = null;
    target.tvHint = null;
    target.tvTime = null;
    target.llStart = null;
    target.tvIndex = null;
    target.tvWatchTime = null;
    target.llPaper = null;
    target.tvScore = null;

    // Removing the listener drops its reference to the activity, so the view no longer keeps the
    // unbound activity reachable.
    view2131558631.setOnClickListener(null);
    view2131558631 = null;
  }
}
