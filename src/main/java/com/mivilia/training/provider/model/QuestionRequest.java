/*
 * A plain holder for one answer submission: an int id and a list of selected ExamResult.Option
 * values, which default to 0 and null.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class QuestionRequest {
    private int id;
    private List<ExamResult.Option> submitoptions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ExamResult.Option> getSubmitoptions() {
        return submitoptions;
    }

    public void setSubmitoptions(List<ExamResult.Option> submitoptions) {
        this.submitoptions = submitoptions;
    }
}
