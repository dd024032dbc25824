/*
 * Runs the login screen by swapping two fragments inside the R.id.fl_login container, and can sign
 * in again with stored credentials. onCreate builds both fragments once and shows the login
 * fragment, and switchFragment lets callers move between them by a numeric code. loginAuto reads
 * the saved username and password and calls the login API. On success it stores the returned user
 * id and token, opens MainActivity and finishes this activity. On error code 2000 it closes any
 * fingerprint dialog held in the shared dialog field and shows the login fragment again, and a
 * successful fingerprint check in showFingerDialog is what starts loginAuto.
 */
package com.mivilia.training.modules.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.view.LayoutInflater;
import android.view.View;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.FingerPrintUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.modules.login.fragment.LoginFragment;
import com.mivilia.training.modules.login.fragment.LoginLockFragment;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.model.LoginResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

public class LoginActivity extends BaseActivity {
    /**
     * Both fragments are created once in onCreate and reused by switchFragment, so switching back
     * shows the same instance rather than a fresh one.
     */
    private Fragment loginFragment;
    private Fragment loginLockFragment;
    /**
     * Built with this activity as its context and passed to showFingerDialog for authentication.
     */
    private FingerPrintUtils fingerPrintUtils;
    /**
     * Null until showFingerDialog runs; loginAuto's error handler reads it to dismiss the
     * fingerprint dialog on code 2000.
     */
    AlertDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginFragment = new LoginFragment();
        loginLockFragment = new LoginLockFragment();
        fingerPrintUtils = new FingerPrintUtils(this);

        setShowAudioBar(false);
        // Must run after the fragment fields are assigned above, because it places loginFragment
        // into the container.
        intiLayout();
    }

    @Override
    protected void audioCallBack(int type, int current, String content) {
        super.audioCallBack(type, current, content);
        if (type == C_iServiceConnect_Success && getIntent().getBooleanExtra("isStopAudio", false)) {
            // Runs on this thread's looper after 1500 ms; the video player stop comes after
            // stopAudio, and any exception it throws is caught and ignored.
            new Handler().postDelayed(() -> {
                stopAudio();
                try {
                    GSYVideoManager.instance().getMediaPlayer().stop();
                } catch (Exception e) {
                }
            }, 1500);
        }
    }

    private void intiLayout() {
        // replace removes whatever currently fills fl_login; commit schedules the change instead
        // of applying it at once.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_login, loginFragment);
        transaction.commit();
    }

    /**
     * Type 0 shows the login form and 1 shows the lock fragment; any other value opens a
     * transaction that is never committed, so the screen stays as it is.
     */
    public void switchFragment(int type) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (type == 0) {
            transaction.replace(R.id.fl_login, loginFragment);
            transaction.commit();
        } else if (type == 1) {
            transaction.replace(R.id.fl_login, loginLockFragment);
            transaction.commit();
        }
    }

    public void loginAuto() {
        SharePreferenceUtils.LoginEntity loginEntity = SharePreferenceUtils.getLoginEntity(this);
        // Uses whatever credentials were saved earlier, so it depends on a previous login having
        // stored them.
        JYApi.getInstance().getLoginManager().login(this, loginEntity.getUsername(), loginEntity.getPassword(),
                new DialogResponseCallBack<LzyResponse<LoginResult>>(this) {
                    @Override
                    public void onResult(Object result) {
                        // The cast expects a LoginResult; any other result type throws
                        // ClassCastException.
                        LoginResult loginResult = (LoginResult) result;
                        SharePreferenceUtils.setUserID(getBaseContext(), loginResult.getId());
                        SharePreferenceUtils.setLoginToken(getBaseContext(), loginResult.getToken());
                        // finish() after starting MainActivity takes the login screen off the back
                        // stack.
                        startActivity(new Intent(getBaseContext(), MainActivity.class));
                        ToastUtils.showToast(getBaseContext(), getString(R.string.login_success));
                        finish();
                    }

                    @Override
                    public void onJyError(int code, String msg) {
                        super.onJyError(code, msg);
                        // Only code 2000 resets the screen; other codes get just the base class
                        // handling.
                        if (code == 2000) {
                            // The null check covers the case where showFingerDialog never ran,
                            // since only that method sets dialog.
                            if (LoginActivity.this.dialog != null && LoginActivity.this.dialog.isShowing())
                                LoginActivity.this.dialog.dismiss();
                            switchFragment(0);
                        }
                    }
                });
    }

    /**
     * Starts fingerprint authentication tied to a new CancellationSignal; the Cancel button
     * cancels that signal. Errors go only to the base callback and leave the dialog open.
     */
    private void showFingerDialog(Context context, FingerPrintUtils fingerPrintUtils) {
        CancellationSignal mCancellationSignal = new CancellationSignal();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
            // 取消指纹识别
            mCancellationSignal.cancel();
        });
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_finger, null, false);
        builder.setView(view);
        // Stored in the field rather than a local, so loginAuto's error path can dismiss it later.
        dialog = builder.create();

        dialog.show();
        fingerPrintUtils.authenticate(mCancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                // The dialog is closed before loginAuto starts the network login.
                dialog.dismiss();
                loginAuto();
            }
        });
    }
}
