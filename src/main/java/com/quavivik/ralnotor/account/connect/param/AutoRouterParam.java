package com.quavivik.ralnotor.account.connect.param;

/**
 * The login server's automatic routing: the first, bench and full-net hosts from the app config,
 * and whether routing picks among them.
 */
public class AutoRouterParam {
    private boolean autoNetwork;
    private String host;
    private String benchHost;
    private String fullHost;
    private int port;

    public void setAutoNetwork(boolean autoNetwork) {
        this.autoNetwork = autoNetwork;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setBenchHost(String benchHost) {
        this.benchHost = benchHost;
    }

    public void setFullHost(String fullHost) {
        this.fullHost = fullHost;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
