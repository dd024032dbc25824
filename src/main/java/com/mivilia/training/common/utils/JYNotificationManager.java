/*
 * Builds and posts the status-bar notification for an incoming push. A lazily created singleton
 * keeps the context from its first creation and the system NotificationManager. sendNotification
 * picks a category label from the push type and fills in the title, text and ticker. It also
 * routes a tap as a broadcast back into JPushReceiver that carries the raw JSON. Each post uses
 * one fixed id, so a new push replaces the one on screen instead of stacking beside it.
 */
package com.mivilia.training.common.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.mivilia.training.R;
import com.mivilia.training.common.receiver.JPushReceiver;
import com.mivilia.training.common.receiver.PushModel;
import com.mivilia.training.modules.main.MainActivity;

public class JYNotificationManager {

    /**
     * Holds the context passed to the first getInstance call for the rest of the process.
     */
    private static JYNotificationManager jyNotificationManager;
    private NotificationManager mNotificationManager;
    private Context context;

    private JYNotificationManager(Context context){
        this.context = context;
        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Only the first call uses its context argument. Later calls return the same object and ignore
     * the context they pass.
     */
    public static JYNotificationManager getInstance(Context context){
        if(jyNotificationManager == null){
            jyNotificationManager = new JYNotificationManager(context);
        }
        return jyNotificationManager;
    }

    public void sendNotification(PushModel pushModel,String jsonModel){
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // A type other than 1, 2 or 3 leaves the label empty. The ticker is then formatted with an
        // empty string in place of the category.
        String notifyState = "";
        switch(pushModel.getType()){
            case 1:
                notifyState = context.getString(R.string.flow);
                break;

            case 2:
                notifyState = context.getString(R.string.tab_notify);
                break;

            case 3:
                notifyState = context.getString(R.string.tab_exam);
                break;

        }
        // The broadcast PendingIntent always uses request code 0 with FLAG_UPDATE_CURRENT, so it
        // is one shared intent whose extra is overwritten with the newest jsonModel. This matches
        // the single notification id.
        mBuilder.setContentTitle(pushModel.getTitle())         // required
                .setContentText(pushModel.getIntro())          // required
                .setTicker(context.getString(R.string.receive_notification,notifyState))              // 通知首次出现在通知栏，带上升动画效果的
                .setWhen(System.currentTimeMillis())                   // 通知产生的时间，会在通知信息里显示，一般是系统获取到的时间
                .setPriority(Notification.PRIORITY_DEFAULT)            // 设置该通知优先级
                .setAutoCancel(true)                                   // 设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)                                     // ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_VIBRATE)             // 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性
                // A tap reaches JPushReceiver as an opened push, which opens the page of the payload's type
                .setContentIntent(PendingIntent.getBroadcast(context, 0, new Intent(context, JPushReceiver.class)
                        .setAction(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, jsonModel),
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(R.mipmap.ic_logo);                      // 状态栏小图标


        Notification notify = mBuilder.build();
        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        // The constant id makes each call replace the notification that is currently shown.
        mNotificationManager.notify(10281, notify);
    }


    /**
     * Opens MainActivity with request code 1 and the caller's flags. Being distinct from the
     * broadcast's code 0, it does not overwrite that intent.
     */
    public PendingIntent getDefalutIntent(int flags){
        return PendingIntent.getActivity(context, 1, new Intent(context, MainActivity.class),flags);
    }
}
