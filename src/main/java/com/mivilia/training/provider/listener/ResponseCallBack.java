/*
 * Base callback for OkGo JSON requests that unwraps the server's LzyResponse envelope and routes
 * the result. onSuccess hands the data of a zero errcode to the subclass's onResult and sends any
 * other code to onJyError. onJyError may show a toast, close the activity, or log the user out of
 * push and chat and open the login screen. onError turns transport failures into toasts. The
 * constructor's context drives the toasts and application lookups, and the finish and logout paths
 * act only when it is an Activity.
 */
package com.mivilia.training.provider.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.chat.EMClient;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.StudyContentResult;
import com.lzy.okgo.model.Response;

import java.util.List;

public abstract class ResponseCallBack<T> extends JsonCallback<T> {

    private Context context;
    /**
     * Empty by default; setMethod names the request so that onSuccess can tell guessyoulike calls
     * apart.
     */
    private String method = "";
    public ResponseCallBack(Context context) {
        this.context = context;
    }

    public void setMethod(String method){
        this.method = method;
    }

    @Override
    public void onSuccess(Response<T> response) {
        T t = response.body();
        // A body that is not an LzyResponse falls through silently: neither onResult nor onJyError
        // runs.
        if(t instanceof LzyResponse){
            LzyResponse lzyResponse = (LzyResponse)t;
            if(lzyResponse.getErrcode() == 0){
                Object object = lzyResponse.getData();

                // StudyContentResult data is stored on JYApplication before onResult runs, except
                // for requests whose method contains guessyoulike, so those results never replace
                // the stored one.
                if(object instanceof StudyContentResult){
                    if(!method.contains("guessyoulike"))
                        ((JYApplication)context.getApplicationContext()).setStudyContentResult((StudyContentResult) object);
                }
                onResult(object);
            }
            else
                onJyError(lzyResponse.getErrcode(), lzyResponse.getErrmsg());
        }
    }

    public void onJyError(int errCode, String errMsg){
        // For 3003 the message is shown and an Activity context is finished; any other context
        // only gets the toast.
        if(errCode == 3003){
            ToastUtils.showToast(context, errMsg);
            if(context instanceof Activity)
                ((Activity)context).finish();
        }else if(errCode == 1002 || errCode == 1003){
            // Session no longer valid: log out once and return to the login screen
            if(context instanceof Activity){
                // Once the flag is set, a later 1002 or 1003 response, such as from another
                // request failing the same way, returns here instead of repeating the logout.
                if(SharePreferenceUtils.isLogoutFlag(context))
                    return;

                ToastUtils.showToast(context, errMsg);
                //退出极光
                JPushInterface.stopPush(context);
                SharePreferenceUtils.setLogoutFlag(context, true);
                context.startActivity(new Intent(context, LoginActivity.class)
                        .putExtra("isStopAudio", true));
                //环信退出账号
                EMClient.getInstance().logout(true);//true 解除绑定

                if(context instanceof BaseActivity)
                    ((BaseActivity)context).stopAudio();
                // Finishes each activity JYApplication reports, including this one, after the
                // login screen has been started.
                List<Activity> activities = ((JYApplication) (((Activity) context).getApplication())).getActivities();
                for (Activity activity: activities) {
                    activity.finish();
                }
            }
        }else
            ToastUtils.showToast(context, errMsg);
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);

        // Connectivity is checked first, so an offline device shows net_unable; a missing raw
        // response means no HTTP answer arrived at all.
        if (!Utils.isNetworkConnected(context)){
            ToastUtils.showToast(context, context.getString(R.string.net_unable));
        } else if (response.getRawResponse() == null) {
            ToastUtils.showToast(context, context.getString(R.string.cannot_to_server));
        } else {
            int code = response.getRawResponse().code();
            // A code below 500 other than 404 shows the exception's own message if it has one,
            // e.g. 401 shows that text; 404 and any code of 500 or above, e.g. 503, show
            // server_error.
            if (code != 404 && code < 500) {
                String s = response.getException().getMessage();
                if(!TextUtils.isEmpty(s))
                    ToastUtils.showToast(context, s);
            } else {
                ToastUtils.showToast(context, context.getString(R.string.server_error));
            }
        }
    }

    public abstract void onResult(Object object);
}
