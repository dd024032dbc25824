/*
 * Holds a chat group together with a boolean check flag that callers read and set; the flag starts
 * false.
 */
package com.mivilia.training.common.entity;

import com.hyphenate.chat.EMGroup;

public class GroupEntity {

    private EMGroup emGroup;
    private boolean isCheck;

    public EMGroup getEmGroup() {
        return emGroup;
    }

    public void setEmGroup(EMGroup emGroup) {
        this.emGroup = emGroup;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        this.isCheck = check;
    }
}
