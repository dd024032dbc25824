/*
 * Groups favorited items: the top-level list holds FavoriteList entries, and each entry has a
 * restype, a totalnum and a sublist of Favorite items. A Favorite mixes file fields (resurl,
 * filesize, timespan) with question fields, including offered and submitted ExamResult.Option
 * lists. Both nested types are inner classes, so each instance is bound to an enclosing
 * FavoriteResult, and no getter replaces null with a default.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class FavoriteResult {
    /**
     * getList returns the field unchanged, so it is null until setList is called.
     */
    private List<FavoriteList> list;

    public List<FavoriteList> getList() {
        return list;
    }

    public void setList(List<FavoriteList> list) {
        this.list = list;
    }

    /**
     * FavoriteList is an inner class, not a static one: creating it elsewhere needs an outer
     * instance, for example result.new FavoriteList().
     */
    public class FavoriteList {
        private int restype;
        /**
         * totalnum is stored on its own and nothing here computes it from sublist, so the two
         * values can differ.
         */
        private int totalnum;
        private List<Favorite> sublist;

        public int getRestype() {
            return restype;
        }

        public void setRestype(int restype) {
            this.restype = restype;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public void setTotalnum(int totalnum) {
            this.totalnum = totalnum;
        }

        public List<Favorite> getSublist() {
            return sublist;
        }

        public void setSublist(List<Favorite> sublist) {
            this.sublist = sublist;
        }
    }

    /**
     * Favorite is an inner class of FavoriteResult, not of FavoriteList, even though
     * FavoriteList.sublist holds Favorite items.
     */
    public class Favorite {
        private int id;
        private String bgimg;
        private String title;
        /**
         * Held as an int, so it cannot represent sizes above 2147483647.
         */
        private int filesize;
        private int timespan;
        private int questiontype;/* 1：单选 2：多选 3：判断*/
        private int answerstatus;//0没有提交，1对，2错

        private String resurl;
        private String content;
        /**
         * options and submitoptions both hold ExamResult.Option, the same element type that
         * QuestionRequest and StudyManager.submitExamEveryday use for submitted answers.
         */
        private List<ExamResult.Option> options;
        private List<ExamResult.Option> submitoptions;
        private boolean permission;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBgimg() {
            return bgimg;
        }

        public void setBgimg(String bgimg) {
            this.bgimg = bgimg;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFilesize() {
            return filesize;
        }

        public void setFilesize(int filesize) {
            this.filesize = filesize;
        }

        public int getTimespan() {
            return timespan;
        }

        public void setTimespan(int timespan) {
            this.timespan = timespan;
        }

        public int getQuestiontype() {
            return questiontype;
        }

        public void setQuestiontype(int questiontype) {
            this.questiontype = questiontype;
        }

        public int getAnswerstatus() {
            return answerstatus;
        }

        public void setAnswerstatus(int answerstatus) {
            this.answerstatus = answerstatus;
        }

        public String getResurl() {
            return resurl;
        }

        public void setResurl(String resurl) {
            this.resurl = resurl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<ExamResult.Option> getOptions() {
            return options;
        }

        public void setOptions(List<ExamResult.Option> options) {
            this.options = options;
        }

        public List<ExamResult.Option> getSubmitoptions() {
            return submitoptions;
        }

        public void setSubmitoptions(List<ExamResult.Option> submitoptions) {
            this.submitoptions = submitoptions;
        }

        public boolean isPermission() {
            return permission;
        }

        public void setPermission(boolean permission) {
            this.permission = permission;
        }
    }
}
