/*
 * The dialog is built in the constructor, one per callback object. onStart and onFinish each call
 * the parent before touching it.
 */
package com.mivilia.training.provider.listener;

import android.app.Activity;
import android.app.Dialog;

import com.mivilia.training.common.utils.DialogUtils;
import com.lzy.okgo.request.base.Request;

/**
 * A ResponseCallBack that shows a progress dialog from the start of the request until it finishes.
 */
public abstract class DialogResponseCallBack<T> extends ResponseCallBack<T> {

    private Dialog dialog;

    public DialogResponseCallBack(Activity activity) {
        super(activity);
        dialog = DialogUtils.getProgressDialog(activity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The null and isShowing checks stop a missing dialog from being used and keep a second
        // onStart from showing it again.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Dismisses only when showing, so a finish with no dialog on screen does nothing.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
