/*
 * Runs audio playback in a bound service: clients drive one IjkMediaPlayer through an AIDL binder
 * and get progress back through registered remote callbacks. Commands that change playback are
 * queued on a single worker thread, while getters read the player and fields at once on the
 * calling binder thread. The player's listener callbacks update playState and broadcast it to all
 * registered clients. Once playback starts, a handler ticker reports the position each second and
 * saves restore data. A notification, a call-state listener and an audio-focus listener pause,
 * resume or stop the same player.
 */
package com.mivilia.training.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mivilia.training.IAudioManagerCallBack;
import com.mivilia.training.IAudioManagerInterface;
import com.mivilia.training.common.utils.MusicNotification;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.provider.model.StudyContentResult;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class AudioManagerService extends Service implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnSeekCompleteListener {
    private static final String TAG = "AudioManagerService";
    private IjkMediaPlayer ijkMediaPlayer;
    private String url;
    private String title;
    private String imgUrl;
    /**
     * Id of the item last passed to playUrl; stop, completion, error and destroy post an
     * end-of-study only when it is non-zero.
     */
    private int ID;
    /**
     * Only the test from == 1 is used, as the boolean passed to Utils.startStudy and
     * Utils.endStudy.
     */
    private int from;
    /**
     * Set when a ringing or off-hook call paused playback, and cleared when the call goes idle and
     * playback may resume.
     */
    private boolean resumePlay;
    /**
     * Set on a transient focus loss so that a later focus gain may restart the player; cleared
     * when a full loss stops a playing player.
     */
    private boolean audioFocusFlag;
    /**
     * Holds one of the C_ type values; it starts at Finish, so neither a call ending nor regained
     * focus can start playback before any item was set.
     */
    private int playState = C_iAudoService_Type_Finish;

    /**
     * These codes are stored in playState and also sent as the type of remote callbacks: Start is
     * set by playUrl, Prepare by onPrepared, Playing by startAudio, Paused by pauseAudio and
     * Finish by stop, completion or a failed source. GetCurrentPosition and Completion are only
     * ever sent as callback types, never stored.
     */
    public static final int C_iAudoService_Type_Start = 100;
    public static final int C_iAudoService_Type_Prepare = 101;
    public static final int C_iAudoService_Type_Playing = 102;
    public static final int C_iAudoService_Type_Paused = 103;
    public static final int C_iAudoService_Type_Finish = 105;
    public static final int C_iAudoService_Type_GetCurrentPosition = 106;
    public static final int C_iAudoService_Type_Completion = 107;

    // 远程回调
    private RemoteCallbackList<IAudioManagerCallBack> remoteCallbackList;
    // 播放消息回调接口
    private IAudioManagerCallBack iAudoManagerCallBack;
    /**
     * Created in onCreate, so it runs on that thread's looper; tickers, the play-flag reset,
     * notification image updates and all study start/end calls run on it.
     */
    private Handler handler;
    //观察者类
    private MusicBroadCast musicBroadCast;
    private TelephonyManager telephonyManager;
    private AudioManager audioManager;
    //定义消息观察器的ACTION
    private final String MUSIC_NOTIFICATION_ACTION_PLAY = "musicnotificaion.To.PLAY";
    private final String MUSIC_NOTIFICATION_ACTION_NEXT = "musicnotificaion.To.NEXT";
    private final String MUSIC_NOTIFICATION_ACTION_CLOSE = "musicnotificaion.To.CLOSE";
    //通知Bundle标识
    private final String MUSIC_NOTIFICAION_INTENT_KEY = "notify.music";
    private StudyContentResult.StudyContent studyContent;
    private MusicNotification musicNotifi = null;
    /**
     * A single thread, so queued commands from clients run one at a time and in the order they
     * were received.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public AudioManagerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Created before any client can bind, because register and callBack both use it.
        remoteCallbackList = new RemoteCallbackList<IAudioManagerCallBack>();

        initMediaPlayer();
        handler = new Handler();
        // One reusable record that playUrl overwrites for each item; the ticker and stopAudio pass
        // it to SharePreferenceUtils.setRestore.
        studyContent = new StudyContentResult().new StudyContent();
        musicNotifi = MusicNotification.getMusicNotification(getBaseContext());
        musicNotifi.setManager((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        musicNotifi.onCreateMusicNotifi();
        //实例化消息观察器并设置过滤意图
        musicBroadCast = new MusicBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MUSIC_NOTIFICATION_ACTION_PLAY);
        intentFilter.addAction(MUSIC_NOTIFICATION_ACTION_NEXT);
        intentFilter.addAction(MUSIC_NOTIFICATION_ACTION_CLOSE);
        // Notification buttons reach the service through these three actions; MusicBroadCast acts
        // on the "type" extra.
        registerReceiver(musicBroadCast, intentFilter);

        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
    }

    private void initMediaPlayer() {
        // The null check means the player and its listeners are set up only once for the service's
        // lifetime.
        if (ijkMediaPlayer == null) {
            ijkMediaPlayer = new IjkMediaPlayer();
            ijkMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            ijkMediaPlayer.setOnBufferingUpdateListener(this);
            ijkMediaPlayer.setOnPreparedListener(this);
            ijkMediaPlayer.setOnErrorListener(this);
            ijkMediaPlayer.setOnCompletionListener(this);
            ijkMediaPlayer.setOnInfoListener(this);
            ijkMediaPlayer.setOnSeekCompleteListener(this);
        }
    }

    /**
     * Goes false for 500 ms after a source is set; during that window, another request for the
     * same id is dropped.
     */
    private boolean playFlag = true;

    private void playUrl(String url, String title, int id, String bgimg, int from) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The task flag is stored even when the call is then dropped as a repeat.
        this.from = from;

        // Example: setDataSource with id 7 twice within 500 ms returns here the second time; id 8
        // in the same window goes through, and id 7 goes through again once runnableFlag has run.
        if (!playFlag && this.ID == id) {
            return;
        }

        // Cancels a pending reset, so the 500 ms window is counted from this call.
        handler.removeCallbacks(runnableFlag);
        playFlag = false;

        try {
            // The previous id and state are captured before the fields are overwritten, so the
            // posted task ends the old item and not the new one; both tasks use this call's from.
            int lastID = this.ID;
            int lastState = playState;
            handler.post(() -> {
                if (lastState != C_iAudoService_Type_Finish && lastID > 0) {
                    Utils.endStudy(getBaseContext(), lastID, from == 1);
                }
                Utils.startStudy(getBaseContext(), id, from == 1);
            });
            studyContent.setId(id);
            studyContent.setBgimg(bgimg);
            studyContent.setTitle(title);
            studyContent.setAttachmenturl(url);

            this.url = url;
            this.title = title;
            this.ID = id;
            this.imgUrl = bgimg;

            // reset() lets the same player take a new source whatever its current state;
            // prepareAsync returns at once, and onPrepared later moves the state to Prepare.
            ijkMediaPlayer.reset();
            ijkMediaPlayer.setDataSource(url);
            ijkMediaPlayer.prepareAsync();

            playState = C_iAudoService_Type_Start;
            // Reopens the way for a repeat of the same id after 500 ms.
            handler.postDelayed(runnableFlag, 500);

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the same id may be tried again, and no notification shows it playing.
            playFlag = true;
            playState = C_iAudoService_Type_Finish;
            musicNotifi.onCancelMusicNotifi();
            return;
        }

        //显示音乐播放通知栏
        musicNotifi.onUpdataMusicNotifi(title, true);
        //获取音频焦点
        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

        // Picasso's get() blocks while it loads, so the artwork is fetched on its own thread and
        // the bitmap is handed to the notification on the handler.
        new Thread(() -> {
            try {
                if(!TextUtils.isEmpty(bgimg)) {
                    Bitmap bitmap = Picasso.with(getBaseContext()).load(bgimg).get();
                    handler.post(() -> musicNotifi.updateNotifyImage(bitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private Runnable runnableFlag = new Runnable() {
        @Override
        public void run() {
            playFlag = true;
        }
    };

    /**
     * Starts the ticker after 100 ms, after which it repeats every second; notification and focus
     * are updated each time, even on resume after a pause.
     */
    private void startAudio() {

        ijkMediaPlayer.start();
        playState = C_iAudoService_Type_Playing;
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);

        //显示音乐播放通知栏
        musicNotifi.onUpdataMusicNotifi(this.title, true);
        //获取音频焦点
        audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
    }

    /**
     * The ticker is removed, so positions are neither reported nor saved while paused, and focus
     * is given up.
     */
    private void pauseAudio() {
        ijkMediaPlayer.pause();
        playState = C_iAudoService_Type_Paused;
        handler.removeCallbacks(runnable);
        //显示音乐播放通知栏
        musicNotifi.onUpdataMusicNotifi(this.title, false);
        //释放音频焦点
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    /**
     * Ends the current study, saves the restore point, stops the player and removes the ticker,
     * notification and focus.
     */
    private void stopAudio() {
        if (ID != 0) {
            int id = ID, task = from; // the item ending now, before the next one is set
            handler.post(() -> Utils.endStudy(getBaseContext(), id, task == 1));
        }
        // Position and duration are read before stop() and saved in whole seconds; for example,
        // 83,500 ms becomes 83.
        SharePreferenceUtils.setRestore(getBaseContext(), 0, studyContent, getCurrentPositonAudio() / 1000, getDurationAudio() / 1000);

        ijkMediaPlayer.stop();
        playState = C_iAudoService_Type_Finish;
        handler.removeCallbacks(runnable);

        //取消音乐播放通知栏
        musicNotifi.onCancelMusicNotifi();

        //释放音频焦点
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    private void seekToAudio(long mSec) {
        Log.e(TAG, "seekToAudio=" + mSec);
        ijkMediaPlayer.seekTo(mSec);
    }

    private long getDurationAudio() {
        return ijkMediaPlayer.getDuration();
    }

    private boolean isPlayingAudio() {
        return ijkMediaPlayer.isPlaying();
    }

    private long getCurrentPositonAudio() {
        return ijkMediaPlayer.getCurrentPosition();
    }

    private int getPlayStateAudio() {
        return playState;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the same stub, so all of them control one shared player.
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed; the intent's contents are
        // not used.
        return START_STICKY;
    }

    /**
     * Tears down in the reverse order of onCreate: notification, focus, the call listener, the
     * ticker, then the player is released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        ToastUtils.showToast(getBaseContext(), "AudioManagerService" + "onDestroy");
        musicNotifi.onCancelMusicNotifi();

        //释放音频焦点
        audioManager.abandonAudioFocus(audioFocusChangeListener);

        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        handler.removeCallbacks(runnable);
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }

        if (ID != 0){
            handler.post(() -> Utils.endStudy(getBaseContext(), ID, from == 1));
        }
    }

    /**
     * Setters only enqueue work on the worker, so getters run right after a command can still
     * return values from before it, for example the previous id after setDataSource.
     */
    private IAudioManagerInterface.Stub mBinder = new IAudioManagerInterface.Stub() {


        @Override
        public void setDataSource(String url, String title, int id, String bgimg, int from) throws RemoteException {
            // Each mutating call returns at once; the work runs on the service's worker thread, in
            // the order of the calls (a stop, then the next item's source).
            worker.execute(() -> playUrl(url, title, id, bgimg, from));
        }

        @Override
        public void start() throws RemoteException {
            worker.execute(() -> startAudio());
        }

        @Override
        public void pause() throws RemoteException {
            worker.execute(() -> pauseAudio());
        }

        @Override
        public void stop() throws RemoteException {
            worker.execute(() -> stopAudio());
        }

        @Override
        public void seekTo(long mSec) throws RemoteException {

            worker.execute(() -> seekToAudio(mSec));
        }

        @Override
        public long getDuration() throws RemoteException {
            return getDurationAudio();
        }

        @Override
        public boolean isPlayering() throws RemoteException {
            return isPlayingAudio();
        }

        @Override
        public long getCurrentPosition() throws RemoteException {
            return getCurrentPositonAudio();
        }

        @Override
        public int getPlayState() throws RemoteException {
            return getPlayStateAudio();
        }

        @Override
        public String getTitle() throws RemoteException {
            return title;
        }

        @Override
        public String getUrl() throws RemoteException {
            return url;
        }

        @Override
        public int getId() throws RemoteException {
            return ID;
        }

        @Override
        public void register(IAudioManagerCallBack callBack) throws RemoteException {
            // Besides registering, it keeps this callback as the flag that enables reporting.
            iAudoManagerCallBack = callBack;
            if (remoteCallbackList != null)
                remoteCallbackList.register(callBack);
        }

        @Override
        public void unRegister(IAudioManagerCallBack callBack) throws RemoteException {
            if (remoteCallbackList != null)
                remoteCallbackList.unregister(callBack);
        }
    };

    /**
     * Sends one event to every registered client; beginBroadcast and finishBroadcast must be
     * paired, and a client that throws RemoteException is logged and skipped without stopping the
     * loop.
     */
    private void callBack(int type, int pos, String desc) {
        // 开始广播
        int N = remoteCallbackList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                IAudioManagerCallBack broadcastItem = remoteCallbackList.getBroadcastItem(i);
                broadcastItem.oncCallBack(type, pos, desc);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        remoteCallbackList.finishBroadcast();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        Log.d(TAG, "onBufferingUpdate");
    }

    /**
     * Reports Prepare and starts the ticker, but does not start playback; that waits for a start
     * command.
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Log.e(TAG, "onPrepared");
        playState = C_iAudoService_Type_Prepare;
        callBack(C_iAudoService_Type_Prepare, 0, "");
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 100);
    }


    /**
     * Broadcasts Finish and stops the ticker only once a client has registered; the study end is
     * posted whenever there is an id, and returning false reports the error as unhandled to the
     * player.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.d(TAG, "onError");
        if (iAudoManagerCallBack != null) {
            callBack(C_iAudoService_Type_Finish, 0, "");
            handler.removeCallbacks(runnable);
        }

        if (ID != 0) {
            handler.post(() -> Utils.endStudy(getBaseContext(), ID, from == 1));
        }

        return false;
    }

    /**
     * Sends Finish and then Completion, and keeps the notification showing as paused, not
     * cancelled.
     */
    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        Log.d(TAG, "onCompletion");
        playState = C_iAudoService_Type_Finish;
        if (iAudoManagerCallBack != null) {
            callBack(C_iAudoService_Type_Finish, 0, "");
            callBack(C_iAudoService_Type_Completion, 0, "");

            // The ticker is removed only after about one second, so it can still fire once more
            // and report and save the last position; not when a next item has begun by then.
            new Thread(() -> {
                try {
                    Thread.sleep(1000);
                    if (playState == C_iAudoService_Type_Finish) {
                        handler.removeCallbacks(runnable);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        }

        if (ID != 0) {
            int id = ID, task = from; // the item ending now, before the next one is set
            handler.post(() -> Utils.endStudy(getBaseContext(), id, task == 1));
        }

        //显示音乐播放通知栏
        musicNotifi.onUpdataMusicNotifi(title, false);
        //释放音频焦点
        audioManager.abandonAudioFocus(audioFocusChangeListener);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Log.d(TAG, "onInfo");
        return false;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {

        Log.d(TAG, "onSeekComplete \t position=" + iMediaPlayer.getCurrentPosition());
    }

    /**
     * Reposts itself before doing any work, so it keeps running every second until it is removed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);

            if(iAudoManagerCallBack != null) {
                // Position is sent in whole seconds; for example, 125,400 ms is sent as 125, and
                // the restore point is saved at the same time.
                callBack(C_iAudoService_Type_GetCurrentPosition, (int) (getCurrentPositonAudio() / 1000), "");

                SharePreferenceUtils.setRestore(getBaseContext(), 2, studyContent, getCurrentPositonAudio() / 1000, getDurationAudio() / 1000);
            }
        }
    };

    /**
     * Pauses the player directly without changing playState, so the state still reads Playing
     * during the call and the idle branch can resume.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);

            if (state == TelephonyManager.CALL_STATE_RINGING) {//振铃

                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                    resumePlay = true;
                }
            } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {//拨号
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                    resumePlay = true;
                }
            } else if (state == TelephonyManager.CALL_STATE_IDLE) {

                // Resumes only when the call itself paused playback and the item has not finished
                // or been stopped in the meantime.
                if (playState != C_iAudoService_Type_Finish && resumePlay) {
                    resumePlay = false;
                    if (!ijkMediaPlayer.isPlaying()) {
                        ijkMediaPlayer.start();
                    }
                }
            }
        }
    };

    /**
     * Like the call listener, it pauses or stops the player without updating playState or the
     * notification.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            //如果失去焦点，暂停，但是不释放焦点
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//AUDIOFOCUS_LOSS_TRANSIENT短暂失去音频焦点
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.pause();
                }
                audioFocusFlag = true;
            }
            //表示获取焦点就播放
            else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // Restarts only after a transient loss set audioFocusFlag and while the item is
                // not finished.
                if (playState != C_iAudoService_Type_Finish && audioFocusFlag) {
                    if (!ijkMediaPlayer.isPlaying()) {
                        ijkMediaPlayer.start();
                    }

                }
            }
            //表示失去焦点
            else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // On a full loss the player is stopped, not paused, and the flag is cleared only
                // if it was playing.
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.stop();
                    audioFocusFlag = false;
                }
            }
            else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.stop();
                }
            } else if (focusChange == 0) {
                if (ijkMediaPlayer.isPlaying()) {
                    ijkMediaPlayer.stop();
                }
            }
        }
    };

    /**
     * 自定义通知监听器
     */
    private class MusicBroadCast extends BroadcastReceiver {
        //判断意图的类型 (是关闭还是继续)
        private int notifyType = 0;

        /**
         * A missing "type" extra reads as -1 and is ignored, like any value that is not positive;
         * this runs on the main thread and calls the audio methods directly, bypassing the worker.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyType = intent.getIntExtra("type", -1);
            //非正数表示该类型无效
            if (notifyType > 0) {
                musicNotificationService(notifyType);
            }
        }

        /**
         * 根据不同的意图进行不同的操作
         *
         * @param type
         */
        private void musicNotificationService(int type) {
            // Type 30001 toggles between pause and play, depending on whether the player is
            // playing; 30003 cancels the notification and stops playback. Any other type does
            // nothing.
            switch (type) {
                case 30001:
                    if (isPlayingAudio()) {
                        pauseAudio();
                    } else {
                        startAudio();
                    }
                    break;
                case 30003:
                    musicNotifi.onCancelMusicNotifi();
                    stopAudio();
                    break;
            }
        }
    }
}
