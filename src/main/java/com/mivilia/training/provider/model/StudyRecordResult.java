/*
 * Holds a list of study records, each a name and a long date, which are read only through getters.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class StudyRecordResult {
    private List<StudyRecord> list;

    public List<StudyRecord> getList() {
        return list;
    }

    public class StudyRecord {
        private String name;
        private long date;

        public String getName() {
            return name;
        }

        public long getDate() {
            return date;
        }
    }
}
