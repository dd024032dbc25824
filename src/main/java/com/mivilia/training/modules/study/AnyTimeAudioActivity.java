/*
 * Fetches study items for a chosen duration and media type, lists them, and plays them as audio
 * through the bound audio service (type 1) or as a video playlist in the embedded player (other
 * types). onCreate reads the "min" and "type" extras and sets size and time, then initLayout
 * builds the adapter and calls getAnyTimeList. That callback fills both the adapter and urls in
 * the same order and starts playback 500 ms later. Audio completion events advance the adapter,
 * video progress is stored through SharePreferenceUtils, and the lifecycle methods pause or resume
 * the video and start or end study records for items whose type is 3.
 */
package com.mivilia.training.modules.study;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.adapter.AnyTimeAdapter;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.media.ListLayoutVideo;
import com.mivilia.training.common.view.media.listener.SampleListener;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.service.AudioManagerService;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.GSYVideoModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: AnyTimeAudioActivity
 * @Description: 随时听
 */

public class AnyTimeAudioActivity extends BaseActivity {
    @BindView(R.id.tv_recommend_audio)
    TextView tvRecommend;
    @BindView(R.id.video)
    ListLayoutVideo listLayoutVideo;
    @BindView(R.id.prl)
    PullLoadMoreRecyclerView pullLoadMoreRecyclerView;
    @BindView(R.id.iv_toolbar_left)
    ImageView ivLeft;

    /**
     * Created only in getVideoView, so it stays null in audio mode and until the first video list
     * arrives; onBackPressed, onDestroy, onConfigurationChanged and onQuitFullscreen check for
     * null for that reason.
     */
    private OrientationUtils orientationUtils;
    /**
     * Holds the loaded rows and selectIndex, the highlighted row; audio playback and video row
     * tracking both go through it.
     */
    private AnyTimeAdapter anyTimeAdapter;
    /**
     * isPlay turns true at the first video onPrepared and is not reset here; isPause follows
     * onPause and onResume; onConfigurationChanged acts only when isPlay is true and isPause is
     * false.
     */
    private boolean isPlay, isPause;

