/*
 * Extends the GSY list video player with the same customisations as LandLayoutVideo: layout and
 * fullscreen icon choice, a delayed start, and app bar collapsing tied to start-icon clicks after
 * setNestedScrollView. Progress is forwarded to a listener only when more than a second has passed
 * since the last forward. Listeners use LandLayoutVideo's interface, so one implementation serves
 * both players.
 */
package com.mivilia.training.common.view.media;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.mivilia.training.R;
import com.shuyu.gsyvideoplayer.video.ListGSYVideoPlayer;

// 继承GSYVideoPlayer
public class ListLayoutVideo extends ListGSYVideoPlayer {
    /**
     * Uses LandLayoutVideo's interface rather than the nested one below, matching
     * setOnVideoProgressListener.
     */
    private LandLayoutVideo.OnVideoProgressListener onVideoProgressListener;
    private AppBarLayout.LayoutParams mParams;
    private AppBarLayout appBarLayout;
    /**
     * Time of the last forwarded progress; the initial 0 lets the first update pass.
     */
    private long timeMillis;

    public ListLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListLayoutVideo(Context context) {
        super(context);
    }

    public ListLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        // Fullscreen and inline players inflate different layouts.
        if (mIfCurrentIsFullscreen) {
            return R.layout.view_video_land;
        } else {
            return R.layout.view_video_normal;
        }
    }

    @Override
    protected void updateStartImage() {
        // In fullscreen the pause icon appears only while playing, and every other state shows
        // play; inline uses the parent's icons.
        if (mIfCurrentIsFullscreen) {
            if (mStartButton instanceof ImageView) {
                ImageView imageView = (ImageView) mStartButton;
                if (mCurrentState == CURRENT_STATE_PLAYING) {
                    imageView.setImageResource(R.mipmap.player_icon_pause);
                } else if (mCurrentState == CURRENT_STATE_ERROR) {
                    imageView.setImageResource(R.mipmap.player_icon_play);
                } else {
                    imageView.setImageResource(R.mipmap.player_icon_play);
                }
            }
        } else {
            super.updateStartImage();
        }
    }

    @Override
    public int getEnlargeImageRes() {
        // -1 means no custom icon, so this class's default is returned.
        if (mEnlargeImageRes == -1) {
            return R.mipmap.video_icon_full;
        }
        return mEnlargeImageRes;
    }

    @Override
    public int getShrinkImageRes() {
        if (mShrinkImageRes == -1) {
            return R.mipmap.video_icon_restore;
        }
        return mShrinkImageRes;
    }

    public void startPlay() {
        // Delays the start click by 500 ms on a Handler tied to the calling thread's Looper.
        new Handler().postDelayed(() -> clickStartIcon(), 500);

    }

    @Override
    public void clickStartIcon() {
        super.clickStartIcon();
        // After the parent handles the click, pause or completion lets the app bar scroll and
        // expands it. Any other state clears the flags and collapses it. Nothing happens until
        // setNestedScrollView sets both fields.
        if (mParams != null) {
            if (mCurrentState == CURRENT_STATE_PAUSE || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
                mParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        | AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
                appBarLayout.setExpanded(true);
            } else {
                mParams.setScrollFlags(0);
                appBarLayout.setExpanded(false);

            }
        }


    }

    public void setNestedScrollView(AppBarLayout appBarLayout, AppBarLayout.LayoutParams mParams) {
        this.appBarLayout = appBarLayout;
        this.mParams = mParams;

    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        long currentTimeMillis = System.currentTimeMillis();
        // Each forward needs more than 1000 ms since the previous one, so updates every 400 ms
        // pass only every third time.
        if (currentTimeMillis - timeMillis > 1000) {
            timeMillis = currentTimeMillis;
            if (onVideoProgressListener != null) {
                onVideoProgressListener.onProgress(currentTime, totalTime);
            }
            Log.e("XXXX", "setProgressAndTime" + progress + "#" + currentTime + "$" + totalTime);
        }

    }

    public void setOnVideoProgressListener(LandLayoutVideo.OnVideoProgressListener listener) {
        this.onVideoProgressListener = listener;
    }

    @Override
    public int getPlayPosition() {
        return mPlayPosition;
    }

    public interface OnVideoProgressListener {
        void onProgress(int currentTime, int totalTime);
    }
}
