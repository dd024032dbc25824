/*
 * Pairs two lists from one search, DepartmentResult.Dep entries and StudyContent entries, with a
 * maxpage count; no getter here replaces null with an empty list.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 首页查询结果
 */
public class HomeSearchResult {

    private int maxpage;

    private List<DepartmentResult.Dep> deplist;
    private List<StudyContentResult.StudyContent> list;

    public int getMaxpage() {
        return maxpage;
    }

    public void setMaxpage(int maxpage) {
        this.maxpage = maxpage;
    }

    public List<DepartmentResult.Dep> getDeplist() {
        return deplist;
    }

    public void setDeplist(List<DepartmentResult.Dep> deplist) {
        this.deplist = deplist;
    }

    /**
     * Unlike StudyContentResult.getList, this returns null when the list was never set.
     */
    public List<StudyContentResult.StudyContent> getList() {
        return list;
    }

    public void setList(List<StudyContentResult.StudyContent> list) {
        this.list = list;
    }
}
