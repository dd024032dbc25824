/*
 * Holds daily question statistics per employee: id, nickname, department, icon and the counts of
 * correct, wrong and unfinished answers.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StatisticsEverydayResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public class ListBean {
        private int empid;
        private String nickname;
        private String depname;
        private String icon;
        /**
         * The three counts are separate ints and no total is stored, so a total must be added up
         * from all three.
         */
        private int correctnum;
        private int errornum;
        private int nofinishednum;

        public int getEmpid() {
            return empid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDepname() {
            return depname;
        }

        public String getIcon() {
            return icon;
        }

        public int getCorrectnum() {
            return correctnum;
        }

        public int getErrornum() {
            return errornum;
        }

        public int getNofinishednum() {
            return nofinishednum;
        }
    }
}
