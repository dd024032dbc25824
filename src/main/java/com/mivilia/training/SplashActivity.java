/*
 * Shows a fullscreen splash, then either logs in with stored credentials or sends the user to the
 * login screen. A worker thread waits a few seconds and then posts the automatic login to the main
 * looper, or falls back to a manual login. A successful login stores the user id and token and
 * then requests the account's unlock modes. Those modes are saved to preferences and, together
 * with the fingerprint check, pick the next screen. Every request failure ends in loginByHand, and
 * each path finishes the splash.
 */
package com.mivilia.training;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.FingerPrintUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.login.GestureLockForegroundActivity;
import com.mivilia.training.modules.login.LoginActivity;
import com.mivilia.training.modules.login.SafeUnlockActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LoginResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UnlockResult;
import com.lzy.okgo.model.Response;

/**
 * 功能描述: 引导页 <br/>
 */

public class SplashActivity extends BaseActivity {
    @BindView(R.id.iv_splash)
    ImageView imageView;
    /**
     * Created in onCreate and read only when the unlock-mode reply is routed.
     */
    private FingerPrintUtils fingerPrintUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before the layout is inflated, so the splash is never drawn
        // with the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        fingerPrintUtils = new FingerPrintUtils(this);
        // When the activity is not the task root and was started by the launcher's MAIN intent,
        // the app is already running, so this extra splash closes and the existing task stays in
        // front.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        setShowAudioBar(false);
        // Both values are read on the main thread before the worker starts, and the lambda
        // captures them.
        boolean logout = SharePreferenceUtils.isLogoutFlag(this);
        SharePreferenceUtils.LoginEntity loginEntity = SharePreferenceUtils.getLoginEntity(this);

        //休眠线程
        new Thread(() -> {
            try {
                // The wait is 3000 ms when no password is stored and 2000 ms otherwise.
                Thread.sleep(TextUtils.isEmpty(loginEntity.getPassword()) ? 3000 : 2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            //自动登录
            if (!logout && !TextUtils.isEmpty(loginEntity.getUsername()) && !TextUtils.isEmpty(loginEntity.getPassword())) {
                // Automatic login needs no logout flag and both a username and a password; the
                // call is posted to the main looper because its callbacks start activities.
                new Handler(getMainLooper()).post(() -> login(loginEntity));
            } else {
                loginByHand();
            }
        }).start();
        //登录失效时间置为0
        SharePreferenceUtils.setLoginTimeout(this, 0L);
    }

    private void login(SharePreferenceUtils.LoginEntity loginEntity) {
        //登录
        JYApi.getInstance().getLoginManager().login(getBaseContext(), loginEntity.getUsername(), loginEntity.getPassword(), new ResponseCallBack<LzyResponse<LoginResult>>(this) {
            //请求成功
            @Override
            public void onResult(Object obj) {
                // The callback hands over an Object, so it is cast to the expected result type.
                LoginResult results = (LoginResult) obj;
                // The id and token are stored before the unlock-mode request is sent.
                SharePreferenceUtils.setUserID(getBaseContext(), results.getId());
                SharePreferenceUtils.setLoginToken(getBaseContext(), results.getToken());
                //登录解锁方式
                JYApi.getInstance().getLoginManager().getUnlockMode(getBaseContext(), new ResponseCallBack<LzyResponse<UnlockResult>>(SplashActivity.this) {
                    //请求成功
                    @Override
                    public void onResult(Object obj) {
                        UnlockResult unlockResult = (UnlockResult) obj;
                        //获取解锁方式
                        boolean gesture = unlockResult.isHavepattern();
                        boolean finger = unlockResult.isHavetouch();
                        boolean facial = unlockResult.isHaveface();
                        boolean safeLock = unlockResult.isHavesecure();
                        // The four flags are joined with '#' in the order gesture, finger, facial,
                        // safe lock; for example "true#false#false#true".
                        SharePreferenceUtils.setLoginType(SplashActivity.this, gesture + "#" + finger + "#" + facial + "#" + safeLock);
                        SharePreferenceUtils.setLoginSafeLock(getBaseContext(), unlockResult.getSecurenum());
                        SharePreferenceUtils.setLoginGestureLock(getBaseContext(), unlockResult.getPatternlock());

                        //没有指纹权限
                        if (fingerPrintUtils.checkFingerAuthority() == 0) {
                            //显示数字键盘
                            if (safeLock) {
                                // Only safeLock and gesture decide the route. For example, when
                                // checkFingerAuthority returns 0 and safeLock is true, the numeric
                                // unlock screen opens with isSplash set.
                                startActivity(new Intent(SplashActivity.this, SafeUnlockActivity.class).putExtra("isSplash", true));
                            } else {
                                //没有解锁方式,进登录页面
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }
                        } else {
                            //有指纹权限
                            if (gesture) {
                                //显示手势锁
                                startActivity(new Intent(SplashActivity.this, GestureLockForegroundActivity.class).putExtra("isSplash", true));
                            } else {
                                //没有解锁方式,进登录页面
                                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            }
                        }
                        // The splash finishes after whichever screen is started, so Back never
                        // returns to it.
                        finish();
                    }

                    @Override
                    public void onError(Response<LzyResponse<UnlockResult>> response) {
                        super.onError(response);
                        // A failed unlock-mode request also falls back to manual login.
                        loginByHand();
                    }

                    @Override
                    public void onJyError(int code, String msg) {
                        super.onJyError(code, msg);
                        loginByHand();
                    }
                });
            }

            //网络请求失败
            @Override
            public void onError(Response<LzyResponse<LoginResult>> response) {
                // A failed login request leaves the stored credentials in place and opens manual
                // login.
                super.onError(response);
                loginByHand();
            }

            @Override
            public void onJyError(int code, String msg) {
                // An error code in the reply is handled the same way as a network failure.
                super.onJyError(code, msg);
                loginByHand();
            }
        });

    }

    /** Opens the login screen for a manual login, in place of the splash. */
    private void loginByHand() {
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing here removes the splash from the back stack.
        finish();
    }
}
