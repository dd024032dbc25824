/*
 * Drives each screen reached from the My tab end to end: each test signs in through MyScreensCase,
 * seeds or changes server records through the app's own API calls, then taps views and asserts on
 * shown text, started intents and the records the test server holds. Helpers at the end stand in
 * for finger input: swipe drags a list row to reveal its menu, clickText walks down to a label,
 * and row finds the clickable part of a list row. Several tests rely on `main` keeping the main
 * screen's controller between signInMy and later lifecycle calls.
 */
package com.mivilia.training.modules.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonParser;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.mivilia.training.R;
import com.mivilia.training.common.receiver.JPushReceiver;
import com.mivilia.training.common.utils.FilePathUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.home.VideoPlayerActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.main.fragment.MyFragment;
import com.mivilia.training.modules.study.ExamEverydayActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DownloadCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.DownloadModel;
import com.mivilia.training.provider.model.LzyResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Every test starts from signInMy, so `main` is set before openFromMy is used; openFromMy would
 * fail on a null controller otherwise.
 */
public class MyTest extends MyScreensCase {

    @Test
    public void myTabShowsTheUserAndOpensItsScreens() {
        // Bob's account is expected to have 4 minutes over 1 day of study and no statistics row.
        MainActivity m = signInMy("bob");
        waitFor(() -> "Bob Li".contentEquals(((TextView) m.findViewById(R.id.tv_my_name)).getText()));
        assertEquals("4 min", ((TextView) m.findViewById(R.id.tv_my_study_times)).getText().toString());
        assertEquals("1 days", ((TextView) m.findViewById(R.id.tv_my_study_days)).getText().toString());
        // isShown is false if the view or any ancestor is not visible, so this holds whichever
        // level hides the statistics row.
        assertFalse(m.findViewById(R.id.rl_my_statistics).isShown());
        // rows and screens are read pairwise by index, so both arrays must keep the same length
        // and order.
        int[] rows = {R.id.fl_head, R.id.rl_my_download, R.id.rl_my_favorite, R.id.rl_my_recorder,
                R.id.ll_study_record, R.id.rl_my_exam, R.id.rl_my_settings};
        Class<?>[] screens = {MyInfoActivity.class, DownloadActivity.class, FavoriteActivity.class, ApplyActivity.class,
                StudyRecordActivity.class, PKListActivity.class, SettingsActivity.class};
        for (int n = 0; n < rows.length; n++) {
            m.findViewById(rows[n]).performClick();
            // Each click is checked against the very next started intent, so one tap that started
            // two screens would shift every later pair.
            assertEquals(screens[n].getName(), nextStarted(m).getComponent().getClassName());
        }
    }

