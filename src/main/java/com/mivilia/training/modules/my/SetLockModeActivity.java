/*
 * Lets the user switch the app's unlock methods on and off. When the fingerprint check returns 0,
 * the choices are a safety code plus fingerprint; otherwise only a gesture lock is offered.
 * onCreate reads four flags and the two lock strings from shared preferences, and initLayout shows
 * them on every resume. The switch handlers and the results returned by the lock-entry screens
 * change them, and setUnlockMode saves them locally and sends them to the server. The login type
 * is kept as four booleans joined by "#", in the order gesture, finger, face, safe, and every
 * writer here uses that order.
 */
package com.mivilia.training.modules.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.FingerPrintUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.modules.login.SafeLockActivity;
import com.mivilia.training.modules.login.SafeUnlockActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

/**
 * Description: 设置手势、安全锁、指纹解锁方式
 */

public class SetLockModeActivity extends ToolBarActivity {

    /**
     * The click handlers below read this box's checked state after the click has already toggled
     * it, so unchecked there means the user just turned the safety code off.
     */
    @BindView(R.id.switch0)
    CheckBox switchSafe;
    @BindView(R.id.switch1)
    CheckBox switchFinger;
    @BindView(R.id.switch2)
    CheckBox switchGesture;
    @BindView(R.id.rl_safe)
    RelativeLayout rl_safe;                 // 安全码
    @BindView(R.id.rl_modify_safe)
    RelativeLayout rl_modify_safe;          // 修改安全码
    @BindView(R.id.rl_forget_safe)
    RelativeLayout rl_forget_safe;          // 忘记安全码
    @BindView(R.id.rl_gesture)
    RelativeLayout rl_gesture;              // 手势锁
    @BindView(R.id.rl_finger)
    RelativeLayout rl_finger;               // 指纹解锁
    @BindView(R.id.rl_reset_lock)
    RelativeLayout rl_reset;                // 重置手势锁
    @BindView(R.id.tv_safe_hint)
    TextView tvSafeHint;                    // 安全锁提示信息
    @BindView(R.id.tv_finger_hint)
    TextView tvFingerHint;                  // 指纹解锁提示信息
    @BindView(R.id.tv_gesture_hint)
    TextView tvGestureHint;                 // 手势锁提示信息

