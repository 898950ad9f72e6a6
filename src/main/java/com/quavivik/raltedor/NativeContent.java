/*
 * Message carrying a command, a sub-command, a payload and optionally a user id and version. Every
 * constructor passes type 1 to NativeMessage, so the receive loop never handles it as a connection
 * event, which is type 2.
 */
package com.quavivik.raltedor;

public class NativeContent extends NativeMessage{
    int userId;
    int cmd;
    int subCmd;
    byte[] data;

    public NativeContent(int userId,int cmd,int subCmd,byte[]data) {
        super(1);
        this.userId = userId;
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.data = data;
    }

    public NativeContent(int userId,int cmd,int subCmd,byte[]data,int version) {
        super(1);
        this.userId = userId;
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.data = data;
        this.version = version;
    }

    public NativeContent(int cmd,int subCmd,byte[]data,int version) {
        super(1);
        userId = userId;
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.data = data;
        this.version = version;
    }
    /**
     * userId stays 0; the send loop never reads it.
     */
    public NativeContent(int cmd,int subCmd,byte[]data) {
        super(1);
        this.cmd = cmd;
        this.subCmd = subCmd;
        this.data = data;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    /**
     * Returns the stored array itself, so changes made through it reach the queued message.
     */
    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getSubCmd() {
        return subCmd;
    }

    public void setSubCmd(int subCmd) {
        this.subCmd = subCmd;
    }
}
