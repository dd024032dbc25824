/*
 * Holds receiver or completion lists grouped by status. Each group has its count and rows in the
 * shared MessageSearch shape.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class ReceiverResult {
    private List<SubList> list;

    public List<SubList> getList() {
        return list;
    }

    public class SubList {
        // completion list: 1 finished, 2 not finished
        private int type;
        // receiver list: 1 seen, 2 not seen
        private int viewtype;
        /**
         * Read as given; it is not counted from sublist.
         */
        private int totalnum;
        private List<MessageSearchResult.MessageSearch> sublist;

        public int getType() {
            return type;
        }

        public int getViewtype() {
            return viewtype;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public List<MessageSearchResult.MessageSearch> getSublist() {
            return sublist;
        }
    }
}
