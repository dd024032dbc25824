/*
 * Launches the developer screen directly and presses its three buttons one after another. It waits
 * for the API call's reply in a toast, waits for the download manager to finish one download and
 * compares its file size with the stub media file, then checks the video button's intent.
 */
package com.mivilia.training.modules.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lzy.okgo.db.DownloadManager;
import com.mivilia.training.AppTestCase;
import com.mivilia.training.R;
import com.mivilia.training.modules.home.VideoPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The developer screen, started directly as a developer does (nothing in the app opens it). */
public class TestMainTest extends AppTestCase {

    @Test
    public void developerScreenCallsTheApiDownloadsAndPlaysTheVideo() {
        TestMainActivity test = launch(new Intent(app, TestMainActivity.class));
        test.findViewById(R.id.btn_api).performClick();
        // The reply body is shown in a toast, so the test waits for one holding the expected JSON
        // pair.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("\"hello\":\"training server\""));

        test.findViewById(R.id.btn_download).performClick();
        // getFinished has to hold exactly one entry before its file path is read.
        waitFor(() -> DownloadManager.getInstance().getFinished().size() == 1);
        File video = new File(DownloadManager.getInstance().getFinished().get(0).filePath);
        // The byte counts have to match the stub file served from stubs/server/media.
        assertEquals(new File("stubs/server/media/tour.mp4").length(), video.length());

        test.findViewById(R.id.btn_video).performClick();
        Intent play = nextStarted(test);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // Only the end of the url is checked, so the server's host and port are free to vary.
        assertTrue(play.getStringExtra("url").endsWith("/ytrain/media/tour.mp4"));
    }
}
