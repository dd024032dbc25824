/*
 * Each button works on its own. The API button toasts whatever body test1 returns. The download
 * button asks the download manager for a task off the main thread and reports either completion or
 * a null task by toast. The video button hands VIDEO_URL straight to VideoPlayerActivity, not a
 * downloaded file. The buttons share nothing but that constant and the layout set in onCreate, so
 * they can be pressed in any order.
 */
package com.mivilia.training.modules.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.modules.home.VideoPlayerActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DownloadCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.DownloadModel;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

/**
 * Developer screen: calls the test API, downloads a sample video and plays it.
 */
public class TestMainActivity extends BaseActivity {

    /**
     * Sample video served next to the API.
     */
    private static final String VIDEO_URL = System.getProperty("training.baseUrl", "http://api.example:8082/ytrain/") + "media/tour.mp4";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_main);
    }

    @OnClick(R.id.btn_api)
    void testApi() {
        JYApi.getInstance().getTestManager().test1(this, new ResponseCallBack<String>(this) {
            // ResponseCallBack hands only LzyResponse bodies to onResult, so the raw reply is
            // shown here.
            @Override
            public void onSuccess(Response<String> response) {
                // With String as the type argument, the body is the reply text itself rather than
                // a parsed object.
                ToastUtils.showToast(TestMainActivity.this, response.body());
            }

            @Override
            public void onResult(Object object) {
            }
        });
    }

    @OnClick(R.id.btn_download)
    void testDownload() {
        DownloadModel model = new DownloadModel();
        model.url = VIDEO_URL;
        model.name = getString(R.string.video_s);
        model.type = 3;
        // Off the main thread, as StudyActivity does; null means no download folder is set.
        new Thread(() -> {
            // Only onFinish is overridden; start, progress, error and remove fall back to
            // DownloadCallBack's empty bodies, so a failed download shows no message.
            DownloadTask task = JYApi.getInstance().getDownloadManager().downloadVideo(model, new DownloadCallBack("") {
                @Override
                public void onFinish(File file, Progress progress) {
                    ToastUtils.showToast(TestMainActivity.this, getString(R.string.downloaded));
                }
            });
            // A null task is the only failure reported here, and the toast is posted back because
            // this code runs on the worker thread.
            if (task == null) {
                // Inside the lambda this is still the activity, since lambdas do not bring their
                // own this.
                runOnUiThread(() -> ToastUtils.showToast(this, getString(R.string.download_error)));
            }
        }).start();
    }

    @OnClick(R.id.btn_video)
    void testVideo() {
        // Only the URL is passed, so this button does not depend on the download button having
        // run.
        startActivity(new Intent(this, VideoPlayerActivity.class)
                .putExtra("url", VIDEO_URL)
                .putExtra("title", getString(R.string.video_s)));
    }
}
