package com.ralnotor.module.group;

/** The decorations (avatar frame, chat medal) of the users asked for **/
public abstract class FetchUserDecorationCallback {
    public abstract void invoke(int errNo, long retCode, java.util.ArrayList<UserDecorationInfo> decorations);

}
