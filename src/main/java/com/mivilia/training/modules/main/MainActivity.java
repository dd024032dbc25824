/*
 * Hosts the five tabs and keeps one flag, tabsReady, that guards their one-time setup. onCreate
 * resumes push, logs the chat client in with the saved username and token, and registers the push
 * receiver. It builds the tabs at once when cached user info exists, and always asks the server
 * for fresh info. The reply saves that info and builds the tabs only if they don't exist yet.
 * Intents can select the Message tab, and a red dot follows the unread push counts kept in
 * preferences.
 */
package com.mivilia.training.modules.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.mivilia.training.R;
import com.mivilia.training.base.BaseActivity;
import com.mivilia.training.common.receiver.JPushReceiver;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.modules.main.fragment.HomeFragment;
import com.mivilia.training.modules.main.fragment.MessageFragment;
import com.mivilia.training.modules.main.fragment.MyFragment;
import com.mivilia.training.modules.main.fragment.NewsFragment;
import com.mivilia.training.modules.main.fragment.StudyFragment;
import com.mivilia.training.modules.my.SettingsActivity;
import com.mivilia.training.provider.JYApi;
import com.mivilia.training.provider.listener.ResponseCallBack;
import com.mivilia.training.provider.model.LzyResponse;
import com.mivilia.training.provider.model.UserInfoResult;

/**
 * The main screen: the Home, Study, Message, News and My tabs. The tabs are built once the user's
 * info is known, because the study and my tabs read it at once.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index of the Message tab in initTabs' fragment array: Home 0, Study 1, Message 2.
     */
    public static final int C_iTab_Message = 2;

    @BindView(R.id.vp_main)
    ViewPager viewPager;
    @BindView(R.id.tab_main)
    TabLayout tabLayout;

    /**
     * Set by initTabs. It stops a second build of the tabs and keeps onNewIntent off the pager
     * before it has an adapter.
     */
    private boolean tabsReady;

    /** 推送消息提醒 */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each push broadcast re-reads the counts from preferences. The intent's own content
            // is not used.
            showMenuRed();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        JPushInterface.resumePush(this);
        // None of the three callbacks act on the result, so a chat login failure is not reported
        // on this screen.
        EMClient.getInstance().login(SharePreferenceUtils.getLoginEntity(this).getUsername(),
                SharePreferenceUtils.getLoginToken(this), new EMCallBack() {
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
        // Stays registered from onCreate until onDestroy, so the dot updates even while this
        // screen is in the background.
        registerReceiver(pushReceiver, new IntentFilter(JPushReceiver.BroadCast_Push_Action));

        // userInfoResult holds the cached info at this point. With a cache the tabs appear at
        // once, and without one they wait for the reply.
        if (null != userInfoResult) {
            initTabs();
        }
        // Runs even when the tabs already exist, so the saved info is refreshed on every launch.
        getUserInfo();
    }

    private void getUserInfo() {
        JYApi.getInstance().getLoginManager().getUserInfo(this, new ResponseCallBack<LzyResponse<UserInfoResult>>(this) {
            @Override
            public void onResult(Object object) {
                userInfoResult = (UserInfoResult) object;
                // Saved before initTabs, so fragments that read the user info from the app in
                // onAttach get the new value.
                SharePreferenceUtils.setUserInfo(MainActivity.this, userInfoResult);
                // With cached info the tabs were already built, so they are not rebuilt and keep
                // the info they read when attached.
                if (!tabsReady) {
                    initTabs();
                }
            }
        });
    }

    private void initTabs() {
        tabsReady = true;
        Fragment[] fragments = {new HomeFragment(), new StudyFragment(), new MessageFragment(),
                new NewsFragment(), new MyFragment()};
        int[] titles = {R.string.dashboard_home, R.string.dashboard_study, R.string.dashboard_message,
                R.string.dashboard_news, R.string.dashboard_my};
        // A limit equal to the tab count keeps all five fragments alive, so switching tabs never
        // rebuilds one.
        viewPager.setOffscreenPageLimit(fragments.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Always returns the same instances. FragmentPagerAdapter calls getItem only when
                // the manager has no fragment for that position.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // The launch intent is applied once the pager exists. isShowMessage true selects tab 2.
        showTab(getIntent());
        showMenuRed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent that arrives before the tabs exist is not applied.
        if (tabsReady) {
            showTab(intent);
        }
    }

    private void showTab(Intent intent) {
        if (intent.getBooleanExtra("isShowMessage", false)) {
            viewPager.setCurrentItem(C_iTab_Message);
        }
    }

    /**
     * The red dot shows while pushed approvals, notices or tasks are unread.
     */
    private void showMenuRed() {
        // For example, flow 1, notify 0 and exam 2 add up to 3, so the dot shows. It is hidden
        // only when all three are zero.
        int count = SharePreferenceUtils.getPushFlowCount(this) + SharePreferenceUtils.getPushNotifyCount(this)
                + SharePreferenceUtils.getPushExamCount(this);
        getMenuRedView().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each return to this screen, so the dot matches the stored counts.
        showMenuRed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the logout result from SettingsActivity is handled here, and every other result
        // code is ignored.
        if (resultCode == SettingsActivity.C_iSetting_ActivityResult_Logout) {
            backToLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(pushReceiver);
    }
}
