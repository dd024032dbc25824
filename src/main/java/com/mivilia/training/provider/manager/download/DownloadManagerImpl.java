/*
 * Implements DownloadManager on top of BaseRequestHandler. Each download method sets the model's
 * folder to its media subfolder and passes the model to downloadHandler, while uploadFile posts to
 * the common/upload path. getInstance lazily creates one shared instance.
 */
package com.mivilia.training.provider.manager.download;

import android.content.Context;

import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.listener.DownloadCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.DownloadModel;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UploadResult;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public class DownloadManagerImpl extends BaseRequestHandler implements DownloadManager {
    private static DownloadManager instance;

    private DownloadManagerImpl() {
    }

    public static DownloadManager getInstance(){
        if(instance == null)
            instance = new DownloadManagerImpl();
        return instance;
    }

    @Override
    public DownloadTask downloadPicture(DownloadModel model, DownloadCallBack callBack){
        // Overwrites any folder already on the model. With BaseDownloadPath "/data/dl/" the file
        // lands in "/data/dl/picture", and the result is null when BaseDownloadPath is unset.
        model.folder = "picture";
        return downloadHandler(model, callBack);
    }

    @Override
    public DownloadTask downloadAudio(DownloadModel model, DownloadCallBack callBack){
        model.folder = "audio";
        return downloadHandler(model, callBack);
    }

    @Override
    public DownloadTask downloadVideo(DownloadModel model, DownloadCallBack callBack){
        model.folder = "video";
        return downloadHandler(model, callBack);
    }

    @Override
    public void uploadFile(Context context, File file, ResponseCallBack<LzyResponse<UploadResult>> callBack) {
        // The relative path is appended to BaseUrl, and the server's answer arrives wrapped as
        // LzyResponse<UploadResult>.
        uploadHandler(context, "common/upload", file, callBack);
    }
}
