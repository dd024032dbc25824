/*
 * Declares one upload call answered through a ResponseCallBack and three downloads, one per media
 * kind, that hand back an OkDownload DownloadTask and report progress through a DownloadCallBack.
 */
package com.mivilia.training.provider.manager.download;

import android.content.Context;

import com.mivilia.training.provider.listener.DownloadCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.DownloadModel;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UploadResult;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;

public interface DownloadManager {

    void uploadFile(Context context, File file, ResponseCallBack<LzyResponse<UploadResult>> callBack);

    DownloadTask downloadPicture(DownloadModel model, DownloadCallBack callBack);
    DownloadTask downloadAudio(DownloadModel model, DownloadCallBack callBack);
    DownloadTask downloadVideo(DownloadModel model, DownloadCallBack callBack);


}
