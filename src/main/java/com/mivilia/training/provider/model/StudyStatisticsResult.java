/*
 * Holds per-date study figures: each StudyStatistics entry pairs a studydate with a timespan and
 * an article count. getList has no null fallback.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StudyStatisticsResult {

    private List<StudyStatistics> list;

    public List<StudyStatistics> getList() {
        return list;
    }

    public void setList(List<StudyStatistics> list) {
        this.list = list;
    }

    /**
     * StudyStatistics is an inner class, so each entry needs an enclosing StudyStatisticsResult
     * instance.
     */
    public class StudyStatistics {
        private long studydate;
        private int timespan;
        private int articlenum;

        public long getStudydate() {
            return studydate;
        }

        public void setStudydate(long studydate) {
            this.studydate = studydate;
        }

        public int getTimespan() {
            return timespan;
        }

        public void setTimespan(int timespan) {
            this.timespan = timespan;
        }

        public int getArticlenum() {
            return articlenum;
        }

        public void setArticlenum(int articlenum) {
            this.articlenum = articlenum;
        }
    }

}
