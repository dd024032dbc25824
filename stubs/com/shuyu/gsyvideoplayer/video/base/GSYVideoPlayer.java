/*
 * Keeps one state value per view and moves it on both from taps and from GSYVideoManager's
 * listener callbacks; seeking, progress polling and release act only while this view is the
 * manager's listener. A fullscreen copy and its small player hand the listener, state and
 * parameters to each other through copyParamsTo.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

import java.io.File;
import java.util.Locale;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for GSYVideoPlayer 2.x's player view (its base, control and standard layers in one).
 * It inflates getLayoutId() and finds its controls by android:tag: "start", "fullscreen", "back",
 * "lock_screen" (Views), "title", "current", "total" (TextViews), "progress" (SeekBar), "thumb"
 * (ViewGroup). A layout without a start or fullscreen button gets one made here. Playback runs on
 * GSYVideoManager's media player, which has no video surface.
 */
public class GSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String FULLSCREEN_TAG = "gsy_fullscreen_player";

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected boolean mIfCurrentIsFullscreen;
    protected int mEnlargeImageRes = -1;
    protected int mShrinkImageRes = -1;
    protected int mPlayPosition;

    protected View mStartButton;
    protected View mFullscreenButton;
    protected View mLockScreen;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;

    protected String mUrl;
    protected String mTitle;
    /**
     * mCache and mCachePath are only stored and copied, and prepareVideo passes just mUrl, so
     * nothing is cached while playing, unlike the library's cacheWithPlay.
     */
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mNeedLockFull;
    protected boolean mLockCurScreen;
    protected StandardVideoAllCallBack mStandardVideoAllCallBack;
    protected LockClickListener mLockClickListener;

    /** Set on a fullscreen copy: the player it was opened from. */
    private GSYVideoPlayer mSmallPlayer;
    private boolean mHidActionBar;
    private boolean mHidStatusBar;
    private boolean mTouchingProgressBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            GSYVideoManager manager = GSYVideoManager.instance();
            IMediaPlayer mediaPlayer = manager.getMediaPlayer();
            if (mCurrentState != CURRENT_STATE_PLAYING || manager.listener() != GSYVideoPlayer.this
                    || mediaPlayer == null) {
                return;
            }
            long position = mediaPlayer.getCurrentPosition();
            long duration = mediaPlayer.getDuration();
            int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
            setProgressAndTime(progress, manager.getBufferedPercentage(), (int) position, (int) duration);
            mHandler.postDelayed(this, 500);
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = findViewWithTag("start");
        if (mStartButton == null) {
            mStartButton = addButton(android.R.drawable.ic_media_play, Gravity.CENTER);
        }
        mFullscreenButton = findViewWithTag("fullscreen");
        if (mFullscreenButton == null) {
            mFullscreenButton = addButton(android.R.drawable.ic_menu_zoom, Gravity.BOTTOM | Gravity.END);
        }
        mLockScreen = findViewWithTag("lock_screen");
        mTitleTextView = findViewWithTag("title");
        mCurrentTimeTextView = findViewWithTag("current");
        mTotalTimeTextView = findViewWithTag("total");
        mProgressBar = findViewWithTag("progress");
        mThumbImageViewLayout = findViewWithTag("thumb");
        View back = findViewWithTag("back");

        mStartButton.setOnClickListener(v -> clickStartIcon());
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) {
                backFromWindowFull(getContext());
            } else {
                startWindowFullscreen(getContext(), false, true);
            }
        });
        if (back != null) {
            back.setOnClickListener(v -> {
                if (mIfCurrentIsFullscreen) {
                    backFromWindowFull(getContext());
                }
            });
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(GONE);
            mLockScreen.setOnClickListener(v -> {
                mLockCurScreen = !mLockCurScreen;
                mStartButton.setVisibility(mLockCurScreen ? GONE : VISIBLE);
                mFullscreenButton.setVisibility(mLockCurScreen ? GONE : VISIBLE);
                if (mLockClickListener != null) {
                    mLockClickListener.onClick(v, mLockCurScreen);
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = false;
                    seekTo(seekBar.getProgress());
                }
            });
        }
        int sizeRes = mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes();
        if (sizeRes != -1 && mFullscreenButton instanceof ImageView) {
            ((ImageView) mFullscreenButton).setImageResource(sizeRes);
        }
        updateStartImage();
    }

    private View addButton(int imageRes, int gravity) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(imageRes);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return button;
    }

    private void seekTo(int progress) {
        IMediaPlayer mediaPlayer = GSYVideoManager.instance().getMediaPlayer();
        if (mediaPlayer == null || GSYVideoManager.instance().listener() != this
                || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE)) {
            return;
        }
        mediaPlayer.seekTo(progress * mediaPlayer.getDuration() / 100);
        if (mStandardVideoAllCallBack != null) {
            if (mIfCurrentIsFullscreen) {
                mStandardVideoAllCallBack.onClickSeekbarFullscreen(mUrl, mTitle, this);
            } else {
                mStandardVideoAllCallBack.onClickSeekbar(mUrl, mTitle, this);
            }
        }
    }

    /**
     * 0: no layout; the player then shows only the buttons made in code.
     */
    public int getLayoutId() {
        return 0;
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    protected void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(mCurrentState == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        if (mProgressBar != null) {
            if (!mTouchingProgressBar) {
                mProgressBar.setProgress(progress);
            }
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(totalTime));
        }
    }

    private static String stringForTime(int millis) {
        int seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        updateStartImage();
        View thumb = mThumbImageViewLayout != null ? mThumbImageViewLayout : mThumbImageView;
        if (thumb != null) {
            thumb.setVisibility(state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        }
        mHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
    }

    /**
     * Keeps url and the first object as the title; the player returns to its normal state.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Object... objects) {
        mUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = objects != null && objects.length > 0 && objects[0] != null ? objects[0].toString() : "";
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    /**
     * Normal, error or completed: (re)start; playing: pause; paused: resume.
     */
    public void clickStartIcon() {
        IMediaPlayer mediaPlayer = GSYVideoManager.instance().getMediaPlayer();
        StandardVideoAllCallBack callBack = mStandardVideoAllCallBack;
        switch (mCurrentState) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_ERROR:
            case CURRENT_STATE_AUTO_COMPLETE:
                if (callBack != null) {
                    if (mCurrentState == CURRENT_STATE_ERROR) {
                        callBack.onClickStartError(mUrl, mTitle, this);
                    } else {
                        callBack.onClickStartIcon(mUrl, mTitle, this);
                    }
                }
                prepareVideo();
                break;
            case CURRENT_STATE_PLAYING:
                mediaPlayer.pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                if (callBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        callBack.onClickStopFullscreen(mUrl, mTitle, this);
                    } else {
                        callBack.onClickStop(mUrl, mTitle, this);
                    }
                }
                break;
            case CURRENT_STATE_PAUSE:
                mediaPlayer.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                if (callBack != null) {
                    if (mIfCurrentIsFullscreen) {
                        callBack.onClickResumeFullscreen(mUrl, mTitle, this);
                    } else {
                        callBack.onClickResume(mUrl, mTitle, this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the shared media player over from the previous player view and prepares mUrl; the
     * state turns PLAYING when the media player reports it is prepared.
     */
    protected void prepareVideo() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYMediaPlayerListener previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager.instance().getMediaPlayer().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    @Override
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    /**
     * Releases the shared media player if this view holds it.
     */
    public void release() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
            manager.setListener(null);
        }
        manager.releaseMediaPlayer();
    }

    /**
     * Opens a copy of this player (made with its (Context, Boolean) constructor) over the whole
     * content view; it takes over the shared media player. actionBar and statusBar: hide them.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = (Activity) context;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View old = content.findViewWithTag(FULLSCREEN_TAG);
        if (old != null) {
            content.removeView(old);
        }
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass() + " needs a public (Context, Boolean) constructor", e);
        }
        full.setTag(FULLSCREEN_TAG);
        full.setBackgroundColor(Color.BLACK);
        full.mSmallPlayer = this;
        copyParamsTo(full);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar && bar != null) {
            bar.hide();
            full.mHidActionBar = true;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this) {
            manager.setListener(full);
        }
        mHandler.removeCallbacks(mProgressTask);
        full.setStateAndUi(mCurrentState);
        if (mStandardVideoAllCallBack != null) {
            mStandardVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Closes the fullscreen copy opened in context's activity, handing url, position and state
     * back to the player it came from. False when there is none.
     */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = (Activity) context;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content.findViewWithTag(FULLSCREEN_TAG);
        if (!(view instanceof GSYVideoPlayer)) {
            return false;
        }
        GSYVideoPlayer full = (GSYVideoPlayer) view;
        content.removeView(full);
        full.mHandler.removeCallbacks(full.mProgressTask);
        if (full.mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (full.mHidActionBar) {
            ((AppCompatActivity) activity).getSupportActionBar().show();
        }
        GSYVideoPlayer small = full.mSmallPlayer;
        full.copyParamsTo(small);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == full) {
            manager.setListener(small);
        }
        small.setStateAndUi(full.mCurrentState);
        if (small.mStandardVideoAllCallBack != null) {
            small.mStandardVideoAllCallBack.onQuitFullscreen(small.mUrl, small.mTitle, small);
        }
        return true;
    }

    /**
     * What a fullscreen copy shares with its small player, both ways.
     */
    protected void copyParamsTo(GSYVideoPlayer to) {
        to.mPlayPosition = mPlayPosition;
        to.mStandardVideoAllCallBack = mStandardVideoAllCallBack;
        to.mLockClickListener = mLockClickListener;
        to.setNeedLockFull(mNeedLockFull);
        to.setUp(mUrl, mCache, mCachePath, mTitle);
    }

    /**
     * Shown before playback and after it ends; put in the "thumb" ViewGroup, else behind the
     * controls.
     */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            if (mThumbImageView != null) {
                removeView(mThumbImageView);
            }
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mThumbImageView = view;
        setStateAndUi(mCurrentState);
    }

    /**
     * Shows the "lock_screen" button in fullscreen.
     */
    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        if (mLockScreen != null) {
            mLockScreen.setVisibility(mIfCurrentIsFullscreen && needLockFull ? VISIBLE : GONE);
        }
    }

    public void setLockClickListener(LockClickListener lockClickListener) {
        mLockClickListener = lockClickListener;
    }

    public void setStandardVideoAllCallBack(StandardVideoAllCallBack standardVideoAllCallBack) {
        mStandardVideoAllCallBack = standardVideoAllCallBack;
    }

    /*
     * Accepted for the library's interface; this stand-in has no touch gestures (seek, volume,
     * light), no fullscreen animation, no mobile-network tip and never rotates by itself, so the
     * four setters below have nothing to change.
     */

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setSeekRatio(float seekRatio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    /*
     * The stand-in behaves as with rotateViewAuto and lockLand both false (what this project
     * sets): rotation comes only from OrientationUtils.
     */

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }
}
