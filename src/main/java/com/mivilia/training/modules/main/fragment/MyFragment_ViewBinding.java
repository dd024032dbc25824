/*
 * Wires a MyFragment's views to its fields and click handlers, and later undoes that wiring. The
 * constructor looks up four views by id and stores them into the fragment's own fields. It then
 * finds eight clickable views, keeps each one in a field of this class and attaches a listener
 * that calls the matching fragment method. unbind clears the fragment fields, detaches every
 * listener and drops the references; it must run at most once after construction, because a second
 * call throws IllegalStateException.
 */
package com.mivilia.training.modules.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mivilia.training.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private MyFragment target;

  /**
   * Clickable views are kept here rather than on the fragment so that unbind can later remove
   * their listeners.
   */
  private View rlMyDownload;

  private View rlMySettings;

  private View flHead;

  private View rlMyFavorite;

  private View rlMyRecorder;

  private View llStudyRecord;

  private View rlMyExam;

  private View rlMyStatistics;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type, so binding stops at the first bad id.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvName'", TextView.class);
    target.tvMyStudyTimes = Utils.findRequiredViewAsType(source, R.id.tv_my_study_times, "field 'tvMyStudyTimes'", TextView.class);
    target.tvMyStudyDays = Utils.findRequiredViewAsType(source, R.id.tv_my_study_days, "field 'tvMyStudyDays'", TextView.class);
    // The description names the handler method, so an error for a missing view points at the
    // method it was meant to trigger.
    view = Utils.findRequiredView(source, R.id.rl_my_download, "method 'downloadClick'");
    rlMyDownload = view;
    // DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap calls
    // downloadClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_settings, "method 'settingsOnclick'");
    rlMySettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.settingsOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_head, "method 'headClick'");
    flHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_favorite, "method 'favoriteClick'");
    rlMyFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.favoriteClick();
      }
    });
    // The view ids do not match the handler names here (rl_my_recorder calls applyClick, and
    // rl_my_exam below calls pkOnclick), so match on the id when changing either side.
    view = Utils.findRequiredView(source, R.id.rl_my_recorder, "method 'applyClick'");
    rlMyRecorder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_study_record, "method 'studyRecordClick'");
    llStudyRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.studyRecordClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_exam, "method 'pkOnclick'");
    rlMyExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pkOnclick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_statistics, "method 'statisticsClick'");
    rlMyStatistics = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.statisticsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything else, so a second call reaches the
    // guard even if a later line throws.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.tvMyStudyTimes = null;
    target.tvMyStudyDays = null;

    // Each listener captures target, so it is removed before the reference is dropped; otherwise
    // the view would keep the fragment reachable.
    rlMyDownload.setOnClickListener(null);
    rlMyDownload = null;
    rlMySettings.setOnClickListener(null);
    rlMySettings = null;
    flHead.setOnClickListener(null);
    flHead = null;
    rlMyFavorite.setOnClickListener(null);
    rlMyFavorite = null;
    rlMyRecorder.setOnClickListener(null);
    rlMyRecorder = null;
    llStudyRecord.setOnClickListener(null);
    llStudyRecord = null;
    rlMyExam.setOnClickListener(null);
    rlMyExam = null;
    rlMyStatistics.setOnClickListener(null);
    rlMyStatistics = null;
  }
}
