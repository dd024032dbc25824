package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for Xiaomi MiPush's PushMessageReceiver, reduced to command results: a broadcast
 * com.xiaomi.mipush.RECEIVE_MESSAGE or com.xiaomi.mipush.ERROR whose extra "key_command" is a
 * MiPushCommandMessage goes to onCommandResult.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_ERROR = "com.xiaomi.mipush.ERROR";
    public static final String EXTRA_COMMAND = "key_command";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && !ACTION_ERROR.equals(intent.getAction())) return;
        Serializable command = intent.getSerializableExtra(EXTRA_COMMAND);
        if (command instanceof MiPushCommandMessage) onCommandResult(context, (MiPushCommandMessage) command);
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
