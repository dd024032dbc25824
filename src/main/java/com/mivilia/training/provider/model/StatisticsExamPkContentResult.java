/*
 * Holds the statistics of one exam or PK: summary scores and rates as text, participation counts,
 * and three lists. The lists hold how many people scored in each range, the departments in ranking
 * order, and each department's pass rate. PKResult rows also reuse ContestordersBean.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StatisticsExamPkContentResult {
    private String name;
    /**
     * avgscore, highscore, lowscore, passrate and participaterate are Strings, so they arrive
     * formatted and nothing here parses them.
     */
    private String avgscore;
    private String highscore;
    private String lowscore;
    private String passrate;
    private String participaterate;
    /**
     * Stored apart from participaterate; the rate is not computed from these counts here.
     */
    private int participatenum;
    private int participatetotalnum;
    private List<ScorerangesBean> scoreranges;
    private List<ContestordersBean> contestorders;
    private List<ContestpassratesBean> contestpassrates;

    public String getName() {
        return name;
    }

    public String getAvgscore() {
        return avgscore;
    }

    public String getHighscore() {
        return highscore;
    }

    public String getLowscore() {
        return lowscore;
    }

    public String getPassrate() {
        return passrate;
    }

    public String getParticipaterate() {
        return participaterate;
    }

    public int getParticipatenum() {
        return participatenum;
    }

    public int getParticipatetotalnum() {
        return participatetotalnum;
    }

    public List<ScorerangesBean> getScoreranges() {
        return scoreranges;
    }

    public List<ContestordersBean> getContestorders() {
        return contestorders;
    }

    public List<ContestpassratesBean> getContestpassrates() {
        return contestpassrates;
    }

    public class ScorerangesBean {
        // score range label
        private String type;
        private int num;
        /**
         * A float share for each range; nothing here checks that the shares add up to any total.
         */
        private float percent;

        public String getType() {
            return type;
        }

        public int getNum() {
            return num;
        }

        public float getPercent() {
            return percent;
        }
    }

    public class ContestordersBean {
        private int depid;
        private String depname;
        /**
         * A float, unlike the int scores in the other models.
         */
        private float score;

        public int getDepid() {
            return depid;
        }

        public String getDepname() {
            return depname;
        }

        public float getScore() {
            return score;
        }
    }

    public class ContestpassratesBean {
        private String depname;
        private float percent;

        public String getDepname() {
            return depname;
        }

        public float getPercent() {
            return percent;
        }
    }
}
