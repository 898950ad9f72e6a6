// Stand-in for the MiPush SDK (com.xiaomi.mipush.sdk), which no registry serves: see
// PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import java.util.List;

/** The answer to a command: its name, result code (0 done) and arguments. */
public class MiPushCommandMessage {

    private String command;
    private long resultCode;
    private List<String> commandArguments;

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }
}
