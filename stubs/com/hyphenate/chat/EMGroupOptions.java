package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's EMGroupOptions: settings of a new group (the SDK's
 * defaults: 200 users, private, only the owner invites).
 */
public class EMGroupOptions {

    public int maxUsers = 200;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
}
