package com.hyphenate.easeui.utils;

import android.os.Environment;

/**
 * Stand-in for the chat UI kit's EaseCommonUtils: only the storage check the app calls.
 */
public class EaseCommonUtils {

    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
