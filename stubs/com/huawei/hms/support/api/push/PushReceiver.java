package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Huawei HMS push 2.x's PushReceiver: turns the push service's broadcasts into
 * callbacks. Actions and extras:
 * <ul>
 * <li>com.huawei.android.push.intent.REGISTRATION: extra "device_token" (String or UTF-8 byte[]) -> onToken</li>
 * <li>com.huawei.android.push.intent.RECEIVE: extra "msg_data" (byte[]), "device_token" -> onPushMsg</li>
 * <li>com.huawei.android.push.intent.CLICK: all extras -> onEvent(NOTIFICATION_OPENED)</li>
 * <li>com.huawei.intent.action.PUSH_STATE: extra "push_state" (boolean) -> onPushState</li>
 * </ul>
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String EXTRA_TOKEN = "device_token";
    public static final String EXTRA_MSG = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String action = intent.getAction();
        if (ACTION_REGISTRATION.equals(action)) {
            onToken(context, token(extras), extras);
        } else if (ACTION_RECEIVE.equals(action)) {
            byte[] msg = extras.getByteArray(EXTRA_MSG);
            onPushMsg(context, msg != null ? msg : new byte[0], extras);
        } else if (ACTION_CLICK.equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        } else if (ACTION_PUSH_STATE.equals(action)) {
            onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
        }
    }

    private static String token(Bundle extras) {
        Object token = extras.get(EXTRA_TOKEN);
        if (token instanceof byte[]) return new String((byte[]) token, StandardCharsets.UTF_8);
        return token != null ? token.toString() : null;
    }

    public void onToken(Context context, String token, Bundle extras) {
        onToken(context, token);
    }

    public void onToken(Context context, String token) {
    }

    /** Returns whether the message was handled; by default hands it to the token form and says no. */
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        onPushMsg(context, msg, token(bundle));
        return false;
    }

    public void onPushMsg(Context context, byte[] msg, String token) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
