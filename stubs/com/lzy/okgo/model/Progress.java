package com.lzy.okgo.model;

import java.io.Serializable;

/**
 * Stand-in for OkGo 3's Progress: the state of one download (sizes, status, where the file goes)
 * plus the caller's extra1. DownloadManager stores it; totalSize is -1 while unknown.
 */
public class Progress implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public long totalSize = -1;
    public long currentSize;
    public int status = NONE;
    public int priority;
    /** When the download was created; lists are in this order. */
    public long date = System.currentTimeMillis();
    public Serializable extra1;
    public Throwable exception;
}
