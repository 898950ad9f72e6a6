package com.quavivik.ralnotor.account.connect.param;

import com.quavivik.pb.login.RalteDorLogin;

public abstract class ConnectParam {
    private String serverHost;
    private int port;
    private boolean isReconnect = false;

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isReconnect() {
        return isReconnect;
    }

    public void setReconnect(boolean reconnect) {
        isReconnect = reconnect;
    }

    private boolean tcpAccelerate;

    private String loginAccelerateDomain;

    public boolean isTcpAccelerate() {
        return tcpAccelerate;
    }

    public void setTcpAccelerate(boolean tcpAccelerate) {
        this.tcpAccelerate = tcpAccelerate;
    }

    public String getLoginAccelerateDomain() {
        return loginAccelerateDomain;
    }

    public void setLoginAccelerateDomain(String loginAccelerateDomain) {
        this.loginAccelerateDomain = loginAccelerateDomain;
    }

    private AutoRouterParam autoRouterParam;

    public AutoRouterParam getAutoRouterParam() {
        return autoRouterParam;
    }

    public void setAutoRouterParam(AutoRouterParam autoRouterParam) {
        this.autoRouterParam = autoRouterParam;
    }

    /**
     * 是否是自动连接
     */
    private boolean isAuto;

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    /**
     * Hook that build() runs after the common fields are set. It is package-private, so only
     * subclasses in this package can implement it.
     */
    abstract void extBuild(RalteDorLogin.LoginRequest.Builder builder);

    public RalteDorLogin.LoginRequest build() {
        RalteDorLogin.LoginRequest.Builder loginRequest = RalteDorLogin.LoginRequest.newBuilder();
        // Protobuf string setters reject null, so serverHost and loginAccelerateDomain must be set
        // before build() is called.
        loginRequest.setIp(serverHost);
        loginRequest.setPort(port);
        loginRequest.setTcpAccelerate(tcpAccelerate);
        loginRequest.setLoginAccelerateDomain(loginAccelerateDomain);
        // Runs last so the subclass can add to the common fields before the request is frozen.
        extBuild(loginRequest);
        return loginRequest.build();
    }

    @Override
    public String toString() {
        return "ConnectParam{" +
                "serverHost='" + serverHost + '\'' +
                ", port=" + port +
                ", autoRouterParam=" + autoRouterParam +
                ", tcpAccelerate=" + tcpAccelerate +
                ", loginAccelerateDomain='" + loginAccelerateDomain + '\'' +
                ", isAuto='" + isAuto + '\'' +
                '}';
    }
}
