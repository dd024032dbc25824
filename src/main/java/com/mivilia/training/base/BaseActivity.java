/*
 * Hosts every screen's layout inside a shared frame, keeps an audio service bound while the screen
 * is resumed, and decides on a return to the foreground whether to show an unlock or re-login
 * screen. onCreate styles the system bars, installs activity_base and adds the activity to the
 * application's activity list; the setContentView overrides then place subclass layouts into
 * fl_base_content. onResume binds the audio service and registers the screen receiver, and onPause
 * undoes both, so the two calls must stay paired. Audio events may arrive off the main thread, so
 * callBack posts them to handler, which passes them to the player bar and the audioCallBack hook.
 * The static flags are shared by all instances: onStop sets them when the app leaves the
 * foreground, and the next onStart reads them.
 */
package com.mivilia.training.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mivilia.training.IAudioManagerCallBack;
import com.mivilia.training.IAudioManagerInterface;
import com.mivilia.training.JYApplication;
import com.mivilia.training.R;
import com.mivilia.training.SplashActivity;
import com.mivilia.training.common.utils.FingerPrintUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.Utils;
import com.mivilia.training.common.view.media.AudioPlayerView;
import com.mivilia.training.modules.login.ForgetPasswordActivity;
import com.mivilia.training.modules.login.GestureLockForegroundActivity;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.login.LoginForegroundActivity;
import com.mivilia.training.modules.login.SafeUnlockActivity;
import com.mivilia.training.provider.model.UserInfoResult;
import com.lzy.okgo.OkGo;

import java.util.List;

public class BaseActivity extends AppCompatActivity {

    /**
     * Passed as the type to audioCallBack right after the service connects and callBack is
     * registered, telling subclasses that audioManagerInterface can now be used.
     */
    public static final int C_iServiceConnect_Success = -101;     //音频服务连接成功回调
    /**
     * Static, so it survives across activities: onStop sets it when the app goes to the
     * background, and it is cleared once a lock or login screen is started, so each return shows
     * that screen at most once.
     */
    private static boolean isShowLock = false;                    //根据条件判断是否弹框锁屏处理
    /**
     * Cleared by onStop and by the screen-on broadcast, and set back in onStart, which is the only
     * place that acts on a false value.
     */
    public static boolean isForeground = true;                    //应用是否处于前台
    /**
     * When true at the next onStart, the lock check is skipped; onStart then resets it to false
     * whether or not it was used.
     */
    public static boolean isOpenThirdApp = false;                 //是否打开第三方应用

    protected String TAG = getClass().getName();

    ViewGroup frameLayout;

    private Dialog dialog;

    private FingerPrintUtils fingerUtils;                         //指纹工具类
    /**
     * onDestroy cancels OkGo requests tagged with this activity only while this is false.
     */
    protected boolean cancelOkGo;                                 //是否取消okGo请求

    /**
     * Set by ToolBarActivity; when true, the setContentView overrides here skip ButterKnife
     * binding and leave it to the subclass override.
     */
    protected boolean toolbarFlag;                                //是否有标题栏
    private boolean isShowAudioBar = true;                        //是否显示音频播放条

    private ImageView ivMenuRed; //首页菜单消息提醒红点

