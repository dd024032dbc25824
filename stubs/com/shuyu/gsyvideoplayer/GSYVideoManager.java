package com.shuyu.gsyvideoplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for GSYVideoPlayer 2.x's GSYVideoManager: owns the one media player all player views
 * share and reports its events to the current player view, listener().
 */
public class GSYVideoManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnBufferingUpdateListener {
    private static GSYVideoManager videoManager;

    private IMediaPlayer mMediaPlayer;
    private GSYMediaPlayerListener mListener;
    private int mBufferPercent;

    public static synchronized GSYVideoManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoManager();
        }
        return videoManager;
    }

    public GSYMediaPlayerListener listener() {
        return mListener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Null until prepare and after releaseMediaPlayer.
     */
    public IMediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public int getBufferedPercentage() {
        return mBufferPercent;
    }

    /**
     * Replaces the media player with a new one preparing url. A source that cannot be opened is
     * reported as an error.
     */
    public void prepare(String url) {
        // Here the player is released, created and prepared on the calling thread;
        // GSYVideoPlayer's manager does this work on its own handler thread.
        releaseMediaPlayer();
        IMediaPlayer mediaPlayer = new IjkMediaPlayer();
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mBufferPercent = 0;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (mp == mMediaPlayer && mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (mp == mMediaPlayer && mListener != null) {
            mListener.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (mp == mMediaPlayer && mListener != null) {
            mListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        // The percentage is only kept for getBufferedPercentage here; the library's manager also
        // passes it on to the listener's onBufferingUpdate, which this stub's listener lacks.
        if (mp == mMediaPlayer) {
            mBufferPercent = percent;
        }
    }
}
