/*
 * Wraps the single boolean result of a question submission, which is read through isResult.
 */
package com.mivilia.training.provider.model;

public class SubmitQuestionResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
