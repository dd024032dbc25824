/*
 * Collects a username and password and sends them through JYApi's login manager. On success it
 * stores the credentials, the token and a cleared logout flag, then asks the server which unlock
 * methods the account has. getUnlockMode saves the returned lock values and a combined type
 * string. It then opens MainActivity, SafeLockActivity or GestureLockActivity and finishes the
 * host activity. Routing only varies on the first login recorded in SharePreferenceUtils, and that
 * flag is cleared afterwards. Layout setup delays focus on the username field and scrolls the form
 * when the soft keyboard appears.
 */
package com.mivilia.training.modules.login.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.BaseFragment;
import com.mivilia.training.common.utils.FingerPrintUtils;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.common.utils.SoftKeyBoardListener;
import com.mivilia.training.common.utils.ToastUtils;
import com.mivilia.training.modules.login.ForgetPasswordActivity;
import com.mivilia.training.modules.login.SafeLockActivity;
import com.mivilia.training.modules.main.MainActivity;
import com.mivilia.training.modules.my.GestureLockActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.DialogResponseCallBack;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LoginResult;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UnlockResult;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.et_login_username)
    EditText etUsername;
    @BindView(R.id.et_login_password)
    EditText etPassword;
    @BindView(R.id.sv)
    ScrollView sv;

    /**
     * Handler created on the thread that builds the fragment; here it serves only the delayed
     * focus request in initLayout.
     */
    private Handler handler = new Handler();
    private FingerPrintUtils fingerPrintUtils;

    @Override
    public int getCreateView() {
        return R.layout.fragment_login;
    }

    @Override
    public void onCreateView(View view) {

        // Built before layout and data setup so getUnlockMode can query it once a login request
        // succeeds.
        fingerPrintUtils = new FingerPrintUtils(getContext());

        initLayout();
        initData();
    }

    private void initData() {
        // Prefills the username from the last saved login, so a returning user only has to type
        // the password.
        SharePreferenceUtils.LoginEntity loginEntity = SharePreferenceUtils.getLoginEntity(getContext());
        if (!TextUtils.isEmpty(loginEntity.getUsername())) {
            etUsername.setText(loginEntity.getUsername());
        }
        if (!TextUtils.isEmpty(loginEntity.getPassword())) {
        }
    }

    @OnClick(R.id.btn_login_ok)
    void loginClick() {
        final String username = etUsername.getText().toString();
        final String password = etPassword.getText().toString();
        // Both fields must be non-empty; a blank entry shows a warning toast and sends no request
        // at all.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showToast(getContext(), getString(R.string.login_null_warn));
            return;
        }
        // The callback is tied to the host activity; onResult receives the payload as an Object
        // and casts it to LoginResult.
        JYApi.getInstance().getLoginManager().login(getContext(), username, password, new DialogResponseCallBack<LzyResponse<LoginResult>>(getActivity()) {
            @Override
            public void onResult(Object data) {
                LoginResult result = (LoginResult) data;
                //记录登录信息
                SharePreferenceUtils.setLoginUsernamePassword(getContext(), username, password, result.getId());
                // Token and logout flag are written before getUnlockMode starts, so the second
                // request begins only after the login state is stored.
                SharePreferenceUtils.setLoginToken(getContext(),result.getToken());
                SharePreferenceUtils.setLogoutFlag(getContext(), false);
                getUnlockMode();
            }
        });

    }

    private void getUnlockMode() {
        JYApi.getInstance().getLoginManager().getUnlockMode(getActivity(), new ResponseCallBack<LzyResponse<UnlockResult>>(getActivity()) {
            @Override
            public void onResult(Object data) {
                UnlockResult result = (UnlockResult) data;
                boolean gestureFlag = result.isHavepattern();
                boolean safeFlag = result.isHavesecure();
                boolean isFirstLogin = SharePreferenceUtils.getIsFirstLogin(getContext());

                // The secure number and pattern lock from the server are cached through
                // SharePreferenceUtils before any navigation happens.
                SharePreferenceUtils.setLoginSafeLock(getActivity(), result.getSecurenum());
                // Next, the four flags are joined with '#' in the order pattern, touch, face,
                // secure, e.g. "true#false#false#true" when only pattern and secure are set.
                SharePreferenceUtils.setLoginGestureLock(getActivity(), result.getPatternlock());
                //type
                SharePreferenceUtils.setLoginType(getActivity(), result.isHavepattern() + "#" + result.isHavetouch() + "#" + result.isHaveface() + "#" + result.isHavesecure());

                //第一次登录
                if (isFirstLogin) {
                    //需要判断是否有指纹识别功能
                    if (fingerPrintUtils.checkFingerAuthority() == 0) {
                        // Reached when checkFingerAuthority returned 0: an account that already
                        // has a secure lock goes to MainActivity, otherwise SafeLockActivity opens
                        // with firstLogin=true.
                        if (safeFlag) {
                            //直接进入主界面
                            gotoMainActivity();
                        } else {//保险箱解锁
                            startActivity(new Intent(getActivity(), SafeLockActivity.class).putExtra("firstLogin", true));
                            // Finishing the host keeps the login screen off the back stack behind
                            // the lock screen.
                            getActivity().finish();
                        }
                    } else {
                        //直接进入手势解锁
                        if (gestureFlag) {
                            // For any other checkFingerAuthority result the pattern flag decides
                            // instead: an existing pattern goes to MainActivity, otherwise
                            // GestureLockActivity opens with firstLogin=true.
                            gotoMainActivity();
                        } else {
                            startActivity(new Intent(getActivity(), GestureLockActivity.class).putExtra("firstLogin", true));
                            getActivity().finish();
                        }
                    }
                    // Cleared after whichever screen was started, so later logins take the else
                    // branch below and go straight to MainActivity.
                    SharePreferenceUtils.setIsFirstLogin(getContext(), false);
                }
                else {
                    gotoMainActivity();
                }

            }
        });

    }

    /**
     * Shared exit for every path that lands on the main screen; the success toast is shown after
     * the host activity is asked to finish.
     */
    private void gotoMainActivity() {
        //直接进入主界面
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();

        ToastUtils.showToast(getContext(), getString(R.string.login_success));
    }

    @OnClick(R.id.tv_forget)
    void forgetPasswordClick() {
        startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
    }


    private void initLayout() {
        // Sets the backgrounds of v_line1 and v_line2 to alpha 100 out of 255.
        findViewById(R.id.v_line1).getBackground().setAlpha(100);
        findViewById(R.id.v_line2).getBackground().setAlpha(100);

        // Focus is requested 500 ms after setup rather than immediately, through the handler
        // field.
        handler.postDelayed(() -> {
            etUsername.requestFocus();
        }, 500);


        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When the keyboard opens, the scroll view scrolls toward its bottom so the lower
                // part of the form stays in view.
                sv.smoothScrollTo(0, sv.getBottom());
            }

            // Nothing happens when the keyboard hides; the scroll position is left where it is.
            @Override
            public void keyBoardHide(int height) {

            }
        });





    }


}
