package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupManager: the groups of the in-memory IM service.
 * The current user creates them and owns them; a user's groups are those they own or belong to.
 */
public class EMGroupManager {

    public enum EMGroupStyle {
        EMGroupStylePrivateOnlyOwnerInvite,
        EMGroupStylePrivateMemberCanInvite,
        EMGroupStylePublicJoinNeedApproval,
        EMGroupStylePublicOpenJoin
    }

    /** EMError's codes for an unknown group, a user without the right and a group over its size limit. */
    private static final int GROUP_INVALID_ID = 600;
    private static final int GROUP_PERMISSION_DENIED = 603;
    private static final int GROUP_MEMBERS_FULL = 604;

    private final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private long lastId = System.currentTimeMillis();

    /** The IM side of the two groups in stubs/server/data.json, with their owners and members. */
    EMGroupManager() {
        groups.put("g-sales", new EMGroup("g-sales", "Sales team", "", "alice", Arrays.asList("carol")));
        groups.put("g-service", new EMGroup("g-service", "Service desk", "", "bob", Arrays.asList("alice")));
    }

    public synchronized EMGroup createGroup(String groupName, String desc, String[] allMembers, String reason,
                                            EMGroupOptions option) throws HyphenateException {
        String owner = currentUser();
        List<String> members = new ArrayList<>();
        for (String member : allMembers) {
            if (!member.equals(owner) && !members.contains(member)) members.add(member);
        }
        if (members.size() + 1 > option.maxUsers)
            throw new HyphenateException(GROUP_MEMBERS_FULL, "Too many members for a group of " + option.maxUsers);
        String groupId = String.valueOf(++lastId);
        EMGroup group = new EMGroup(groupId, groupName, desc, owner, members);
        groups.put(groupId, group);
        return group;
    }

    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        return joinedGroups(currentUser());
    }

    /** The current user's groups; none when nobody is logged in. */
    public List<EMGroup> getAllGroups() {
        return joinedGroups(EMClient.getInstance().getCurrentUser());
    }

    public synchronized EMGroup getGroup(String groupId) {
        return groups.get(groupId);
    }

    /** Renames a group; only its owner may. */
    public synchronized void changeGroupName(String groupId, String changedGroupName) throws HyphenateException {
        EMGroup group = groups.get(groupId);
        if (group == null) throw new HyphenateException(GROUP_INVALID_ID, "Group " + groupId + " does not exist");
        if (!group.getOwner().equals(currentUser()))
            throw new HyphenateException(GROUP_PERMISSION_DENIED, "Only the group owner may rename it");
        group.setGroupName(changedGroupName);
    }

    private synchronized List<EMGroup> joinedGroups(String user) {
        List<EMGroup> list = new ArrayList<>();
        for (EMGroup group : groups.values()) {
            if (group.has(user)) list.add(group);
        }
        return list;
    }

    private static String currentUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) throw new HyphenateException(EMClient.USER_NOT_LOGIN, "User is not logged in");
        return user;
    }
}
