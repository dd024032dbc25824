/*
 * Holds a page of content containers: a list of Container nodes and a maxpage count. Each
 * container has its own descriptive fields and a list of StudyContentResult.StudyContent items.
 * Every member is a plain getter or setter with no default, so nodeList and contentList stay null
 * until they are set.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 内容容器列表
 */
public class ContentContainerResult {

    /**
     * Unlike StudyContentResult.getList, getNodeList has no empty-list fallback, so callers must
     * handle null themselves.
     */
    private List<Container> nodeList;
    private int maxpage;

    public List<Container> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<Container> nodeList) {
        this.nodeList = nodeList;
    }

    public int getMaxpage() {
        return maxpage;
    }

    public void setMaxpage(int maxpage) {
        this.maxpage = maxpage;
    }

    /**
     * Container is a static nested class, so an instance can be created without an outer
     * ContentContainerResult, unlike the inner classes in the other result models.
     */
    public static class Container {
        private int id;
        private String name;
        private int type;
        private String description;
        private long modifyDate;
        private int seeNum;
        private String bgUrl;
        /**
         * StudyContent is an inner, non-static class of StudyContentResult, so each element here
         * is tied to some StudyContentResult instance rather than to this container.
         */
        private List<StudyContentResult.StudyContent> contentList;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public long getModifyDate() {
            return modifyDate;
        }

        public void setModifyDate(long modifyDate) {
            this.modifyDate = modifyDate;
        }

        public int getSeeNum() {
            return seeNum;
        }

        public void setSeeNum(int seeNum) {
            this.seeNum = seeNum;
        }

        public String getBgUrl() {
            return bgUrl;
        }

        public void setBgUrl(String bgUrl) {
            this.bgUrl = bgUrl;
        }

        public List<StudyContentResult.StudyContent> getContentList() {
            return contentList;
        }

        public void setContentList(List<StudyContentResult.StudyContent> contentList) {
            this.contentList = contentList;
        }
    }

}
