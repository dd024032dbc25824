/*
 * Shows one study item in one of two ways. Type 1 items are handed off to a web screen and this
 * screen closes; other items get a collapsible audio or video player with a description, favorite,
 * share and offline-download controls. The item arrives as JSON in the intent or is fetched by
 * studyID, and initStudyContent runs initDownload before initLayout, so a finished download swaps
 * the attachment URL for the local file before any player reads it. Type 2 items play through
 * StudyAudioView, which receives the bound audio service interface and its callbacks. Type 3 items
 * build a LandLayoutVideo whose rotation and fullscreen follow OrientationUtils and configuration
 * changes. Lifecycle methods pause and resume the video, report study start and end, and release
 * players, while app bar offsets swap the large player for compact toolbar buttons.
 */
package com.mivilia.training.modules.home;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.CircleProgress;
import com.mivilia.training.common.view.ThoughtsView;
import com.mivilia.training.common.view.media.LandLayoutVideo;
import com.mivilia.training.common.view.media.StudyAudioView;
import com.mivilia.training.common.view.media.listener.SampleListener;
import com.mivilia.training.modules.message.selector.SelectorActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.listener.DownloadCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.DownloadModel;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.service.AudioManagerService;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;

/**
 * Also listens to its own AppBarLayout, so that scrolling the header away can hide the player area
 * and show the small toolbar buttons instead. onCreate registers this listener only on the non-web
 * path.
 */
