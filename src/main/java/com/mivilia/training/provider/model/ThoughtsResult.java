/*
 * Holds an isthought flag and a list of thoughts. Each thought has an id, empavatar, empname, its
 * text, a date, a rank, an admiration count and an admire flag. After loading, only part of each
 * thought can be changed.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 感想
 */
public class ThoughtsResult {
    private boolean isthought;
    private List<Thought> list;

    public boolean isthought() {
        return isthought;
    }

    public List<Thought> getList() {
        return list;
    }

    /**
     * An inner class, so creating one with new needs an enclosing ThoughtsResult.
     */
    public class Thought {
        private int id;
        private int admiration;
        private boolean admire;
        private String empavatar;
        private String empname;
        private String thought;
        private long date;
        private int rank;

        public int getId() {
            return id;
        }

        public int getAdmiration() {
            return admiration;
        }

        /**
         * Only admiration, admire, empavatar and empname have setters; id, thought, date and rank
         * stay as they were loaded.
         */
        public void setAdmiration(int admiration) {
            this.admiration = admiration;
        }

        public boolean isAdmire() {
            return admire;
        }

        /**
         * Setting admire leaves admiration unchanged, so a caller that changes one has to update
         * the other itself.
         */
        public void setAdmire(boolean admire) {
            this.admire = admire;
        }

        public String getEmpAvatar() {
            return empavatar;
        }

        public void setEmpAvatar(String empavatar) {
            this.empavatar = empavatar;
        }

        public String getEmpName() {
            return empname;
        }

        public void setEmpName(String empname) {
            this.empname = empname;
        }

        public String getThought() {
            return thought;
        }

        public long getDate() {
            return date;
        }

        public int getRank() {
            return rank;
        }
    }
}
