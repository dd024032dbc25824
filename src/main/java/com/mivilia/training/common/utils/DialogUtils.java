package com.mivilia.training.common.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

import com.mivilia.training.R;

public class DialogUtils {

    /**
     * A plain progress dialog; the caller shows and dismisses it.
     */
    public static Dialog getProgressDialog(Context context) {
        return new ProgressDialog(context);
    }

    /**
     * Confirm dialog: onOk runs on the sure button, cancel only closes.
     */
    public static void showCommonDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        showCommonDialog(context, null, message, onOk);
    }

    public static void showCommonDialog(Context context, String title, String message, DialogInterface.OnClickListener onOk) {
        builder(context, title, message)
                .setPositiveButton(R.string.sure, onOk)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Yes/no dialog that must be answered: the listener gets both buttons (which is
     * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
     */
    public static void showCommon1Dialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        builder(context, title, message)
                .setCancelable(false)
                .setPositiveButton(R.string.sure, listener)
                .setNegativeButton(R.string.cancel, listener)
                .show();
    }

    /**
     * Shows the caller's EditText with hint as its hint; onOk reads the text itself.
     */
    public static void showEditDialog(Context context, EditText editText, String title, String hint, DialogInterface.OnClickListener onOk) {
        editText.setHint(hint);
        builder(context, title, null)
                .setView(editText)
                .setPositiveButton(R.string.sure, onOk)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }
}
