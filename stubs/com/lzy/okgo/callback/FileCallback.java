package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkGo 3's FileCallback: writes the reply body to destFileName in destFileDir (when
 * none is given, the app's external files dir, else its files dir), reporting downloadProgress on
 * the main thread at most every 300 ms and once at the end, and delivers the File.
 */
public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileName) {
        this(null, destFileName);
    }

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // When no folder is given, files go to the app's external files dir, else its files dir;
        // OkGo's FileCallback uses a "download" folder on external storage instead.
        File folder = destFileDir != null ? new File(destFileDir) : OkGo.getInstance().getDefaultFolder();
        if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
        // The name is used as given; OkGo instead takes a file name from the reply headers or URL
        // when destFileName is empty.
        File file = new File(folder, destFileName);
        ResponseBody body = response.body();
        if (body == null) throw new IOException("empty reply");

        final Progress progress = new Progress();
        progress.url = response.request().url().toString();
        progress.folder = folder.getPath();
        progress.fileName = file.getName();
        progress.filePath = file.getPath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        Handler delivery = OkGo.getInstance().getDelivery();
        Runnable report = () -> downloadProgress(progress);

        byte[] buffer = new byte[8192];
        long lastReport = SystemClock.uptimeMillis() - 300;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                if (SystemClock.uptimeMillis() - lastReport >= 300) {
                    lastReport = SystemClock.uptimeMillis();
                    delivery.post(report);
                }
            }
        }
        progress.status = Progress.FINISH;
        delivery.post(report);
        return file;
    }
}
