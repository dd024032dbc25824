/*
 * Wraps the single int id from a task submission reply.
 */
package com.mivilia.training.provider.model;

public class SubmitTaskResult {
    private int id;

    public int getId() {
        return id;
    }
}
