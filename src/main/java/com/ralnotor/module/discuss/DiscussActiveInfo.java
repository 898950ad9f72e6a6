package com.ralnotor.module.discuss;

/** The discussion's voice or video activity: its type, limits, video owner, operator and users **/
public final class DiscussActiveInfo {

    /*package*/ final int activeType;

    /*package*/ final int videoLimit;

    /*package*/ final int micLimit;

    /*package*/ final int videoOwner;

    /*package*/ final int operatorid;

    /*package*/ final int opType;

    /*package*/ final java.util.ArrayList<DiscussUserInfo> userInfos;

    public DiscussActiveInfo(
            int activeType,
            int videoLimit,
            int micLimit,
            int videoOwner,
            int operatorid,
            int opType,
            java.util.ArrayList<DiscussUserInfo> userInfos) {
        this.activeType = activeType;
        this.videoLimit = videoLimit;
        this.micLimit = micLimit;
        this.videoOwner = videoOwner;
        this.operatorid = operatorid;
        this.opType = opType;
        this.userInfos = userInfos;
    }

    public int getActiveType() {
        return activeType;
    }

    public int getVideoLimit() {
        return videoLimit;
    }

    public int getMicLimit() {
        return micLimit;
    }

    public int getVideoOwner() {
        return videoOwner;
    }

    public int getOperatorid() {
        return operatorid;
    }

    public int getOpType() {
        return opType;
    }

    public java.util.ArrayList<DiscussUserInfo> getUserInfos() {
        return userInfos;
    }

    @Override
    public String toString() {
        return "DiscussActiveInfo{" + "activeType=" + activeType + "," + "videoLimit=" + videoLimit + "," + "micLimit=" + micLimit + "," + "videoOwner=" + videoOwner + "," + "operatorid=" + operatorid + "," + "opType=" + opType + "," + "userInfos=" + userInfos + "}";
    }
}
