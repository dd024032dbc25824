package com.mivilia.training.modules.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.mivilia.training.R;
import com.mivilia.training.modules.home.VideoPlayerActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.main.fragment.MyFragment;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DownloadCallBack;
import com.mivilia.training.provider.model.DownloadModel;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

public class MyTest extends MyScreensCase {

    @Test
    public void myTabShowsTheUserAndOpensItsScreens() {
        MainActivity m = signInMy("bob");
        waitFor(() -> "Bob Li".contentEquals(((TextView) m.findViewById(R.id.tv_my_name)).getText()));
        assertEquals("4 min", ((TextView) m.findViewById(R.id.tv_my_study_times)).getText().toString());
        assertEquals("1 days", ((TextView) m.findViewById(R.id.tv_my_study_days)).getText().toString());
        int[] rows = {R.id.fl_head, R.id.rl_my_download, R.id.rl_my_favorite, R.id.rl_my_recorder,
                R.id.ll_study_record, R.id.rl_my_exam, R.id.rl_my_statistics, R.id.rl_my_settings};
        Class<?>[] screens = {MyInfoActivity.class, DownloadActivity.class, FavoriteActivity.class, ApplyActivity.class,
                StudyRecordActivity.class, PKListActivity.class, StatisticsActivity.class, SettingsActivity.class};
        for (int n = 0; n < rows.length; n++) {
            m.findViewById(rows[n]).performClick();
            assertEquals(screens[n].getName(), nextStarted(m).getComponent().getClassName());
        }
    }

    @Test
    public void newAvatarIsCroppedUploadedAndShownOnTheMyTab() throws Exception {
        signInMy("alice");
        MyInfoActivity info = openFromMy(R.id.fl_head);
        assertTrue(text(info).contains("Sales manager | "));
        main.pause().stop();
        info.findViewById(R.id.iv_head).performClick();
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_pop_album).performClick();
        Intent pick = nextStarted(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = nextStarted(info);
        CropActivity crop = launch(toCrop);
        crop.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> server.records("users").get(0).getAsJsonObject().get("headimgurl").getAsString().contains("/upload/"));
        String url = server.records("users").get(0).getAsJsonObject().get("headimgurl").getAsString();
        // back on the My tab
        info.finish();
        main.restart().resume();
        MyFragment my = (MyFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
        waitFor(() -> url.equals(my.userInfoResult.getHeadimgurl()));
    }

    @Test
    public void downloadsListFinishedAndRunningOnesAndPlayAFinishedVideo() {
        signInMy("carol");
        DownloadTask video = download(3, "Product tour video", "tour.mp4");
        DownloadTask audio = download(2, "Greeting a customer", "greeting.wav");
        waitFor(() -> video.progress.status == Progress.FINISH && audio.progress.status == Progress.FINISH);
        DownloadTask paused = download(3, "Service handbook", "handbook.pdf");
        paused.pause();
        waitFor(() -> paused.progress.status == Progress.PAUSE);

        DownloadActivity downloads = openFromMy(R.id.rl_my_download);
        ListView list = downloads.findViewById(R.id.sdl);
        waitForText(downloads, "Product tour video | ");
        assertTrue(text(downloads).contains("Greeting a customer | "));
        assertFalse(text(downloads).contains("Service handbook"));
        row(list, "Product tour video").performClick();
        Intent play = nextStarted(downloads);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("file://" + video.progress.filePath, play.getStringExtra("url"));
        assertTrue(new File(video.progress.filePath).length() > 0);

        ((TabLayout) downloads.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitForText(downloads, "Service handbook | ");
        assertTrue(text(row(list, "Service handbook")).contains("Paused"));
        row(list, "Service handbook").performClick();
        waitFor(() -> paused.progress.status == Progress.FINISH);
        waitFor(() -> list.getCount() == 0);
        ((TabLayout) downloads.findViewById(R.id.tab_layout)).getTabAt(0).select();
        waitForText(downloads, "Service handbook | ");
    }

    /** Starts a download as StudyActivity does. */
    private DownloadTask download(int type, String name, String file) {
        DownloadModel model = new DownloadModel();
        model.url = server.baseUrl() + "media/" + file;
        model.name = name;
        model.type = type;
        model.id = type;
        return type == 2 ? JYApi.getInstance().getDownloadManager().downloadAudio(model, new DownloadCallBack(""))
                : JYApi.getInstance().getDownloadManager().downloadVideo(model, new DownloadCallBack(""));
    }

    /** The tappable part of the list row showing the text. */
    static View row(ListView list, String part) {
        idle(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            View found = clickable(list.getChildAt(i), part);
            if (found != null) {
                return found;
            }
        }
        throw new AssertionError("no row " + part + " in " + text(list));
    }

    private static View clickable(View view, String part) {
        if (view.hasOnClickListeners() && text(view).contains(part)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
