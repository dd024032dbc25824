/*
 * Holds the two-level category tree for study content: SubCategory groups, each with an id, a name
 * and the Category leaves under it. Only Category has setters, and only for id and name.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * 随时学分类：两级，SubCategory 下挂 Category。
 */
public class CategoryResult {
    private List<SubCategory> list;

    public List<SubCategory> getList() {
        return list;
    }

    public class SubCategory {
        private int id;
        private String name;
        private List<Category> sublist;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Category> getSublist() {
            return sublist;
        }
    }

    /**
     * Category is an inner class, so building one by hand needs an existing result, as result.new
     * Category(). isnew has only a getter, so nothing here clears it.
     */
    public class Category {
        private int id;
        private String name;
        private boolean isnew;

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

        public boolean isnew() {
            return isnew;
        }
    }
}
