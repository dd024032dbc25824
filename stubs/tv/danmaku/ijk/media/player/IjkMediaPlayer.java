/*
 * Wraps a single android.media.MediaPlayer and passes each call on to it. Listeners are adapted so
 * that they report this wrapper as the source. A hasSource flag is set by setDataSource and
 * cleared by reset, and getDuration answers 0 while it is unset.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer: hands every call on to android.media.MediaPlayer and
 * reports its events with this player as the source.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    /** ijkplayer answers 0 for the duration until a source is set; MediaPlayer may not. */
    private boolean hasSource;

    public IjkMediaPlayer() {
        setOnPreparedListener(null);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        mMediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        mMediaPlayer.setDataSource(path);
        hasSource = true;
    }

    @Override
    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mMediaPlayer.start();
    }

    @Override
    public void pause() {
        mMediaPlayer.pause();
    }

    @Override
    public void stop() {
        mMediaPlayer.stop();
    }

    @Override
    public void seekTo(long msec) {
        // The position is narrowed to int because MediaPlayer.seekTo takes an int, whereas
        // ijkplayer takes the long as given.
        mMediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getDuration() {
        return hasSource ? mMediaPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    @Override
    public void reset() {
        hasSource = false;
        mMediaPlayer.reset();
    }

    @Override
    public void release() {
        mMediaPlayer.release();
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener == null ? null
                : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    /** Like ijkplayer (its option "start-on-prepared" is 1 unless set), playback starts once prepared. */
    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            if (listener != null) {
                listener.onPrepared(this);
            }
        });
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener == null ? null
                : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null
                : (mp, what, extra) -> listener.onInfo(this, what, extra));
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }
}
