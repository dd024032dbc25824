/*
 * Holds the help page as question and answer pairs, kept in list order, with no setters.
 */
package com.mivilia.training.provider.model;

import java.util.List;

public class HelpResult {
    private List<Help> list;

    public List<Help> getList() {
        return list;
    }

    public class Help {
        private String question;
        private String answer;

        public String getQuestion() {
            return question;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
