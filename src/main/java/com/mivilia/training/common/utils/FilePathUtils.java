/*
 * Builds absolute directory paths as plain strings, without creating anything on disk, by
 * appending fixed suffixes to either the shared external storage root or the app's private files
 * directory.
 */
package com.mivilia.training.common.utils;

import android.content.Context;
import android.os.Environment;

public class FilePathUtils
{
    private static final String C_sFilePath_Base = "/MiviLia/";
    private static final String C_sFilePath_DownLoad = "/download/";
    private static final String C_sFilePath_Camera = "temp/camera/";
    /**
     * Unlike the other suffixes, this one has no trailing slash, so callers must add a separator
     * before appending a file name.
     */
    private static final String C_sFilePath_Crop = "temp/crop";
    private static final String C_sFilePath_Log = "log/";

    public static String getBaseFilePath(){
        return Environment.getExternalStorageDirectory().getAbsolutePath() + C_sFilePath_Base;
    }

    public static String getDownloadFilePath(Context context){
        // The File from getFilesDir is turned into its path string, and the suffix supplies the
        // leading slash.
        return context.getFilesDir() + C_sFilePath_DownLoad;
    }

    public static String getCameraFilePath(){
        return getBaseFilePath() + C_sFilePath_Camera;
    }

    public static String getCropFilePath(){
        return getBaseFilePath() + C_sFilePath_Crop;
    }

    public static String getLogFilePath(){
        return getBaseFilePath() + C_sFilePath_Log;
    }
}