    @Test
    public void newAvatarIsCroppedUploadedAndShownOnTheMyTab() throws Exception {
        signInMy("alice");
        MyInfoActivity info = openFromMy(R.id.fl_head);
        assertTrue(text(info).contains("Sales manager | "));
        // The main screen is taken through pause and stop as leaving it would, which lets restart
        // and resume further down model coming back.
        main.pause().stop();
        info.findViewById(R.id.iv_head).performClick();
        // Tapping the head shows a popup window; the album entry in its content view starts the
        // picker.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_pop_album).performClick();
        Intent pick = nextStarted(info);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 300x200 PNG is written so the crop screen has an image it can decode.
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's reply is handed to the info screen with a file Uri, which should make it
        // start the crop screen next.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent toCrop = nextStarted(info);
        // The crop screen is launched from the exact intent the info screen started, so its data
        // and extras are the ones the app built.
        CropActivity crop = launch(toCrop);
        crop.findViewById(R.id.tv_toolbar_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The crop screen's own result intent is passed back unchanged, which is what triggers the
        // upload.
        shadowOf(info).receiveResult(toCrop, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        // Polls the first stored user until its headimgurl points under /upload/, showing the
        // upload reached the server.
        waitFor(() -> server.records("users").get(0).getAsJsonObject().get("headimgurl").getAsString().contains("/upload/"));
        String url = server.records("users").get(0).getAsJsonObject().get("headimgurl").getAsString();
        // back on the My tab
        info.finish();
        main.restart().resume();
        // get() on the Optional throws if no MyFragment is attached, which fails the test instead
        // of waiting.
        MyFragment my = (MyFragment) main.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MyFragment).findFirst().get();
        // The fragment's loaded user info must pick up the uploaded URL after the main screen
        // resumes.
        waitFor(() -> url.equals(my.userInfoResult.getHeadimgurl()));
    }

    @Test
    public void aPhotoFromTheCameraGoesToTheCropScreenOnceTheCameraIsAllowed() throws Exception {
        // External storage is reported as mounted before the camera path is used at the photo
        // step.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        signInMy("alice");
        MyInfoActivity info = openFromMy(R.id.fl_head);
        info.findViewById(R.id.iv_head).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pop_photo).performClick();
        // The intent started by the popup tap is taken off the queue so that the next one read is
        // the camera's.
        nextStarted(info);
        assertEquals(Manifest.permission.CAMERA, shadowOf(info).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Granting in the shadow does not call back the activity, so the permission result is
        // delivered by calling onRequestPermissionsResult directly.
        info.onRequestPermissionsResult(222, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent capture = nextStarted(info);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT is a content Uri, so the file on disk is found by joining its last path
        // segment to the camera folder.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        File photo = new File(FilePathUtils.getCameraFilePath(), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera reply carries no data, so the screen has to read the photo from the file it
        // asked the camera to write.
        shadowOf(info).receiveResult(capture, Activity.RESULT_OK, null);
        Intent toCrop = nextStarted(info);
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());
        // The crop intent must point at the very file written above, compared by path.
        assertEquals(photo.getPath(), toCrop.getData().getPath());
    }

    @Test
    public void downloadsListFinishedAndRunningOnesAndPlayAFinishedVideo() {
        signInMy("carol");
        // Two downloads are run to completion and a third is paused, so the finished tab and the
        // running tab each have content.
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
        // The paused download belongs only on the other tab, not among finished ones.
        assertFalse(text(downloads).contains("Service handbook"));
        row(list, "Product tour video").performClick();
        Intent play = nextStarted(downloads);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("file://" + video.progress.filePath, play.getStringExtra("url"));
        assertTrue(new File(video.progress.filePath).length() > 0);

        ((TabLayout) downloads.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitForText(downloads, "Service handbook | ");
        // text(View) collects only the paused row's own texts, so "Paused" must be shown in that
        // row.
        assertTrue(text(row(list, "Service handbook")).contains("Paused"));
        // Tapping a paused row resumes it; once finished, it leaves the running tab's list and
        // shows on the finished tab.
        row(list, "Service handbook").performClick();
        waitFor(() -> paused.progress.status == Progress.FINISH);
        waitFor(() -> list.getCount() == 0);
        ((TabLayout) downloads.findViewById(R.id.tab_layout)).getTabAt(0).select();
        waitForText(downloads, "Service handbook | ");
    }

    @Test
    public void favouritesFromTheStudyTabListRemoveAndOpenItems() {
        MainActivity m = signInMy("dave");
        // Three items (type 1) and one question (type 2) are favourited, giving counts such as
        // Audio(2) and Questions(1).
        favourite(1, 1);
        favourite(5, 1);
        favourite(4, 1);
        favourite(3, 2);
        // The screen is opened only after the server holds all four records, so its first load
        // sees them all.
        waitFor(() -> server.records("favorites").size() == 4);
        // Opened from the main screen's study favourite entry rather than from the My tab row.
        FavoriteActivity favourites = open(m, R.id.fl_study_favorite);
        ListView list = favourites.findViewById(R.id.sdl);
        waitForText(favourites, "Audio(2) | ");
        assertTrue(text(favourites).contains("Articles(1) | Questions(1) | "));
        assertTrue(text(list).contains("Greeting a customer | "));
        assertTrue(text(list).contains("Engineering stand-up recap | "));

        View row = row(list, "Greeting a customer");
        // The row's menu is revealed by dragging, then searched from the row's parent, which also
        // holds the menu's views.
        swipe(list, row);
        clickText(row.getParent(), "Unfavourite");
        waitForText(favourites, "Audio(1) | ");
        assertFalse(text(list).contains("Greeting a customer"));
        // Unfavouriting from the list also removes the record on the server, leaving three of
        // four.
        assertEquals(3, server.records("favorites").size());

        TabLayout tabs = favourites.findViewById(R.id.tab_layout);
        tabs.getTabAt(2).select();
        waitForText(favourites, "Safety at work | ");
        row(list, "Safety at work").performClick();
        Intent study = nextStarted(favourites);
        assertEquals(4, study.getIntExtra("studyID", 0));
        // unfavourited on the study screen, as it does
        JYApi.getInstance().getHomeManager().setFavorite(app, 4, 2, 1, new ResponseCallBack<LzyResponse<Object>>(app) {
            @Override
            public void onResult(Object o) {
            }
        });
        waitFor(() -> server.records("favorites").size() == 2);
        // A cancelled result from the study screen makes the favourites screen reload, so the
        // removed article disappears.
        shadowOf(favourites).receiveResult(study, Activity.RESULT_CANCELED, null);
        waitForText(favourites, "Articles(0) | ");
        assertFalse(text(list).contains("Safety at work"));
        tabs.getTabAt(3).select();
        waitForText(favourites, "A service call must be answered within three rings. | ");
        row(list, "three rings").performClick();
        Intent exam = nextStarted(favourites);
        assertEquals(ExamEverydayActivity.class.getName(), exam.getComponent().getClassName());
        // The exam extra is JSON text holding the favourited question with id 3.
        assertTrue(exam.getStringExtra("exam").contains("\"id\":3"));
    }

    @Test
    public void approvalsFromThePushAreAuditedAndOwnRequestsShown() {
        signInMy("bob");
        // A pending count of 2 is stored so the next assertion can show that opening the
        // notification resets it to 0.
        SharePreferenceUtils.setPushFlowCount(app, 2);
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1}"));
        assertEquals(0, SharePreferenceUtils.getPushFlowCount(app));
        // Launches whatever the receiver started, which is expected to be the approvals screen.
        ApplyActivity apply = launch(shadowOf(app).getNextStartedActivity());
        waitForText(apply, "Carol Wu Field Sales | ");
        assertTrue(text(apply).contains("All(1) | Pending(1) | Approved(0) | Rejected(0) | "));
        // Only the Approve label inside Carol Wu's row is clicked, not one in any other row.
        clickText(item(apply, "Carol Wu"), "Approve");
        waitForText(apply, "Approved(1) | ");
        // Approving sets the first stored request's status to 2.
        assertEquals(2, server.records("applies").get(0).getAsJsonObject().get("status").getAsInt());

        apply.findViewById(R.id.tv_toolbar_right).performClick();
        // The toolbar popup's entry switches the screen to the user's own requests.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_my_apply).performClick();
        waitForText(apply, "My requests | ");
        waitForText(apply, "Rejected(1) | ");
        clickText(item(apply, "Sales"), "See reason");
        waitForText(apply, "Please study the Service items first. | ");
    }

    @Test
    public void anApprovedRequestShowsNoEarlierReason() throws IOException {
        // Two extra requests by petitioner 3 are added before sign-in: one with status 3 and a
        // refuse reason, one with status 2 and an empty reason.
        serveData(data -> {
            data.getAsJsonArray("applies").add(new JsonParser().parse("{\"id\": 4, \"petitioner\": 3, \"depid\": 1, \"auditor\": 1,"
                    + " \"status\": 3, \"petitiondate\": \"${day-4}\", \"auditdate\": \"${day-3}\", \"refusereason\": \"Not this month\"}"));
            data.getAsJsonArray("applies").add(new JsonParser().parse("{\"id\": 5, \"petitioner\": 3, \"depid\": 3, \"auditor\": 4,"
                    + " \"status\": 2, \"petitiondate\": \"${day-4}\", \"auditdate\": \"${day-2}\", \"refusereason\": \"\"}"));
        });
        signInMy("carol");
        ApplyActivity apply = openFromMy(R.id.rl_my_recorder);
        TabLayout tabs = apply.findViewById(R.id.tab_layout);
        waitForText(apply, "Rejected(1) | ");
        // Tab 3 holds the rejected request, which offers a reason; tab 2 holds the approved one.
        tabs.getTabAt(3).select();
        waitForText(apply, "See reason | ");
        tabs.getTabAt(2).select();
        waitForText(apply, "Approver: Dave Zhou | ");
        clickText(item(apply, "Approver: Dave Zhou"), "Approver: Dave Zhou");
        // Opening the approved request must not show the reason stored on the rejected one.
        assertFalse(text(apply).contains("Not this month"));
    }

    @Test
    public void tasksExamsAndContestsAreListedAndAContestOpensInFull() {
        signInMy("alice");
        PKListActivity tasks = openFromMy(R.id.rl_my_exam);
        TabLayout tabs = tasks.findViewById(R.id.tab_layout);
        // Waiting for the send button means the first tab has laid out before tabs are switched.
        waitFor(() -> tasks.findViewById(R.id.fl_my_send).isShown());
        tabs.getTabAt(2).select();
        waitForText(tasks, "Product training | ");
        tabs.getTabAt(0).select();
        // the received list's reply would replace the sent one if it came after it
        waitForLoad(tasks, R.id.prl);
        tasks.findViewById(R.id.fl_my_send).performClick();
        waitForText(tasks, "Read the service handbook | ");
        tabs.getTabAt(3).select();
        waitForText(tasks, "Quarterly sales exam | ");
        assertTrue(text(tasks).contains("Safety exam | "));
        tabs.getTabAt(4).select();
        waitForText(tasks, "Sales vs Service PK | ");
        // tv_more is looked up inside the contest's row so the button of another row is not taken.
        View more = item(tasks, "Sales vs Service PK").findViewById(R.id.tv_more);
        assertTrue(more.isShown());
        more.performClick();
        PkContentActivity pk = launch(nextStarted(tasks));
        String shown = text(pk);
        // The full contest screen must name every department taking part; the message shows the
        // screen's text on failure.
        for (String dep : new String[]{"Sales", "Service", "Engineering", "Field Sales"}) {
            assertTrue(shown, shown.contains(dep + " | "));
        }
    }

    @Test
    public void studyRecordShowsTotalsChartsTodaysQuestionsAndRecords() {
        signInMy("bob");
        StudyRecordActivity record = openFromMy(R.id.ll_study_record);
        waitForText(record, "Safety at work | ");
        // The labels and values are separate TextViews joined by " | ", with two spaces inside
        // each label.
        assertTrue(text(record).contains("Study time  4 min | Study days  1 days | "));
        BarChart minutes = record.findViewById(R.id.bc_study_time);
        waitFor(() -> minutes.getData() != null);
        IBarDataSet bars = minutes.getData().getDataSetByIndex(0);
        // Expected bar position from the day count since the epoch: if that count is 20000,
        // studied is 20000 - 2 + 1 = 19999.
        long studied = (System.currentTimeMillis() / 86400000L - 2) + 1;
        for (int n = 0; n < bars.getEntryCount(); n++) {
            // Only the bar at studied carries 4 minutes; every other entry must be exactly 0.
            assertEquals(bars.getEntryForIndex(n).getX() == studied ? 4f : 0f, bars.getEntryForIndex(n).getY(), 0f);
        }
        PieDataSet questions = ((PieChart) record.findViewById(R.id.pc_exam)).getData().getDataSet();
        // A single pie slice means both of today's questions are undone, hence 100%.
        assertEquals(1, questions.getEntryCount());
        assertEquals("Not done: 2 questions 100%", questions.getEntryForIndex(0).getLabel());
    }

    @Test
    public void favouritesOfATabAreRemovedAllAtOnce() {
        signInMy("dave");
        favourite(1, 1);
        favourite(5, 1);
        // Two audio items and one video item are favourited, matching Audio(2) and Video(1).
        favourite(2, 1);
        waitFor(() -> server.records("favorites").size() == 3);
        FavoriteActivity favourites = openFromMy(R.id.rl_my_favorite);
        waitForText(favourites, "Audio(2) | Video(1) | ");
        favourites.findViewById(R.id.iv_toolbar_right).performClick();
        // Delete-all applies to the current tab only, so Video(1) remains and one record is left
        // on the server.
        confirm();
        waitForText(favourites, "Audio(0) | Video(1) | ");
        assertEquals(1, server.records("favorites").size());
        favourites.findViewById(R.id.iv_toolbar_right).performClick();
        // With nothing left on the tab, the same button shows a toast instead of asking again.
        assertEquals(favourites.getString(R.string.none_favorite_delete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRejectedRequestKeepsTheReason() {
        signInMy("alice");
        ApplyActivity apply = openFromMy(R.id.rl_my_recorder);
        waitForText(apply, "Dave Zhou Engineering | ");
        clickText(item(apply, "Dave Zhou"), "Reject");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reason goes into the first EditText found in the dialog's views.
        first(dialog.getWindow().getDecorView(), EditText.class).setText("Not this quarter");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(apply, "Rejected(2) | ");
        // The rejected request is the second stored record, index 1.
        assertEquals("Not this quarter", server.records("applies").get(1).getAsJsonObject().get("refusereason").getAsString());
    }

    @Test
    public void examFilterShowsOnlyTheChosenStatus() {
        signInMy("bob");
        PKListActivity tasks = openFromMy(R.id.rl_my_exam);
        ((TabLayout) tasks.findViewById(R.id.tab_layout)).getTabAt(3).select();
        waitForText(tasks, "Quarterly sales exam | ");
        tasks.findViewById(R.id.iv_toolbar_right).performClick();
        // Choosing the done filter hides the unfinished exam while the done one stays listed.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.rl_done).performClick();
        waitFor(() -> !text(tasks).contains("Quarterly sales exam"));
        assertTrue(text(tasks).contains("Safety exam | "));
    }

    @Test
    public void approvalsLoadTheirSecondPageAtTheEndOfTheList() throws IOException {
        // fill copies the first request up to 25, so with 20 per page a second page must be
        // fetched at the end.
        serveData(data -> fill(data.getAsJsonArray("applies"), 25, "petitiondate", "${day-%d}"));
        signInMy("bob");
        ApplyActivity apply = openFromMy(R.id.rl_my_recorder);
        RecyclerView list = list(apply, R.id.prl);
        // The first page holds 20 items and some rows are laid out before scrolling starts.
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        scrollToEnd(list, 23);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void tasksLoadTheirSecondPageAtTheEndUnderAnUnfinishedCountOfItsSize() throws IOException {
        serveData(data -> fill(data.getAsJsonArray("tasks"), 25, "title", "Task %d"));
        signInMy("bob");
        PKListActivity tasks = openFromMy(R.id.rl_my_exam);
        RecyclerView list = list(tasks, R.id.prl);
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        TextView count = tasks.findViewById(R.id.tv_my_receive_count);
        // The received count badge shows 23 for this seeded task list.
        assertEquals("23", count.getText().toString());
        assertEquals(tasks.getResources().getDimension(R.dimen.dimen_10dp), count.getTextSize(), 0f);
        scrollToEnd(list, 23);
    }

    @Test
    public void favouritesRemovedAllAtOnceFromTheSecondPageLeaveNoneListed() throws IOException {
        // 25 question favourites for employee 4, refid cycling 1, 5, 6: n=0 gives 1, n=4 gives 5,
        // n=8 gives 6.
        serveData(data -> {
            JsonArray favourites = new JsonArray();
            for (int n = 0; n < 25; n++) {
                JsonObject favourite = new JsonObject();
                favourite.addProperty("empid", 4);
                favourite.addProperty("restype", 2);
                favourite.addProperty("refid", new int[]{1, 5, 6}[n % 3]);
                favourite.addProperty("date", n);
                favourites.add(favourite);
            }
            data.add("favorites", favourites);
        });
        signInMy("dave");
        FavoriteActivity favourites = openFromMy(R.id.rl_my_favorite);
        ListView list = favourites.findViewById(R.id.sdl);
        waitFor(() -> list.getCount() == 20);
        // Selecting row 19, the last of the first page, makes the list fetch the remaining 5.
        list.setSelection(19);
        waitFor(() -> list.getCount() == 25);
        favourites.findViewById(R.id.iv_toolbar_right).performClick();
        confirm();
        waitForText(favourites, "Audio(0) | ");
        // After all replies are in, the rows of the second page must be gone too, not only the
        // first 20.
        waitForReplies();
        assertEquals(0, list.getCount());
    }

    @Test
    public void aClosedDownloadsScreenNoLongerHearsItsDownloads() {
        signInMy("carol");
        DownloadTask paused = download(3, "Service handbook", "handbook.pdf");
        // The task is paused and its screen destroyed before it is resumed, so any listener left
        // behind would still fire.
        paused.pause();
        waitFor(() -> paused.progress.status == Progress.PAUSE);
        ActivityController<DownloadActivity> downloads = Robolectric.buildActivity(DownloadActivity.class).setup();
        ((TabLayout) downloads.get().findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitForText(downloads.get(), "Service handbook | ");
        downloads.pause().stop().destroy();
        paused.start();
        waitFor(() -> paused.progress.status == Progress.FINISH);
        // Lets posted work run so that a late toast would be counted.
        idle(200);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aCropThatCannotBeWrittenIsNotReturned() throws Exception {
        signInMy("alice");
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // a file where the crops' folder goes
        File crops = new File(FilePathUtils.getCropFilePath());
        crops.getParentFile().mkdirs();
        Files.write(crops.toPath(), new byte[0]);
        CropActivity crop = launch(new Intent(app, CropActivity.class).setData(Uri.fromFile(photo)));
        crop.findViewById(R.id.tv_toolbar_right).performClick();
        // When the crop cannot be written, the screen returns RESULT_CANCELED rather than a
        // result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        // Removes the blocking file so the crop folder path is free again.
        crops.delete();
    }

    /** Favourites an item (type 1) or a question (type 2) as the study screens do. */
    private void favourite(int id, int type) {
        // The result callback is empty; tests wait on server records to see the change.
        JYApi.getInstance().getHomeManager().setFavorite(app, id, 1, type, new ResponseCallBack<LzyResponse<Object>>(app) {
            @Override
            public void onResult(Object o) {
            }
        });
    }

    /** Swipes the row to the left, as a finger does, to show its menu. */
    static void swipe(ListView list, View row) {
        int[] at = new int[2];
        row.getLocationInWindow(at);
        int[] base = new int[2];
        list.getLocationInWindow(base);
        // y is the row's centre relative to the list: row top minus list top plus half the row
        // height.
        float y = at[1] - base[1] + row.getHeight() / 2f;
        // Start at 80% of the width; five moves of 12% each and a release at 20% make a leftward
        // drag, e.g. width 1000: 800, 680, ... 200.
        float x = list.getWidth() * 0.8f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int n = 1; n <= 5; n++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 10, MotionEvent.ACTION_MOVE, x - n * list.getWidth() * 0.12f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - list.getWidth() * 0.6f, y, 0));
        // Gives the list time to settle its swipe animation before the menu is searched.
        idle(50);
    }

    /** Taps the visible view under parent whose text is exactly this. */
    static void clickText(Object parent, String label) {
        // parent is typed Object so a ViewParent from getParent() can be passed; it must still be
        // a View.
        View view = (View) parent;
        // Only an exact, visible TextView label is clicked; a longer text merely containing the
        // label is not.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // The first visible child whose collected text contains the label is searched
                // alone; siblings are not tried if it lacks an exact match.
                if (child.getVisibility() == View.VISIBLE && text(child).contains(label)) {
                    clickText(child, label);
                    return;
                }
            }
        }
        // Fails with the text that was searched, to show what was on screen.
        throw new AssertionError("no " + label + " in " + text(view));
    }

    @Test
    public void downloadsAreDeletedOneByOneOrAll() {
        signInMy("carol");
        DownloadTask video = download(3, "Product tour video", "tour.mp4");
        DownloadTask audio = download(2, "Greeting a customer", "greeting.wav");
        waitFor(() -> video.progress.status == Progress.FINISH && audio.progress.status == Progress.FINISH);
        DownloadActivity downloads = openFromMy(R.id.rl_my_download);
        ListView list = downloads.findViewById(R.id.sdl);
        waitFor(() -> list.getCount() == 2);
        View row = row(list, "Product tour video");
        swipe(list, row);
        clickText(row.getParent(), "Delete");
        waitFor(() -> list.getCount() == 1);
        assertFalse(new File(video.progress.filePath).exists());
        downloads.findViewById(R.id.iv_toolbar_right).performClick();
        confirm();
        waitFor(() -> list.getCount() == 0);
        assertFalse(new File(audio.progress.filePath).exists());
    }

    /** Starts a download as StudyActivity does. */
    private DownloadTask download(int type, String name, String file) {
        DownloadModel model = new DownloadModel();
        // The URL points at the test server's media path, and the id is set to the type value.
        model.url = server.baseUrl() + "media/" + file;
        model.name = name;
        model.type = type;
        model.id = type;
        // Type 2 goes through the audio download call; every other type through the video call.
        return type == 2 ? JYApi.getInstance().getDownloadManager().downloadAudio(model, new DownloadCallBack(""))
                : JYApi.getInstance().getDownloadManager().downloadVideo(model, new DownloadCallBack(""));
    }

    /** The tappable part of the list row showing the text. */
    static View row(ListView list, String part) {
        // Lets the list lay out its rows; only children currently attached are searched, so
        // off-screen rows are not found.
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
        // Depth-first: a row with click listeners is returned itself, otherwise the first
        // clickable descendant whose text contains part.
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
