/*
 * Shows a bottom mini player bar that mirrors and controls playback behind an
 * IAudioManagerInterface. Callers must supply that interface through setAudioManagerInterface
 * before play, stop or seek have any effect. The audio side reports events through
 * setAudioCallBack: code 101 shows the bar and applies any pending seek, 106 refreshes the icon
 * and remaining time, and 105 slides the bar away and stops. setRestoreMedia fills the bar from
 * saved preferences without touching the interface, leaving currentPosition for the next 101.
 * Showing and hiding slide the bar with translationY animations, and isShow records which way it
 * last went.
 */
package com.mivilia.training.common.view.media;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivilia.training.IAudioManagerInterface;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.provider.model.StudyContentResult;

/**
 * 类描述： 底部播放View
 *
 */

public class AudioPlayerView extends FrameLayout {


    ImageView ivPlay, ivClose;
    TextView tvTitle, tvContent;
    LinearLayout llMediaView;

    private IAudioManagerInterface audioManagerInterface;

    /**
     * Caches which icon is showing so the 106 refresh only swaps the image when the play state
     * flips; it is 0 until setAudioManagerInterface sets it to 2.
     */
    private int playIndex;//1 播放中  2暂停中

    /**
     * Pending resume point in the unit saved in preferences; it is multiplied by 1000 before
     * seekTo or the intent extra (30 becomes 30000), and cleared after that seek or when setUrl
     * switches to another ID.
     */
    private long currentPosition;


    private String mediaUrl, title, imgUrl;
    /**
     * 0 means no item, and the tap fallback only opens StudyActivity when it is non-zero.
     */
    private int ID = 0;
    /**
     * Only 2 and 3 are restored from preferences; 3 disables the play button, and setUrl resets it
     * to 0.
     */
    private int restoreType;//播放类型
    private int from;
    private boolean isLoop;

    /**
     * Lets show() start an animation only when the direction really changes, instead of restarting
     * it on every call.
     */
    private boolean isShow;

    public AudioPlayerView(@NonNull Context context) {
        this(context, null);

    }

