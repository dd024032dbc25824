/*
 * Lets the user set a gesture unlock code by drawing the same pattern twice on the lock view. The
 * first draw is kept in tempKey, and hasInput marks that a second draw is expected. A matching
 * second draw completes the setup, and a different one restarts from the first draw. When opened
 * with the firstLogin extra, the code and the four unlock flags are saved and sent to the server
 * before MainActivity opens. Otherwise the code goes back to the caller with result code 10001.
 */
package com.mivilia.training.modules.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.view.gesturelock.GestureLockView;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;

public class GestureLockActivity extends ToolBarActivity {

    @BindView(R.id.tv_gesture)
    TextView         tvGesture;
    @BindView(R.id.gesture_lock)
    GestureLockView  gestureLockView;
    /**
     * First drawn code, compared with the second draw; reset to empty after a mismatch.
     */
    private String   tempKey    = null;
    /**
     * False while waiting for the first draw, true while waiting for the second.
     */
    private boolean  hasInput   = false;
    private boolean firstLogin;
    private boolean gestureFlag;
    private boolean fingerFlag;
    private boolean faceFlag;
    private boolean safeFlag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);

        tvTitle.setText(R.string.gesture_lock);

        firstLogin = getIntent().getBooleanExtra("firstLogin",false);
        // The stored login type holds four booleans joined by '#', such as
        // "true#false#false#true". Any other count of parts leaves all four flags false, and
        // Boolean.valueOf turns anything but "true" (in any case) into false.
        String[] loginTypes = SharePreferenceUtils.getLoginType(this).split("#");
        if(loginTypes != null && loginTypes.length == 4){
            gestureFlag = Boolean.valueOf(loginTypes[0]);
            fingerFlag = Boolean.valueOf(loginTypes[1]);
            faceFlag = Boolean.valueOf(loginTypes[2]);
            safeFlag = Boolean.valueOf(loginTypes[3]);
        }

        initLayout();

        // On first login there is no back button; the right text skips setting a gesture and goes
        // straight to the main screen.
        if(firstLogin){
            ivLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.step);
            tvRight.setOnClickListener(v->{
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });

        }
    }

    private void initLayout() {
        gestureLockView.setOnGestureFinishListener((success,gestureCode)->{
            if(!hasInput){
                // Codes of fewer than 4 points (one character each) are rejected before anything
                // is stored, so the user stays on the first draw.
                if(gestureCode.length() < 4){
                    gestureLockView.setUpDiyColor(false);
                    Toast.makeText(this,"设置密码失败，最少需要连接四个点",Toast.LENGTH_SHORT).show();
                    return;
                }
                tempKey = gestureCode;
                hasInput = true;
                gestureLockView.setUpDiyColor(true);
                tvGesture.setText(R.string.please_draw_gesture_again);
            }else{
                // tempKey is set whenever hasInput is true, since both are set together on an
                // accepted first draw.
                if(tempKey.equals(gestureCode)){
                    if(firstLogin){
                        gestureLockView.setUpDiyColor(true);
                        // Only the gesture flag changes; the other three keep the values read from
                        // the stored login type.
                        gestureFlag = true;

                        SharePreferenceUtils.setLoginGestureLock(getBaseContext(), gestureCode);
                        SharePreferenceUtils.setLoginType(GestureLockActivity.this,
                                gestureFlag + "#" + fingerFlag + "#" + faceFlag
                                        + "#" + safeFlag);

                        Toast.makeText(this,"设置密码成功",Toast.LENGTH_SHORT).show();
                        // The preferences are already written before this request, and the main
                        // screen opens only when the request reports a result.
                        JYApi.getInstance().getLoginManager().setUnlockMode(this, gestureFlag, fingerFlag, faceFlag, safeFlag,
                                SharePreferenceUtils.getLoginSafeLock(this), gestureCode, new ResponseCallBack<LzyResponse<Object>>(this) {
                            @Override
                            public void onResult(Object response) {
                                startActivity(new Intent(GestureLockActivity.this,MainActivity.class));
                                finish();
                            }
                        });
                    }else{
                        gestureLockView.setUpDiyColor(true);
                        Toast.makeText(this,"设置密码成功",Toast.LENGTH_SHORT).show();
                        // Outside first login nothing is stored here; the caller gets the code in
                        // the "lock" extra with result code 10001.
                        setResult(10001, new Intent().putExtra("lock", gestureCode));
                        finish();
                    }

                }else{
                    gestureLockView.setUpDiyColor(false);
                    Toast.makeText(this,"设置密码失败，请重新设置两次相同的密码",Toast.LENGTH_SHORT).show();
                    tvGesture.setText(R.string.please_draw_gesture);
                    tempKey = "";
                }
                // Both outcomes of a second draw return to the first step, so after a mismatch the
                // next draw becomes the new tempKey.
                hasInput = false;
            }
        });
    }
}