    private FingerPrintUtils fingerPrintUtils;
    /**
     * These four flags mirror the parts of the stored login type; all stay false when the stored
     * string does not split into exactly four parts.
     */
    private boolean faceFlag, gestureFlag, fingerFlag, safeFlag;
    private String gestureText, safeText;                   // 手势锁、安全锁的密码


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setlockmode);
        cancelOkGo = true;

        tvTitle.setText(R.string.settings_lock);
        // The toolbar's back arrow leaves as the back key does, sending the switches' state.
        ivLeft.setOnClickListener(v -> onBackPressed());

        fingerPrintUtils = new FingerPrintUtils(this);

        // Example: "true#false#false#true" gives gesture on, finger off, face off, safe on;
        // Boolean.valueOf yields true only for the text "true" in any letter case.
        String[] loginTypes = SharePreferenceUtils.getLoginType(this).split("#");
        if (loginTypes != null && loginTypes.length == 4) {
            gestureFlag = Boolean.valueOf(loginTypes[0]);
            fingerFlag = Boolean.valueOf(loginTypes[1]);
            faceFlag = Boolean.valueOf(loginTypes[2]);
            safeFlag = Boolean.valueOf(loginTypes[3]);
        }

        safeText = SharePreferenceUtils.getLoginSafeLock(this);
        // gestureText decides whether turning the gesture switch on must first record a new
        // pattern.
        gestureText = SharePreferenceUtils.getLoginEntity(this).getGestureLock();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android calls onActivityResult before onResume, so initLayout here re-applies switch
        // states from the flags after every return from a lock screen, including a cancelled one.
        initLayout();
    }

    private void initLayout() {
        // A return of 0 chooses the safety-code and fingerprint rows; any other value hides them
        // and shows only the gesture rows.
        if (fingerPrintUtils.checkFingerAuthority() == 0) {
            // 手机硬件及系统层面支持使用指纹解锁
            rl_safe.setVisibility(View.VISIBLE);
            rl_finger.setVisibility(View.VISIBLE);
            tvSafeHint.setVisibility(View.VISIBLE);
            tvFingerHint.setVisibility(View.VISIBLE);
            rl_modify_safe.setVisibility(View.VISIBLE);
            rl_forget_safe.setVisibility(View.VISIBLE);
            rl_gesture.setVisibility(View.GONE);
            rl_reset.setVisibility(View.GONE);
            tvGestureHint.setVisibility(View.GONE);

            // The fingerprint switch is usable only while the safety code is on; with it off, both
            // boxes are forced unchecked and fingerprint is disabled.
            if (safeFlag) {
                rl_modify_safe.setVisibility(View.VISIBLE);
                rl_forget_safe.setVisibility(View.VISIBLE);
                if (fingerFlag) {
                    switchSafe.setChecked(true);
                    switchFinger.setChecked(true);
                } else {
                    switchSafe.setChecked(true);
                    switchFinger.setChecked(false);
                }
                switchFinger.setEnabled(true);
            } else {
                rl_modify_safe.setVisibility(View.GONE);
                rl_forget_safe.setVisibility(View.GONE);
                switchSafe.setChecked(false);
                switchFinger.setChecked(false);
                switchFinger.setEnabled(false);
            }
        } else {
            // 不支持使用指纹解锁
            rl_safe.setVisibility(View.GONE);
            rl_finger.setVisibility(View.GONE);
            tvSafeHint.setVisibility(View.GONE);
            tvFingerHint.setVisibility(View.GONE);
            rl_modify_safe.setVisibility(View.GONE);
            rl_forget_safe.setVisibility(View.GONE);
            rl_gesture.setVisibility(View.VISIBLE);
            tvGestureHint.setVisibility(View.VISIBLE);
            // The reset row appears only while the gesture lock is on.
            if (gestureFlag) {
                rl_reset.setVisibility(View.VISIBLE);
                switchGesture.setChecked(true);
            } else {
                rl_reset.setVisibility(View.GONE);
                switchGesture.setChecked(false);
            }
        }

        // 修改安全码
        rl_modify_safe.setOnClickListener((v) -> {
            // Uses request 10101, so a changed code is handled by the same branch in
            // onActivityResult as a newly set one.
            Intent intent = new Intent(this, SafeUnlockActivity.class)
                    .putExtra("isModify", true);
            startActivityForResult(intent, 10101);
        });

        // 忘记安全码
        rl_forget_safe.setOnClickListener((v) -> {
            // The typed text must equal the stored login password before a new safety code may be
            // set; empty or wrong input shows a toast and changes nothing.
            EditText editText = new EditText(this);
            DialogUtils.showEditDialog(this, editText, "",
                    getString(R.string.input_login_password), (dialog, which) -> {
                        if (TextUtils.isEmpty(editText.getText()) || !SharePreferenceUtils.getLoginEntity(this)
                                .getPassword().equals(editText.getText().toString())) {
                            ToastUtils.showToast(this,
                                    getString(R.string.login_password_error));
                            return;
                        }
                        startActivityForResult(new Intent(this, SafeLockActivity.class)
                                .putExtra("isSetting", true),10101);
                    });
        });

        // 安全码解锁
        switchSafe.setOnClickListener((v) -> {
            // Turning the code off first asks for the current code (10102), and turning it on
            // opens the code-setting screen (10101). The flags change only when the matching
            // result comes back; otherwise the next initLayout resets the box from safeFlag.
            if (!switchSafe.isChecked()) {
                Intent intent = new Intent(this, SafeUnlockActivity.class)
                        .putExtra("isSetting", true);
                startActivityForResult(intent, 10102);
            } else {
                Intent intent = new Intent(this, SafeLockActivity.class)
                        .putExtra("isSetting", true);
                startActivityForResult(intent,10101);
            }
        });

        // 指纹解锁
        switchFinger.setOnClickListener((v) -> {
            fingerPrintUtils.checkFingerAuthority();

            // fingerFlag follows the new checked state and is saved locally at once; the server
            // only hears of it in setUnlockMode.
            if (switchFinger.isChecked()) {
                fingerFlag = true;
            } else {
                fingerFlag = false;
            }
            // 保存指纹解锁是否打开的本地缓存
            SharePreferenceUtils.setLoginType(this, gestureFlag +
                    "#" + fingerFlag + "#" + faceFlag + "#" + safeFlag);
        });

        // 手势解锁
        switchGesture.setOnClickListener((v) -> {
            // With no stored pattern, turning on opens GestureLockActivity and leaves gestureFlag
            // unchanged until its result arrives, so the save below still stores the old flag.
            // With a stored pattern, the flag flips immediately.
            if (switchGesture.isChecked()) {
                if (TextUtils.isEmpty(gestureText)) {
                    Intent intent = new Intent(getBaseContext(), GestureLockActivity.class);
                    startActivityForResult(intent, 10001);
                } else {
                    gestureFlag = true;
                    rl_reset.setVisibility(View.VISIBLE);
                }
            } else {
                gestureFlag = false;
                rl_reset.setVisibility(View.GONE);
            }
            // 保存手势解锁、指纹解锁是否打开的本地缓存
            SharePreferenceUtils.setLoginType(this, gestureFlag +
                    "#" + fingerFlag + "#" + faceFlag + "#" + safeFlag);
        });
    }

    /**
     * Reuses request 10001, so a newly drawn pattern replaces gestureText through the same result
     * branch as a first-time setup.
     */
    @OnClick(R.id.rl_reset_lock)
    void resetClick() {
        startActivityForResult(new Intent(getBaseContext(), GestureLockActivity.class),10001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // Each branch needs the result code to equal its request code, and takes the new lock
       // string from the "lock" extra.
       if(requestCode == 10001 && resultCode == 10001){
           gestureText = data.getStringExtra("lock");
           switchGesture.setChecked(true);
           rl_reset.setVisibility(View.VISIBLE);
           gestureFlag = true;
       }else if(requestCode== 10101 && resultCode == 10101) {   // 设置或重置安全码
           // 保存安全码
           safeText = data.getStringExtra("lock");
           safeFlag = true;
           rl_modify_safe.setVisibility(View.VISIBLE);
           switchSafe.setChecked(true);
           switchFinger.setEnabled(true);
           // Turning the code back on restores the fingerprint box to the saved fingerFlag rather
           // than to a fixed value.
           switchFinger.setChecked(fingerFlag);
       }else if(requestCode == 10102 && resultCode == 10102){   // 关闭安全码
           // 清除安全码
           safeText = "";
           // The fingerprint box is unchecked and disabled, but fingerFlag itself keeps its value.
           safeFlag = false;
           switchSafe.setChecked(false);
           switchFinger.setChecked(false);
           switchFinger.setEnabled(false);
           rl_modify_safe.setVisibility(View.GONE);
       }

       // Runs for every returned result, matched or not, so the current state is saved and sent
       // each time.
       setUnlockMode();
    }

    /**
     * 修改安全码及更新服务器指纹、手势、安全解锁状态
     */
    @Override
    public void onBackPressed() {
        // Runs before super so the state is saved and sent before the screen closes.
        setUnlockMode();
        super.onBackPressed();
    }

    /**
     * Writes the login type and both lock strings to preferences, then sends the same values to
     * the server; the empty onResult ignores the reply.
     */
    private void setUnlockMode() {
        // 保存安全解锁方式
        // 保存指纹解锁是否打开的本地缓存
        SharePreferenceUtils.setLoginType(this, gestureFlag +
                "#" + fingerFlag + "#" + faceFlag + "#" + safeFlag);
        SharePreferenceUtils.setLoginSafeLock(getBaseContext(), safeText);
        SharePreferenceUtils.setLoginGestureLock(getBaseContext(),gestureText);

        JYApi.getInstance().getLoginManager().setUnlockMode(this, gestureFlag,
                fingerFlag, faceFlag, safeFlag, safeText, gestureText,
               new ResponseCallBack<LzyResponse<Object>>(this) {
                   @Override
                   public void onResult(Object obj) {
                   }
               });
    }
}
