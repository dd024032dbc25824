package com.mivilia.training.provider.model;

import java.util.List;

/**
 * Holds a list of replies, each with the author's name, head image url, text and a long date.
 * Nothing here sets a field.
 */
public class ReplyResult {
    private List<Reply> list;

    public List<Reply> getList() {
        return list;
    }

    public class Reply {
        private String name;
        private String content;
        private String headimgurl;
        private long date;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public long getDate() {
            return date;
        }
    }
}
