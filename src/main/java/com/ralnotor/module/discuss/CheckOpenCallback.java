package com.ralnotor.module.discuss;

/** The answer to checking whether the discussion may be opened **/
public abstract class CheckOpenCallback {
    public abstract void invoke(int errNo, long retCode);

}
