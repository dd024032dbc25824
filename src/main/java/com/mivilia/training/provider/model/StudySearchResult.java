/*
 * Holds a list of groups, each with an int type, a totalnum and a sublist of StudySearch items.
 * The items mirror server data in fields that have only getters. The exceptions are indexstate and
 * subtype, whose setters let the client mark items after they are loaded.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StudySearchResult {
    private List<SubList> list;

    public List<SubList> getList() {
        return list;
    }

    /**
     * totalnum is a separate field and is not computed from sublist.
     */
    public class SubList {
        private int type;
        private int totalnum;
        private List<StudySearch> sublist;

        public int getType() {
            return type;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public List<StudySearch> getSublist() {
            return sublist;
        }
    }

    /**
     * StudySearch sits directly in StudySearchResult, beside SubList rather than inside it, even
     * though SubList holds these items.
     */
    public class StudySearch {
        private int id;
        private String title;
        private String content;
        private String question;
        private String bgimg;
        private String attachmenturl;
        private int type;
        private int status;
        // question rows: kept in the "exam" JSON that opens ExamEverydayActivity
        private boolean isfavorited;
        /**
         * options and submitoptions both reuse ExamResult.Option, so a change to that class
         * changes the shape of both lists.
         */
        private List<ExamResult.Option> options;
        private List<ExamResult.Option> submitoptions;
        // set on the client
        private int indexstate;
        // set on the client
        private int subtype;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getQuestion() {
            return question;
        }

        public String getBgimg() {
            return bgimg;
        }

        public String getAttachmenturl() {
            return attachmenturl;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        /**
         * The capitals in these accessor names differ from the field; a parser that maps by field
         * reads the name indexstate, not these.
         */
        public int getIndexState() {
            return indexstate;
        }

        public void setIndexState(int indexstate) {
            this.indexstate = indexstate;
        }

        public int getSubType() {
            return subtype;
        }

        public void setSubType(int subtype) {
            this.subtype = subtype;
        }
    }
}
