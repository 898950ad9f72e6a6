package com.ralnotor.cross.dependence;

/** The login server: its host, port and whether the address comes from auto routing **/
public abstract class LoginConfigContract {
    public abstract String host();

    public abstract boolean usingAutoRouting();

    public abstract int port();

}
