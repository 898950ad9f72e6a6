package com.ralnotor.module.discuss;

/** The discussion's media channel and video parameters **/
public final class DiscussMediaInfo {

    /*package*/ final String channelName;

    /*package*/ final String channelKey;

    /*package*/ final DiscussMediaInfoVideoParameter videoParameter;

    public DiscussMediaInfo(
            String channelName,
            String channelKey,
            DiscussMediaInfoVideoParameter videoParameter) {
        this.channelName = channelName;
        this.channelKey = channelKey;
        this.videoParameter = videoParameter;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public DiscussMediaInfoVideoParameter getVideoParameter() {
        return videoParameter;
    }

    @Override
    public String toString() {
        return "DiscussMediaInfo{" + "channelName=" + channelName + "," + "channelKey=" + channelKey + "," + "videoParameter=" + videoParameter + "}";
    }
}
