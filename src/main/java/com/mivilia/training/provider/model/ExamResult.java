/*
 * Holds a list of questions, used both for the daily question and for paper questions. Each Exam
 * keeps its choices in options and the picked ones in submitoptions. The only answer state code
 * can change on an Option is isselected. StudyManagerImpl.submitExamEveryday sends a list of these
 * Option rows back with the question id.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 每日一题，试卷题目。
 */
public class ExamResult {
    private List<Exam> list;

    public List<Exam> getList() {
        return list;
    }

    /**
     * Has setters for id, type, question, status, the favourite flag and both option lists, so a
     * question can be built or edited in code. date, totalquestions, finishquestions and score are
     * read-only.
     */
    public class Exam {
        private int id;
        // 1 single, 2 multiple, 4 true/false
        private int type;
        private String question;
        private int status;
        private boolean isfavorited;
        private List<Option> options;
        /**
         * A separate list from options; setting one does not change the other.
         */
        private List<Option> submitoptions;
        private long date;
        private int totalquestions;
        private int finishquestions;
        private int score;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isfavorited() {
            return isfavorited;
        }

        public void setIsfavorited(boolean isfavorited) {
            this.isfavorited = isfavorited;
        }

        public List<Option> getOptions() {
            return options;
        }

        public void setOptions(List<Option> options) {
            this.options = options;
        }

        public List<Option> getSubmitoptions() {
            return submitoptions;
        }

        public void setSubmitoptions(List<Option> submitoptions) {
            this.submitoptions = submitoptions;
        }

        public long getDate() {
            return date;
        }

        public int getTotalquestions() {
            return totalquestions;
        }

        public int getFinishquestions() {
            return finishquestions;
        }

        public int getScore() {
            return score;
        }
    }

    /**
     * Options are also sent back as answers, so these field names are request keys too.
     */
    public class Option {
        private String option;
        /**
         * Has no setter, so correctness comes only from the reply.
         */
        private boolean iscorrect;
        /**
         * Starts false and is the only field code can set, so a choice is marked by calling
         * setIsselected(true) on its row.
         */
        private boolean isselected;

        public String getOption() {
            return option;
        }

        public boolean iscorrect() {
            return iscorrect;
        }

        public boolean isselected() {
            return isselected;
        }

        public void setIsselected(boolean isselected) {
            this.isselected = isselected;
        }
    }
}
