package com.lzy.okserver.download;

import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

/**
 * Stand-in for OkServer 2's DownloadTask: downloads one url into folder/fileName (the url's last
 * path segment) on a pool of three threads, higher priority first, keeping its Progress in
 * DownloadManager. pause() stops and keeps the partial file; start() goes on from it with a Range
 * request (from the start when the server ignores the range). Listeners hear about it on the
 * main thread, progress at most every 300 ms.
 */
public class DownloadTask {

    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new PriorityBlockingQueue<>(), runnable -> {
                Thread thread = new Thread(runnable, "download");
                thread.setDaemon(true);
                return thread;
            });

    public final Progress progress;
    private final Request<File, ? extends Request> request;
    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    /** The queued or running worker; a worker that is no longer this one stops without a word. */
    private volatile Worker worker;
    /** Held while a worker writes the file, so a restarted download waits for the old writer. */
    private final Object fileLock = new Object();

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkGo.getInstance().getDefaultFolder().getPath();
        HttpUrl url = HttpUrl.parse(progress.url);
        // The file name is fixed here from the url's last path segment before any request is made;
        // OkServer picks it only when the reply comes, and can take it from the
        // Content-Disposition header.
        String name = url == null ? "" : url.pathSegments().get(url.pathSize() - 1);
        progress.fileName = name.isEmpty() ? String.valueOf(System.currentTimeMillis()) : name;
    }

    /** A task for a stored record; one that was waiting or loading when its process ended is paused. */
    public DownloadTask(Progress progress) {
        this.progress = progress;
        this.request = OkGo.<File>get(progress.url);
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING)
            progress.status = Progress.PAUSE;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask folder(String folder) {
        progress.folder = folder;
        return this;
    }

    public synchronized DownloadTask save() {
        progress.filePath = new File(progress.folder, progress.fileName).getPath();
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        synchronized (listeners) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    public void unRegister(DownloadListener listener) {
        synchronized (listeners) {
            listeners.remove(listener.tag);
        }
    }

    public void unRegister(String tag) {
        synchronized (listeners) {
            listeners.remove(tag);
        }
    }

    /** Queues the download; a finished one whose file is still there only reports onFinish again. */
    public synchronized void start() {
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) return;
        if (progress.status == Progress.FINISH && progress.filePath != null && new File(progress.filePath).exists()) {
            File file = new File(progress.filePath);
            post(listener -> listener.onFinish(file, progress));
            return;
        }
        if (progress.status == Progress.FINISH) progress.currentSize = 0;
        progress.status = Progress.WAITING;
        progress.exception = null;
        // start() saves the record itself here, so save() need not come first; OkServer's start()
        // throws IllegalStateException when the task was not saved beforehand.
        save();
        post(listener -> {
            listener.onStart(progress);
            listener.onProgress(progress);
        });
        worker = new Worker();
        executor.execute(worker);
    }

    public synchronized void pause() {
        if (progress.status == Progress.WAITING) {
            executor.remove(worker);
            worker = null;
            progress.status = Progress.PAUSE;
            save();
            post(listener -> listener.onProgress(progress));
        } else if (progress.status == Progress.LOADING) {
            // The worker sees the status (or its cancelled call), then saves and reports
            progress.status = Progress.PAUSE;
            Call call = worker.call;
            if (call != null) call.cancel();
        }
    }

    /** Stops the task, forgets its record and, if asked, deletes its file. */
    public void remove(boolean deleteFile) {
        synchronized (this) {
            Worker old = worker;
            worker = null;
            if (old != null) {
                executor.remove(old);
                if (old.call != null) old.call.cancel();
            }
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING)
                progress.status = Progress.PAUSE;
        }
        synchronized (fileLock) {
            if (deleteFile && progress.filePath != null) new File(progress.filePath).delete();
        }
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.removeTask(progress.tag);
        post(listener -> listener.onRemove(progress));
        synchronized (listeners) {
            listeners.clear();
        }
    }

    private void download(Worker me) {
        File file = new File(progress.folder, progress.fileName);
        progress.filePath = file.getPath();
        Throwable error = null;
        try {
            File folder = file.getParentFile();
            if (!folder.exists() && !folder.mkdirs()) throw new IOException("cannot create " + folder);
            long start = file.exists() && file.length() == progress.currentSize ? progress.currentSize : 0;
            okhttp3.Request.Builder builder = request.generateRequest(null).newBuilder();
            if (start > 0) builder.header("Range", "bytes=" + start + "-");
            me.call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            if (progress.status != Progress.LOADING) me.call.cancel();
            try (okhttp3.Response response = me.call.execute()) {
                if (!response.isSuccessful()) throw new IOException("http response code is " + response.code());
                ResponseBody body = response.body();
                boolean append = start > 0 && response.code() == 206;
                if (!append) start = 0;
                progress.currentSize = start;
                progress.totalSize = body.contentLength() < 0 ? -1 : start + body.contentLength();
                byte[] buffer = new byte[8192];
                long lastReport = SystemClock.uptimeMillis() - 300;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                    int n;
                    while (progress.status == Progress.LOADING && worker == me && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        if (SystemClock.uptimeMillis() - lastReport >= 300) {
                            lastReport = SystemClock.uptimeMillis();
                            post(listener -> listener.onProgress(progress));
                        }
                    }
                }
            }
        } catch (Throwable t) {
            error = t;
        }
        synchronized (this) {
            if (worker != me) return;
            worker = null;
            if (progress.status == Progress.LOADING) {
                if (error != null) {
                    progress.status = Progress.ERROR;
                    progress.exception = error;
                } else {
                    progress.status = Progress.FINISH;
                    progress.totalSize = progress.currentSize;
                }
            }
            DownloadManager.getInstance().replace(progress);
        }
        final int status = progress.status;
        post(listener -> {
            listener.onProgress(progress);
            if (status == Progress.ERROR) listener.onError(progress);
            else if (status == Progress.FINISH) listener.onFinish(file, progress);
        });
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    /** Sends event to the listeners registered now, on the main thread. */
    private void post(Event event) {
        List<DownloadListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners.values());
        }
        OkGo.getInstance().getDelivery().post(() -> {
            for (DownloadListener listener : targets) {
                event.send(listener);
            }
        });
    }

    private class Worker implements Runnable, Comparable<Worker> {

        volatile Call call;
        final int priority = progress.priority;

        @Override
        public void run() {
            synchronized (DownloadTask.this) {
                if (worker != this || progress.status != Progress.WAITING) return;
                progress.status = Progress.LOADING;
            }
            synchronized (fileLock) {
                download(this);
            }
        }

        @Override
        public int compareTo(Worker other) {
            return Integer.compare(other.priority, priority);
        }
    }
}
