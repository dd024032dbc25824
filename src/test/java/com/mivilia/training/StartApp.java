/*
 * Walks through the app's screens on Robolectric. It starts the replacement server and registers
 * the audio service for bindService, then resolves the launcher activity. Each started screen is
 * built, driven by run and saved through save, and the loop follows the intent that run returns.
 */
package com.mivilia.training;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mivilia.training.service.AudioManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.TrainingServer;

/**
 * Starts the app as a user does (not a test): the replacement server from stubs/, then the
 * manifest's launcher activity on Robolectric. It follows the screens the app starts and saves
 * each one's visible text and a PNG to the folder start.dir (target/start). With -Dstart.user and
 * -Dstart.password it types them into the login screen when the app shows it.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File dir = new File(System.getProperty("start.dir", "target/start"));
    /**
     * Counts the saved screens; the count numbers the file names and caps the loop.
     */
    private int screen;

    @Test
    public void start() throws Exception {
        TrainingServer server = TrainingServer.start(0);
        System.setProperty("training.baseUrl", server.baseUrl());
        AudioManagerService service = Robolectric.setupService(AudioManagerService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), AudioManagerService.class), service.onBind(null));
        dir.mkdirs();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first matching activity; if none matches, get(0) throws and the run fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Intent intent = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        boolean typed = false;
        // screen is checked only here, and a round that types a login saves twice. So a run can
        // end with 11 screens: when screen is 9 at the top, that round saves the 10th and then the
        // 11th.
        while (intent != null && screen < 10) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // run returns the next screen's intent, or null after 5 s of wall time.
            intent = run(activity, 5000);
            save(activity);
            String user = System.getProperty("start.user");
            // Null on any screen without this view, which is how a screen other than login is told
            // apart.
            EditText name = activity.findViewById(R.id.et_login_username);
            // typed allows only one attempt. If the login screen still starts nothing afterwards,
            // intent stays null and the loop ends.
            if (intent == null && !typed && !TextUtils.isEmpty(user) && name != null) {
                typed = true;
                name.setText(user);
                ((EditText) activity.findViewById(R.id.et_login_password)).setText(System.getProperty("start.password"));
                activity.findViewById(R.id.btn_login_ok).performClick();
                intent = run(activity, 5000);
                save(activity);
            }
        }
        server.stop();
        System.out.println("Screens saved in " + dir.getAbsolutePath());
    }

    /** Lets the app run for a while, or until it starts another screen. */
    private Intent run(Activity activity, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checked after each idle, so a screen started by a posted task is caught in the same
            // round.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Moves the looper clock 100 ms each round so delayed tasks fire. With the 50 ms
            // sleeps, a 5 s run has at most 100 rounds, which is at most 10 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return null;
    }

    private void save(Activity activity) throws IOException {
        // ++screen numbers from 01, so the third save, if it is a LoginActivity, is named
        // 03-LoginActivity.
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view. The configured 360x640 dp at xhdpi (2 px per dp)
        // gives a 720x1280 px screen.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Under native graphics mode this draws real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        Files.write(new File(dir, name + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        System.out.println(name + ":\n" + text);
    }

    private static void collectText(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Walks depth-first in child order. Because EditText is a TextView, typed field contents
        // are included, and empty texts add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
