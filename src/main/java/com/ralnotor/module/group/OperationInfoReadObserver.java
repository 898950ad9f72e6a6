package com.ralnotor.module.group;

/** The answer to marking a notice read **/
public abstract class OperationInfoReadObserver {
    public abstract void onInfoRead(int ret);

}
