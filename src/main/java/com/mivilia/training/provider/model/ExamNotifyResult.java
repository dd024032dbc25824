/*
 * Carries one page of notices, exams or tasks, with maxpage for paging and a count of unfinished
 * items. Each ExamNotify row has both a status and a state field, and the row's kind decides which
 * one applies. An int field that is never set keeps Java's default of 0.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * Notices, exams or tasks of one page; nofinishcount counts the unfinished received ones.
 */
public class ExamNotifyResult {
    /**
     * Bounds the paging; the current page number itself is not stored here.
     */
    private int maxpage;
    private int nofinishcount;
    private List<ExamNotify> list;

    public int getMaxpage() {
        return maxpage;
    }

    public int getNofinishcount() {
        return nofinishcount;
    }

    public List<ExamNotify> getList() {
        return list;
    }

    public class ExamNotify {
        private int id;
        private int type;
        // notices and exams
        private int status;
        // tasks
        private int state;
        private String title;
        private String description;
        private String depname;
        private String content;
        private long date;
        private long createdate;
        /**
         * A boolean that is never set stays false.
         */
        private boolean ismatch;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public int getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getDepname() {
            return depname;
        }

        public String getContent() {
            return content;
        }

        public long getDate() {
            return date;
        }

        public long getCreatedate() {
            return createdate;
        }

        public boolean ismatch() {
            return ismatch;
        }
    }
}
