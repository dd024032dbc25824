/*
 * Plays a single video. onCreate hands the URL and title from the intent to the LandLayoutVideo
 * and starts playback. Back first leaves window fullscreen, and onDestroy releases every player.
 */
package com.mivilia.training.modules.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.view.media.LandLayoutVideo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * Plays a downloaded video: "url" is the file URL, "title" the name shown on the player.
 */
public class VideoPlayerActivity extends BaseActivity {

    private LandLayoutVideo landLayoutVideo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        setShowAudioBar(false);

        landLayoutVideo = (LandLayoutVideo) findViewById(R.id.video);
        // The false tells the player not to cache while playing, and null gives no cache path.
        landLayoutVideo.setUp(getIntent().getStringExtra("url"), false, null, getIntent().getStringExtra("title"));
        landLayoutVideo.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        // Leaves fullscreen first; a second back closes the screen.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every GSY player, not only this one, so playback stops once the screen is gone.
        GSYVideoPlayer.releaseAllVideos();
    }
}
