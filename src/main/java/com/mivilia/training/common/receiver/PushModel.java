package com.mivilia.training.common.receiver;

/**
 * The JSON extra of a push message. type: 1 approval flow, 2 notice, 3/5/6/7/9 exam or task.
 */
public class PushModel {
    private int type;
    private String title;
    private String intro;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }
}