    public AudioPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_audio_player, null, false);
        addView(view);
        ivPlay = (ImageView) view.findViewById(R.id.iv_media_play);
        ivClose = (ImageView) view.findViewById(R.id.iv_media_close);
        tvTitle = (TextView) view.findViewById(R.id.tv_media_title);
        tvContent = (TextView) view.findViewById(R.id.tv_media_content);
        llMediaView = (LinearLayout) view.findViewById(R.id.ll_media_play);
        // Hidden until setRestoreMedia or show(true); the short animation resets any leftover
        // offset to 0.
        setVisibility(View.GONE);
        animate().translationY(0).setDuration(10).start();
        initEvent();
        // On tap, the application's loaded study list is searched for the entry whose id matches
        // the interface's current id, which is opened at the interface's current position. A
        // RemoteException skips only that entry. If nothing matches or the list is absent,
        // StudyActivity is opened with the stored ID and currentPosition times 1000.
        view.setOnClickListener(v -> {
            if (audioManagerInterface != null) {

                JYApplication application = (JYApplication) context.getApplicationContext();
                try {
                    for (StudyContentResult.StudyContent studyContent : application.getStudyContentResult().getList()) {
                        try {
                            if (studyContent.getId() == audioManagerInterface.getId()) {
                                Utils.startAudioActivity(context, studyContent, audioManagerInterface.getCurrentPosition(), isLoop);
                                return;
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (NullPointerException e) {
                    // study list not loaded; fall back to opening by ID
                }
                if (ID != 0) {
                    Intent intent = new Intent(getContext(), StudyActivity.class);
                    intent.putExtra("studyID", ID);
                    intent.putExtra("position", currentPosition*1000l);
                    intent.putExtra("isLoop", isLoop);
                    getContext().startActivity(intent);
                }

            }
        });

    }

    public void setRestoreMedia() {//恢复播放
        restoreType = SharePreferenceUtils.getRestoreType(getContext());
        // Any other saved type leaves the bar untouched.
        if (restoreType == 2 || restoreType == 3) {
            StudyContentResult.StudyContent studyContent = SharePreferenceUtils.getRestoreStudy(getContext());
            mediaUrl = studyContent.getAttachmenturl();
            title = studyContent.getTitle();
            ID = studyContent.getId();
            imgUrl = studyContent.getBgimg();
            String media = SharePreferenceUtils.getRestoreMedia(getContext());
            // The saved string holds two numbers joined by '#'. With "30#200" the bar shows 200 -
            // 30 = 170 formatted, and currentPosition becomes 30. Without a '#' only the title is
            // set, and non-numeric parts throw NumberFormatException.
            String[] mediaS = media.split("#");
            setTitle(studyContent.getTitle());
            if (mediaS.length > 1) {
                tvContent.setText(ivClose.getResources().getString(R.string.remaining_time) + "  " + Utils.getFormatTime(Integer.valueOf(mediaS[1]) - Integer.valueOf(mediaS[0])));
                currentPosition = Long.valueOf(mediaS[0]);
            }
            setVisibility(View.VISIBLE);
            isShow = true;
            animate().translationY(0).setDuration(500).start();
            // Type 3 gets a different icon, matching the play button handler that ignores taps for
            // this type.
            if(restoreType==3){
                ivPlay.setImageResource(R.mipmap.icon_video_default);
            }

        }
    }

    public void setAudioCallBack(int type, int progress, String url) {
        switch (type) {
            case 105:
                stop();
                break;
            case 101:
                show(true);
                // Applies a resume point left by setRestoreMedia once the audio side reports 101,
                // then clears it so it is used only once.
                if (currentPosition > 0 && audioManagerInterface != null) {
                    try {
                        audioManagerInterface.seekTo(currentPosition * 1000);
                        currentPosition = 0;
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 106:

                // Skipped while the bar is not visible on screen; isShown() also checks every
                // ancestor.
                if (audioManagerInterface != null && isShown()) {

                    try {
                        if (audioManagerInterface.isPlayering() && playIndex != 1) {
                            ivPlay.setImageResource(R.mipmap.miniplayer_icon_pause);
                            playIndex = 1;
                        } else if (!audioManagerInterface.isPlayering() && playIndex != 2) {
                            ivPlay.setImageResource(R.mipmap.miniplayer_icon_play);
                            playIndex = 2;
                        }

                        // Remaining time is the duration divided by 1000 minus progress: a
                        // duration of 200000 with progress 30 shows 170.
                        tvContent.setText(ivClose.getResources().getString(R.string.remaining_time) + "  " + Utils.getFormatTime((int) (audioManagerInterface.getDuration() / 1000) - progress));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    private void initEvent() {


        // If getPlayState returns 105, the remembered item is reloaded through setUrl. Otherwise
        // playback toggles, with the icon changed before the remote call. Nothing happens before
        // an interface is set or for restore type 3.
        ivPlay.setOnClickListener(v -> {
            if (audioManagerInterface != null && restoreType != 3) {

                try {
                    if (audioManagerInterface.getPlayState() == 105) {
                        setUrl(mediaUrl, title, ID, imgUrl, from);
                    } else if (audioManagerInterface.isPlayering()) {
                        ivPlay.setImageResource(R.mipmap.miniplayer_icon_play);
                        audioManagerInterface.pause();
                    } else {
                        ivPlay.setImageResource(R.mipmap.miniplayer_icon_pause);
                        audioManagerInterface.start();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

            }
        });
        ivClose.setOnClickListener(v -> {
            stop();
        });
    }


    /**
     * Returns at once without an interface, and will not show while the play state is 105.
     * Visibility is set before sliding in. Hiding slides the bar down by its height and leaves it
     * VISIBLE.
     */
    public void show(boolean is) {
        if (audioManagerInterface == null) {
            return;
        }
        if (is) {
            try {
                if (audioManagerInterface.getPlayState() == 105) {
                    return;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (is && !isShown()) {
            setVisibility(View.VISIBLE);
        }
        if (is && !isShow) {
            animate().translationY(0).setDuration(500).start();
            isShow = true;
        } else if (!is && isShow) {
            animate().translationY(getHeight()).setDuration(500).start();
            isShow = false;
        }

    }

    public void setTitle(String title) {

        tvTitle.setText(title);
    }


    public void setUrl(String mediaUrl, String title, int ID, String imgUrl, int from) {
        // A restored position and restore type belong to the restored study only.
        if (ID != this.ID) {
            currentPosition = 0;
        }
        // Clearing restoreType re-enables the play button after a type 3 restore.
        restoreType = 0;
        this.mediaUrl = mediaUrl;
        this.title = title;
        this.ID = ID;
        this.imgUrl = imgUrl;
        this.from = from;
        show(true);
        // Without an interface only the fields and the bar change; with one, the item goes to the
        // audio side and the icon switches to pause.
        if (audioManagerInterface != null) {
            try {
                audioManagerInterface.setDataSource(mediaUrl, title, ID, imgUrl, from);
                ivPlay.setImageResource(R.mipmap.miniplayer_icon_pause);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * The bar is hidden before the remote stop, so it still slides away if that call throws.
     */
    private void stop() {
        if (audioManagerInterface != null) {
            try {
                show(false);
                audioManagerInterface.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Resets the icon and playIndex first, even when null is passed. After that the bar shows the
     * interface's title unless the play state is 105, in which case it slides down.
     */
    public void setAudioManagerInterface(IAudioManagerInterface iAudioManagerInterface) {
        this.audioManagerInterface = iAudioManagerInterface;
        ivPlay.setImageResource(R.mipmap.miniplayer_icon_play);
        playIndex = 2;
        if (audioManagerInterface != null) {
            try {
                if (audioManagerInterface.getPlayState() != 105) {
                    show(true);
                    tvTitle.setText(audioManagerInterface.getTitle());
                } else {

                    animate().translationY(getHeight()).setDuration(500).start();
                    isShow = false;
                }


            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Read only when a tap opens the study screen, where it is passed along as "isLoop".
     */
    public void setLoop(boolean loop) {
        isLoop = loop;
    }
}
