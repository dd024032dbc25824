// IAudioManagerInterface.aidl
package com.mivilia.training;

import com.mivilia.training.IAudioManagerCallBack;

// The background audio player (service/AudioManagerService) as its clients drive it.
interface IAudioManagerInterface {
    void setDataSource(String url, String title, int id, String bgimg, int from);
    void start();
    void pause();
    void stop();
    void seekTo(long mSec);
    long getDuration();
    boolean isPlayering();
    long getCurrentPosition();
    int getPlayState();
    String getTitle();
    String getUrl();
    int getId();
    void register(IAudioManagerCallBack callBack);
    void unRegister(IAudioManagerCallBack callBack);
}
