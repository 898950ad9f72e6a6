package com.quavivik.ralnotor.logic.object;

import com.quavivik.ralnotor.module.login.ConnectStatus;

/**
 * The state of the connection to the server, and the user it belongs to.
 */
public class ConnectNotifyInfo {

    private int userId;

    private ConnectStatus connectStatus;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(ConnectStatus connectStatus) {
        this.connectStatus = connectStatus;
    }
}
