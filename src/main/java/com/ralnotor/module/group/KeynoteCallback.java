package com.ralnotor.module.group;

/** The answer to accepting the white board or courseware **/
public abstract class KeynoteCallback {
    public abstract void invoke(int errNo, long retCode);

}
