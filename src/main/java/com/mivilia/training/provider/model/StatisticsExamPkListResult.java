/*
 * Holds a list of entries, each with an id, a name, begindate and endate. It has only getters, so
 * its values can arrive only by reflection, such as JSON parsing.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StatisticsExamPkListResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing
     * StatisticsExamPkListResult.
     */
    public class ListBean {
        private int id;
        private String name;
        private long begindate;
        private long endate;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public long getBegindate() {
            return begindate;
        }

        public long getEndate() {
            return endate;
        }
    }
}
