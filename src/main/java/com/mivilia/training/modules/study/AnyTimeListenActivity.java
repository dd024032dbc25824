/*
 * Lets the user pick the audio or video tab and a duration, then opens AnyTimeAudioActivity with
 * the chosen "min" text and the current tab's type. Each tab carries its type as an Integer tag,
 * and onTabSelected copies that tag into type, which startAudioActivity reads when a duration
 * button is clicked.
 */
package com.mivilia.training.modules.study;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mivilia.training.R;
import com.mivilia.training.base.ToolBarActivity;

/**
 * @Title: AnyTimeListenActivity
 * @Description: 随时听
 */

public class AnyTimeListenActivity extends ToolBarActivity implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Starts at 1 because the audio tab is added first and the listener is registered only after
     * both tabs exist, so the first selection produces no callback.
     */
    int type = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anytime_listen);
        tvTitle.setText(R.string.anytime_listen);
        initLayout();
    }

    private void initLayout() {
        initTabLayout();
    }

    private void initTabLayout() {
        // Each tab gets its own inflated copy of the same layout; child 0 of the frame is expected
        // to be the TextView.
        FrameLayout layoutAudio = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_anytime_tab, null, false);
        FrameLayout layoutVideo = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_anytime_tab, null, false);
        TextView tvAudio = (TextView) layoutAudio.getChildAt(0);
        TextView tvVideo = (TextView) layoutVideo.getChildAt(0);
        tvAudio.setText(R.string.audio);
        Drawable drawableAudio = getResources().getDrawable(R.drawable.study_audio_selector);
        // setCompoundDrawables draws a drawable only with bounds set, so each icon is given bounds
        // first; the video icon also takes the audio icon's minimum width and height.
        drawableAudio.setBounds(0, 0, drawableAudio.getMinimumWidth(), drawableAudio.getMinimumHeight());
        tvAudio.setCompoundDrawables(drawableAudio, null, null, null);
        tvVideo.setText(R.string.video_s);
        Drawable drawableVideo = getResources().getDrawable(R.drawable.study_video_selector);
        drawableVideo.setBounds(0, 0, drawableAudio.getMinimumWidth(), drawableAudio.getMinimumHeight());
        tvVideo.setCompoundDrawables(drawableVideo, null, null, null);
        // Tags 1 and 2 are Integers, which onTabSelected casts back to int; a tag of any other
        // type would throw there.
        tabLayout.addTab(tabLayout.newTab().setCustomView(layoutAudio).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setCustomView(layoutVideo).setTag(2));
        tabLayout.addOnTabSelectedListener(this);
    }

    @OnClick(R.id.rl_study_10)
    void tenMinClick() {
        startAudioActivity("10");
    }

    @OnClick(R.id.rl_study_15)
    void fifteenMinClick() {
        startAudioActivity("15");
    }

    @OnClick(R.id.rl_study_30)
    void thirtyMinClick() {
        startAudioActivity("30");
    }

    @OnClick(R.id.rl_study_always)
    void alwaysMinClick() {
        // AnyTimeAudioActivity compares this text against the same string resource to turn on
        // continuous mode.
        startAudioActivity(getString(R.string.always_listen));
    }

    private void startAudioActivity(String min) {
        Intent intent = new Intent(this, AnyTimeAudioActivity.class);
        intent.putExtra("min", min);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        type = (int) tab.getTag();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
