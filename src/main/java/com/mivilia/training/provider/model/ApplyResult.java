/*
 * Holds approval requests as a two-level list: one SubList per request type, each with a count and
 * its Apply rows. Nothing in these classes sets a field, and each getter returns the stored value
 * or list as it is.
 */
package com.mivilia.training.provider.model;

import java.util.List;

/**
 * Approval requests grouped by type.
 */
public class ApplyResult {
    private List<SubList> list;

    public List<SubList> getList() {
        return list;
    }

    /**
     * totalnum is stored apart from sublist and is not computed from its size.
     */
    public class SubList {
        private int type;
        private int totalnum;
        private List<Apply> sublist;

        public int getType() {
            return type;
        }

        public int getTotalnum() {
            return totalnum;
        }

        public List<Apply> getSublist() {
            return sublist;
        }
    }

    /**
     * One request row. status is a raw int; refusereason, auditorname and auditdate are plain
     * fields, and no check here ties them to status.
     */
    public class Apply {
        private int id;
        private int status;
        // epoch seconds, 0 when unset
        private long petitiondate;
        /**
         * Returned with no conversion, so an unset value comes back as 0.
         */
        private long auditdate;
        private String petitionername;
        private String petitionerdepname;
        private String petitionerheadurl;
        private String depname;
        private String auditorname;
        private String refusereason;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public long getPetitiondate() {
            return petitiondate;
        }

        public long getAuditdate() {
            return auditdate;
        }

        public String getPetitionername() {
            return petitionername;
        }

        public String getPetitionerdepname() {
            return petitionerdepname;
        }

        public String getPetitionerheadurl() {
            return petitionerheadurl;
        }

        public String getDepname() {
            return depname;
        }

        public String getAuditorname() {
            return auditorname;
        }

        public String getRefusereason() {
            return refusereason;
        }
    }
}