    /**
     * 推荐时间
     */
    private int time;
    /**
     * 类型
     */
    private int type;
    /**
     * 加载数据条数
     */
    private int size;
    /**
     * 视频url
     */
    private List<GSYVideoModel> urls = new ArrayList<>();
    private boolean flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anytime_audio);
        ivLeft.setOnClickListener(v -> finish());
        // The calling screen passes "10", "15", "30" or the always-listen string; type defaults to
        // 1, the audio tab.
        String min = getIntent().getStringExtra("min");
        type = getIntent().getIntExtra("type", 1);
        // Any non-audio type shows the video player and hides the audio bar.
        if (type != 1) {
            listLayoutVideo.setVisibility(View.VISIBLE);
            setShowAudioBar(false);
        }
        // The always-listen text selects continuous mode: time 0, 20 rows and a looping audio
        // player. Otherwise, for example, "15" gives time 15, 10 rows and the recommended-time
        // caption for video or audio.
        if (min.equals(getString(R.string.always_listen))) {
            time = 0;
            tvRecommend.setText(min);
            size = 20;
            getAudioPlayerView().setLoop(true);
        } else {
            size = 10;
            time = Integer.valueOf(min);
            tvRecommend.setText(type != 1 ? getString(R.string.recommend_time_video, min) :
                    getString(R.string.recommend_time_audio, min));
        }
        // Must run after size, time and type are set, because getAnyTimeList sends them in its
        // request.
        initLayout();
    }

    private void initLayout() {
        anyTimeAdapter = new AnyTimeAdapter(this);
        pullLoadMoreRecyclerView.setLinearLayout();
        // Both pull-refresh and load-more are off, so the list is filled once, from page 1 only.
        pullLoadMoreRecyclerView.setPullRefreshEnable(false);
        pullLoadMoreRecyclerView.setPushRefreshEnable(false);
        pullLoadMoreRecyclerView.setAdapter(anyTimeAdapter);
        getAnyTimeList();
    }

    @Override
    protected void audioCallBack(int what, int arg, String pkg) {
        super.audioCallBack(what, arg, pkg);
        if (what == AudioManagerService.C_iAudoService_Type_Completion) {
            // In continuous mode the selection wraps from the last row to before the first, so
            // nextAudio plays row 0; timed lists get no wrap.
            if (time == 0 && anyTimeAdapter.selectIndex == anyTimeAdapter.getItemCount() - 1) {
                anyTimeAdapter.selectIndex = -1;
            }
            anyTimeAdapter.nextAudio();
        } else if (what == C_iServiceConnect_Success && type != 1 && audioManagerInterface != null) {
            try {
                audioManagerInterface.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void getAnyTimeList() {
        // Asks for page 1 with size rows; the server type is type plus one, so the audio tab (1)
        // sends 2 and the video tab (2) sends 3, and time 0 stands for continuous mode.
        JYApi.getInstance().getStudyManager().anyTimeListen(this,
                1,
                size,
                type + 1,
                time,
                new DialogResponseCallBack<LzyResponse<StudyContentResult>>(this) {
                    @Override
                    public void onResult(Object o) {
                        StudyContentResult studyContentResult = (StudyContentResult) o;
                        List<StudyContentResult.StudyContent> list = studyContentResult.getList();
                        // A null or empty list leaves the screen empty and starts no playback.
                        if (list != null && list.size() > 0) {
                            for (StudyContentResult.StudyContent content : list) {
                                // urls is appended in the same order as the rows added to the
                                // adapter, which onPrepared relies on when it turns the player's
                                // play position into selectIndex.
                                urls.add(new GSYVideoModel(content.getAttachmenturl(), content.getTitle()));
                            }
                            anyTimeAdapter.addStudyContentList(list);
                            anyTimeAdapter.notifyItemInserted(list.size() - 1);
                            // Playback is posted 500 ms later on a Handler bound to the current
                            // thread's looper. Audio starts through nextAudio from the current
                            // selectIndex; video loads the playlist from index 0, configures the
                            // player in getVideoView, and then starts it.
                            new Handler().postDelayed(() -> {
                                if (type == 1) {
                                    anyTimeAdapter.nextAudio();
                                } else {
                                    listLayoutVideo.setUp(urls, true, 0);
                                    getVideoView();
                                    listLayoutVideo.startPlay();
                                }
                            }, 500);
                        }
                    }
                });
    }

    private void getVideoView() {

        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Thumbnail shown in the player before a video frame is available.
        imageView.setImageResource(R.mipmap.over_viedo);

        orientationUtils = new OrientationUtils(this, listLayoutVideo);
        // Rotation handling stays off until onPrepared turns it on, so turning the device before
        // the first video is ready does nothing.
        orientationUtils.setEnable(false);
        listLayoutVideo.setThumbImageView(imageView);
        listLayoutVideo.setIsTouchWiget(true);
        listLayoutVideo.setRotateViewAuto(false);
        listLayoutVideo.setLockLand(false);
        listLayoutVideo.setShowFullAnimation(false);
        listLayoutVideo.setNeedLockFull(true);
        //设置触摸滑动进度条
        listLayoutVideo.setSeekRatio(1);
        listLayoutVideo.setNeedShowWifiTip(true);
        listLayoutVideo.setShowFullAnimation(true);
        listLayoutVideo.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                orientationUtils.setEnable(true);
                isPlay = true;
                // Highlights the row at the player's current playlist index and redraws the list.
                anyTimeAdapter.selectIndex = listLayoutVideo.getPlayPosition();
                anyTimeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // In continuous mode the playlist is loaded again from index 0 and restarted;
                // timed lists stop once playback completes.
                if (time == 0) {
                    listLayoutVideo.setUp(urls, true, 0);
                    listLayoutVideo.startPlay();
                }
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });
        listLayoutVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation helper is told of the click before the player switches to its
                // fullscreen window.
                orientationUtils.resolveByClick();
                listLayoutVideo.startWindowFullscreen(AnyTimeAudioActivity.this, false, true);
            }
        });
        // Progress callbacks store the current item with key 3, converting milliseconds to whole
        // seconds: 95500 ms of 300000 is saved as 95 and 300.
        listLayoutVideo.setOnVideoProgressListener((current, total) -> SharePreferenceUtils.setRestore(getBaseContext(), 3,
                anyTimeAdapter.getContentItem(), current / 1000, total / 1000));
        anyTimeAdapter.setVideo(urls, listLayoutVideo);
    }

    @Override
    public void onBackPressed() {
        // Returns the orientation to portrait before anything else.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // A true result means the player has just left fullscreen, and the back press is used up
        // without closing the screen.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        // For a type-3 item the stored restore entry is written with key 0 and zero position and
        // length.
        if (anyTimeAdapter.getContentItem() != null && anyTimeAdapter.getContentItem().getType() == 3) {
            SharePreferenceUtils.setRestore(this, 0, anyTimeAdapter.getContentItem(), 0L, 0L);
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Closes the study record of a type-3 item; onResume opens it again.
        if (anyTimeAdapter.getContentItem() != null && anyTimeAdapter.getContentItem().getType() == 3) {
            Utils.endStudy(getBaseContext(), anyTimeAdapter.getContentItem().getId(), false);
        }
        // A playing video is paused by toggling its start icon, and onResume toggles it again when
        // the state is paused.
        if (listLayoutVideo != null && listLayoutVideo.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            listLayoutVideo.clickStartIcon();
        }
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (anyTimeAdapter.getContentItem() != null && anyTimeAdapter.getContentItem().getType() == 3) {
            Utils.startStudy(getBaseContext(), anyTimeAdapter.getContentItem().getId(), false);
        }
        if (listLayoutVideo != null && listLayoutVideo.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
            listLayoutVideo.clickStartIcon();
        }
        flag = true;
        try {
            // Finds the row whose id matches the audio service's current item and moves the
            // highlight there if it differs; the loop does not stop at the first match, so with
            // duplicate ids the last match wins.
            if (audioManagerInterface != null && anyTimeAdapter != null && anyTimeAdapter.contentList != null) {
                int id = audioManagerInterface.getId();
                for (int i = 0; i < anyTimeAdapter.contentList.size(); i++) {
                    if (id == anyTimeAdapter.contentList.get(i).getId()) {
                        if (i != anyTimeAdapter.selectIndex) {
                            anyTimeAdapter.selectIndex = i;
                            anyTimeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (listLayoutVideo != null) {
            // Releases all players; any exception from stopping the shared media player is caught
            // and ignored.
            GSYVideoPlayer.releaseAllVideos();
            try {
                GSYVideoManager.instance().getMediaPlayer().stop();
            } catch (Exception e) {

            }
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Acts only after a video has prepared and while the screen is not paused: landscape opens
        // fullscreen if it is not already open, portrait leaves fullscreen and turns rotation
        // handling back on.
        if (isPlay && !isPause && listLayoutVideo != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!listLayoutVideo.isIfCurrentIsFullscreen()) {
                    listLayoutVideo.startWindowFullscreen(this, true, true);
                }
            } else {
                if (listLayoutVideo.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(AnyTimeAudioActivity.this);
                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }
}
