/*
 * Runs the four-digit safe-lock check, with optional fingerprint unlock, shown either at app
 * start, when the lock is being set, or when it is being changed. Three intent flags choose the
 * mode, and the flags read from stored preferences decide whether fingerprint is offered. Each
 * keypad tap builds up firstPassword and redraws the dots through setIconStyle. At four digits the
 * entry is compared with the stored lock, which either finishes with a result for the current mode
 * or uses up one of the wrong-entry attempts. The fingerprint prompt and the forget-password path
 * end the screen the same way, and the forget-password path also turns off the safe lock on the
 * server.
 */
package com.mivilia.training.modules.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.FingerPrintUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

public class SafeUnlockActivity extends BaseActivity {

    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_finger_lock)
    TextView tvFIngerLock;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.ll_safe_icon)
    LinearLayout llSafeIcon;
    @BindView(R.id.tv_safe_hint)
    TextView tvSafeHint;
    @BindView(R.id.iv_safe_0)
    ImageView ivSafe0;
    @BindView(R.id.iv_safe_1)
    ImageView ivSafe1;
    @BindView(R.id.iv_safe_2)
    ImageView ivSafe2;
    @BindView(R.id.iv_safe_3)
    ImageView ivSafe3;
    @BindView(R.id.iv_safe_4)
    ImageView ivSafe4;
    @BindView(R.id.iv_safe_5)
    ImageView ivSafe5;
    @BindView(R.id.iv_safe_6)
    ImageView ivSafe6;
    @BindView(R.id.iv_safe_7)
    ImageView ivSafe7;
    @BindView(R.id.iv_safe_8)
    ImageView ivSafe8;
    @BindView(R.id.iv_safe_9)
    ImageView ivSafe9;
    @BindView(R.id.iv_safe_cancel)
    ImageView ivSafeCancel;

    /**
     * Mode flags from the launching intent; isSplash sends a match on to MainActivity, and
     * isSetting or isModify enable the back arrow and the back key.
     */
    private boolean isModify, isSetting, isSplash;
    private FingerPrintUtils fingerPrintUtils;
    /**
     * Unlock methods stored as "gesture#finger#face#safe"; they stay false unless the stored
     * string has exactly four parts.
     */
    private boolean fingerFlag, faceFlag, gestureFlag, safeFlag;
    /**
     * Digits typed so far, at most four; it is cleared only after a wrong entry, so after a match
     * further taps are ignored.
     */
    private String firstPassword = "";
    /**
     * Hint number for the next wrong entry. Wrong entries one to four show 4, 3, 2, 1, and the
     * fifth finds 0 and logs out.
     */
    private int count = 4;
    /**
     * Set when the user presses cancel, so the error callback that follows the cancel does not
     * close or reopen the prompt.
     */
    private boolean isCancelBySelf;
    /**
     * Shared by the 200 ms dot reset and the 1.5 s fingerprint retry; both run on the main thread.
     */
    private Handler handler = new Handler();
    AlertDialog dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_lock);
        isSplash = getIntent().getBooleanExtra("isSplash", false);
        fingerPrintUtils = new FingerPrintUtils(this);
        isSetting = getIntent().getBooleanExtra("isSetting", false);
        isModify = getIntent().getBooleanExtra("isModify", false);
        cancelOkGo = true;
        // Boolean.valueOf gives true only for "true" ignoring case, so any other part reads as
        // false.
        String type = SharePreferenceUtils.getLoginType(this);
        String[] login_types = type.split("#");
        if (login_types != null && login_types.length == 4) {
            gestureFlag = Boolean.valueOf(login_types[0]);
            fingerFlag = Boolean.valueOf(login_types[1]);
            faceFlag = Boolean.valueOf(login_types[2]);
            safeFlag = Boolean.valueOf(login_types[3]);
        }
        setShowAudioBar(false);
        // Must run after the flags are read, because initLayout uses them to choose the title, the
        // back arrow and the fingerprint prompt.
        initLayout();
    }


    private void initLayout() {
        tvStep.setVisibility(View.GONE);
        if (isModify) {
            tvTitle.setText(R.string.please_input_old_lock);
        } else {
            tvTitle.setText(R.string.please_input_safe_lock);
        }
        // In settings modes the back arrow closes the screen; otherwise the only way out besides
        // unlocking is forget password.
        if (isSetting || isModify) {
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        } else {
            tvForgetPassword.setVisibility(View.VISIBLE);
        }

        // Fingerprint is offered only when unlocking, not while setting or changing the lock, and
        // the prompt opens straight away.
        if (fingerFlag && (!isSetting && !isModify)) {
            tvFIngerLock.setVisibility(View.VISIBLE);
            showFingerDialog(this, fingerPrintUtils);
            tvFIngerLock.setOnClickListener(v -> showFingerDialog(SafeUnlockActivity.this, fingerPrintUtils));
        }

        tvForgetPassword.setOnClickListener(v -> {
            // On confirm, the safe lock is switched off on the server before returning to login.
            DialogUtils.showCommonDialog(this, getString(R.string.reLogin_and_close_lock), (dialog, which) -> {
                setForgetSafePassword();
                backToLogin();
            });
        });

        // Read once, so every entry on this screen is compared with the lock stored when the
        // layout was built.
        String safeLock = SharePreferenceUtils.getLoginSafeLock(this);
        ImageView[] ivs = {ivSafe0, ivSafe1, ivSafe2, ivSafe3, ivSafe4, ivSafe5, ivSafe6, ivSafe7, ivSafe8, ivSafe9};
        ivSafeCancel.setOnClickListener(v -> {
            // Deletes only while one to three digits are entered; a full four-digit entry cannot
            // be edited.
            if (!TextUtils.isEmpty(firstPassword) && firstPassword.length() < 4) {
                firstPassword = firstPassword.substring(0, firstPassword.length() - 1);
                setIconStyle(firstPassword.length());
            }
        });
        for (ImageView iv : ivs) {
            iv.setOnClickListener(v -> {
                if (TextUtils.isEmpty(firstPassword) || firstPassword.length() < 4) {
                    // Each button's tag holds the digit it adds.
                    firstPassword = firstPassword + iv.getTag();
                    setIconStyle(firstPassword.length());
                    if (firstPassword.length() == 4) {
                        if (firstPassword.equals(safeLock)) {
                            // A match in settings mode returns code 10102 with the entry under
                            // "lock"; in change mode it opens SafeLockActivity to set the new lock
                            // and waits in onActivityResult; otherwise it just finishes.
                            if (isSplash) {
                                startActivity(new Intent(this, MainActivity.class));
                                finish();
                            } else if (isSetting) {
                                setResult(10102, new Intent().putExtra("lock", firstPassword));
                                finish();
                            } else if (isModify) {
                                startActivityForResult(new Intent(SafeUnlockActivity.this, SafeLockActivity.class).putExtra("isSetting", true), 10101);// 设置锁密码
                            } else {
                                finish();
                            }
                        } else {
                            // Checked before the decrement, so the logout happens on the entry
                            // after the hint showing 1.
                            if (count == 0) {
                                setForgetSafePassword();
                                ToastUtils.showToast(this, getString(R.string.reLogin_and_close_lock));
                                backToLogin();
                                return;
                            }
                            firstPassword = "";
                            setIconStyle(firstPassword.length());
                            tvSafeHint.setText(getString(R.string.secret_error_hint, count + ""));
                            count--;
                        }
                    }
                }
            });
        }
    }

    /**
     * Resets every dot, then fills the first length dots; for example length 2 fills dots 0 and 1.
     * At length 4 all dots flash filled for 200 ms and are then cleared.
     */
    private void setIconStyle(int length) {
        for (int i = 0; i < llSafeIcon.getChildCount(); i++) {
            final int x = i;
            ((ImageView) llSafeIcon.getChildAt(i)).setImageResource(R.mipmap.safety_password_default);
            if (length == 4) {
                ((ImageView) llSafeIcon.getChildAt(i)).setImageResource(R.mipmap.safety_password_selected);
                handler.postDelayed(() -> ((ImageView) llSafeIcon.getChildAt(x)).setImageResource(R.mipmap.safety_password_default), 200);
            } else if (i < length) {
                ((ImageView) llSafeIcon.getChildAt(i)).setImageResource(R.mipmap.safety_password_selected);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //  带回设置锁密码成功，回到上级页面
        if (requestCode == 10101) {
            if (resultCode == 10101) {
                setResult(10101, data);
            }
            finish();
        }
    }

    /**
     * Shows the fingerprint prompt and starts listening. After the sensor times out it reopens
     * itself 1.5 s later, unless the user pressed cancel or the screen has closed meanwhile. Other
     * errors (a locked-out or unavailable sensor) only close it, leaving the keypad free.
     */
    private void showFingerDialog(Context context, FingerPrintUtils fingerPrintUtils) {
        // Reset for each new prompt, since a retry after a timeout calls this again.
        isCancelBySelf = false;
        final CancellationSignal cancellationSignal = new CancellationSignal();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {
            cancellationSignal.cancel();
            isCancelBySelf = true;
        });
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_finger, null, false);
        builder.setView(view);
        // Overwrites the shared field, so the callbacks always dismiss the newest prompt.
        dialog = builder.create();
        dialog.show();
        fingerPrintUtils.authenticate(cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                super.onAuthenticationError(errMsgId, errString);

                if (dialog != null && !isCancelBySelf) {
                    cancellationSignal.cancel();
                    dialog.dismiss();
                    if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_TIMEOUT) {
                        handler.postDelayed(() -> {
                            if (!isFinishing()) {
                                showFingerDialog(SafeUnlockActivity.this, fingerPrintUtils);
                            }
                        }, 1500);
                    }
                }
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                super.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                dialog.dismiss();
                // Only the start-up mode goes on to MainActivity; in the other modes finishing
                // returns to the screen below.
                if (isSplash) {
                    startActivity(new Intent(SafeUnlockActivity.this, MainActivity.class));
                }
                finish();
            }
        });
    }


    /**
     * Sends the current gesture, finger and face flags with the safe flag false, plus the stored
     * safe and gesture locks, and ignores the reply.
     */
    private void setForgetSafePassword() {
        JYApi.getInstance().getLoginManager().setUnlockMode(this, gestureFlag, fingerFlag, faceFlag, false, SharePreferenceUtils.getLoginSafeLock(this), SharePreferenceUtils.getLoginEntity(this).getGestureLock(), new ResponseCallBack<LzyResponse<Object>>(this) {
            @Override
            public void onResult(Object o) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Outside the settings modes the back key does nothing, so the screen can only be left by
        // unlocking or through forget password.
        if (isSetting || isModify) {
            super.onBackPressed();
        }
    }
}
