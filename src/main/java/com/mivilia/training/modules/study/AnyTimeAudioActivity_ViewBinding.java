/*
 * Looks up the four views annotated in AnyTimeAudioActivity by their ids and assigns them to its
 * fields, then clears those fields on unbind. Butter Knife's findRequiredViewAsType throws if a
 * view is missing or has a different type, so the layout must contain all four ids.
 */
package com.mivilia.training.modules.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivilia.training.R;
import com.mivilia.training.common.view.media.ListLayoutVideo;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class AnyTimeAudioActivity_ViewBinding implements Unbinder {
  private AnyTimeAudioActivity target;

  @UiThread
  public AnyTimeAudioActivity_ViewBinding(AnyTimeAudioActivity target) {
    // The one-argument form searches the activity window's decor view, which holds the content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnyTimeAudioActivity_ViewBinding(AnyTimeAudioActivity target, View source) {
    this.target = target;

    target.tvRecommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend_audio, "field 'tvRecommend'", TextView.class);
    target.listLayoutVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'listLayoutVideo'", ListLayoutVideo.class);
    target.pullLoadMoreRecyclerView = Utils.findRequiredViewAsType(source, R.id.prl, "field 'pullLoadMoreRecyclerView'", PullLoadMoreRecyclerView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_toolbar_left, "field 'ivLeft'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnyTimeAudioActivity target = this.target;
    // Unbinding works once; a second call throws IllegalStateException because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRecommend = null;
    target.listLayoutVideo = null;
    target.pullLoadMoreRecyclerView = null;
    target.ivLeft = null;
  }
}
