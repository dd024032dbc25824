/*
 * Builds and posts the audio player's ongoing notification from the title, play state and cover
 * held in a single shared instance. setManager must come first, because creating the channel,
 * posting and cancelling all go through that manager. On Android 8 and later onCreateMusicNotifi
 * must create the channel before the first update. onUpdataMusicNotifi stores the title and state
 * and posts. updateNotifyImage reposts only while the notification is marked as showing, and
 * onCancelMusicNotifi clears that mark. Each post rebuilds the notification from the stored
 * fields, so a later cover or state change keeps the last title.
 */
package com.mivilia.training.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.mivilia.training.R;

/**
 * The audio player's notification: title, cover, a play/pause and a close button. The buttons
 * send the broadcasts AudioManagerService listens to, with the command in the int extra "type".
 */
public class MusicNotification {
    private static final String ACTION_PLAY = "musicnotificaion.To.PLAY";
    private static final String ACTION_CLOSE = "musicnotificaion.To.CLOSE";
    /**
     * The type values also serve as PendingIntent request codes in command, so the two buttons
     * never share a PendingIntent.
     */
    private static final int TYPE_PLAY = 30001;
    private static final int TYPE_CLOSE = 30003;
    private static final String CHANNEL_ID = "music";
    /**
     * One fixed id, so each post replaces the previous notification and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 10282;

    private static MusicNotification musicNotification;
    private final Context context;
    private NotificationManager manager;
    private String title;
    private boolean playing;
    private Bitmap cover;
    private boolean showing;

    private MusicNotification(Context context) {
        // Keeps the application context, so the long-lived instance holds no activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * The method is synchronized so that concurrent first calls create only one instance. The
     * context argument matters only on the first call.
     */
    public static synchronized MusicNotification getMusicNotification(Context context) {
        if (musicNotification == null) {
            musicNotification = new MusicNotification(context);
        }
        return musicNotification;
    }

    public void setManager(NotificationManager manager) {
        this.manager = manager;
    }

    /**
     * Creates the notification channel (Android 8 and later).
     */
    public void onCreateMusicNotifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notify_music_channel), NotificationManager.IMPORTANCE_LOW);
            // Needs setManager to have run already.
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Shows or refreshes the notification; isPlaying picks the pause or the play button.
     */
    public void onUpdataMusicNotifi(String title, boolean isPlaying) {
        this.title = title;
        this.playing = isPlaying;
        showing = true;
        notifyMusic();
    }

    /**
     * New cover; shown at once if the notification is up, else with the next update.
     */
    public void updateNotifyImage(Bitmap bitmap) {
        cover = bitmap;
        if (showing) {
            notifyMusic();
        }
    }

    public void onCancelMusicNotifi() {
        showing = false;
        manager.cancel(NOTIFICATION_ID);
    }

    private void notifyMusic() {
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logo)
                .setContentTitle(title)
                .setLargeIcon(cover)
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .addAction(playing ? R.mipmap.miniplayer_icon_pause : R.mipmap.miniplayer_icon_play,
                        context.getString(playing ? R.string.notify_music_pause : R.string.notify_music_play),
                        command(ACTION_PLAY, TYPE_PLAY))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.close),
                        command(ACTION_CLOSE, TYPE_CLOSE))
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    private PendingIntent command(String action, int type) {
        Intent intent = new Intent(action);
        // Restricts the broadcast to this app's own receivers.
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", type);
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per request code and refreshes its extras.
        return PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
