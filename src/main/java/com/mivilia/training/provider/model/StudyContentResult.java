/*
 * Holds one page of study content: a maxpage count and a list of StudyContent items, each with
 * text, counts, flags, links and state. getList is the only getter in the file that guards against
 * null; it returns an empty ArrayList so callers can iterate without a check. StudyContent is an
 * inner class, so each instance belongs to an enclosing StudyContentResult. ContentContainerResult
 * and HomeSearchResult reuse it for their item lists.
 */
package com.mivilia.training.provider.model;

import java.util.ArrayList;
import java.util.List;

public class StudyContentResult {
    private int maxpage;
    private List<StudyContent> list;

    public int getMaxpage() {
        return maxpage;
    }

    public void setMaxpage(int maxpage) {
        this.maxpage = maxpage;
    }

    public List<StudyContent> getList() {
        // When list is null, a new empty ArrayList is built on each call and never stored. Items
        // added to that list are lost, and the field stays null until setList is called.
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<StudyContent> list) {
        this.list = list;
    }

    /**
     * StudyContent is an inner class, so new items need an outer instance, for example result.new
     * StudyContent(). Each element keeps a hidden reference to that outer object.
     */
    public class StudyContent {
        private int id;
        private String title;
        private String content;
        private String bgimg;
        /**
         * studynum and favoritenum are Strings, whereas Container.seeNum is an int, so any
         * arithmetic on them needs parsing first.
         */
        private String studynum;
        private String favoritenum;
        private String originalcontenturl;
        // 0标识文章，1文章，2音频，3视频 ，4测验，5问卷
        private int type;
        private String attachmenturl;
        private boolean isfavorited;
        private boolean isthought;
        private boolean permission;
        private boolean isChecked;

        private int timespan;
        /**
         * Stored as a long, the same type as Container.modifyDate.
         */
        private long modifydate;
        // 1：未完成，2已完成
        private int taskstate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getBgimg() {
            return bgimg;
        }

        public void setBgimg(String bgimg) {
            this.bgimg = bgimg;
        }

        public String getStudynum() {
            return studynum;
        }

        public void setStudynum(String studynum) {
            this.studynum = studynum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getAttachmenturl() {
            return attachmenturl;
        }

        public void setAttachmenturl(String attachmenturl) {
            this.attachmenturl = attachmenturl;
        }

        public String getFavoritenum() {
            return favoritenum;
        }

        public void setFavoritenum(String favoritenum) {
            this.favoritenum = favoritenum;
        }

        /**
         * The getter keeps the field's name, isfavorited(), while the setter adds a prefix,
         * setIsfavorited; isthought follows the same pattern.
         */
        public boolean isfavorited() {
            return isfavorited;
        }

        public void setIsfavorited(boolean isfavorited) {
            this.isfavorited = isfavorited;
        }

        public int getTimespan() {
            return timespan;
        }

        public void setTimespan(int timespan) {
            this.timespan = timespan;
        }

        public String getOriginalcontenturl() {
            return originalcontenturl;
        }

        public void setOriginalcontenturl(String originalcontenturl) {
            this.originalcontenturl = originalcontenturl;
        }

        public boolean isthought() {
            return isthought;
        }

        public void setIsthought(boolean isthought) {
            this.isthought = isthought;
        }

        public boolean isPermission() {
            return permission;
        }

        public void setPermission(boolean permission) {
            this.permission = permission;
        }

        public long getModifydate() {
            return modifydate;
        }

        public void setModifydate(long modifydate) {
            this.modifydate = modifydate;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        /**
         * Returns the raw int. A value that was never set reads as 0, which is neither of the two
         * states listed above the field.
         */
        public int getTaskstate() {
            return taskstate;
        }

        public void setTaskstate(int taskstate) {
            this.taskstate = taskstate;
        }
    }


}
