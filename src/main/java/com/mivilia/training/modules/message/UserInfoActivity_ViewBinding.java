// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds UserInfoActivity's photo view and wires three buttons: the audio button to audioClick, the
 * video button to videoClick and the view with id btn_user_info_voice to chatClick; unbind clears
 * them all.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * Each of the three view fields keeps one wired button so unbind can remove its listener.
   */
  private View view2131558845;

  private View view2131558846;

  private View view2131558844;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Roots the search at the window's decor view, which holds the activity's content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_user_info_photo, "field 'ivPhoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_user_info_audio, "method 'audioClick'");
    view2131558845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.audioClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_info_video, "method 'videoClick'");
    view2131558846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoClick();
      }
    });
    // The button under the voice id calls chatClick, not a voice handler.
    view = Utils.findRequiredView(source, R.id.btn_user_info_voice, "method 'chatClick'");
    view2131558844 = view;
    // Each button gets its own debouncing listener, but these listeners share one gate, so a tap
    // on one button right after a tap on another can be ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPhoto = null;

    // Detaching each listener releases its reference to the activity.
    view2131558845.setOnClickListener(null);
    view2131558845 = null;
    view2131558846.setOnClickListener(null);
    view2131558846 = null;
    view2131558844.setOnClickListener(null);
    view2131558844 = null;
  }
}
