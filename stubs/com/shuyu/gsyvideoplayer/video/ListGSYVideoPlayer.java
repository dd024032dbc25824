/*
 * Plays a list by keeping it in mUriList and, on each completion before the last entry, setting up
 * and starting the entry after mPlayPosition through the base setUp.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for GSYVideoPlayer 2.x's ListGSYVideoPlayer: plays a list of videos one after the
 * other; mPlayPosition is the index of the current one. The completion callback comes only after
 * the last.
 */
public class ListGSYVideoPlayer extends StandardGSYVideoPlayer {
    protected List<GSYVideoModel> mUriList = new ArrayList<>();

    public ListGSYVideoPlayer(Context context) {
        super(context);
    }

    public ListGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean setUp(List<GSYVideoModel> url, boolean cacheWithPlay, int position) {
        mUriList = url;
        mPlayPosition = position;
        GSYVideoModel model = url.get(position);
        return setUp(model.getUrl(), cacheWithPlay, null, model.getTitle());
    }

    @Override
    public void onAutoCompletion() {
        if (mPlayPosition < mUriList.size() - 1) {
            setUp(mUriList, mCache, mPlayPosition + 1);
            startPlayLogic();
            return;
        }
        super.onAutoCompletion();
    }

    @Override
    protected void copyParamsTo(GSYVideoPlayer to) {
        if (to instanceof ListGSYVideoPlayer) {
            ((ListGSYVideoPlayer) to).mUriList = mUriList;
        }
        super.copyParamsTo(to);
    }
}
