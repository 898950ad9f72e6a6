package com.ralnotor.module.group;

/** The live of the activity: its content, name, picture, usable time and pause **/
public final class ActivityInfoLiveInfo {

    /*package*/ final String contentId;

    /*package*/ final String name;

    /*package*/ final String imageUrl;

    /*package*/ final ActivityInfoLiveInfoUsableTime usableTime;

    /*package*/ final boolean paused;

    public ActivityInfoLiveInfo(
            String contentId,
            String name,
            String imageUrl,
            ActivityInfoLiveInfoUsableTime usableTime,
            boolean paused) {
        this.contentId = contentId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.usableTime = usableTime;
        this.paused = paused;
    }

    public String getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ActivityInfoLiveInfoUsableTime getUsableTime() {
        return usableTime;
    }

    public boolean getPaused() {
        return paused;
    }

    @Override
    public String toString() {
        return "ActivityInfoLiveInfo{" + "contentId=" + contentId + "," + "name=" + name + "," + "imageUrl=" + imageUrl + "," + "usableTime=" + usableTime + "," + "paused=" + paused + "}";
    }
}
