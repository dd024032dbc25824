/*
 * Drives the sign-in screens end to end under Robolectric: password login, first-login PIN setup,
 * the emailed password reset, gesture and PIN unlock after a restart, the timed re-login and the
 * fingerprint prompt. Each test types into real views, taps them and checks the latest toast, the
 * next started intent and the user record kept by the test server. Small helpers turn those steps
 * into single calls: click idles the main looper before a tap, press taps keypad buttons by their
 * digit tag, draw sends one touch stroke through the lock grid, and fingerprintError ends the
 * pending fingerprint request. Tests that check a lock screen first sign in, then restart the app
 * and come back through the launcher.
 */
package com.mivilia.training.modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.common.view.gesturelock.GestureLockView;
import com.mivilia.training.modules.main.MainActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestCase {

    @Test
    public void passwordLoginWarnsRefusesThenOpensMain() {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_login_password);
        ((EditText) login.findViewById(R.id.et_login_username)).setText("bob");
        // With the password still empty the warning is asserted straight after the tap, with no
        // wait.
        click(login, R.id.btn_login_ok);
        assertEquals(login.getString(R.string.login_null_warn), ShadowToast.getTextOfLatestToast());
        password.setText("bob321");
        click(login, R.id.btn_login_ok);
        // The wrong password is refused only after a server reply, so the test polls for the toast
        // text instead of asserting it at once.
        waitFor(() -> "wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        // Null means the refused login started no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        password.setText("bob123");
        click(login, R.id.btn_login_ok);
        // The right password starts the main screen, and the login screen finishes.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void firstLoginSetsPinThatTheSplashReadsBack() {
        // Turned on before sign-in; the user record checked below must then have havetouch set.
        enableFingerprint();
        Intent next = nextStarted(typeLogin("carol", "carol123"));
        assertEquals(SafeLockActivity.class.getName(), next.getComponent().getClassName());
        SafeLockActivity lock = launch(next);
        // The second entry differs from the first, so the hint shows the mismatch message and the
        // next two entries are taken as a new attempt.
        press(lock, "1234");
        press(lock, "4321");
        assertEquals(lock.getString(R.string.two_password_not_same), text(lock, R.id.tv_safe_hint));
        press(lock, "5678");
        press(lock, "5678");
        confirm();
        assertEquals(MainActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
        // The PIN is read from the test server's user records, so the check covers what reached
        // the server, not only the device.
        JsonObject carol = user("carol");
        assertEquals("5678", carol.get("securenum").getAsString());
        assertTrue(carol.get("havesecure").getAsBoolean() && carol.get("havetouch").getAsBoolean());

        // After a restart the launcher path leads to the PIN unlock screen, since a PIN is now
        // set.
        restartApp();
        next = fromLauncher();
        assertEquals(SafeUnlockActivity.class.getName(), next.getComponent().getClassName());
        SafeUnlockActivity unlock = launch(next);
        // The same four digits open the main screen directly.
        press(unlock, "5678");
        assertEquals(MainActivity.class.getName(), nextStarted(unlock).getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByEmailCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        // The forget link starts ForgetPasswordActivity; launch builds it from that started
        // intent.
        ForgetPasswordActivity forget = launch(nextStarted(login));
        ((EditText) forget.findViewById(R.id.et_forget_email)).setText("bob@example.com");
        click(forget, R.id.btn_send_code);
        // The second step of the form shows only after the server answers the code request, hence
        // the poll.
        waitFor(() -> forget.findViewById(R.id.ll_forget_2).getVisibility() == View.VISIBLE);
        ((EditText) forget.findViewById(R.id.et_code)).setText(server.lastCode("bob@example.com"));
        ((EditText) forget.findViewById(R.id.et_new_password)).setText("bob456");
        ((EditText) forget.findViewById(R.id.et_once_password)).setText("bob465");
        // New and confirm passwords differ by two swapped characters; the same_password refusal is
        // checked at once.
        click(forget, R.id.btn_sure);
        assertEquals(forget.getString(R.string.same_password), ShadowToast.getTextOfLatestToast());
        ((EditText) forget.findViewById(R.id.et_once_password)).setText("bob456");
        click(forget, R.id.btn_sure);
        // The screen finishes once the reset is accepted; the server record then holds the new
        // password.
        waitFor(forget::isFinishing);
        assertEquals("bob456", user("bob").get("password").getAsString());
    }

    @Test
    public void gestureUnlockComparesWithSavedGesture() {
        // Only the sign-in's effect is needed here; the started intent is read and not used.
        nextStarted(typeLogin("bob", "bob123"));
        restartApp();
        Intent next = fromLauncher();
        // For this account the launcher leads to the gesture lock, not the PIN screen.
        assertEquals(GestureLockForegroundActivity.class.getName(), next.getComponent().getClassName());
        GestureLockForegroundActivity lock = launch(next);
        GestureLockView view = lock.findViewById(R.id.gesture_lock);
        // Path 0-1-2-5 runs along the top row and down to the middle right dot; it is rejected
        // with a failure toast and starts nothing.
        draw(view, 0, 1, 2, 5);
        assertEquals("登录失败，手势密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        // Path 0-3-6-7-8 runs down the left column and along the bottom row; this one opens the
        // main screen.
        draw(view, 0, 3, 6, 7, 8);
        assertEquals(MainActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
    }

    @Test
    public void fiveWrongPinsGoBackToLogin() {
        enableFingerprint();
        nextStarted(typeLogin("alice", "alice123"));
        restartApp();
        SafeUnlockActivity unlock = launch(fromLauncher());
        // n counts the tries left: after the first wrong PIN the hint says 4, after the fourth it
        // says 1.
        for (int n = 4; n > 0; n--) {
            press(unlock, "1111");
            assertEquals(unlock.getString(R.string.secret_error_hint, "" + n), text(unlock, R.id.tv_safe_hint));
        }
        // The fifth wrong PIN goes back to login with isStopAudio set.
        press(unlock, "1111");
        Intent next = nextStarted(unlock);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isStopAudio", false));
        // havesecure is cleared on the server after a reply, so the record is polled rather than
        // read once.
        waitFor(() -> !user("alice").get("havesecure").getAsBoolean());
    }

    @Test
    public void reloginAfterThirtySecondsChecksPasswordLocally() {
        nextStarted(typeLogin("dave", "dave123"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // 31000 ms is just over the thirty seconds of the test name, long enough for the return to
        // need a re-login.
        Intent next = leaveAndReturn(main, 31000);
        assertEquals(LoginForegroundActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LoginForegroundActivity> relogin = Robolectric.buildActivity(LoginForegroundActivity.class, next).setup();
        LoginForegroundActivity screen = relogin.get();
        // The user name comes filled in from the signed-in account; only the password is typed.
        assertEquals("dave", text(screen, R.id.et_login_username));
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("dave321");
        click(screen, R.id.tv_login);
        // A wrong password gives login_error_warn straight after the tap, with no wait for a
        // server reply.
        assertEquals(screen.getString(R.string.login_error_warn), ShadowToast.getTextOfLatestToast());
        // Back leaves the app; coming back shows this screen, not a second one on top
        screen.onBackPressed();
        assertNull(leaveAndReturn(relogin, 31000));
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("dave123");
        click(screen, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void fingerprintPromptReopensAfterATimeoutOnlyWhileThePinScreenIsOpen() throws ReflectiveOperationException {
        enableFingerprint();
        nextStarted(typeLogin("alice", "alice123"));
        // Started directly from an intent carrying isSplash, without a restart.
        SafeUnlockActivity unlock = launch(new Intent(app, SafeUnlockActivity.class).putExtra("isSplash", true));
        // A timeout ends the pending request; after two seconds of looper time the prompt is
        // showing again.
        fingerprintError(FingerprintManager.FINGERPRINT_ERROR_TIMEOUT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(unlock.dialog.isShowing());
        // A locked-out sensor closes the prompt and leaves the keypad free
        fingerprintError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(unlock.dialog.isShowing());
        // The PIN typed before a timed-out prompt reopens closes the screen for good
        unlock.findViewById(R.id.tv_finger_lock).performClick();
        fingerprintError(FingerprintManager.FINGERPRINT_ERROR_TIMEOUT);
        // The PIN is typed inside the two-second window, before the prompt is due to reopen; the
        // screen finishes and the prompt stays closed.
        press(unlock, "1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(unlock.isFinishing());
        assertFalse(unlock.dialog.isShowing());
    }

    /** The sensor ends the pending fingerprint request with an error. */
    private static void fingerprintError(int code) throws ReflectiveOperationException {
        // getDeclaredField with setAccessible reaches the shadow's non-public field; get(null)
        // works because the field is static. If no request is pending the value is null and the
        // call below throws NullPointerException.
        Field pending = ShadowFingerprintManager.class.getDeclaredField("pendingCallback");
        pending.setAccessible(true);
        ((FingerprintManager.AuthenticationCallback) pending.get(null)).onAuthenticationError(code, "error " + code);
    }

    /** Taps a view; ButterKnife's clicks take one tap per turn of the main looper. */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Taps the digits on the PIN keypad. */
    private static void press(Activity activity, String digits) {
        // Each keypad button is found from the window's decor view by a tag equal to its digit,
        // e.g. "5"; a digit with no such tag gives null and a NullPointerException.
        for (char digit : digits.toCharArray()) {
            activity.getWindow().getDecorView().findViewWithTag(String.valueOf(digit)).performClick();
        }
    }

    /** Draws a path through the dots (0 to 8, row by row) with one finger. */
    private static void draw(GestureLockView view, int... dots) {
        // The grid is a square of side min(width, height) centred in the view, each cell a third
        // of it; in a 300 by 450 view the cell is 100, the grid starts 75 down, and dot 5 (column
        // 2, row 1) is touched at x 250, y 225.
        float cell = Math.min(view.getWidth(), view.getHeight()) / 3f;
        long time = SystemClock.uptimeMillis();
        // Runs dots.length + 1 times: DOWN on the first dot, MOVE on each later one, then UP on
        // the last again; 0,1,2,5 gives DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5. At least one dot is
        // needed, as with none dots[-1] is read.
        for (int n = 0; n <= dots.length; n++) {
            int dot = dots[Math.min(n, dots.length - 1)];
            float x = (view.getWidth() - 3 * cell) / 2 + cell * (dot % 3 + 0.5f);
            float y = (view.getHeight() - 3 * cell) / 2 + cell * (dot / 3 + 0.5f);
            int action = n == 0 ? MotionEvent.ACTION_DOWN : n == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event uses the same down and event time, and meta state 0.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        }
    }

    /**
     * Scans the server's users array by name with no upper bound; a name not in it ends in an
     * IndexOutOfBoundsException from JsonArray.get, never a null result.
     */
    private JsonObject user(String name) {
        for (int n = 0; ; n++) {
            JsonObject user = server.records("users").get(n).getAsJsonObject();
            if (name.equals(user.get("name").getAsString())) {
                return user;
            }
        }
    }
}
