package com.hyphenate.chat;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMMipushReceiver: hands the Xiaomi registration id of a
 * successful "register" command to the IM service.
 */
public class EMMipushReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        if ("register".equals(message.getCommand()) && message.getResultCode() == 0
                && arguments != null && !arguments.isEmpty()) {
            EMClient.getInstance().setPushToken(arguments.get(0));
        }
    }
}
