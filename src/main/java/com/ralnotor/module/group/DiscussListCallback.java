package com.ralnotor.module.group;

/** The group's discussions **/
public abstract class DiscussListCallback {
    public abstract void invoke(int errNo, long retCode, java.util.ArrayList<GroupDiscussListItem> list);

}
