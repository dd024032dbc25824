package com.lzy.okgo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkGo 3's DownloadManager: the download records (one Progress per tag) in an SQLite
 * database of the context given to OkGo.init, so they outlive the process. extra1 is kept as a
 * Java-serialized blob.
 */
public class DownloadManager extends SQLiteOpenHelper {

    private static final String TABLE = "download";
    /**
     * Only these columns are stored; OkGo's download table also keeps the request and extra2 and
     * extra3, which this stub does not save.
     */
    private static final String[] COLUMNS = {"tag", "url", "folder", "filePath", "fileName",
            "totalSize", "currentSize", "status", "priority", "date", "extra1"};

    private static DownloadManager instance;
    private final Context context;

    private DownloadManager(Context context) {
        super(context, "okgo_download.db", null, 1);
        this.context = context;
    }

    /** The manager of the context OkGo was last initialised with. */
    public static synchronized DownloadManager getInstance() {
        Context context = OkGo.getInstance().getContext();
        // A new manager is built whenever OkGo has been initialised with a different context,
        // whereas OkGo's DownloadManager is a single instance for the whole process.
        if (instance == null || instance.context != context) instance = new DownloadManager(context);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (tag TEXT PRIMARY KEY, url TEXT, folder TEXT, filePath TEXT,"
                + " fileName TEXT, totalSize INTEGER, currentSize INTEGER, status INTEGER, priority INTEGER,"
                + " date INTEGER, extra1 BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Progress get(String tag) {
        List<Progress> list = query("tag = ?", tag);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<Progress> getFinished() {
        return query("status = ?", String.valueOf(Progress.FINISH));
    }

    public List<Progress> getDownloading() {
        return query("status <> ?", String.valueOf(Progress.FINISH));
    }

    /** Inserts the record of progress.tag, or overwrites it. */
    public void replace(Progress progress) {
        ContentValues values = new ContentValues();
        values.put("tag", progress.tag);
        values.put("url", progress.url);
        values.put("folder", progress.folder);
        values.put("filePath", progress.filePath);
        values.put("fileName", progress.fileName);
        values.put("totalSize", progress.totalSize);
        values.put("currentSize", progress.currentSize);
        values.put("status", progress.status);
        values.put("priority", progress.priority);
        values.put("date", progress.date);
        values.put("extra1", toBytes(progress.extra1));
        getWritableDatabase().replace(TABLE, null, values);
    }

    public void delete(String tag) {
        getWritableDatabase().delete(TABLE, "tag = ?", new String[]{tag});
    }

    private List<Progress> query(String selection, String... args) {
        List<Progress> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "date ASC")) {
            while (cursor.moveToNext()) {
                Progress progress = new Progress();
                progress.tag = cursor.getString(0);
                progress.url = cursor.getString(1);
                progress.folder = cursor.getString(2);
                progress.filePath = cursor.getString(3);
                progress.fileName = cursor.getString(4);
                progress.totalSize = cursor.getLong(5);
                progress.currentSize = cursor.getLong(6);
                progress.status = cursor.getInt(7);
                progress.priority = cursor.getInt(8);
                progress.date = cursor.getLong(9);
                progress.extra1 = fromBytes(cursor.getBlob(10));
                list.add(progress);
            }
        }
        return list;
    }

    private static byte[] toBytes(Serializable object) {
        if (object == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            throw new IllegalArgumentException("extra1 cannot be serialized", e);
        }
        return bytes.toByteArray();
    }

    private static Serializable fromBytes(byte[] blob) {
        if (blob == null) return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(blob))) {
            return (Serializable) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A record whose extra1 class changed incompatibly keeps the rest of its fields
            return null;
        }
    }
}
