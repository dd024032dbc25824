/*
 * Holds one task's details: id, type, state, title, description, receivers, receiverstate, sender,
 * sendernickname, endtime and a content list. It has only getters, so its values come in by
 * reflection, such as JSON parsing.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class TaskDetailResult {
    private int id;
    private int type;
    private int state;
    private String title;
    private String description;
    private String receivers;
    private String receiverstate;
    private String sender;
    private String sendernickname;
    private long endtime;
    /**
     * Reuses StudyContentResult.StudyContent for each content item, so the fields of that class
     * shape these entries.
     */
    private List<StudyContentResult.StudyContent> contentlist;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getReceivers() {
        return receivers;
    }

    /**
     * The field is receiverstate; the capitals in this getter's name do not change the key that a
     * field-based parser uses.
     */
    public String getReceiverState() {
        return receiverstate;
    }

    public String getSender() {
        return sender;
    }

    public String getSendernickname() {
        return sendernickname;
    }

    public long getEndtime() {
        return endtime;
    }

    public List<StudyContentResult.StudyContent> getContentList() {
        return contentlist;
    }
}