public class StudyActivity extends BaseActivity implements AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Last header state seen by onOffsetChanged. It starts null, so the first expanded or partly
     * scrolled offset applies its views.
     */
    private CollapsingToolbarLayoutState state;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Compact prev/play/next bar, shown only while the header is fully scrolled away. For audio
     * its buttons are handed to StudyAudioView; for video the play button calls startPlay.
     */
    @BindView(R.id.tool_rl)
    RelativeLayout tool_media;
    /**
     * Holds whichever player view initLayout created. Both views can end up as children, with only
     * one visible at a time.
     */
    @BindView(R.id.fl_media_player)
    FrameLayout flMediaPlayer;
    @BindView(R.id.cl_study)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.iv_study_back)
    ImageView ivBack;
    @BindView(R.id.iv_study_bg)
    ImageView ivBG;
    @BindView(R.id.iv_study_d)
    ImageView ivDownload;
    @BindView(R.id.tool_play)
    ImageView ivToolPlay;
    @BindView(R.id.tool_next)
    ImageView ivToolNext;
    @BindView(R.id.tool_last)
    ImageView ivToolLast;
    @BindView(R.id.tv_study_download)
    TextView tvDownload;
    @BindView(R.id.cp_study)
    CircleProgress circleProgress;
    @BindView(R.id.tv_study_content)
    TextView tvContent;
    @BindView(R.id.tv_home_watch_all)
    TextView tvWatchAll;
    @BindView(R.id.tv_STitle)
    TextView tvSTitle;
    @BindView(R.id.tv_study_see)
    TextView tvSee;
    @BindView(R.id.tv_study_favorite)
    TextView tvFavorite;
    @BindView(R.id.fl_study_favorite)
    FrameLayout flFavorite;
    @BindView(R.id.icon_study_favorite)
    TextView iconFavorite;
    @BindView(R.id.thought)
    ThoughtsView thoughtsView;
    @BindView(R.id.ll_media)
    LinearLayout llMedia;

    private StudyAudioView studyAudioView;

    private LandLayoutVideo landLayoutVideo;
    private OrientationUtils orientationUtils;

    /**
     * Created on the main thread with the activity, so the delayed fullscreen entry posted from
     * onPrepared runs on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * isPlay turns true once the video is prepared; isPause mirrors onPause/onResume;
     * isResumePause records that onPause paused a playing video; flag becomes true after the first
     * onResume. isPlay and isPause gate rotation to fullscreen, and flag gates the request 201
     * replay.
     */
    private boolean isPlay, isPause, isResumePause, flag;

    /**
     * Current item, replaced by initStudyContent and read by callbacks. After initDownload it may
     * hold a local attachment URL.
     */
    StudyContentResult.StudyContent studyContent;
    /**
     * Restored from the download database or created by downloadClick. Null means no download
     * exists yet for this attachment URL.
     */
    private DownloadTask downloadTask;
    /**
     * from is passed through to detail requests and the web screen, and a value of 1 becomes the
     * boolean given to the study start/end calls. A studyID above zero means the item is fetched
     * rather than read from the JSON extra.
     */
    private int studyID, from;

    /**
     * Start offset from the position extra. A nonzero value is applied when the audio service
     * reports prepare or when the video is prepared.
     */
    private long seekPosition;
    /**
     * Describes the download and is passed to the download manager. It is restored from the task's
     * extra1 or built fresh in initDownload.
     */
    private DownloadModel downloadModel;

    /**
     * Shared by restored and new download tasks and unregistered in onDestroy; it moves the ring
     * and label as the task reports.
     */
    private DownloadCallBack callBack = new DownloadCallBack("") {
        @Override
        public void onFinish(File file, Progress progress) {
            // Percent done is computed in long arithmetic before the cast; e.g. 512 of 2048 bytes
            // gives 51200 / 2048 = 25.
            circleProgress.setmSubCurProgress((int) (progress.currentSize * 100 / progress.totalSize));
            tvDownload.setText(R.string.downloaded);
            // On finish the ring is hidden and the download icon shows the done image, matching
            // the FINISH branch of initDownload.
            circleProgress.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            ivDownload.setImageResource(R.mipmap.study_icon_download_done);
        }

        @Override
        public void onProgress(Progress p) {
            // Base progress handling runs first, then the ring moves to the same percentage
            // formula as onFinish.
            super.onProgress(p);
            circleProgress.setmSubCurProgress((int) (p.currentSize * 100 / p.totalSize));
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);

        from = getIntent().getIntExtra("from", 0);
        this.studyContent = Convert.fromJson(getIntent().getStringExtra("study"), StudyContentResult.StudyContent.class);
        // Content type 1 goes to the web reader before any view setup, so setShowAudioBar and the
        // offset listener are never touched on that path.
        if (this.studyContent != null && this.studyContent.getType() == 1) {
            readInWeb(this.studyContent.getId());
            return;

        }
        from = getIntent().getIntExtra("from", 0);
        studyID = getIntent().getIntExtra("studyID", 0);
        // Defaults to 0, which means no seek on prepare.
        seekPosition = getIntent().getLongExtra("position", 0);
        //设置不显示全局音频控制栏
        setShowAudioBar(false);
        // A positive studyID wins over the JSON extra: the item is fetched and initialized in the
        // response callback, so the views stay empty until it returns.
        if (studyID > 0) {
            setViewContent(studyID);
        } else {
            setViewContent(this.studyContent);
        }
        appBarLayout.addOnOffsetChangedListener(this);
    }

    /**
     * Public entry that shows an already loaded item without a network call, the same path the
     * JSON extra takes in onCreate.
     */
    public void setViewContent(StudyContentResult.StudyContent studyContent) {
        initStudyContent(studyContent);
    }

    private void setViewContent(int studyID){
        JYApi.getInstance().getHomeManager().getStudyContentDetail(this, studyID, from, new ResponseCallBack<LzyResponse<StudyContentResult.StudyContent>>(StudyActivity.this) {

                    @Override
                    public void onResult(Object result) {
                        StudyContentResult.StudyContent studyContent = (StudyContentResult.StudyContent) result;
                        // The type is checked again here because the intent carried only an ID,
                        // and the type is known only once the response arrives.
                        if (studyContent.getType() == 1) {
                            readInWeb(studyContent.getId());
                            return;
                        }
                        initStudyContent(studyContent);
                    }
                });
    }

    /** Type 1 content is read in StudyWebActivity, with the same task flag; this screen closes. */
    private void readInWeb(int id) {
        // Only the item ID and the from value are passed on, not the JSON. finish then removes
        // this screen from the back stack.
        startActivity(new Intent(this, StudyWebActivity.class).putExtra("studyID", id).putExtra("from", from));
        finish();
    }

    /**
     * Order matters: initDownload may rewrite the attachment URL to a finished local file, and
     * initLayout then builds the player from that URL.
     */
    private void initStudyContent(StudyContentResult.StudyContent studyContent) {
        this.studyContent = studyContent;
        initDownload();
        initLayout();
        tvSTitle.setText(this.studyContent.getTitle());
        tvSee.setText(studyContent.getStudynum());
        tvFavorite.setText(studyContent.getFavoritenum());
        tvContent.setText(this.studyContent.getContent());
        // The full content shows for now; the detail response below may shorten it and reveal the
        // watch-all link.
        tvWatchAll.setVisibility(View.GONE);
        // The icon reflects the current favorite flag. Bounds are set by hand because
        // setCompoundDrawables uses the drawable's bounds as given.
        Drawable nav_up = getResources().getDrawable(this.studyContent.isfavorited() ? R.mipmap.icon_favorite_selected : R.mipmap.study_icon_favorite_default);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        iconFavorite.setCompoundDrawables(nav_up, null, null, null);
        // Sends 2 to cancel when already favorited and 1 to add otherwise; the dialog callback
        // handles the reply.
        flFavorite.setOnClickListener(v -> JYApi.getInstance().getHomeManager()
                .setFavorite(StudyActivity.this, this.studyContent.getId(), this.studyContent.isfavorited() ? 2 : 1, 1, new DialogResponseCallBack<LzyResponse<Object>>(StudyActivity.this) {
                    @Override
                    public void onResult(Object result) {
                        // Toast text and icon are both picked before the flag is flipped at the
                        // end, so both read the old state. For example, an item that was favorited
                        // shows the cancel toast and the default icon.
                        String toast = getString(StudyActivity.this.studyContent.isfavorited() ? R.string.favorite_cancel : R.string.favorite_success);
                        Drawable nav_up = getResources().getDrawable(!StudyActivity.this.studyContent.isfavorited() ? R.mipmap.icon_favorite_selected : R.mipmap.study_icon_favorite_default);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        iconFavorite.setCompoundDrawables(nav_up, null, null, null);
                        ToastUtils.showToast(getBaseContext(), toast);
                        StudyActivity.this.studyContent.setIsfavorited(!StudyActivity.this.studyContent.isfavorited());
                    }
                }));
        // Share opens the contact and group selector. The picks come back through onActivityResult
        // with the selector's request code, where the share messages are sent.
        findViewById(R.id.fl_study_share).setOnClickListener(v -> {
            Intent intent = new Intent(this, SelectorActivity.class);
            intent.putExtra("isSelector", true);
            intent.putExtra("selectorType", SelectorActivity.C_iSelector_ContactAndGroup);
            intent.putExtra("owner", SharePreferenceUtils.getLoginEntity(this).getUsername());
            startActivityForResult(intent, SelectorActivity.C_Activity_Request);
        });
        // A second detail request for the same ID, used for the thoughts list and to fold long
        // text. It runs even when setViewContent(int) has just fetched the item.
        JYApi.getInstance().getHomeManager().getStudyContentDetail(this, this.studyContent.getId(), from, new ResponseCallBack<LzyResponse<StudyContentResult.StudyContent>>(StudyActivity.this) {

            @Override
            public void onResult(Object result) {
                StudyContentResult.StudyContent studycontent = (StudyContentResult.StudyContent) result;
                thoughtsView.refreshLayout(studycontent);
                // Text longer than 176 chars is cut to its first 176 chars (e.g. 300 chars shows
                // indexes 0 to 175). The watch-all link then restores the full text and hides
                // itself.
                if (studycontent.getContent().length() > 176) {
                    tvContent.setText(studycontent.getContent().substring(0, 176));
                    tvWatchAll.setVisibility(View.VISIBLE);
                    tvWatchAll.setOnClickListener(v -> {
                        tvContent.setText(studycontent.getContent());
                        tvWatchAll.setVisibility(View.GONE);
                    });
                } else {
                    tvContent.setText(studycontent.getContent());
                    tvWatchAll.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initLayout() {
        // Type 2 is audio: any running video player is told it completed and is released, so only
        // the audio plays.
        if (studyContent.getType() == 2) {
            if (GSYVideoManager.instance().listener() != null)
                GSYVideoManager.instance().listener().onCompletion();
            GSYVideoManager.instance().releaseMediaPlayer();
            // The audio view is created and added once; later calls reuse it and just rebind the
            // item and the toolbar buttons.
            if (studyAudioView == null) {
                studyAudioView = new StudyAudioView(this);
                flMediaPlayer.addView(studyAudioView);
            }
            studyAudioView.setVisibility(View.VISIBLE);
            if (landLayoutVideo != null)
                landLayoutVideo.setVisibility(View.GONE);
            ivBack.setImageResource(R.mipmap.icon_return_down);
            studyAudioView.setStudyContent(studyContent);
            studyAudioView.setToolBarEvent(ivToolLast, ivToolNext, ivToolPlay);
            // The service interface may not be bound yet; in that case audioCallBack hands it over
            // on the connect event instead.
            if (studyAudioView != null && audioManagerInterface != null) {
                studyAudioView.setAudioManagerInterface(audioManagerInterface);
            }
        } else if (studyContent.getType() == 3) {
            // getVideoView assigns landLayoutVideo as a side effect, which the next line relies
            // on. The video view is built only once per activity.
            if (landLayoutVideo == null) {
                flMediaPlayer.addView(getVideoView());
            }
            landLayoutVideo.setVisibility(View.VISIBLE);
            if (studyAudioView != null) {
                studyAudioView.setVisibility(View.GONE);
            }

            landLayoutVideo.startPlay();
            // For video the previous/next toolbar buttons are hidden and only play stays.
            ivToolLast.setVisibility(View.GONE);
            ivToolNext.setVisibility(View.GONE);
        }
        // The back arrow closes the screen; audio items leave with the slide-down transition,
        // matching onBackPressed.
        ivBack.setOnClickListener(v -> {
            finish();
            if (studyContent.getType() == 2)
                overridePendingTransition(R.anim.move_no, R.anim.move_down);
        });

    }

    /**
     * Events from the bound audio service. Every event that does not return early is forwarded to
     * StudyAudioView after the switch.
     */
    @Override
    protected void audioCallBack(int what, int arg, String pkg) {
        super.audioCallBack(what, arg, pkg);
        switch (what) {
            case C_iServiceConnect_Success:
                // For a video item the audio service is stopped on connect so it does not play
                // over the video. The return skips forwarding this event to the audio view.
                if (studyContent != null && studyContent.getType() == 3) {
                    if (audioManagerInterface != null) {
                        try {
                            audioManagerInterface.stop();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                } else {
                    if (studyAudioView != null) {
                        studyAudioView.setAudioManagerInterface(audioManagerInterface);
                    }
                }
                break;
            case AudioManagerService.C_iAudoService_Type_Prepare:
                // Applies the position extra to the audio when the service reports a prepared
                // track.
                if (seekPosition != 0) {
                    if (studyAudioView != null) {
                        studyAudioView.seekPosition(seekPosition);
                    }
                }
                break;
            case AudioManagerService.C_iAudoService_Type_Completion:
                // With the isLoop extra, a finished track advances to the next one through the
                // audio view.
                if (getIntent().getBooleanExtra("isLoop", false) && studyAudioView != null)
                    studyAudioView.nextAudioForLoop();
                break;
        }
        if (studyAudioView != null) {
            studyAudioView.setAudioCallBack(what, arg, pkg);
        }

    }

    private LandLayoutVideo getVideoView() {
        // Clearing scroll flags on the first app bar child happens only when a video view is
        // built; audio items keep the layout's own flags.
        AppBarLayout.LayoutParams mParams = (AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();

        landLayoutVideo = new LandLayoutVideo(StudyActivity.this);
        mParams.setScrollFlags(0//不设置，即不折叠不滚
        );
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.over_viedo);
        // Rotation handling starts disabled. onPrepared enables it, and the lock button and
        // onConfigurationChanged toggle it later.
        orientationUtils = new OrientationUtils(this, landLayoutVideo);

        orientationUtils.setEnable(false);

        GSYVideoOptionBuilder gsyVideoBuilder = new GSYVideoOptionBuilder();
        // build applies these options and callbacks to landLayoutVideo. The URL is read from the
        // item now, after initDownload may already have made it local.
        gsyVideoBuilder.setThumbImageView(imageView)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .setNeedShowWifiTip(true)
                .setUrl(studyContent.getAttachmenturl())
                .setShowFullAnimation(true)
                .setCacheWithPlay(false)
                .setVideoTitle(studyContent.getTitle())
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);

                        // With the fullscreen extra, rotation and fullscreen entry run 300 ms
                        // after prepare on the main-thread handler.
                        if (getIntent().getBooleanExtra("fullscreen", false))
                            handler.postDelayed(() -> {
                                orientationUtils.resolveByClick();
                                landLayoutVideo.startWindowFullscreen(StudyActivity.this, true, true);
                            }, 300);
                        // Marks the video as started, so onConfigurationChanged may now switch
                        // fullscreen on rotation.
                        isPlay = true;
                        if (seekPosition != 0) {
                            // Seeks the shared player straight to the position extra; the value is
                            // passed on unconverted.
                            GSYVideoManager.instance().getMediaPlayer().seekTo(seekPosition);
                        }
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // Leaving fullscreen returns the screen to portrait.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(landLayoutVideo);

        // Replaces the player's own fullscreen handling: the screen is rotated through
        // OrientationUtils first, then window fullscreen opens.
        landLayoutVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //直接横屏
                orientationUtils.resolveByClick();
                landLayoutVideo.startWindowFullscreen(StudyActivity.this, false, true);
            }
        });
        // Progress is saved on each report with both times divided by 1000 in integer math; e.g.
        // 90500 and 600000 from the player are stored as 90 and 600.
        landLayoutVideo.setOnVideoProgressListener(((currentTime, totalTime) ->
                SharePreferenceUtils.setRestore(getBaseContext(), 3, studyContent, currentTime / 1000, totalTime / 1000)));
        // The toolbar play button starts video playback while the header is scrolled away.
        ivToolPlay.setOnClickListener(v -> landLayoutVideo.startPlay());
        return landLayoutVideo;
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // If the player was in window fullscreen, this back press only leaves fullscreen and
        // nothing else runs.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        // Leaving a video overwrites the saved progress, with 0 for the kind argument and for both
        // times.
        if (this.studyContent != null && this.studyContent.getType() == 3) {

            SharePreferenceUtils.setRestore(this, 0, this.studyContent, 0, 0);
        }
        // Audio items finish with the slide-down transition instead of the default back handling.
        if (this.studyContent != null && studyContent.getType() == 2) {
            finish();
            overridePendingTransition(R.anim.move_no, R.anim.move_down);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 201 rebuilds video playback, but only after onResume has run once (flag) and
        // only when a player view exists for a video item.
        if (requestCode == 201) {
            if (flMediaPlayer.getChildCount() > 0 && studyContent.getType() == 3 && flag) {
                if (audioManagerInterface != null) {
                    try {
                        // Audio playing in the service is stopped first, so it does not overlap
                        // the restarted video.
                        if (audioManagerInterface.isPlayering())
                            audioManagerInterface.stop();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                // The player is released, set up again with the item URL and the caching flag
                // true, then started one second later through the view's handler.
                landLayoutVideo.release();
                landLayoutVideo.setUp(studyContent.getAttachmenturl(), true, null,
                        studyContent.getTitle());
                landLayoutVideo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        landLayoutVideo.startPlayLogic();
                    }
                }, 1000);
            }
        } else if (requestCode == SelectorActivity.C_Activity_Request && resultCode == RESULT_OK && studyContent != null) {
            String[] newmembers = data.getStringArrayExtra("newmembers");
            String[] groups = data.getStringArrayExtra("groups");
            // Sending runs on a worker thread: each member gets a one-to-one text message and each
            // group a group-chat message, both with the same share attributes.
            new Thread(() -> {
                if (newmembers != null && newmembers.length > 0) {
                    for (String member : newmembers) {
                        // The message text is a fixed share string; the item's data travels in the
                        // attributes.
                        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.share_link), member);
                        message.setAttribute("isChatShare", true);
                        message.setAttribute("shareType", 1);

                        message.setAttribute("type", studyContent.getType());
                        message.setAttribute("shareId", studyContent.getId());
                        message.setAttribute("shareTitle", studyContent.getTitle());
                        message.setAttribute("shareContent", studyContent.getContent());
                        message.setAttribute("attachmentUrl", studyContent.getAttachmenturl());
                        message.setAttribute("shareCover", studyContent.getBgimg());
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                }
                if (groups != null && groups.length > 0) {
                    for (String group : groups) {
                        EMMessage message = EMMessage.createTxtSendMessage(getString(R.string.share_link), group);
                        // The only difference from the member loop is that the chat type is set to
                        // group.
                        message.setChatType(EMMessage.ChatType.GroupChat);
                        message.setAttribute("isChatShare", true);
                        message.setAttribute("shareType", 1);

                        message.setAttribute("type", studyContent.getType());
                        message.setAttribute("shareId", studyContent.getId());
                        message.setAttribute("shareTitle", studyContent.getTitle());
                        message.setAttribute("attachmentUrl", studyContent.getAttachmenturl());
                        message.setAttribute("shareContent", studyContent.getContent());
                        message.setAttribute("shareCover", studyContent.getBgimg());
                        EMClient.getInstance().chatManager().sendMessage(message);
                    }
                }
                // The success toast is posted back to the main thread, and it shows even when both
                // arrays were empty or null.
                new Handler(Looper.getMainLooper()).post(() -> {
                    ToastUtils.showToast(this, getString(R.string.share_success));
                });
            }).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        // Video items report the end of a study session on pause; the boolean is true when the
        // from extra is 1.
        if (this.studyContent != null && this.studyContent.getType() == 3) {
            Utils.endStudy(getBaseContext(), this.studyContent.getId(), getIntent().getIntExtra("from", 0) == 1);
        }
        if (landLayoutVideo != null && landLayoutVideo.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            try {
                // clickStartIcon toggles play, so it is called only in the playing state.
                // isResumePause records that this pause came from here.
                landLayoutVideo.clickStartIcon();
            } catch (Exception e) {
            }
            isResumePause = true;
        }
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        if (this.studyContent != null && this.studyContent.getType() == 3) {
            // Pairs with the endStudy call in onPause, so each visible period of a video item is
            // reported as its own session.
            Utils.startStudy(getBaseContext(), this.studyContent.getId(), getIntent().getIntExtra("from", 0) == 1);
        }
        // Resumes only a video that onPause paused. A video the user paused stays paused, since
        // isResumePause is false then.
        if (landLayoutVideo != null && landLayoutVideo.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PAUSE && isResumePause) {
            landLayoutVideo.clickStartIcon();
        }
        if (this.studyContent != null) {
            // Thoughts are reloaded on every return to the screen.
            thoughtsView.refreshLayout(this.studyContent);
        }
        isResumePause = false;
        // Set after the first resume; onActivityResult checks it before replaying video.
        flag = true;
    }

    @Override
    public void finish() {
        // Runs on every finish, including the type 1 redirect and the back arrow. Players are
        // released only when a video view was built, and exceptions from stopping the media player
        // are ignored.
        super.finish();
        Log.i(TAG, "finish");
        if (landLayoutVideo != null) {
            GSYVideoPlayer.releaseAllVideos();
            try {
                GSYVideoManager.instance().getMediaPlayer().stop();
            } catch (Exception e) {

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        // Releases the orientation listener and detaches the shared download callback from the
        // task.
        if (orientationUtils != null)
            orientationUtils.releaseListener();
        if (downloadTask != null)
            downloadTask.unRegister(callBack);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause && landLayoutVideo != null) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!landLayoutVideo.isIfCurrentIsFullscreen()) {
                    // Landscape enters window fullscreen unless already in it.
                    landLayoutVideo.startWindowFullscreen(this, true, true);


                }
            } else {
                // Portrait leaves fullscreen and re-enables rotation, which a lock may have turned
                // off.
                if (landLayoutVideo.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);

                }
                if (orientationUtils != null) {
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Log.i(TAG, "verticalOffset=" + verticalOffset + "rang=" + appBarLayout.getTotalScrollRange());
        // Offset 0 means fully expanded. Offsets are zero or negative, so the absolute value is
        // compared with the scroll range.
        if (verticalOffset == 0) {
            if (state != CollapsingToolbarLayoutState.EXPANDED) {
                state = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                flMediaPlayer.setVisibility(View.VISIBLE);
                tool_media.setVisibility(View.GONE);

            }
        } else if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
            // Partly scrolled, e.g. offset -150 with range 300: the player stays visible and the
            // state is named COLLAPSED.
            if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                flMediaPlayer.setVisibility(View.VISIBLE);
                tool_media.setVisibility(View.GONE);
                state = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
            }
        } else {
            // Fully scrolled (|offset| equals the range): the player hides and the toolbar bar
            // shows, but only when coming from COLLAPSED. The state becomes INTERNEDIATE, so
            // scrolling back into the partial range restores the player.
            if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                flMediaPlayer.setVisibility(View.INVISIBLE);
                tool_media.setVisibility(View.VISIBLE);
                state = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
            }

        }
    }


    /**
     * Used only by onOffsetChanged, where COLLAPSED marks a partial scroll and INTERNEDIATE a
     * fully scrolled header.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    private void initDownload() {
        circleProgress.setType(1);
        // Cleared so a task from a previous item is not reused; the stored record is looked up by
        // attachment URL.
        downloadTask = null;
        if (DownloadManager.getInstance().get(studyContent.getAttachmenturl()) != null)
            downloadTask = OkDownload.restore(DownloadManager.getInstance().get(studyContent.getAttachmenturl()));
        if (downloadTask != null) {
            // The model saved with the task in extra1 is reused instead of being built again.
            downloadModel = (DownloadModel) downloadTask.progress.extra1;
            Progress progress = downloadTask.progress;
            circleProgress.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
            // The ring shows the saved percentage, and each status then picks the label.
            circleProgress.setmSubCurProgress((int) (progress.currentSize * 100 / progress.totalSize));
            // Not started, paused or failed: the label offers to continue.
            if (downloadTask.progress.status == Progress.NONE || downloadTask.progress.status == Progress.PAUSE || downloadTask.progress.status == Progress.ERROR) {

                tvDownload.setText(R.string.download_go);
            } else if (downloadTask.progress.status == Progress.LOADING) {
                tvDownload.setText(R.string.downloading);
            } else if (downloadTask.progress.status == Progress.FINISH) {
                tvDownload.setText(R.string.downloaded);
                circleProgress.setVisibility(View.GONE);
                ivDownload.setVisibility(View.VISIBLE);
                ivDownload.setImageResource(R.mipmap.study_icon_download_done);
                if (studyContent.getType() == 2) {
                    studyContent.setAttachmenturl(downloadTask.progress.filePath);
                } else if (studyContent.getType() == 3) {
                    studyContent.setAttachmenturl("file://" + downloadTask.progress.filePath);
                }
            }
            // Registers the shared callback so progress updates reach this screen.
            downloadTask.register(callBack);
        } else {
            downloadModel = new DownloadModel();
            downloadModel.id = studyContent.getId();
            // folder is the URL tail from its last slash, slash included: a/b/c.mp4 gives /c.mp4.
            // Without a slash, folder stays unset.
            if (studyContent.getAttachmenturl().contains("/"))
                downloadModel.folder = studyContent.getAttachmenturl().substring(studyContent.getAttachmenturl().lastIndexOf("/"));
            downloadModel.iconUrl = studyContent.getBgimg();
            downloadModel.url = studyContent.getAttachmenturl();
            downloadModel.name = studyContent.getTitle();
            downloadModel.type = studyContent.getType();
            downloadModel.timespan = studyContent.getTimespan();
            // No task yet: the plain download icon and label show until downloadClick starts one.
            circleProgress.setVisibility(View.GONE);
            ivDownload.setVisibility(View.VISIBLE);
            tvDownload.setText(R.string.download);
        }
    }

    /**
     * Toggles the task: it starts or resumes from none, paused or error, pauses while loading, and
     * only shows the done icon when finished. The ring is shown first in every case.
     */
    @OnClick(R.id.fl_study_down)
    void downloadClick() {
        circleProgress.setVisibility(View.VISIBLE);
        ivDownload.setVisibility(View.GONE);
        if (downloadTask != null) {
            if (downloadTask.progress.status == Progress.NONE
                    || downloadTask.progress.status == Progress.PAUSE
                    || downloadTask.progress.status == Progress.ERROR) {
                downloadTask.start();
                tvDownload.setText(R.string.downloading);
            } else if (downloadTask.progress.status == Progress.LOADING) {
                downloadTask.pause();
                tvDownload.setText(R.string.download_go);
            } else if (downloadTask.progress.status == Progress.FINISH) {
                circleProgress.setVisibility(View.GONE);
                ivDownload.setVisibility(View.VISIBLE);
                ivDownload.setImageResource(R.mipmap.study_icon_download_done);
            }
        } else {
            // Without a task, a new one is created off the main thread from the model built in
            // initDownload. Only type 2 and type 3 items get one, and the callback passed in
            // drives the ring.
            new Thread(() -> {
                if (studyContent != null) {
                    if (studyContent.getType() == 2) {
                        downloadTask = JYApi.getInstance().getDownloadManager().downloadAudio(downloadModel, callBack);
                    } else if (studyContent.getType() == 3) {
                        downloadTask = JYApi.getInstance().getDownloadManager().downloadVideo(downloadModel, callBack);
                    }
                }
            }).start();

        }

    }

}
