/*
 * Holds department statistics grouped by type. Each ListBean has a total and SublistBean rows with
 * a department id, name, order, bypermission value and average score.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StatisticsDepResult {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public class ListBean {
        private int totalnum;
        private int type;
        private List<SublistBean> sublist;

        public int getTotalnum() {
            return totalnum;
        }

        public int getType() {
            return type;
        }

        public List<SublistBean> getSublist() {
            return sublist;
        }

        /**
         * Nested inside ListBean, so code refers to it as ListBean.SublistBean.
         */
        public class SublistBean {
            private int depid;
            private String depname;
            /**
             * An int position; the list itself is not sorted here.
             */
            private int order;
            private int bypermission;
            /**
             * A String, so any number formatting comes with the reply, and nothing here does
             * arithmetic on it.
             */
            private String avgscore;

            public int getDepid() {
                return depid;
            }

            public String getDepname() {
                return depname;
            }

            public int getOrder() {
                return order;
            }

            public int getBypermission() {
                return bypermission;
            }

            public String getAvgscore() {
                return avgscore;
            }
        }
    }
}
