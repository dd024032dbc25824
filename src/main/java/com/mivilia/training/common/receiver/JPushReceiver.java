/*
 * Handles JPush broadcasts. A registration ID is sent to the server unless the user is logged out.
 * A custom message is parsed into a PushModel, and its type is rebroadcast and counted in shared
 * preferences before the badge is refreshed. An opened notification routes to a page chosen by the
 * same type, and sendToActivity resets to zero the counter that messages of that type raise, so
 * both paths share that preference state. Other actions are only logged.
 */
package com.mivilia.training.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.Convert;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.SystemUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.modules.message.NotifyExamListActivity;
import com.mivilia.training.modules.my.ApplyActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.FavoriteResult;
import com.mivilia.training.provider.model.LzyResponse;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * Action of the broadcast this receiver sends for each parsed custom message, carrying the
     * push type in the "type" extra.
     */
    public static final String BroadCast_Push_Action = "broadcast_push_action";
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: ");

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "JPush用户注册成功");
            // A logged-out user's ID is not registered with the server; the callback only logs on
            // success.
            if (!SharePreferenceUtils.isLogoutFlag(context)) {
                String registrationID = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                JYApi.getInstance().getMyManager().registerPushId(context, registrationID, new ResponseCallBack<LzyResponse<FavoriteResult>>(context) {
                    @Override
                    public void onResult(Object lzyResponse) {
                        Log.d(TAG, "JPush用户服务器注册成功");
                    }
                });
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d(TAG, "接受到推送下来的自定义消息" + extra);
            // Only extras containing a brace are parsed as JSON, so an empty or plain-text extra
            // causes no broadcast and no count change.
            if (!TextUtils.isEmpty(extra) && extra.contains("{")) {
                PushModel pushModel = Convert.fromJson(extra, PushModel.class);
                if (pushModel != null) {
                    Intent mIntent = new Intent();
                    mIntent.setAction(BroadCast_Push_Action);
                    mIntent.putExtra("type", pushModel.getType());
                    context.sendBroadcast(mIntent);

                    // Types 3, 5, 6, 7 and 9 all share the exam counter. Any other type changes no
                    // counter, though the broadcast above is still sent and the badge is still
                    // refreshed. For example, two type 1 messages raise the flow count from 0 to
                    // 2.
                    switch (pushModel.getType()) {
                        case 1: //流程给我的
                            SharePreferenceUtils.setPushFlowCount(context, SharePreferenceUtils.getPushFlowCount(context) + 1);
                            break;
                        case 2: //发送通知
                            SharePreferenceUtils.setPushNotifyCount(context, SharePreferenceUtils.getPushNotifyCount(context) + 1);
                            break;
                        case 3: //考试相关
                        case 5:
                        case 6:
                        case 7:
                        case 9:
                            SharePreferenceUtils.setPushExamCount(context, SharePreferenceUtils.getPushExamCount(context) + 1);
                            break;
                    }
                    // Called after the counter update, for every parsed message regardless of
                    // type.
                    Utils.setShortBadgerCount(context);
                }
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接受到推送下来的通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d(TAG, "用户点击打开了通知" + extra);
            PushModel pushModel = Convert.fromJson(extra, PushModel.class);
            // Empty extras parse to no model, and open nothing.
            if (pushModel != null) {
                sendToActivity(context, pushModel);
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 根据推送类型打开对应的页面
     */
    private void sendToActivity(Context context, PushModel pushModel) {
        // When SystemUtils reports the app alive and the user is not logged out, the page for the
        // type opens; a logged-out user gets a toast instead.
        if (SystemUtils.isAppAlive(context, "com.mivilia.training")) {
            if (!SharePreferenceUtils.isLogoutFlag(context)) {
                // Clears BaseActivity.isForeground when the app is not in the foreground, before
                // the page is started.
                if (!Utils.isAppOnForeground(context, "com.mivilia.training")) {
                    BaseActivity.isForeground = false;
                }
                if (pushModel.getType() == 1) { //流程给我的
                    Intent mIntent = new Intent(context, ApplyActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(mIntent);
                    // Opening a type's page resets its counter to zero, undoing the increments
                    // made in onReceive for that type.
                    SharePreferenceUtils.setPushFlowCount(context, 0);
                } else if (pushModel.getType() == 2) { //发送通知
                    // Type 2 and the exam-related types both open NotifyExamListActivity and
                    // differ only in the title string resource passed as the "title" extra.
                    Intent mIntent = new Intent(context, NotifyExamListActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("title", context.getString(R.string.tab_notify));
                    context.startActivity(mIntent);
                    SharePreferenceUtils.setPushNotifyCount(context, 0);
                } else if (pushModel.getType() == 3
                        || pushModel.getType() == 5
                        || pushModel.getType() == 6
                        || pushModel.getType() == 7
                        || pushModel.getType() == 9) { //考试相关
                    Intent mIntent = new Intent(context, NotifyExamListActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIntent.putExtra("title", context.getString(R.string.tab_task));
                    context.startActivity(mIntent);
                    SharePreferenceUtils.setPushExamCount(context, 0);
                }
            } else {
                ToastUtils.showToast(context, context.getString(R.string.no_login));
            }
        } else {
            if (pushModel.getType() == 1) { //流程给我的
            } else if (pushModel.getType() == 2) { //发送通知
            }
        }
    }
}
