package com.mivilia.training.provider.model;

import java.util.List;

/**
 * Contacts of a department, in the same row shape as a message search.
 */
public class ContactResult {
    private List<MessageSearchResult.MessageSearch> list;

    public List<MessageSearchResult.MessageSearch> getList() {
        return list;
    }
}
