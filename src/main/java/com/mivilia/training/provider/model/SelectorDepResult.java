/*
 * Holds one page of a department and employee picker. Both lists use DepPerson rows, and a row's
 * type tells a department from a group.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class SelectorDepResult {
    // number of departments plus employees
    private int maxpage;
    /**
     * Departments and employees are kept in separate lists, so code that needs every row must read
     * both.
     */
    private List<DepPerson> deplist;
    private List<DepPerson> emplist;

    public int getMaxpage() {
        return maxpage;
    }

    public List<DepPerson> getDeplist() {
        return deplist;
    }

    public List<DepPerson> getEmplist() {
        return emplist;
    }

    /**
     * Most fields have setters, so rows can be built or copied by hand; phonenum, parentid and
     * childdepnum are read-only. As an inner class, a row built by hand needs an existing result,
     * as result.new DepPerson().
     */
    public class DepPerson {
        private int id;
        private String name;
        private String nickname;
        private String depname;
        private String headimgurl;
        private String phonenum;
        // 2 department, 5 group
        private int type;
        private int parentid;
        private int childdepnum;
        /**
         * Starts false and is changed only through setChecked.
         */
        private boolean isChecked;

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

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getDepname() {
            return depname;
        }

        public void setDepname(String depname) {
            this.depname = depname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getParentid() {
            return parentid;
        }

        public int getChilddepnum() {
            return childdepnum;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
        }
    }
}
