/*
 * Wraps the string id from an upload reply.
 */
package com.mivilia.training.provider.model;

public class UploadResult {
    private String id;

    public String getId() {
        return id;
    }
}
