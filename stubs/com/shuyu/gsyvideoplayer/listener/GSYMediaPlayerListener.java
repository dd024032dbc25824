package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer 2.x's GSYMediaPlayerListener: the player view that
 * GSYVideoManager reports its media player's events to.
 */
public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    /** Resets the player view to its normal state. */
    void onCompletion();

    void onError(int what, int extra);
}
