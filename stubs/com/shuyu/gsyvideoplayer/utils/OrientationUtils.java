package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer 2.x's OrientationUtils: while enabled, turns the activity to
 * landscape or portrait as the device turns; resolveByClick flips it by hand, and the sensor then
 * waits until the device is turned the same way.
 */
public class OrientationUtils {
    private final Activity mActivity;
    private final OrientationEventListener mOrientationEventListener;
    private boolean mIsLand;
    private boolean mClick;

    /**
     * player: the player whose fullscreen this follows (the stand-in does not need it).
     */
    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        mActivity = activity;
        mOrientationEventListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int rotation) {
                boolean portrait = rotation >= 0 && (rotation <= 30 || rotation >= 330);
                boolean land = (rotation >= 60 && rotation <= 120) || (rotation >= 240 && rotation <= 300);
                if (!portrait && !land) {
                    return;
                }
                if (mClick) {
                    if (land == mIsLand) {
                        mClick = false;
                    }
                    return;
                }
                if (land != mIsLand) {
                    setLand(land, rotation < 180);
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void setLand(boolean land, boolean reverse) {
        mIsLand = land;
        mActivity.setRequestedOrientation(!land ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setEnable(boolean enable) {
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public void resolveByClick() {
        mClick = true;
        setLand(!mIsLand, false);
    }

    public void backToProtVideo() {
        if (mIsLand) {
            mClick = true;
            setLand(false, false);
        }
    }

    public void releaseListener() {
        mOrientationEventListener.disable();
    }
}
