/*
 * Holds one page of departments for the study screens. Each Dep has an id, name, icon, record
 * count and permission flag.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * getList returns the stored list, so rows added to it stay in this result.
 */
public class DepartmentResult {
    private List<Dep> list;

    public List<Dep> getList() {
        return list;
    }

    /**
     * Dep is an inner class, so code that builds one by hand needs a DepartmentResult to attach it
     * to, as result.new Dep(). Its setters cover only id, name and the permission flag.
     */
    public class Dep {
        private int id;
        private String name;
        private String icon;
        /**
         * recordnum is read as given; nothing here counts rows to fill it.
         */
        private int recordnum;
        private boolean ishavepermission;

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

        public String getIcon() {
            return icon;
        }

        public int getRecordnum() {
            return recordnum;
        }

        public boolean ishavepermission() {
            return ishavepermission;
        }

        public void setIshavepermission(boolean ishavepermission) {
            this.ishavepermission = ishavepermission;
        }
    }
}
