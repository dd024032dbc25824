/*
 * Butter Knife binding for NotifyContentActivity. The constructor finds each bound id under the
 * source view and writes it into the activity's package-private fields. It also wires the record
 * and reply rows to recordClick and replyClick. unbind reverses all of this once and throws if
 * called again.
 */
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.ReplyListView;

public class NotifyContentActivity_ViewBinding implements Unbinder {
  private NotifyContentActivity target;

  private View recordView;
  private View replyView;

  @UiThread
  public NotifyContentActivity_ViewBinding(NotifyContentActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotifyContentActivity_ViewBinding(final NotifyContentActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the given class; the quoted string
    // names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_content, "field 'webView'", WebView.class);
    target.flEdit = Utils.findRequiredViewAsType(source, R.id.fl_edit, "field 'flEdit'", FrameLayout.class);
    target.llBottomBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBottomBar'", LinearLayout.class);
    target.etReply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'etReply'", EditText.class);
    target.tvETitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvETitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_content_title, "field 'tvContentTitle'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvReceiver = Utils.findRequiredViewAsType(source, R.id.tv_receiver, "field 'tvReceiver'", TextView.class);
    target.tvReceiverState = Utils.findRequiredViewAsType(source, R.id.tv_receiver_state, "field 'tvReceiverState'", TextView.class);
    target.replyListView = Utils.findRequiredViewAsType(source, R.id.rlv, "field 'replyListView'", ReplyListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_record, "method 'recordClick'");
    // The clicked views are kept so unbind can detach their listeners later.
    recordView = view;
    // A debouncing listener ignores further clicks that arrive before the previous click has been
    // released, so quick double taps open one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordClick();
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

  @Override
  @CallSuper
  public void unbind() {
    NotifyContentActivity target = this.target;
    // A second unbind fails here because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.flEdit = null;
    target.llBottomBar = null;
    target.etReply = null;
    target.tvETitle = null;
    target.tvTime = null;
    target.tvContent = null;
    target.tvContentTitle = null;
    target.llContent = null;
    target.tvReceiver = null;
    target.tvReceiverState = null;
    target.replyListView = null;

    // Removing the listeners drops the anonymous classes that hold the activity as target.
    recordView.setOnClickListener(null);
    recordView = null;
    replyView.setOnClickListener(null);
    replyView = null;
  }
}
