/*
 * Holds one exam's summary (name, begindate, enddate, limittime, totalscore) and a list of
 * per-question rows with question, type, correct answer and pass rate. It has only getters, so its
 * values are set by reflection, such as JSON parsing.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StatisticsExamResult {
    private String name;
    private long begindate;
    private long enddate;
    private int limittime;
    private int totalscore;
    private List<SublistBean> list;

    public String getName() {
        return name;
    }

    public long getBegindate() {
        return begindate;
    }

    public long getEnddate() {
        return enddate;
    }

    public int getLimittime() {
        return limittime;
    }

    public int getTotalscore() {
        return totalscore;
    }

    public List<SublistBean> getList() {
        return list;
    }

    /**
     * An inner class, so creating one with new needs an enclosing StatisticsExamResult.
     */
    public class SublistBean {
        private String question;
        private int type;
        private String correctanswer;
        /**
         * Kept as text, and nothing here parses it into a number.
         */
        private String passrate;

        public String getQuestion() {
            return question;
        }

        public int getType() {
            return type;
        }

        public String getCorrectanswer() {
            return correctanswer;
        }

        public String getPassrate() {
            return passrate;
        }
    }
}
