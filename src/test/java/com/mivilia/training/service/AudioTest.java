/*
 * Tests the background audio service in three ways: through the screens' audio bar and item
 * player, through its notification's action buttons, and by calling its binder interface directly.
 * player() binds the service and returns the interface; listen registers a callback that records
 * each callback type in arrival order; state and isPlaying poll it. The notification and
 * PendingIntent helpers act as the user would on the notification, and ids reads the server's
 * started and studied records for a user. The tests wait on the player state, the callbacks or the
 * records rather than on fixed delays.
 */
package com.mivilia.training.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mivilia.training.AppTestCase;
import com.mivilia.training.IAudioManagerCallBack;
import com.mivilia.training.IAudioManagerInterface;
import com.mivilia.training.R;
import com.mivilia.training.modules.home.StudyActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.main.fragment.StudyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/** Background audio (S6): the service, the audio bar that drives it, its notification and the study reports. */
public class AudioTest extends AppTestCase {

    /**
     * Codes compared against both getPlayState and the type of each callback.
     */
    private static final int PREPARED = 101, PLAYING = 102, PAUSED = 103, FINISHED = 105, TICK = 106, COMPLETED = 107;

    @Test
    public void audioBarPlaysStudyAudioBesideTheScreens() throws Exception {
        // The app starts the service, so it outlives the screens that bind it
        assertEquals(AudioManagerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Alice is employee 1 here: ids(..., 1) reads her records.
        MainActivity main = signIn("alice", "alice123");
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        study(main).findViewById(R.id.fl_search_bar).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // the user leaves it
        Activity search = launch(nextStarted(main));
        typeSearch(search, R.id.et_search, "greeting");
        RecyclerView rows = list(search, R.id.rcl_search);
        waitFor(() -> rows.getChildCount() == 2);
        rows.getChildAt(1).findViewById(R.id.iv_base_study_mode).performClick(); // the audio icon

        // A second binding, made the way the screens bind, gives the test the same player that the
        // audio icon started.
        IAudioManagerInterface player = player();
        waitForClock(() -> isPlaying(player));
        assertEquals("Greeting a customer", ((TextView) search.findViewById(R.id.tv_media_title)).getText().toString());
        // Starting playback records content 1 as started for user 1, and the notification title
        // shows the item.
        waitFor(() -> ids("studying", 1).equals(List.of(1)));
        assertEquals("Greeting a customer", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The first notification action pauses; the bar's play button then resumes.
        send(notification().actions[0].actionIntent); // pause
        waitFor(() -> !isPlaying(player));
        search.findViewById(R.id.iv_media_play).performClick();
        waitFor(() -> isPlaying(player));

        // A tap on the bar opens the item playing; its own player goes on with it and pauses it
        ((ViewGroup) search.findViewById(R.id.audio_player)).getChildAt(0).performClick();
        // The search screen is paused before the item screen launches, as when the user leaves it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(search);
        Activity item = launch(nextStarted(search));
        assertEquals(StudyActivity.class, item.getClass());
        // The item screen's play button drives the same service: the first tap pauses and the
        // second resumes.
        item.findViewById(R.id.iv_study_play).performClick();
        waitFor(() -> state(player) == PAUSED);
        item.findViewById(R.id.iv_study_play).performClick();
        // the service's worker shows the playing notification last: the close comes after it
        waitFor(() -> state(player) == PLAYING && isPlaying(player)
                && (notification().flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The second notification action closes the player, which finishes it, records the item as
        // studied once and removes the notification.
        send(notification().actions[1].actionIntent); // close
        waitFor(() -> state(player) == FINISHED && ids("studyrecords", 1).equals(List.of(1)));
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void serviceCallsBackAndReportsEachItemOnce() throws Exception {
        signIn("alice", "alice123");
        IAudioManagerInterface player = player();
        List<Integer> calls = listen(player);
        int toasts = ShadowToast.shownToastCount();

        // Content id 1 is the third argument; it is the id that shows up in the studying and
        // studyrecords collections.
        player.setDataSource(server.baseUrl() + "media/greeting.wav", "Greeting a customer", 1, "", 0);
        waitForClock(() -> calls.contains(TICK));
        // The first callback is PREPARED, and the state stays PREPARED while ticks already arrive,
        // until pause or start is called.
        assertEquals(PREPARED, (int) calls.get(0));
        assertEquals(PREPARED, state(player));
        player.pause();
        waitFor(() -> state(player) == PAUSED && !isPlaying(player));
        player.start();
        waitFor(() -> state(player) == PLAYING && isPlaying(player));

        // The first item's start is in before it ends: the two reports go out on separate calls
        waitForReplies();
        // Another item replaces this one: the first is reported as studied, the second as started
        player.setDataSource(server.baseUrl() + "media/greeting.wav", "Release checklist", 6, "", 0);
        // Replacing the source reports the old item as studied and the new one as started.
        waitFor(() -> ids("studyrecords", 1).equals(List.of(1)) && ids("studying", 1).equals(List.of(6)));
        calls.clear();
        waitForClock(() -> calls.contains(COMPLETED));
        // Once ticks and prepare calls are filtered out, the item's end gives FINISHED and then
        // COMPLETED, in that order.
        assertEquals(List.of(FINISHED, COMPLETED), calls.stream().filter(c -> c != TICK && c != PREPARED).collect(Collectors.toList()));
        assertEquals(FINISHED, state(player));
        // The screen's audio bar stops the finished player too: the item is still studied once, and no error shows
        waitFor(() -> ids("studyrecords", 1).equals(List.of(1, 6)));
        // More than 10 further clock rounds must add no second record for item 6, and the toast
        // count has to be unchanged from the start of the test.
        int[] rounds = {0};
        waitForClock(() -> ++rounds[0] > 10);
        assertEquals(List.of(1, 6), ids("studyrecords", 1));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void notificationButtonsPauseResumeAndClose() throws Exception {
        IAudioManagerInterface player = player();
        player.setDataSource(server.baseUrl() + "media/greeting.wav", "Greeting a customer", 1, "", 0);
        waitForClock(() -> isPlaying(player));
        assertEquals("Pause", notification().actions[0].title.toString());

        // Only the play (30001) and close (30003) commands act
        app.sendBroadcast(new Intent("musicnotificaion.To.NEXT").putExtra("type", 30002));
        app.sendBroadcast(new Intent("musicnotificaion.To.PLAY"));
        // One pass of the clock lets the two broadcasts be handled before the check.
        waitForClock(() -> true);
        assertTrue(isPlaying(player));

        send(notification().actions[0].actionIntent);
        waitFor(() -> state(player) == PAUSED && !isPlaying(player));
        // The first action's title switches between Pause and Play with the state.
        assertEquals("Play", notification().actions[0].title.toString());
        send(notification().actions[0].actionIntent);
        waitFor(() -> state(player) == PLAYING && isPlaying(player));

        send(notification().actions[1].actionIntent);
        waitFor(() -> state(player) == FINISHED && notifications().isEmpty());
        assertFalse(isPlaying(player));
    }

    @Test
    public void aDestroyedServiceTicksNoMore() throws Exception {
        // Robolectric builds and creates this service directly, apart from the app's bound one, so
        // destroying it here leaves the app's own service alone.
        ServiceController<AudioManagerService> service = Robolectric.buildService(AudioManagerService.class).create();
        IAudioManagerInterface player = IAudioManagerInterface.Stub.asInterface(service.get().onBind(null));
        List<Integer> calls = listen(player);
        player.setDataSource(server.baseUrl() + "media/greeting.wav", "Greeting a customer", 1, "", 0);
        waitForClock(() -> calls.contains(TICK));
        // After destroy and more than 20 clock rounds, the list registered earlier must get no
        // further callbacks.
        service.destroy();
        calls.clear();
        int[] rounds = {0};
        waitForClock(() -> ++rounds[0] > 20);
        assertEquals(List.of(), calls);
    }

    // ---- helpers

    /** The audio service, bound as the screens bind it. */
    private IAudioManagerInterface player() {
        // The one-element array carries the binder out of the connection callback; the wait ends
        // once the service has connected.
        IBinder[] binder = new IBinder[1];
        app.bindService(new Intent(app, AudioManagerService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                binder[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        waitFor(() -> binder[0] != null);
        return IAudioManagerInterface.Stub.asInterface(binder[0]);
    }

    /** The types of the service's callbacks, as they arrive. */
    private static List<Integer> listen(IAudioManagerInterface player) throws Exception {
        List<Integer> calls = new ArrayList<>();
        // Only the callback type is kept; its value and result are ignored.
        player.register(new IAudioManagerCallBack.Stub() {
            @Override
            public void oncCallBack(int type, int value, String result) {
                calls.add(type);
            }
        });
        return calls;
    }

    private static boolean isPlaying(IAudioManagerInterface player) {
        try {
            // Any exception from the remote call becomes an AssertionError, so callers, the
            // waiting lambdas included, need not handle checked exceptions.
            return player.isPlayering();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static int state(IAudioManagerInterface player) {
        try {
            return player.getPlayState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification notification() {
        // Waits until at least one notification is posted and returns the first one.
        waitFor(() -> !notifications().isEmpty());
        return notifications().get(0);
    }

    private static void send(PendingIntent intent) throws Exception {
        intent.send();
    }

    /** The content ids of a user's records in a collection ("studying": started, "studyrecords": studied). */
    private List<Integer> ids(String collection, int user) {
        // Records of other users are dropped; content ids keep server order.
        return StreamSupport.stream(server.records(collection).spliterator(), false).map(r -> r.getAsJsonObject())
                .filter(r -> r.get("empid").getAsInt() == user).map(r -> r.get("contentid").getAsInt())
                .collect(Collectors.toList());
    }

    private static View study(MainActivity main) {
        // Returns the view of the first StudyFragment among the main activity's fragments, or
        // fails the test when there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no study tab");
    }
}
