package com.mivilia.training.modules.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.main.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * The "My" screens as a user reaches them: signed in, the main screen on its My tab, an entry
 * tapped. The main screen's controller is kept so a test can leave it and come back.
 */
abstract class MyScreensCase extends AppTestCase {

    ActivityController<MainActivity> main;

    /**
     * FileProvider keeps the folders it resolved in a static cache, which would still hold an
     * earlier test's temporary folders.
     */
    @Before
    public void forgetFileProviderFolders() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Logs in as user (password user + "123") and shows the My tab. */
    MainActivity signInMy(String user) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(user + "123");
        login.findViewById(R.id.btn_login_ok).performClick();
        nextStarted(login);
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        waitFor(() -> ((JYApplication) app).getUserInfo() != null);
        waitFor(() -> main.get().findViewById(R.id.rl_my_settings) != null);
        ((ViewPager) main.get().findViewById(R.id.vp_main)).setCurrentItem(4);
        return main.get();
    }

    /** Taps a row of the My tab and opens the screen it starts. */
    <T extends Activity> T openFromMy(int id) {
        return open(main.get(), id);
    }

    /**
     * Adds copies of a list's first record until it holds total, each with the next id and the
     * field set to the format with that id.
     */
    static void fill(JsonArray list, int total, String field, String format) {
        for (int n = list.size() + 1; n <= total; n++) {
            JsonObject copy = list.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", n);
            copy.addProperty(field, String.format(format, n));
            list.add(copy);
        }
    }

    /** Lets replies and posted work run for a while. */
    static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The visible text of a screen, each text followed by " | ". */
    static String text(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Waits until the screen shows the text. */
    static void waitForText(Activity activity, String part) {
        try {
            waitFor(() -> text(activity).contains(part));
        } catch (AssertionError e) {
            throw new AssertionError("\"" + part + "\" not shown in: " + text(activity));
        }
    }

    /** The row of a list or recycler view that shows the text. */
    static View item(Activity activity, String part) {
        idle(100);
        View found = item(activity.getWindow().getDecorView(), part);
        if (found == null) {
            throw new AssertionError("no row " + part + " in " + text(activity));
        }
        return found;
    }

    private static View item(View view, String part) {
        if ((view.getParent() instanceof RecyclerView || view.getParent() instanceof ListView) && text(view).contains(part)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Draws a path over the dots (0-8, row by row) of a GestureLockView as a finger does. */
    static void drawGesture(View view, int... dots) {
        float side = Math.min(view.getWidth(), view.getHeight());
        float cell = side / 3;
        float left = (view.getWidth() - side) / 2;
        float top = (view.getHeight() - side) / 2;
        long t = SystemClock.uptimeMillis();
        for (int n = 0; n < dots.length; n++) {
            float x = left + cell * (dots[n] % 3) + cell / 2;
            float y = top + cell * (dots[n] / 3) + cell / 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + n, n == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        float x = left + cell * (dots[dots.length - 1] % 3) + cell / 2;
        float y = top + cell * (dots[dots.length - 1] / 3) + cell / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + dots.length, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view of this type under root. */
    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
