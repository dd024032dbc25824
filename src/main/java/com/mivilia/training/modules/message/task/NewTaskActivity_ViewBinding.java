/*
 * Links NewTaskActivity's fields to the views in its layout and routes clicks to its handler
 * methods; unbind undoes both. Every lookup is required, so a missing id or a wrong view type
 * throws during binding rather than leaving a null field. Clicked views are also kept in the view
 * fields so unbind can detach their listeners. Each click goes through a
 * DebouncingOnClickListener, which drops rapid repeats.
 */
package com.mivilia.training.modules.message.task;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class NewTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private NewTaskActivity target;

  /**
   * Each view field below keeps one clicked view so unbind can remove its listener; views without
   * listeners, such as etDes, are not kept.
   */
  private View view2131296415;

  private View view2131297194;

  private View view2131297192;

  private View view2131296601;

  private View view2131296600;

  private View view2131297167;

  @UiThread
  public NewTaskActivity_ViewBinding(NewTaskActivity target) {
    // Binds against the activity's whole window by using its decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTaskActivity_ViewBinding(final NewTaskActivity target, View source) {
    this.target = target;

    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_task_title, "field 'etTitle'", EditText.class);
    target.tvTimeT = Utils.findRequiredViewAsType(source, R.id.tv_time_t, "field 'tvTimeT'", TextView.class);
    View view;
    // The end-time view is both a bound field and a click target, so it is looked up once, cast
    // for the field, and given the listener that calls timeClick.
    view = Utils.findRequiredView(source, R.id.et_task_end_time, "field 'tvTime' and method 'timeClick'");
    target.tvTime = Utils.castView(view, R.id.et_task_end_time, "field 'tvTime'", TextView.class);
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.timeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_receiver, "field 'tvReceiver' and method 'receiverClick'");
    target.tvReceiver = Utils.castView(view, R.id.tv_task_receiver, "field 'tvReceiver'", TextView.class);
    view2131297194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_task_content, "field 'tvContent' and method 'selectContentClick'");
    target.tvContent = Utils.castView(view, R.id.tv_task_content, "field 'tvContent'", TextView.class);
    view2131297192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectContentClick();
      }
    });
    target.etDes = Utils.findRequiredViewAsType(source, R.id.et_task_des, "field 'etDes'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_task_address, "field 'etAddress'", EditText.class);
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", TextView.class);
    target.llAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'llAddress'", LinearLayout.class);
    target.llSelectContent = Utils.findRequiredViewAsType(source, R.id.ll_select_content, "field 'llSelectContent'", LinearLayout.class);
    // The receiver and content icons are not stored on the activity. They only add second click
    // targets for receiverClick and selectContentClick.
    view = Utils.findRequiredView(source, R.id.iv_task_receiver, "method 'receiverClick'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.receiverClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_task_content, "method 'selectContentClick'");
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectContentClick();
      }
    });
    // The send button is only a click target and forwards to sendTask.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'sendTask'");
    view2131297167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendTask();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTaskActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.etTitle = null;
    target.tvTimeT = null;
    target.tvTime = null;
    target.tvReceiver = null;
    target.tvContent = null;
    target.etDes = null;
    target.etAddress = null;
    target.tvAddressTitle = null;
    target.llAddress = null;
    target.llSelectContent = null;

    // Listeners are detached so the views no longer call into the activity after unbinding.
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131297194.setOnClickListener(null);
    view2131297194 = null;
    view2131297192.setOnClickListener(null);
    view2131297192 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131297167.setOnClickListener(null);
    view2131297167 = null;
  }
}
