/*
 * Collects a task's fields through setters only, so nothing reads them back in Java and they
 * matter only once the object is serialized.
 */
package com.mivilia.training.provider.model;

/**
 * Body of submitTask, sent as is: the field names are the JSON keys.
 */
public class SubmitTaskRequest {
    /**
     * Fields that are never set keep the Java defaults: 0 for type and endtime, and null for the
     * strings.
     */
    private int type;
    private String title;
    private String description;
    private String address;
    // epoch seconds
    private long endtime;
    /**
     * receiverids and contentids each carry all of their ids in one string, and no format is
     * checked here.
     */
    private String receiverids;
    private String contentids;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public void setReceiverids(String receiverids) {
        this.receiverids = receiverids;
    }

    public void setContentids(String contentids) {
        this.contentids = contentids;
    }
}
