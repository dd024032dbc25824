/*
 * The tag goes straight to DownloadListener. TestMainActivity passes an empty one and overrides
 * only onFinish, so there a failure or removal leads to no action.
 */
package com.mivilia.training.provider.listener;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Download listener with empty callbacks, so users override only the ones they need.
 */
public class DownloadCallBack extends DownloadListener {

    public DownloadCallBack(String tag) {
        super(tag);
    }

    @Override
    public void onStart(Progress progress) {
    }

    @Override
    public void onProgress(Progress progress) {
    }

    /**
     * Left empty, so a subclass that does not override this gets no signal of failure.
     */
    @Override
    public void onError(Progress progress) {
    }

    @Override
    public void onFinish(File file, Progress progress) {
    }

    @Override
    public void onRemove(Progress progress) {
    }
}
