/*
 * Drives the study screen's audio controls through a remote audio service. It shows the current
 * item's cover, starts that item's playback, toggles pause and start, steps to neighbouring items
 * of the application's study list, and mirrors progress and duration onto a seek bar and time
 * labels. setAudioManagerInterface hands in the service and schedules the first playback one
 * second later; progress then comes back through setAudioCallBack. The view's own buttons and the
 * toolbar buttons from setToolBarEvent call the same play, previous and next routines, so
 * setToolBarEvent must run before any of them uses ivToolPlay.
 */
package com.mivilia.training.common.view.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivilia.training.IAudioManagerInterface;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.provider.model.StudyContentResult;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页--音频播放
 */
public class StudyAudioView extends FrameLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Item currently shown and played; switchAudio replaces it and getStudyContentIndex matches it
     * by id.
     */
    private StudyContentResult.StudyContent studyContent;
    private ImageView ivIcon;
    private ImageView ivPlay;
    private ImageView ivLast;
    private ImageView ivNext;
    private TextView tvTotalTime;
    private TextView tvRemainTime;
    private SeekBar seekBar;

    /**
     * List taken from the application's study result at construction; previous and next index into
     * it.
     */
    private List<StudyContentResult.StudyContent> contentList;

    private boolean isToast;

    /**
     * Created on the constructing thread, so posted runnables run on that thread's looper.
     */
    private Handler handler = new Handler();
    private View view;
    /**
     * Duration as last read from the service, divided by 1000; 0 means not read yet, which makes
     * the 106 callback read it.
     */
    private long totalTime;
    private IAudioManagerInterface iAudioManagerInterface;
    /**
     * Icon the 106 callback last set: 1 for the pause icon while playing, 2 for the play icon
     * otherwise. Icons are then set only when playback state changes, not on every progress tick;
     * the initial 0 matches neither value, so the first tick sets one.
     */
    private int playIndex;
    /**
     * Toolbar play button supplied by setToolBarEvent; null until then.
     */
    private ImageView ivToolPlay;

    public StudyAudioView(@NonNull Context context) {
        this(context, null);
    }

    public StudyAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and then added as the only child, so addView gives it default
        // layout parameters.
        view = LayoutInflater.from(context).inflate(R.layout.view_study_audio, null, false);
        addView(view);
        ivIcon = (ImageView) view.findViewById(R.id.iv_audio_icon);
        ivLast = (ImageView) view.findViewById(R.id.iv_study_last);
        ivNext = (ImageView) view.findViewById(R.id.iv_study_next);
        ivPlay = (ImageView) view.findViewById(R.id.iv_study_play);
        tvRemainTime = (TextView) view.findViewById(R.id.tv_study_remain_time);
        tvTotalTime = (TextView) view.findViewById(R.id.tv_study_total_time);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
        // Requires the application context to be JYApplication with a study result already loaded.
        contentList = ((JYApplication)getContext().getApplicationContext()).getStudyContentResult().getList();
        initEvent();
    }



    /**
     * Stores the service and restarts the delayed runnableAudio; removing it first leaves only one
     * start pending after repeated calls.
     */
    public void setAudioManagerInterface(IAudioManagerInterface iAudioManagerInterface) {
        this.iAudioManagerInterface = iAudioManagerInterface;
        handler.removeCallbacks(runnableAudio);
        handler.postDelayed(runnableAudio, 1000);
    }

    /**
     * The cover is replaced only when the new item has a non-empty image URL, so an item without
     * one keeps the previous cover. Playback is not started here.
     */
    public void setStudyContent(StudyContentResult.StudyContent studyContent) {
        this.studyContent = studyContent;

        //加载音频icon
        if (!TextUtils.isEmpty(this.studyContent.getBgimg())) {
            Picasso.with(getContext()).load(this.studyContent.getBgimg()).into(ivIcon);
        }
    }

    /**
     * Applies a playback event from the service, chosen by what. Codes 105 and 101 query the
     * service for position or duration, and 106 takes the position in seconds from msgArg1.
     * msgArg2 is not read, and other codes are ignored.
     */
    public void setAudioCallBack(int what, int msgArg1, String msgArg2) {

        IAudioManagerInterface remoteService = this.iAudioManagerInterface;
        switch (what) {
            case 105: {
                try {
                    // Position divided by 1000 to match the bar's scale, which is set from the
                    // duration.
                    seekBar.setProgress((int) (remoteService.getCurrentPosition() / 1000));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                ivPlay.setBackgroundResource(R.mipmap.player_icon_play);
                ivToolPlay.setImageResource(R.mipmap.player_icon_play);
            }
            break;
            case 101: {
                try {
                    long totalTime = remoteService.getDuration() / 1000;
                    this.totalTime = totalTime;
                    seekBar.setMax((int) (remoteService.getDuration() / 1000));
                    // Minutes and seconds, e.g. a totalTime of 125 gives "02 : 05".
                    tvTotalTime.setText(String.format("%02d : %02d", totalTime / 60, totalTime % 60));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 106:
                seekBar.setProgress(msgArg1);
                tvRemainTime.setText(Utils.getFormatTime(msgArg1));
                if (remoteService != null) {
                    try {
                        // Fills in the duration once if no 101 callback has set it yet.
                        if (totalTime == 0) {
                            long totalTime = remoteService.getDuration() / 1000;
                            seekBar.setMax((int) (remoteService.getDuration() / 1000));
                            this.totalTime = totalTime;
                            tvTotalTime.setText(String.format("%02d : %02d", totalTime / 60, totalTime % 60));
                        }
                        if (remoteService.isPlayering() && playIndex != 1) {
                            ivPlay.setBackgroundResource(R.mipmap.player_icon_pause);
                            ivToolPlay.setImageResource(R.mipmap.player_icon_pause);
                            playIndex = 1;
                        } else if (!remoteService.isPlayering() && playIndex != 2) {
                            ivPlay.setBackgroundResource(R.mipmap.player_icon_play);
                            ivToolPlay.setImageResource(R.mipmap.player_icon_play);
                            playIndex = 2;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 播放音频任务
     */
    private Runnable runnableAudio = new Runnable() {
        @Override
        public void run() {
            try {
                //播放音频
                if (studyContent!=null&&!TextUtils.isEmpty(studyContent.getAttachmenturl())) {
                    // Loads the item when the service reports state 105 or holds a different item
                    // id. If the service is already on this item in any other state, playback is
                    // left alone.
                    if(iAudioManagerInterface.getPlayState() == 105 || (iAudioManagerInterface.getPlayState() != 105 && studyContent.getId() != iAudioManagerInterface.getId()))  {
                        // The context must be an Activity; its "from" extra, default 0, is
                        // forwarded to the service.
                        iAudioManagerInterface.setDataSource(studyContent.getAttachmenturl(), studyContent.getTitle(), studyContent.getId(), studyContent.getBgimg(), ((Activity)getContext()).getIntent().getIntExtra("from",0));
                        ivPlay.setBackgroundResource(R.mipmap.player_icon_pause);
                        ivToolPlay.setImageResource(R.mipmap.player_icon_pause);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Wires the view's own buttons; setToolBarEvent gives the toolbar buttons the same handlers.
     */
    private void initEvent() {
        ivPlay.setOnClickListener(view -> playAudio());

        ivLast.setOnClickListener(view -> lastAudio());

        ivNext.setOnClickListener(view -> nextAudio());

    }

    /**
     * 公共播放器controls
     */
    public void setToolBarEvent(ImageView ivToolLast,ImageView ivToolNext,ImageView ivToolPlay){
        this.ivToolPlay = ivToolPlay;
        ivToolPlay.setOnClickListener(view -> {
            playAudio();
        });
        ivToolLast.setOnClickListener(view -> {
            lastAudio();
        });
        ivToolNext.setOnClickListener(view -> {
            nextAudio();
        });
    }

    /**
     * The action depends on the service's state: 105 loads the current item afresh, 102 or 101
     * pauses, and 103 resumes. Any other state does nothing. Icons show pause while playing and
     * play while paused.
     */
    private void playAudio(){
        try {
            // There is nothing to control without a service or an item.
            if (iAudioManagerInterface==null||studyContent==null) {
                return;
            }
            //播放音频
            if (iAudioManagerInterface.getPlayState() == 105) {
                iAudioManagerInterface.setDataSource(studyContent.getAttachmenturl(), studyContent.getTitle(), studyContent.getId(), studyContent.getBgimg(),
                        ((Activity)getContext()).getIntent().getIntExtra("from",0));
                ivPlay.setBackgroundResource(R.mipmap.player_icon_pause);
                ivToolPlay.setImageResource(R.mipmap.player_icon_pause);
            }else if (iAudioManagerInterface.getPlayState() == 102
                    || iAudioManagerInterface.getPlayState() == 101) {
                //暂停播放
                iAudioManagerInterface.pause();
                ivPlay.setBackgroundResource(R.mipmap.player_icon_play);
                ivToolPlay.setImageResource(R.mipmap.player_icon_play);
            } else if (iAudioManagerInterface.getPlayState() == 103) {
                //开始播放
                iAudioManagerInterface.start();
                ivPlay.setBackgroundResource(R.mipmap.player_icon_pause);
                ivToolPlay.setImageResource(R.mipmap.player_icon_pause);
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 音频 上一个
     */
    private void lastAudio() {
        // Index 0 covers both the first item and an item missing from the list, so both show the
        // toast instead of stepping back.
        int index = getStudyContentIndex();
        if (index != 0) {
            switchAudio(contentList.get(index - 1));
        } else {
            // An empty list gets no toast.
            if (contentList.size() > 0) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.none));
            }
            isToast = true;
        }
    }

    /**
     * 音频 下一个
     */
    private void nextAudio() {
        int index = getStudyContentIndex();
        // With 3 items, index 1 moves to item 2, while index 2 shows the toast.
        if (index < contentList.size() - 1) {
            switchAudio(contentList.get(index + 1));
        } else {
            if (contentList.size() > 0) {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.none));
            }
            isToast = true;
        }
    }

    /**
     * Works like next, but the last item wraps to the first: with 3 items, index 2 moves to item
     * 0. An empty list gives index 0 against a last index of -1, so nothing happens.
     */
    public void nextAudioForLoop(){
        int index = getStudyContentIndex();
        if (index < contentList.size() - 1) {
            switchAudio(contentList.get(index + 1));
        } else if (index == contentList.size() - 1){
            switchAudio(contentList.get(0));
        }
    }
    /**
     * 切换音频
     */
    private synchronized void switchAudio(StudyContentResult.StudyContent content) {
        // Posted to the handler so the switch and the activity update run on its looper. The
        // context must be a StudyActivity, which receives the new item.
        handler.post(() -> {
            isToast = false;
            studyContent = content;
            ((StudyActivity) getContext()).setViewContent(content);
        });
    }

    /**
     * 在全局 result 的列表中查找当前内容的下标，找不到时返回 0
     */
    private int getStudyContentIndex() {
        // Searches a list freshly fetched from the application, not contentList; studyContent must
        // be non-null.
        int index = 0;
        List<StudyContentResult.StudyContent> studyContentList = ((JYApplication) getContext().getApplicationContext()).getStudyContentResult().getList();
        for (int i = 0; i < studyContentList.size(); i++) {
            if (studyContentList.get(i).getId() == studyContent.getId()) {
                index = i;
                return index;
            }
        }
        return index;
    }

    /**
     * 拖动播放进度
     */
    public void seekPosition(long position) {
        // The position goes to the service unchanged; nothing happens before a service is set.
        if (iAudioManagerInterface != null) {
            try {
                iAudioManagerInterface.seekTo(position);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.e("studyAudioView", "onStartTrackingTouch" + seekBar.getProgress());

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e("studyAudioView", "onStopTrackingTouch" + seekBar.getProgress());
        if (iAudioManagerInterface != null) {
            try {
                // Seeks only while the service reports playing; a drag while paused leaves
                // playback where it was.
                if (iAudioManagerInterface.isPlayering()) {
                    // Converts the seconds progress back to the service's scale. The long literal
                    // keeps the product from overflowing int, e.g. progress 90 gives 90000.
                    iAudioManagerInterface.seekTo(seekBar.getProgress() * 1000L);
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
