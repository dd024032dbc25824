/*
 * Holds a list of PK rows. Each row names its exam by examid and carries a status, dates, a score
 * and the ranked departments.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class PKResult {
    private List<Pk> list;

    public List<Pk> getList() {
        return list;
    }

    /**
     * status: 1 done, 2 doing, 3 not started, 4 finished. Dates in epoch seconds. contestorders:
     * the departments of a PK in ranking order.
     */
    public class Pk {
        private int examid;
        private String title;
        private int status;
        private long begindate;
        private long enddate;
        private int score;
        /**
         * Reuses ContestordersBean, so each entry has depid, depname and a float score. List
         * position gives the rank: index 0 is first.
         */
        private List<StatisticsExamPkContentResult.ContestordersBean> contestorders;

        public int getExamid() {
            return examid;
        }

        public String getTitle() {
            return title;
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

        public int getScore() {
            return score;
        }

        public List<StatisticsExamPkContentResult.ContestordersBean> getContestorders() {
            return contestorders;
        }
    }
}
