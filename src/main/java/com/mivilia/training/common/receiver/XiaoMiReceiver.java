/*
 * Receives Xiaomi push command results and passes each one unchanged to the chat SDK's push
 * receiver superclass.
 */
package com.mivilia.training.common.receiver;

import android.content.Context;

import com.hyphenate.chat.EMMipushReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

public class XiaoMiReceiver extends EMMipushReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
    }
}
