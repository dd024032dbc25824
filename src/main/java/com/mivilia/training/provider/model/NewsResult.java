/*
 * Holds the news list. Each row has a background image, title, content, date and an h5contenturl
 * link.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 企业文化
 */
public class NewsResult {
    private List<News> list;

    public List<News> getList() {
        return list;
    }

    public class News {
        private String bgimg;
        private String title;
        private String content;
        /**
         * A String here, unlike the long dates in the other models, so this class does no
         * conversion to a number.
         */
        private String date;
        private String h5contenturl;

        public String getBgimg() {
            return bgimg;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getDate() {
            return date;
        }

        public String getH5contenturl() {
            return h5contenturl;
        }
    }
}
