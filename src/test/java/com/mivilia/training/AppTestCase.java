package com.mivilia.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.Process;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.service.AudioManagerService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.TrainingServer;

/**
 * Runs the app on Robolectric against a fresh replacement server (stubs/server) per test: the
 * server listens on one port for the whole JVM, which the app's BaseUrl setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected TrainingServer server;
    protected Application app;

    @Before
    public void startApp() throws IOException {
        if (System.getProperty("training.testPort") == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("training.testPort", String.valueOf(socket.getLocalPort()));
            }
        }
        server = TrainingServer.start(Integer.getInteger("training.testPort"));
        System.setProperty("training.baseUrl", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        // The host connects BaseActivity's bindService to the app's own audio service
        AudioManagerService service = Robolectric.setupService(AudioManagerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AudioManagerService.class), service.onBind(null));
        // Every media file plays for 3 s on the host's media player
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /** Restarts the server on its port with its data.json changed by edit. */
    protected void serveData(Consumer<JsonObject> edit) throws IOException {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        File file = new File("target/test-data.json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = TrainingServer.start(Integer.getInteger("training.testPort"), file.getPath());
    }

    /** Serves count more copies of a table's first row, each with its own id and field "Copy n". */
    protected void serveCopies(String table, int count, String field) throws IOException {
        serveData(data -> {
            JsonArray rows = data.getAsJsonArray(table);
            for (int n = 1; n <= count; n++) {
                JsonObject row = rows.get(0).getAsJsonObject().deepCopy();
                row.addProperty("id", 1000 + n);
                row.addProperty(field, "Copy " + n);
                rows.add(row);
            }
        });
    }

    /**
     * Logs in through the login screen as a user does, then opens the main screen and waits until
     * it has loaded the user's info.
     */
    protected MainActivity signIn(String user, String password) {
        nextStarted(typeLogin(user, password));
        MainActivity main = launch(new Intent(app, MainActivity.class));
        waitFor(() -> ((JYApplication) app).getUserInfo() != null);
        return main;
    }

    /** Types the user and password into a new login screen and taps the login button. */
    protected static LoginActivity typeLogin(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_ok).performClick();
        return login;
    }

    /**
     * A later start of the app: the preference file name (a static) is back at its default and
     * the application runs its start-up again.
     */
    protected void restartApp() {
        SharePreferenceUtils.C_sShare_Login_model = "Share_Login";
        app.onCreate();
    }

    /** Starts the app as the launcher does and returns the screen the splash opens next. */
    protected static Intent fromLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        return nextStarted(splash);
    }

    /**
     * The user leaves the app from this screen and comes back awayMillis later: the screen stops
     * while the app's process is in the background, then starts again. Returns the screen that
     * the return opened, or null.
     */
    protected Intent leaveAndReturn(ActivityController<? extends Activity> screen, long awayMillis) {
        RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        screen.pause().stop();
        SharePreferenceUtils.setLoginTimeout(app, SharePreferenceUtils.getLoginTimeout(app) - awayMillis);
        process = new RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    /** A device with an enrolled fingerprint and a secure lock screen. */
    protected void enableFingerprint() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprint().setDefaultFingerprints(1);
        fingerprint().setIsHardwareDetected(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
    }

    protected ShadowFingerprintManager fingerprint() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        // Requests still under way answer no later test
        OkGo.getInstance().getOkHttpClient().dispatcher().cancelAll();
        server.stop();
        // ButterKnife takes one click at a time: a static flag, set back by a task posted to the
        // clicked view, which never runs when that view has left its window. Clicks start free
        // in the next test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Runs the main looper, where replies are delivered, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is under way or queued, then runs the replies they posted. */
    protected static void waitForReplies() {
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount()
                + OkGo.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Like waitFor, but the main looper's clock also moves on, 100 ms a round: for timers and
     * media playback (every media file plays for 3 s).
     */
    protected static void waitForClock(BooleanSupplier condition) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The next screen the given one started, or waits for it. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps a view and opens the screen it starts. */
    protected static <T extends Activity> T open(Activity from, View view) {
        view.performClick();
        return launch(nextStarted(from));
    }

    /** Taps a view of a screen and opens the screen it starts. */
    protected static <T extends Activity> T open(Activity from, int id) {
        return open(from, from.findViewById(id));
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The list inside a pull-to-refresh view. */
    protected static RecyclerView list(Activity activity, int id) {
        return ((PullLoadMoreRecyclerView) activity.findViewById(id)).getRecyclerView();
    }

    /** Waits until a pull-to-refresh list has stopped refreshing, so its reply is in. */
    protected static void waitForLoad(Activity activity, int id) {
        waitFor(() -> !((SwipeRefreshLayout) ((ViewGroup) activity.findViewById(id)).getChildAt(0)).isRefreshing());
    }

    /**
     * Scrolls a list to its end, which loads the next page, waits until it holds total rows, checks
     * the rows still shown and scrolls to the new end, waiting for the load that starts there;
     * returns its layout, to see what is shown.
     */
    protected static LinearLayoutManager scrollToEnd(RecyclerView list, int total) {
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() == total);
        assertRowsMatchData(list);
        list.scrollBy(0, 100000);
        waitForReplies();
        return (LinearLayoutManager) list.getLayoutManager();
    }

    /** Fails unless every row a list shows holds what its adapter binds at that row's position. */
    protected static void assertRowsMatchData(RecyclerView list) {
        // Lets the list lay out the changes its adapter reported
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.Adapter adapter = list.getAdapter();
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            RecyclerView.ViewHolder fresh = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(fresh, position);
            assertEquals("row " + position, texts(fresh.itemView), texts(row));
        }
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder texts = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    /** Types a word into a screen's search field and presses the keyboard's search key. */
    protected static void typeSearch(Activity screen, int fieldId, String word) {
        EditText field = screen.findViewById(fieldId);
        shadowOf(screen).setCurrentFocus(field);
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
