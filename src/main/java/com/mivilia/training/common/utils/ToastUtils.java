/*
 * Shows short toasts through one static Toast, cancelling any previous toast first so that new
 * messages replace old ones instead of queueing.
 */
package com.mivilia.training.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils
{
    private static Toast toast = null;
    public static void showToast(Context context, String pString){
        if(toast != null){
            toast.cancel();
        }
        toast = Toast.makeText(context, pString, Toast.LENGTH_SHORT);
        toast.show();
    }
}
