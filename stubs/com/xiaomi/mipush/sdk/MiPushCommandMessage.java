package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for Xiaomi MiPush's MiPushCommandMessage: the result of a push command (e.g.
 * "register", whose first argument is the registration id; resultCode 0 is success).
 */
public class MiPushCommandMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private String command;
    private long resultCode;
    private List<String> commandArguments;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public long getResultCode() {
        return resultCode;
    }


    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public void setCommandArguments(List<String> commandArguments) {
        this.commandArguments = commandArguments;
    }
}
