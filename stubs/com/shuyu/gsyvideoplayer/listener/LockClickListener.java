package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer 2.x's LockClickListener: told when the fullscreen lock button
 * locks or unlocks the controls.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
