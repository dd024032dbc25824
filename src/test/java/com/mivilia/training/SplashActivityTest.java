/*
 * Tests which screen the launcher's splash opens. Without a saved login it opens login, and after
 * a restart with a saved login it opens fingerprint unlock. When the unlock-mode request fails it
 * opens login again.
 */
package com.mivilia.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.login.SafeUnlockActivity;
import com.mivilia.training.modules.main.MainActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import server.TrainingServer;

public class SplashActivityTest extends AppTestCase {

    @Test
    public void withoutSavedLoginGoesToLogin() {
        assertEquals(LoginActivity.class.getName(), fromLauncher().getComponent().getClassName());
    }

    @Test
    public void savedLoginSurvivesRestartAndUnlocksWithFingerprint() {
        // Runs before the login and the splash, so the device already reports an enrolled
        // fingerprint and a secure lock screen by the time the app looks.
        enableFingerprint();
        // Waiting for the next screen means the login reply has arrived before the app is
        // restarted.
        nextStarted(typeLogin("alice", "alice123"));
        restartApp();
        Intent next = fromLauncher();
        assertEquals(SafeUnlockActivity.class.getName(), next.getComponent().getClassName());
        // Because getBooleanExtra defaults to false, a missing extra fails this check.
        assertTrue(next.getBooleanExtra("isSplash", false));
        SafeUnlockActivity unlock = launch(next);
        fingerprint().authenticationSucceeds();
        assertEquals(MainActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());
    }

    @Test
    public void failedUnlockModeRequestFallsBackToLogin() throws ReflectiveOperationException {
        nextStarted(typeLogin("alice", "alice123"));
        restartApp();
        // The server no longer answers the unlock-mode request (404)
        Field routes = TrainingServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<?, ?>) routes.get(server)).remove("user/getunlockmode");
        assertEquals(LoginActivity.class.getName(), fromLauncher().getComponent().getClassName());
    }
}
