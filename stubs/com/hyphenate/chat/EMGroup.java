package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroup: a group with its owner and members.
 */
public class EMGroup {

    private final String groupId;
    private volatile String groupName;
    private final String description;
    private final String owner;
    private final List<String> members;

    EMGroup(String groupId, String groupName, String description, String owner, List<String> members) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.description = description;
        this.owner = owner;
        this.members = members;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getOwner() {
        return owner;
    }

    /** The members other than the owner. */
    public List<String> getMembers() {
        return new ArrayList<>(members);
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    boolean has(String user) {
        return owner.equals(user) || members.contains(user);
    }
}
