package com.mivilia.training;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.mivilia.training.common.utils.SharePreferenceUtils;
import com.mivilia.training.provider.base.BaseRequestHandler;
import com.mivilia.training.provider.model.StudyContentResult;
import com.mivilia.training.provider.model.UserInfoResult;
import com.mivilia.training.service.AudioManagerService;

import java.util.ArrayList;
import java.util.List;

/**
 * The app: keeps the open screens, the audio playlist and the user's info, and starts the
 * services that every screen relies on.
 */
public class JYApplication extends Application {

    private List<Activity> activities = new ArrayList<>();
    /** 音频播放列表 */
    private StudyContentResult studyContentResult = new StudyContentResult();
    private String cropPath;

    @Override
    public void onCreate() {
        super.onCreate();
        // The per-user preference files are named after the saved user id
        SharePreferenceUtils.setUserID(this, SharePreferenceUtils.getUserID(this));

        OkGo.getInstance().init(this);
        BaseRequestHandler.BaseDownloadPath = getExternalFilesDir(null).getAbsolutePath() + "/";

        JPushInterface.init(this);

        // Started, not only bound, so audio goes on from one screen to the next
        startService(new Intent(this, AudioManagerService.class));
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public UserInfoResult getUserInfo() {
        return SharePreferenceUtils.getUserInfo(this);
    }

    public StudyContentResult getStudyContentResult() {
        return studyContentResult;
    }

    public void setStudyContentResult(StudyContentResult studyContentResult) {
        this.studyContentResult = studyContentResult;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }
}
