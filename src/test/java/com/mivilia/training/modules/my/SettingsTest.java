/*
 * Drives the settings screens end to end under Robolectric after signing in through the My tab:
 * app update, cache clearing, logout, help answers and feedback, password change, the about page,
 * and the gesture, PIN and fingerprint locks. Each test reaches screens by clicking views and
 * launching the intents they start. It then checks what shows on screen, the latest toast,
 * activity result codes and the records kept by the test server. The lock tests fake a trip to the
 * background through the shadowed ActivityManager, restart the main activity and check which
 * unlock screen it starts. They restore BaseActivity.isForeground in a finally block so the static
 * flag cannot carry into later tests.
 */
package com.mivilia.training.modules.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.FilePathUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.login.GestureLockForegroundActivity;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.login.SafeLockActivity;
import com.mivilia.training.modules.login.SafeUnlockActivity;
import com.mivilia.training.modules.my.settings.AboutActivity;
import com.mivilia.training.modules.my.settings.HelpActivity;
import com.mivilia.training.modules.my.settings.HelpReplyActivity;
import com.mivilia.training.modules.my.settings.ModifyPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

public class SettingsTest extends MyScreensCase {

    @Test
    public void settingsUpdateTheAppClearTheCacheAndLogOut() throws Exception {
        // A 2048-byte crop file is planted first so the cache size on the settings screen is
        // known: 2048 / 1024 gives the 2.0KB waited for below.
        File crop = new File(FilePathUtils.getCropFilePath(), "old.png");
        // The crop directory may not exist yet in a fresh sandbox, and Files.write would fail
        // without it.
        crop.getParentFile().mkdirs();
        Files.write(crop.toPath(), new byte[2048]);
        signInMy("carol");
        SettingsActivity settings = openFromMy(R.id.rl_my_settings);
        waitForText(settings, "2.0KB | ");
        // The update row is only clicked once its update marker is shown, because the test expects
        // the confirm dialog that the update flow opens.
        waitFor(() -> settings.findViewById(R.id.iv_update).isShown());
        settings.findViewById(R.id.ll_update).performClick();
        confirm();
        // The started intent is the package-installer request for the downloaded file.
        Intent install = nextStarted(settings);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Comparing lengths with the served update.apk checks that the whole download reached the
        // external files directory, not just that a file exists.
        assertEquals(new File("stubs/server/media/update.apk").length(),
                new File(app.getExternalFilesDir(null), "update.apk").length());

        // Clearing the cache deletes the planted crop file, so the size label drops to 0 KB.
        settings.findViewById(R.id.ll_clean).performClick();
        waitForText(settings, "0 KB | ");
        assertFalse(crop.exists());

        settings.findViewById(R.id.ll_logout).performClick();
        confirm();
        waitFor(settings::isFinishing);
        // Logout finishes settings with its own result code. That code is handed to the main
        // activity with receiveResult, and the main activity then starts the login screen.
        assertEquals(SettingsActivity.C_iSetting_ActivityResult_Logout, shadowOf(settings).getResultCode());
        shadowOf(main.get()).receiveResult(new Intent(app, SettingsActivity.class), shadowOf(settings).getResultCode(), null);
        assertEquals(LoginActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
        // The logout flag kept in shared preferences marks the session as ended.
        assertTrue(SharePreferenceUtils.isLogoutFlag(app));
    }

    @Test
    public void helpAnswersAndFeedbackIsSent() {
        signInMy("carol");
        HelpActivity help = open(openFromMy(R.id.rl_my_settings), R.id.ll_help);
        waitForText(help, "Where are my downloads? | ");
        // Tapping a question shows its answer. Back then returns to the question list rather than
        // leaving the screen.
        item(help, "How do I reset my password?").performClick();
        assertTrue(text(help).contains("Tap 'forgot password' on the login screen.\nA code is sent to your email. | "));
        help.onBackPressed();
        assertTrue(text(help).contains("Where are my downloads? | "));

        // The toolbar's right action opens the feedback form.
        HelpReplyActivity reply = open(help, R.id.tv_toolbar_right);
        ((EditText) reply.findViewById(R.id.et)).setText("Please add dark mode");
        reply.findViewById(R.id.tv_toolbar_right).performClick();
        waitFor(reply::isFinishing);
        // The first feedback record on the server carries the typed text, so the post went through
        // before the form closed.
        assertEquals("Please add dark mode", server.records("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void emptyFeedbackIsRefused() {
        signInMy("carol");
        HelpReplyActivity reply = open(open(openFromMy(R.id.rl_my_settings), R.id.ll_help), R.id.tv_toolbar_right);
        // With nothing typed, sending is refused with the empty-content toast.
        reply.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals(reply.getString(R.string.content_cannot_empty), ShadowToast.getTextOfLatestToast());
        // Idling 300 ms gives any delayed finish or request time to happen before checking that
        // the form is still open and nothing was posted.
        idle(300);
        assertFalse(reply.isFinishing());
        assertEquals(0, server.records("feedback").size());
    }

    @Test
    public void passwordIsChangedAndTheUserLogsInAgain() {
        signInMy("carol");
        ModifyPasswordActivity modify = open(openFromMy(R.id.rl_my_settings), R.id.ll_password);
        typePasswords(modify, "carol123", "carol456", "carol456");
        // A successful change sends the user to the login screen, and user record 3 on the server
        // now holds the new password.
        assertEquals(LoginActivity.class.getName(), nextStarted(modify).getComponent().getClassName());
        assertEquals("carol456", user(3).get("password").getAsString());
    }

    @Test
    public void passwordChangeWarnsOfMismatchAndWrongOldPassword() {
        signInMy("carol");
        ModifyPasswordActivity modify = open(openFromMy(R.id.rl_my_settings), R.id.ll_password);
        // Mismatched new passwords are caught on the device with an immediate toast.
        typePasswords(modify, "carol123", "carol456", "carol457");
        assertEquals("The two new passwords do not match", ShadowToast.getTextOfLatestToast());
        // The idle lets the first attempt settle, so the wait below reads the toast from the
        // second attempt, whose wrong old password is refused only after a server reply.
        idle(300);
        typePasswords(modify, "wrong", "carol456", "carol456");
        waitFor(() -> "wrong old password".equals(ShadowToast.getTextOfLatestToast()));
        // Neither failed attempt changes the stored password or sets the logout flag.
        assertEquals("carol123", user(3).get("password").getAsString());
        assertFalse(SharePreferenceUtils.isLogoutFlag(app));
    }

    @Test
    public void aboutShowsTheApp() {
        signInMy("carol");
        AboutActivity about = open(openFromMy(R.id.rl_my_settings), R.id.ll_about);
        assertTrue(text(about).startsWith("About | "));
        // The about screen shows its title first and the app name among its texts.
        assertTrue(text(about).contains(about.getString(R.string.app_name) + " | "));
    }

    @Test
    public void aNewGestureIsStoredAndLocksTheAppOnReturn() {
        signInMy("carol");
        SetLockModeActivity lock = open(openFromMy(R.id.rl_my_settings), R.id.ll_lock);
        // switch2 is the gesture option, which must be visible before it is clicked.
        CheckBox gesture = lock.findViewById(R.id.switch2);
        assertTrue(gesture.isShown());
        gesture.performClick();
        Intent toDraw = nextStarted(lock);
        GestureLockActivity draw = launch(toDraw);
        // The same pattern through dots 0, 1, 2, 5 is drawn twice, to set it and to confirm it,
        // after which the screen finishes with result code 10001.
        drawGesture(draw.findViewById(R.id.gesture_lock), 0, 1, 2, 5);
        drawGesture(draw.findViewById(R.id.gesture_lock), 0, 1, 2, 5);
        assertEquals(10001, shadowOf(draw).getResultCode());
        // Once the result is passed back, the pattern is saved on the server as its dot indices
        // joined, so 0, 1, 2, 5 becomes 0125, and havepattern is set.
        shadowOf(lock).receiveResult(toDraw, shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
        waitFor(() -> "0125".equals(user(3).get("patternlock").getAsString()));
        assertTrue(user(3).get("havepattern").getAsBoolean());

        // The app goes to the background and comes back: the gesture lock asks for it
        lock.finish();
        // The process is reported as background while main stops and as foreground before it
        // restarts, so the restart looks like a return from the background.
        setForeground(false);
        main.pause().stop();
        setForeground(true);
        main.restart();
        try {
            Intent locked = nextStarted(main.get());
            assertEquals(GestureLockForegroundActivity.class.getName(), locked.getComponent().getClassName());
            // Drawing the stored pattern once on the unlock screen finishes it.
            GestureLockForegroundActivity unlock = launch(locked);
            drawGesture(unlock.findViewById(R.id.gesture_lock), 0, 1, 2, 5);
            assertTrue(unlock.isFinishing());
        } finally {
            // Reset in finally so a failed assertion cannot leave the static flag false for later
            // tests.
            BaseActivity.isForeground = true;
        }
    }

    @Test
    public void aGestureTooShortOrNotRepeatedIsRefused() {
        signInMy("carol");
        SetLockModeActivity lock = open(openFromMy(R.id.rl_my_settings), R.id.ll_lock);
        lock.findViewById(R.id.switch2).performClick();
        GestureLockActivity draw = launch(nextStarted(lock));
        TextView hint = draw.findViewById(R.id.tv_gesture);
        View grid = draw.findViewById(R.id.gesture_lock);
        // Three dots are too few: a toast is shown and the hint stays at the first-draw prompt.
        drawGesture(grid, 0, 1, 2);
        assertEquals(draw.getString(R.string.please_draw_gesture), hint.getText().toString());
        assertTrue(ShadowToast.shownToastCount() > 0);
        // A valid four-dot pattern moves the hint to the repeat prompt.
        drawGesture(grid, 0, 4, 8, 5);
        assertEquals(draw.getString(R.string.please_draw_gesture_again), hint.getText().toString());
        // A second pattern that differs (ending at 7 instead of 5) sends the hint back to the
        // first prompt, and the screen stays open.
        drawGesture(grid, 0, 4, 8, 7);
        assertEquals(draw.getString(R.string.please_draw_gesture), hint.getText().toString());
        assertFalse(draw.isFinishing());
    }

    @Test
    public void aPinAndFingerprintAreStoredAndLockTheAppOnReturn() {
        // Fingerprint feature, detected hardware, one enrolled fingerprint and a secure keyguard
        // are all faked so the fingerprint option can be offered.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        signInMy("carol");
        SetLockModeActivity lock = open(openFromMy(R.id.rl_my_settings), R.id.ll_lock);
        CheckBox pin = lock.findViewById(R.id.switch0);
        CheckBox finger = lock.findViewById(R.id.switch1);
        // Before a PIN exists, the PIN switch is unchecked and the fingerprint switch is disabled.
        assertTrue(pin.isShown() && !pin.isChecked() && !finger.isEnabled());
        pin.performClick();
        Intent toPin = nextStarted(lock);
        SafeLockActivity pinPad = launch(toPin);
        // The PIN 2580 is keyed twice, to set it and to confirm it.
        for (int key : new int[]{R.id.iv_safe_2, R.id.iv_safe_5, R.id.iv_safe_8, R.id.iv_safe_0,
                R.id.iv_safe_2, R.id.iv_safe_5, R.id.iv_safe_8, R.id.iv_safe_0}) {
            pinPad.findViewById(key).performClick();
        }
        shadowOf(lock).receiveResult(toPin, shadowOf(pinPad).getResultCode(), shadowOf(pinPad).getResultIntent());
        // The server stores the PIN as 2580 with havesecure set, and the fingerprint switch
        // becomes enabled.
        waitFor(() -> "2580".equals(user(3).get("securenum").getAsString()));
        assertTrue(user(3).get("havesecure").getAsBoolean());
        // the fingerprint switch, left by the toolbar's back arrow
        assertTrue(finger.isEnabled());
        finger.performClick();
        // The fingerprint choice is saved when leaving by the toolbar back arrow, which the wait
        // on havetouch confirms.
        lock.findViewById(R.id.iv_toolbar_left).performClick();
        waitFor(() -> user(3).get("havetouch").getAsBoolean());

        // The app goes to the background and comes back: the PIN lock asks for the PIN
        setForeground(false);
        main.pause().stop();
        setForeground(true);
        main.restart();
        try {
            // With a PIN set, the return from the background starts the PIN unlock screen.
            assertEquals(SafeUnlockActivity.class.getName(), nextStarted(main.get()).getComponent().getClassName());
        } finally {
            BaseActivity.isForeground = true;
        }
    }

    /**
     * Replaces the shadowed running-process list with a single entry for this app, marked
     * foreground or background.
     */
    private void setForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /**
     * Fills the old, new and repeated new password fields and presses confirm, so every check and
     * request starts from that click.
     */
    private void typePasswords(ModifyPasswordActivity modify, String old, String password, String again) {
        ((EditText) modify.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) modify.findViewById(R.id.et_new_password)).setText(password);
        ((EditText) modify.findViewById(R.id.et_new_password_once)).setText(again);
        modify.findViewById(R.id.tv_sure).performClick();
    }

    /**
     * Reads the server's user record for a 1-based id by position id - 1, so user(3) is the third
     * record.
     */
    private JsonObject user(int id) {
        return server.records("users").get(id - 1).getAsJsonObject();
    }
}
