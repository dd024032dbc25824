/*
 * A Serializable record for one downloadable item, with public fields that callers read and write
 * directly.
 */
package com.mivilia.training.provider.model;

import java.io.Serializable;
import java.util.Random;

public class DownloadModel implements Serializable {

    private static final long serialVersionUID = 2072893447591548402L;
    public String name;
    public String iconUrl;
    public String url;
    public String folder;
    public int id;
    public int type;
    public int timespan;
    /**
     * Assigned once when the object is constructed, to a value from 0 to 99.
     */
    public int priority = new Random().nextInt(100);

}
