/*
 * Holds a list of groups, each with a totalnum and a sublist of people whose name, nickname, head
 * image URL and score are all strings. It has only getters, so it is filled by reflection, such as
 * JSON parsing.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StatisticsJoinCountRateResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * totalnum is a field of its own, and nothing here ties it to the size of sublist.
     */
    public class ListBean {
        private int totalnum;
        private List<SublistBean> sublist;

        public int getTotalnum() {
            return totalnum;
        }

        public List<SublistBean> getSublist() {
            return sublist;
        }

        public class SublistBean {
            private String name;
            private String nickname;
            private String headimgurl;
            private String score;

            public String getName() {
                return name;
            }

            public String getNickname() {
                return nickname;
            }

            public String getHeadimgurl() {
                return headimgurl;
            }

            public String getScore() {
                return score;
            }
        }
    }
}
