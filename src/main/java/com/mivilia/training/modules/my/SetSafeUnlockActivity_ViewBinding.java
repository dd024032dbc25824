// Generated code from Butter Knife. Do not modify!
package com.mivilia.training.modules.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.mivilia.training.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up three views of SetSafeUnlockActivity by id, stores them in its fields, and unbind()
 * clears them again.
 */
public class SetSafeUnlockActivity_ViewBinding implements Unbinder {
  private SetSafeUnlockActivity target;

  @UiThread
  public SetSafeUnlockActivity_ViewBinding(SetSafeUnlockActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetSafeUnlockActivity_ViewBinding(SetSafeUnlockActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has another class.
    target.tvTTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTTitle'", TextView.class);
    target.llIcon = Utils.findRequiredViewAsType(source, R.id.ll_icon, "field 'llIcon'", LinearLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetSafeUnlockActivity target = this.target;
    // target is nulled before the fields, so calling unbind() twice throws here rather than
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTTitle = null;
    target.llIcon = null;
    target.tvHint = null;
  }
}
