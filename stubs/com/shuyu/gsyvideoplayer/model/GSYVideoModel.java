package com.shuyu.gsyvideoplayer.model;

/**
 * Stand-in for GSYVideoPlayer 2.x's GSYVideoModel: one entry of a ListGSYVideoPlayer playlist.
 */
public class GSYVideoModel {
    private final String mUrl;
    private final String mTitle;

    public GSYVideoModel(String url, String title) {
        mUrl = url;
        mTitle = title;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }
}
