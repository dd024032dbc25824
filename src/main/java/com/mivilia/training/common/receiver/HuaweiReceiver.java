/*
 * Receives Huawei push callbacks through the chat SDK's push receiver and passes each one to the
 * superclass. The message, state and event callbacks also log a line under one tag. After the
 * superclass handles an event, the receiver opens MainActivity with a flag asking it to show
 * messages.
 */
package com.mivilia.training.common.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMHWPushReceiver;
import com.mivilia.training.modules.main.MainActivity;

public class HuaweiReceiver extends EMHWPushReceiver {

    /**
     * Both token overloads only delegate, so the superclass alone handles the token.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
    }

    @Override
    public void onToken(Context context, String token) {
        super.onToken(context, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        // Decodes the payload with the platform default charset only for the log; the superclass
        // result is returned unchanged.
        Log.i("mivilia_huawei", "onPushMsg" + new String(msg));

        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushMsg(Context context, byte[] msg, String token) {
        Log.i("mivilia_huawei", "onPushMsg");

        super.onPushMsg(context, msg, token);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.i("mivilia_huawei", "onPushState");

        super.onPushState(context, pushState);
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        Log.i("mivilia_huawei", "onEvent");

        super.onEvent(context, event, extras);

        // Every event, whatever its type, opens MainActivity and asks it to show messages, after
        // the superclass has handled the event. A receiver has no task, hence the new-task flag.
        context.startActivity(new Intent(context, MainActivity.class).putExtra("isShowMessage", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
