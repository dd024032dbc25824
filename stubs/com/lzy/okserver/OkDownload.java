package com.lzy.okserver;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for OkServer 2's OkDownload: the live download tasks of this process, one per tag, so
 * that every caller asking for a tag controls the same running task.
 */
public class OkDownload {

    private static final Map<String, DownloadTask> tasks = new HashMap<>();
    private static Context context;

    /** The task of tag, or a new one that downloads request's url. */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        synchronized (tasks) {
            DownloadTask task = taskMap().get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                tasks.put(tag, task);
            }
            return task;
        }
    }

    /** The live task of progress.tag, or one rebuilt from the stored record. */
    public static DownloadTask restore(Progress progress) {
        synchronized (tasks) {
            DownloadTask task = taskMap().get(progress.tag);
            if (task == null) {
                task = new DownloadTask(progress);
                tasks.put(progress.tag, task);
            }
            return task;
        }
    }

    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> list = new ArrayList<>();
        for (Progress progress : progressList) {
            list.add(restore(progress));
        }
        return list;
    }

    public static void removeTask(String tag) {
        synchronized (tasks) {
            tasks.remove(tag);
        }
    }

    /** Tasks belong to the application OkGo was initialised with; a new one starts with none. */
    private static Map<String, DownloadTask> taskMap() {
        if (context != OkGo.getInstance().getContext()) {
            tasks.clear();
            context = OkGo.getInstance().getContext();
        }
        return tasks;
    }
}
