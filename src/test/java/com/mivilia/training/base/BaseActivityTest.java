/*
 * Robolectric tests of what the shared activity base does as the app leaves and returns to the
 * foreground: which lock screen each signed-in user meets, a logout followed by a server request,
 * and the screen-on broadcast. Each test signs in through the inherited helpers, drives a
 * MainActivity lifecycle and reads the next started intent. The static BaseActivity.isForeground
 * flag is read directly, so it carries state between the activities of one test.
 */
package com.mivilia.training.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.login.GestureLockForegroundActivity;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.login.SafeUnlockActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BaseActivityTest extends AppTestCase {

    @Test
    public void returningToTheAppLocksByTheUsersUnlockMode() {
        // No lock: nothing within 30 s (after 30 s the password screen, see LoginTest)
        nextStarted(typeLogin("dave", "dave123"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // All three cases reuse this one MainActivity controller, so the lock that appears follows
        // the user who signed in last, not the activity instance.
        assertNull(leaveAndReturn(main, 10000));
        // A gesture: on every return
        nextStarted(typeLogin("bob", "bob123"));
        assertEquals(GestureLockForegroundActivity.class.getName(), leaveAndReturn(main, 1000).getComponent().getClassName());
        // A PIN on a device with a fingerprint: on every return
        enableFingerprint();
        nextStarted(typeLogin("alice", "alice123"));
        assertEquals(SafeUnlockActivity.class.getName(), leaveAndReturn(main, 1000).getComponent().getClassName());
    }

    @Test
    public void endedSessionLogsOutToTheLoginScreen() {
        MainActivity main = signIn("bob", "bob123");
        // A one-element array lets the anonymous callback set a flag that the test then polls; a
        // plain local boolean could not be assigned from inside it.
        boolean[] ended = new boolean[1];
        JYApi.getInstance().getLoginManager().logout(app, new ResponseCallBack<LzyResponse<Object>>(app) {
            @Override
            public void onResult(Object object) {
                ended[0] = true;
            }
        });
        // The logout must finish before the tab is picked, so that the news request goes out after
        // the session has ended.
        waitFor(() -> ended[0]);
        // The news tab asks the server for its list
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(3).select();
        // The ended session shows as three effects: the login screen starts with isStopAudio set,
        // the main screen finishes, and the stored password becomes empty.
        Intent next = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isStopAudio", false));
        assertTrue(main.isFinishing());
        assertEquals("", SharePreferenceUtils.getLoginEntity(app).getPassword());
        // After a restart the launcher entry must lead to the login screen rather than back into
        // the app.
        restartApp();
        assertEquals(LoginActivity.class.getName(), fromLauncher().getComponent().getClassName());
    }

    @Test
    public void theShownScreenHearsTheScreenTurnOn() {
        nextStarted(typeLogin("dave", "dave123"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The system dialogs closed (no reason given), then the screen on: the next start is a return
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // Robolectric's paused main looper only queues the broadcasts; idling it delivers both
        // before the flag is read.
        shadowOf(Looper.getMainLooper()).idle();
        // After both broadcasts the app counts as not in the foreground.
        assertFalse(BaseActivity.isForeground);
        // The next start takes it as the return to the app
        main.pause().stop().restart().start();
        assertTrue(BaseActivity.isForeground);
    }
}
