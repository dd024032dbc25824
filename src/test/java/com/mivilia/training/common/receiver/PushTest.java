/*
 * Robolectric tests of the app's push receivers, fed by broadcasts to the app's own package in the
 * shape the push services send. The JPush test covers the registration id reaching the stub
 * server, the per-type counts kept in shared preferences, the menu's red dot, and which page an
 * opened notification starts. Another test builds a notification through JYNotificationManager and
 * fires its tap intent. The last covers the Huawei and Xiaomi receivers handing their tokens to
 * EMClient, and a Huawei click that opens the message tab.
 */
package com.mivilia.training.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.JYNotificationManager;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.message.NotifyExamListActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;

import java.util.List;

/** The push receivers as the push services reach them: broadcasts to the app. */
public class PushTest extends AppTestCase {

    private void push(String action, String extra) {
        // Setting the package routes the intent to the app's own receivers, with the payload in
        // JPush's extra field; idling the main looper runs them before the caller asserts.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void jpushRegistersCountsAndOpensThePage() {
        MainActivity main = signIn("alice", "alice123");
        String regId = JPushInterface.getRegistrationID(app);
        // The registration id reaches the server asynchronously, so the test waits for the first
        // user record to gain a regid before comparing it.
        waitFor(() -> server.records("users").get(0).getAsJsonObject().has("regid"));
        assertEquals(regId, server.records("users").get(0).getAsJsonObject().get("regid").getAsString());

        View red = main.getMenuRedView();
        assertEquals(View.GONE, red.getVisibility());
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "plain text");
        // A payload that is not JSON leaves the notify count at zero.
        assertEquals(0, SharePreferenceUtils.getPushNotifyCount(app));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":2,\"title\":\"Office move\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":2,\"title\":\"Holiday hours\"}");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":6,\"title\":\"Team meeting\"}");
        // The two type-2 messages raise the notify count to 2 and the single type-6 message raises
        // the exam count to 1; after these the red dot is visible.
        assertEquals(2, SharePreferenceUtils.getPushNotifyCount(app));
        assertEquals(1, SharePreferenceUtils.getPushExamCount(app));
        assertEquals(View.VISIBLE, red.getVisibility());

        // A notification without extras opens nothing
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "");
        assertNull(shadowOf(app).getNextStartedActivity());
        // Opening a type-6 notification starts the list with the task title and
        // FLAG_ACTIVITY_NEW_TASK, which a start from a receiver context needs. It clears the exam
        // count and leaves the notify count at 2.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":6}");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyExamListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.tab_task), page.getStringExtra("title"));
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(0, SharePreferenceUtils.getPushExamCount(app));
        assertEquals(2, SharePreferenceUtils.getPushNotifyCount(app));
    }

    @Test
    public void aShownPushIsDismissedAndOpensItsPageWhenTapped() throws PendingIntent.CanceledException {
        nextStarted(typeLogin("alice", "alice123"));
        String json = "{\"type\":2,\"title\":\"Office move\",\"intro\":\"Floor 3\"}";
        // The same JSON is passed twice, once parsed into a PushModel and once as the raw string.
        JYNotificationManager.getInstance(app).sendNotification(Convert.fromJson(json, PushModel.class), json);
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // Masking both flags and expecting only AUTO_CANCEL checks that a tap dismisses the
        // notification and that it is not ongoing.
        assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & (Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT));
        // Firing the content intent acts as the user's tap; the activity it starts is read only
        // after the looper has run.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(NotifyExamListActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(app.getString(R.string.tab_notify), page.getStringExtra("title"));
    }

    @Test
    public void huaweiAndXiaomiReceivers() {
        MainActivity main = signIn("bob", "bob123");
        // A Huawei registration broadcast carrying a token leaves that token in EMClient.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hw-token-1", EMClient.getInstance().getPushToken());
        // A Xiaomi register command with one argument replaces the Huawei token with that
        // argument, as the next assertion checks.
        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand("register");
        register.setCommandArguments(List.of("mi-reg-7"));
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_COMMAND, register));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mi-reg-7", EMClient.getInstance().getPushToken());

        // A Huawei click starts MainActivity with isShowMessage set; launching that intent must
        // land the view pager on the message tab.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_CLICK).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isShowMessage", false));
        MainActivity shown = launch(open);
        assertEquals(MainActivity.C_iTab_Message, ((ViewPager) shown.findViewById(R.id.vp_main)).getCurrentItem());
    }
}
