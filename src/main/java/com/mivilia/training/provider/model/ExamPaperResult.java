/*
 * Describes one exam paper or PK: its schedule, time limit, scores, completion and receiver text,
 * its questions as ExamResult.Exam rows and the departments taking part as DepartmentResult.Dep
 * rows. Nothing here sets a field or derives a value; remaining time, for example, is not computed
 * from timespan and usetime.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 试卷或 PK 的内容。Dates are epoch seconds.
 */
public class ExamPaperResult {
    private int id;
    private String title;
    private String intro;
    // 1 exam paper, 2 PK
    private int type;
    // 0 not started, 1 in progress, 2 done, 3 finished
    private int status;
    private long begindate;
    private long enddate;
    // seconds
    private int timespan;
    // seconds
    private int usetime;
    private int questionnum;
    private int totalscore;
    private int score;
    private String completions;
    // "names;state"
    private String receivers;
    /**
     * Reuses the daily question row type, so the same Option lists carry both the choices and the
     * submitted answers.
     */
    private List<ExamResult.Exam> questions;
    /**
     * Reuses Dep rows, including their permission flag, which this class never reads.
     */
    private List<DepartmentResult.Dep> deps;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public long getBegindate() {
        return begindate;
    }

    public long getEnddate() {
        return enddate;
    }

    public int getTimespan() {
        return timespan;
    }

    public int getUsetime() {
        return usetime;
    }

    public int getQuestionnum() {
        return questionnum;
    }

    public int getTotalscore() {
        return totalscore;
    }

    public int getScore() {
        return score;
    }

    public String getCompletions() {
        return completions;
    }

    public String getReceivers() {
        return receivers;
    }

    public List<ExamResult.Exam> getQuestions() {
        return questions;
    }

    public List<DepartmentResult.Dep> getDeps() {
        return deps;
    }
}
