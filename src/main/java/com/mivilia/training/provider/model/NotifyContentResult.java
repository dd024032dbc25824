/*
 * Holds one notice in full. Read type before content, because type decides whether content is text
 * or a url.
 */
package com.mivilia.training.provider.model;

public class NotifyContentResult {
    private int id;
    // 1 text, otherwise content is a url
    private int type;
    private String title;
    private String content;
    private String depname;
    private long date;
    /**
     * A single string, not a list.
     */
    private String receivers;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDepname() {
        return depname;
    }

    public long getDate() {
        return date;
    }

    public String getReceivers() {
        return receivers;
    }
}
