package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 首页广告
 */
public class AdviseResult {
    private List<Advise> list;

    public List<Advise> getList() {
        return list;
    }

    public class Advise {
        private String bgimg;
        // 1 study content, 2 web page
        private int type;
        // study id for type 1, url for type 2
        private String content;

        public String getBgimg() {
            return bgimg;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }
    }
}
