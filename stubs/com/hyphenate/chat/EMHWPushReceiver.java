package com.hyphenate.chat;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

/**
 * Stand-in for the Hyphenate chat SDK's EMHWPushReceiver: hands the Huawei push token to the IM
 * service.
 */
public class EMHWPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        if (token != null) EMClient.getInstance().setPushToken(token);
        super.onToken(context, token, extras);
    }
}
