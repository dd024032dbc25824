/*
 * Describes an available app version by its code, update type, name and resource URL.
 */
package com.mivilia.training.provider.model;

public class UpdateResult {
    /**
     * A plain int; comparing it with the installed version is left to the caller.
     */
    private int versioncode;
    // 1 optional, 2 forced
    private int updatetype;
    private String versionname;
    private String resurl;

    public int getVersioncode() {
        return versioncode;
    }

    public int getUpdatetype() {
        return updatetype;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getResurl() {
        return resurl;
    }
}
