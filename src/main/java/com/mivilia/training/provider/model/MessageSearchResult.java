/*
 * Holds message search results grouped by kind: each MessageSearchList has a type, a total and its
 * MessageSearch rows. The MessageSearch row also backs the lists in ContactResult and
 * ReceiverResult, so changing a field here changes those replies too.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class MessageSearchResult {
    private List<MessageSearchList> list;

    public List<MessageSearchList> getList() {
        return list;
    }

    public class MessageSearchList {
        // 1 contact, 2 group, 3 notice, 4 exam
        private int type;
        /**
         * A separate count, not computed from the size of sublist.
         */
        private int totalnum;
        private List<MessageSearch> sublist;

        public int getType() {
            return type;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public List<MessageSearch> getSublist() {
            return sublist;
        }
    }

    /**
     * Shares its field names with SelectorDepResult.DepPerson, which is passed around as the same
     * JSON.
     */
    public class MessageSearch {
        private int id;
        /**
         * Unlike the group's type, a row's type can be changed through setType.
         */
        private int type;
        private String name;
        private String nickname;
        private String depname;
        private String title;
        private String noticetitle;
        private String email;
        private String phonenum;
        private String headimgurl;
        private String hxid;
        private long date;
        /**
         * Read as given; no range is checked here.
         */
        private int taskspeed;
        /**
         * isChecked and isFirst start false. They are set through setChecked and setFirst, whose
         * names drop the "is" prefix of the fields.
         */
        private boolean isChecked;
        private boolean isFirst;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDepname() {
            return depname;
        }

        public String getTitle() {
            return title;
        }

        public String getNoticetitle() {
            return noticetitle;
        }

        public String getEmail() {
            return email;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getHxid() {
            return hxid;
        }

        public long getDate() {
            return date;
        }

        public int getTaskspeed() {
            return taskspeed;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }

        public boolean isFirst() {
            return isFirst;
        }

        public void setFirst(boolean isFirst) {
            this.isFirst = isFirst;
        }
    }
}
