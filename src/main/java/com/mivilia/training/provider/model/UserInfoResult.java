/*
 * Describes a user's profile: identity and contact fields, study totals, and department and
 * company as Group objects. It also holds role flags, a Permission set of feature flags and a list
 * of QuestionEveryday records. Only getDepinfo substitutes a default, a new empty Group when
 * depinfo is null; getCompanyinfo and getPermissions return null when unset. All three nested
 * types are inner classes, so each instance is bound to an enclosing UserInfoResult.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class UserInfoResult {
    private int id;
    private String nickname;
    /**
     * studytime and studydays are separate ints, and neither is derived from the other here.
     */
    private int studytime;
    private int studydays;
    private String headimgurl;
    private String bgimgurl;
    private String title;
    private String phonenum;
    private String email;
    /**
     * depinfo and companyinfo share the Group type, which holds only an id and a name.
     */
    private Group depinfo;
    private Group companyinfo;
    private boolean isleader;
    /**
     * permissions can be null, so callers should check it for null before reading its flags.
     */
    private Permission permissions;
    private boolean isapprover;
    private boolean isknowledge;
    private String name;
    /**
     * getQuestioneveryday returns this list unchanged, so it is null when absent.
     */
    private List<QuestionEveryday> questioneveryday;

    public List<QuestionEveryday> getQuestioneveryday() {
        return questioneveryday;
    }

    public void setQuestioneveryday(List<QuestionEveryday> questioneveryday) {
        this.questioneveryday = questioneveryday;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStudytime() {
        return studytime;
    }

    public void setStudytime(int studytime) {
        this.studytime = studytime;
    }

    public int getStudydays() {
        return studydays;
    }

    public void setStudydays(int studydays) {
        this.studydays = studydays;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getBgimgurl() {
        return bgimgurl;
    }

    public void setBgimgurl(String bgimgurl) {
        this.bgimgurl = bgimgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Group getDepinfo() {
        // The fallback Group is created on each call and never stored, so its id is 0 and its name
        // is null. Setting values on it does not change depinfo. The new Group() here implicitly
        // uses this as its outer instance.
        if (depinfo == null) {
            return new Group();
        }
        return depinfo;
    }

    public void setDepinfo(Group depinfo) {
        this.depinfo = depinfo;
    }

    /**
     * Unlike getDepinfo, this has no fallback and returns null when companyinfo was never set.
     */
    public Group getCompanyinfo() {
        return companyinfo;
    }

    public void setCompanyinfo(Group companyinfo) {
        this.companyinfo = companyinfo;
    }

    /**
     * The getters keep the field names (isleader, isapprover, isknowledge), while the setters add
     * an Is prefix, for example setIsleader.
     */
    public boolean isleader() {
        return isleader;
    }

    public void setIsleader(boolean isleader) {
        this.isleader = isleader;
    }

    public Permission getPermissions() {
        return permissions;
    }

    public void setPermissions(Permission permissions) {
        this.permissions = permissions;
    }

    public boolean isapprover() {
        return isapprover;
    }

    public void setIsapprover(boolean isapprover) {
        this.isapprover = isapprover;
    }

    public boolean isknowledge() {
        return isknowledge;
    }

    public void setIsknowledge(boolean isknowledge) {
        this.isknowledge = isknowledge;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Group is an inner class: outside this class an instance is created with info.new Group(),
     * which is what getDepinfo does implicitly.
     */
    public class Group {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Six feature flags that are all false until set. For callers, a missing Permission object and
     * one with every flag false are separate cases.
     */
    public class Permission {
        private boolean isexam;
        private boolean isnotice;
        private boolean isquestion;
        private boolean isstudy;
        private boolean issubmittask;
        private boolean isapprovetask;

        public boolean isexam() {
            return isexam;
        }

        public void setIsexam(boolean isexam) {
            this.isexam = isexam;
        }

        public boolean isnotice() {
            return isnotice;
        }

        public void setIsnotice(boolean isnotice) {
            this.isnotice = isnotice;
        }

        public boolean isquestion() {
            return isquestion;
        }

        public void setIsquestion(boolean isquestion) {
            this.isquestion = isquestion;
        }

        public boolean isstudy() {
            return isstudy;
        }

        public void setIsstudy(boolean isstudy) {
            this.isstudy = isstudy;
        }

        public boolean issubmittask() {
            return issubmittask;
        }

        public void setIssubmittask(boolean issubmittask) {
            this.issubmittask = issubmittask;
        }

        public boolean isapprovetask() {
            return isapprovetask;
        }

        public void setIsapprovetask(boolean isapprovetask) {
            this.isapprovetask = isapprovetask;
        }
    }

    /**
     * Each record holds three ints that are 0 until set; percent is stored as given and is not
     * checked against any range.
     */
    public class QuestionEveryday {
        private int num;
        private int status;
        private int percent;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getPercent() {
            return percent;
        }

        public void setPercent(int percent) {
            this.percent = percent;
        }
    }

}
