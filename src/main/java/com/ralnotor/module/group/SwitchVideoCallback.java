package com.ralnotor.module.group;

/** The answer to switching a user's video **/
public abstract class SwitchVideoCallback {
    public abstract void invoke(int errNo, long retCode);

}
