/*
 * Collects a four-digit lock code entered twice on a ten-key keypad, with indicator icons showing
 * progress. Each key appends its tag to firstPassword until it holds four characters, then to
 * secondPassword. When the two match, setting mode (the isSetting extra) returns the code to the
 * caller with result code 10101. Otherwise a dialog asks about fingerprint unlock, the code is
 * saved locally and setUnlockMode stores the four unlock flags and sends them to the server. A
 * mismatch clears both entries so input starts over.
 */
package com.mivilia.training.modules.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.utils.DialogUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

public class SafeLockActivity extends BaseActivity {
    @BindView(R.id.tv_step)
    TextView tvStep;
    @BindView(R.id.tv_title)
    TextView tvTitle;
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
     * Empty means nothing typed yet and length 4 means complete; the keypad and cancel listeners
     * use these lengths to decide which entry a key belongs to.
     */
    private String firstPassword = "";
    private String secondPassword = "";
    /**
     * Created on the main thread and used to reset the indicator icons 200 ms after a complete
     * entry.
     */
    private Handler handler = new Handler();
    private boolean isSetting;
    /**
     * Loaded from the saved login type in onCreate; only fingerFlag and safeFlag change here, and
     * setUnlockMode writes all four back.
     */
    private boolean gestureFlag, fingerFlag, faceFlag, safeFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_lock);
        // In setting mode the title changes, the skip button is hidden, and a back arrow finishes
        // the activity.
        isSetting = getIntent().getBooleanExtra("isSetting", false);
        if (isSetting) {
            tvTitle.setText(R.string.please_input_safe_lock);
            tvStep.setVisibility(View.GONE);
            findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        }
        String loginType = SharePreferenceUtils.getLoginType(this);
        // Four parts are expected, e.g. "false#true#false#true" gives gesture false, finger true,
        // face false, safe true; any other count leaves all flags false. Boolean.valueOf is true
        // only for "true", ignoring case.
        String[] types = loginType.split("#");
        if (types != null && types.length == 4) {
            gestureFlag = Boolean.valueOf(types[0]);
            fingerFlag = Boolean.valueOf(types[1]);
            faceFlag = Boolean.valueOf(types[2]);
            safeFlag = Boolean.valueOf(types[3]);
        }
        initEvent();
    }

    private void initEvent() {
        // Array index matches keypad position, so ivs[3] is the iv_safe_3 button.
        ImageView[] ivs = new ImageView[10];
        ivs[0] = ivSafe0;
        ivs[1] = ivSafe1;
        ivs[2] = ivSafe2;
        ivs[3] = ivSafe3;
        ivs[4] = ivSafe4;
        ivs[5] = ivSafe5;
        ivs[6] = ivSafe6;
        ivs[7] = ivSafe7;
        ivs[8] = ivSafe8;
        ivs[9] = ivSafe9;
        // Deletes the last digit of the first entry while it has 1 to 3 digits, otherwise of the
        // second entry while it has 1 to 3; e.g. with first "1234" and second "5", cancel removes
        // the "5".
        ivSafeCancel.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(firstPassword) && firstPassword.length() < 4) {
                firstPassword = firstPassword.substring(0, firstPassword.length() - 1);
                setIconStyle(firstPassword.length());
            } else if (!TextUtils.isEmpty(secondPassword) && secondPassword.length() < 4) {
                secondPassword = secondPassword.substring(0, secondPassword.length() - 1);
                setIconStyle(secondPassword.length());
            }
        });
        for (ImageView iv : ivs) {
            iv.setOnClickListener(v -> {
                // Every key goes to the first entry until it holds four characters; the tag is
                // added by string concatenation, so the layout's tag decides the digit.
                if (TextUtils.isEmpty(firstPassword) || firstPassword.length() < 4) {
                    // 第一次输入密码
                    firstPassword += iv.getTag();
                    if (firstPassword.length() == 4) {
                        tvSafeHint.setText(R.string.please_input_again);
                    }
                    setIconStyle(firstPassword.length());
                } else {
                    // 第二次输入密码
                    if (firstPassword.length() == 4) {
                        secondPassword += iv.getTag();
                        if (secondPassword.length() == 4) {
                            // Compared only once the second entry also reaches four characters.
                            if (firstPassword.equals(secondPassword)) {
                                if (isSetting) {
                                    // Result code 10101 with the "lock" extra carries the
                                    // confirmed code back to the launching activity.
                                    setResult(10101, new Intent().putExtra("lock", secondPassword));
                                    finish();
                                } else {
                                    DialogUtils.showCommon1Dialog(this, getString(R.string.finger_dialog_title), getString(R.string.finger_dialog_content),
                                            (dialog, which) -> {
                                                // Either button enables the safe lock; only the
                                                // positive button also enables fingerprint unlock.
                                                // Both paths then save the code and call
                                                // setUnlockMode.
                                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                                    safeFlag = true;
                                                    fingerFlag = true;
                                                } else {
                                                    safeFlag = true;
                                                    fingerFlag = false;
                                                }
                                                SharePreferenceUtils.setLoginSafeLock(this, secondPassword);
                                                setUnlockMode();
                                            });
                                }
                            } else {
                                // Clearing both restarts input from the first entry;
                                // setIconStyle(0) below then resets every indicator.
                                firstPassword = "";
                                secondPassword = "";
                                tvSafeHint.setText(R.string.two_password_not_same);
                            }
                        }
                        // Runs for each second-entry key, so the icons follow its length,
                        // including the brief all-filled flash at four.
                        setIconStyle(secondPassword.length());
                    }
                }
            });
        }
    }

    /**
     * Sets every child of llSafeIcon to the default image, then fills the first length icons. At
     * exactly 4 it fills all of them and resets each after 200 ms; e.g. length 2 shows two filled
     * icons. Each child must be an ImageView.
     */
    private void setIconStyle(int length) {
        for (int i = 0; i < llSafeIcon.getChildCount(); i++) {
            // A final copy of the index so the delayed lambda can refer to it.
            final int x = i;
            ((ImageView) llSafeIcon.getChildAt(i)).setImageResource(R.mipmap.safety_password_default);

            if (length == 4) {
                ((ImageView) llSafeIcon.getChildAt(i)).setImageResource(R.mipmap.safety_password_selected);
                handler.postDelayed(() -> {
                    ((ImageView) llSafeIcon.getChildAt(x)).setImageResource(R.mipmap.safety_password_default);
                }, 200);
            } else if (i < length) {
                ((ImageView) llSafeIcon.getChildAt(i)).setImageResource(R.mipmap.safety_password_selected);
            }
        }
    }

    @OnClick(R.id.tv_step)
    void stepClick() {
        // Skips lock setup and goes straight to MainActivity.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void setUnlockMode() {
        // Written in the same "#" order that onCreate parses.
        SharePreferenceUtils.setLoginType(this, gestureFlag + "#" + fingerFlag + "#" + faceFlag + "#" + safeFlag);
        // Sends the new safe code with the stored gesture lock; MainActivity opens only when the
        // server call succeeds.
        JYApi.getInstance().getLoginManager().setUnlockMode(this, gestureFlag, fingerFlag, faceFlag, safeFlag, secondPassword,
                SharePreferenceUtils.getLoginEntity(this).getGestureLock(),
                new ResponseCallBack<LzyResponse<Object>>(this) {
                    @Override
                    public void onResult(Object result) {
                        startActivity(new Intent(SafeLockActivity.this, MainActivity.class));
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back is ignored outside setting mode, so first-time setup is left only by skipping or by
        // completing it.
        if (isSetting)
            super.onBackPressed();
    }
}
