package com.ralnotor.module.discuss;

/** The users of the discussion and those on the mic and the video **/
public final class DiscussMediaList {

    /*package*/ final java.util.ArrayList<DiscussUserInfo> userInfos;

    /*package*/ final java.util.ArrayList<Integer> micList;

    /*package*/ final java.util.ArrayList<Integer> videoList;

    public DiscussMediaList(
            java.util.ArrayList<DiscussUserInfo> userInfos,
            java.util.ArrayList<Integer> micList,
            java.util.ArrayList<Integer> videoList) {
        this.userInfos = userInfos;
        this.micList = micList;
        this.videoList = videoList;
    }

    public java.util.ArrayList<DiscussUserInfo> getUserInfos() {
        return userInfos;
    }

    public java.util.ArrayList<Integer> getMicList() {
        return micList;
    }

    public java.util.ArrayList<Integer> getVideoList() {
        return videoList;
    }

    @Override
    public String toString() {
        return "DiscussMediaList{" + "userInfos=" + userInfos + "," + "micList=" + micList + "," + "videoList=" + videoList + "}";
    }
}
