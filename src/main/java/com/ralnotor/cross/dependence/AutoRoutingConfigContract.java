package com.ralnotor.cross.dependence;

/** The auto routing servers: first, second and full-net hosts and the port **/
public abstract class AutoRoutingConfigContract {
    public abstract String host();

    public abstract String benchHost();

    public abstract String fullHost();

    public abstract int port();

}
