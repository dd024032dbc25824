/*
 * Holds daily question statistics: overall counts of correct, wrong and unfinished answers, and
 * one ListBean per day with wrong and total counts and each question with its correct answer.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StatisticsEverydayContentResult {
    /**
     * These three totals are separate fields and are not summed from the list.
     */
    private int correctnum;
    private int errornum;
    private int nofinishednum;
    private List<ListBean> list;

    public int getCorrectnum() {
        return correctnum;
    }

    public int getErrornum() {
        return errornum;
    }

    public int getNofinishednum() {
        return nofinishednum;
    }

    public List<ListBean> getList() {
        return list;
    }

    public class ListBean {
        /**
         * A long per day; the per-day counts beside it are kept apart from the totals above.
         */
        private long date;
        private int errornum;
        private int totalnum;
        private List<QuestionsBean> questions;

        public long getDate() {
            return date;
        }

        public int getErrornum() {
            return errornum;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        public class QuestionsBean {
            private String name;
            private String correctanswer;

            public String getName() {
                return name;
            }

            public String getCorrectanswer() {
                return correctanswer;
            }
        }
    }
}