    /** 音频播放 */
    private AudioPlayerView audioPlayerView;
    protected IAudioManagerInterface audioManagerInterface;
    /**
     * The no-argument Handler uses the looper of the thread that builds the activity, so
     * handleMessage runs there. It unpacks the type/value/result bundle built by callBack.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();
            if(null != bundle) {
                int type = bundle.getInt("type");
                int value = bundle.getInt("value");
                String result = bundle.getString("result");
                Log.e(TAG,"type="+type+"value="+value);
                // The player bar gets events only while the bar is enabled, but audioCallBack is
                // called for every event.
                if(null != audioPlayerView && isShowAudioBar) {
                    audioPlayerView.setAudioCallBack(type, value, result);
                }
                audioCallBack(type, value, result);
            }
        }
    };
    /**
     * Registered with the service on connect and unregistered in unBindService. It copies the
     * three arguments into a Bundle and hands them to handler instead of touching views directly.
     */
    private IAudioManagerCallBack.Stub callBack = new IAudioManagerCallBack.Stub() {
        @Override
        public void oncCallBack(int type, int value, String result) throws RemoteException {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type",type);
            bundle.putInt("value",value);
            bundle.putString("result",result);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    };
    /**
     * On connect, wraps the binder, gives it to the player bar, registers callBack, then signals
     * C_iServiceConnect_Success. On disconnect, it only drops the reference, so stopAudio and
     * unBindService skip the service calls.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioManagerInterface = IAudioManagerInterface.Stub.asInterface(service);
            if(null != audioPlayerView && isShowAudioBar) {
                audioPlayerView.setAudioManagerInterface(audioManagerInterface);
            }
            try {
                // A failed registration is only printed, and audioCallBack still receives the
                // success signal.
                audioManagerInterface.register(callBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            audioCallBack(C_iServiceConnect_Success,0,"");
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            audioManagerInterface = null;
        }
    };

    public UserInfoResult userInfoResult;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG,"onCreate");

        ((JYApplication) this.getApplication()).getActivities().add(this);

        // 5.0 以上系统状态栏透明 不包含登录页面
        if (Build.VERSION.SDK_INT >= 21 && !(this instanceof LoginActivity)) {
            Window window = this.getWindow();
            // 清除透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Lays content out behind the status bar. On API 23 and above, this flag set is
            // replaced rather than extended, which adds dark status icons and drops LAYOUT_STABLE.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // 设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.login_input));
            // 设置导航栏颜色
            window.setNavigationBarColor(getResources().getColor(R.color.black));
            // 透明状态栏
            window.setStatusBarColor(Color.TRANSPARENT);
            //android6.0以后可以对状态栏文字颜色和图标进行修改
            if (Build.VERSION.SDK_INT >= 23) {
                //状态栏文字和图标设为深色
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }

        // Calls the framework method directly, because the overrides below expect frameLayout to
        // exist already; a subclass calling setContentView before this line would hit a null
        // frameLayout.
        super.setContentView(R.layout.activity_base);
        frameLayout = (ViewGroup) findViewById(R.id.fl_base_content);
        audioPlayerView = (AudioPlayerView) findViewById(R.id.audio_player);
        ivMenuRed = (ImageView) findViewById(R.id.iv_menu_red);
        // A snapshot taken at creation; later changes in the application are not seen here.
        userInfoResult = ((JYApplication) this.getApplication()).getUserInfo();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Replaces the previous content, whereas the View overload below appends to it.
        frameLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, frameLayout);
        if (!toolbarFlag)
            ButterKnife.bind(this);//绑定
    }

    @Override
    public void setContentView(View view) {
        frameLayout.addView(view);
        if (!toolbarFlag)
            ButterKnife.bind(this);//绑定
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 判断是否处于前台
        if (!isForeground) {
            isForeground = true;
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (!isOpenThirdApp) {
                backToForegroundHandler();
            }
        }

        isOpenThirdApp = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        //判断栈顶是否是当前应用
        if (!Utils.isAppOnForeground(this)) {
            isForeground = false;
            isShowLock = true;
            //不管有没有锁屏记录当前返回前台锁屏的时间
            SharePreferenceUtils.setLoginTimeout(this, System.currentTimeMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Binding here and unbinding in onPause gives one bind per resumed period; unbindService
        // and unregisterReceiver throw IllegalArgumentException when nothing is registered, so the
        // pairs must stay matched.
        bindService();

        registerListener();

    }

    @Override
    protected void onPause() {
        super.onPause();

        unBindService();

        unregisterListener();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!cancelOkGo) {
            OkGo.getInstance().cancelTag(this);  //okGo取消请求
        }

        ((JYApplication) this.getApplication()).getActivities().remove(this);

    }

    //注册广播
    private void registerListener() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON); //开屏
        filter.addAction(Intent.ACTION_SCREEN_OFF); //锁屏
        filter.addAction(Intent.ACTION_USER_PRESENT); //解锁
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mScreenReceiver, filter);
    }

    //取消注册广播
    private void unregisterListener() {
        unregisterReceiver(mScreenReceiver);
    }

    //广播接收器，监听是否息屏
    private class ScreenBroadcastReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { //开屏
                isForeground = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { //锁屏
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { //解锁
            } else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) { //Home键或最近任务键
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) { //短按Home键

                } else if ("recentapps".equals(reason)) { //长按Home键

                }
            }
        }
    }
    private ScreenBroadcastReceiver mScreenReceiver = new ScreenBroadcastReceiver();

    private void bindService() {
        Intent intent = new Intent();
        // Targets the service by explicit package and class name; BIND_AUTO_CREATE starts it if it
        // is not already running.
        intent.setClassName("com.mivilia.training","com.mivilia.training.service.AudioManagerService");
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }
    private void unBindService() {
        // callBack is unregistered only if the service connected, but the connection is always
        // unbound.
        if(null != audioManagerInterface) {
            try {
                audioManagerInterface.unRegister(callBack);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        unbindService(serviceConnection);
    }

    public ImageView getMenuRedView() {
        return ivMenuRed;
    }

    /**
     * Empty by default; subclasses override it to receive every service event plus the
     * C_iServiceConnect_Success signal.
     */
    protected void audioCallBack(int type, int value, String result) { }

    public AudioPlayerView getAudioPlayerView() {
        return audioPlayerView;
    }
    /**
     * While the bar is enabled, the view must be non-null. It receives the current interface,
     * which is still null before the service connects.
     */
    public void setAudioPlayerView(AudioPlayerView audioPlayerView) {
        this.audioPlayerView = audioPlayerView;
        if(isShowAudioBar) {
            audioPlayerView.setAudioManagerInterface(audioManagerInterface);
        }
    }
    protected void setShowAudioBar(boolean show) {
        isShowAudioBar = show;
    }
    public void stopAudio() {
        if(null != audioManagerInterface) {
            try {
                audioManagerInterface.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断app回到前台进行处理判断
     */
    private void backToForegroundHandler() {
        // The login and unlock screens never trigger the lock themselves, which avoids starting a
        // lock screen over another one.
        if (this instanceof SplashActivity || this instanceof LoginActivity || this instanceof ForgetPasswordActivity ||
                this instanceof GestureLockForegroundActivity || this instanceof SafeUnlockActivity || this instanceof LoginForegroundActivity) {
            return;
        }

        boolean gestureFlag = false, safeFlag = false;

        // The login type is stored as four '#'-separated fields: field 0 is the gesture flag and
        // field 3 is the safe-unlock flag. For example, "true#a#b#false" gives gesture true and
        // safe false; any other field count leaves both false.
        String isLoginSet = SharePreferenceUtils.getLoginType(this);
        String[] loginSet = isLoginSet.split("#");
        if (loginSet != null && loginSet.length == 4) {
            gestureFlag = Boolean.valueOf(loginSet[0]);
            safeFlag = Boolean.valueOf(loginSet[3]);
        }

        if (null == fingerUtils) {
            fingerUtils = new FingerPrintUtils(this);
        }
        //判断设备是否可以用指纹登录
        if (fingerUtils.checkFingerAuthority() == 0) {          //已授权完成指纹识别
            //判断时间超时情况 并锁屏处理
            if (safeFlag) { //安全解锁
                if (isShowLock) {
                    // If a dialog is showing, isShowLock stays true, so the unlock screen is tried
                    // again on the next return.
                    if (null == dialog || !dialog.isShowing()) {
                        startActivity(new Intent(this, SafeUnlockActivity.class));
                        isShowLock = false;
                    }
                }
            } else { //超时重新登录
                long pTime = SharePreferenceUtils.getLoginTimeout(this);
                // Re-login only when a time was stored and more than 30000 ms have passed. Left at
                // t and back at t+20000, nothing happens and isShowLock stays armed; back at
                // t+45000, LoginForegroundActivity starts.
                if (pTime != 0 && (System.currentTimeMillis() - pTime > 30000L) && isShowLock) {
                    startActivity(new Intent(this, LoginForegroundActivity.class));
                    isShowLock = false;
                }
            }
        } else { //没有授权开启指纹识别
            if (gestureFlag) { //手势解锁
                if (isShowLock) {
                    startActivity(new Intent(this, GestureLockForegroundActivity.class));
                    isShowLock = false;
                }
            } else {  //超时重新登录
                long pTime = SharePreferenceUtils.getLoginTimeout(this);
                if (pTime != 0 && (System.currentTimeMillis() - pTime > 30000L) && isShowLock) {
                    startActivity(new Intent(this, LoginForegroundActivity.class));
                    isShowLock = false;
                }
            }
        }
    }

    /**
     * 从应用内跳转到登录页面
     */
    protected void backToLogin() {
        // The logout flag makes repeated calls do nothing. Each activity removes itself from the
        // list only later, in onDestroy, so the list is not changed while the loop runs.
        // LoginActivity is started before the loop, but its onCreate has not yet added it, so it
        // is not finished.
        if (!SharePreferenceUtils.isLogoutFlag(this)) {

            JPushInterface.stopPush(this);      //退出登录清除极光推送

            SharePreferenceUtils.setLogoutFlag(this, true);

            EMClient.getInstance().logout(true, new EMCallBack() {// 环信退出登录
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });

            startActivity(new Intent(this, LoginActivity.class).putExtra("isStopAudio", true));
            stopAudio();
            //清除activity
            List<Activity> activityList = ((JYApplication) this.getApplication()).getActivities();
            for(Activity acty : activityList) {
                acty.finish();
            }
        }
    }
}
