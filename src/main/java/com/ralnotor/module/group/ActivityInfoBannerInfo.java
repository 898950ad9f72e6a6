package com.ralnotor.module.group;

/** The live's banner: its text, the delay before it shows again and how long it shows, in seconds **/
public final class ActivityInfoBannerInfo {

    /*package*/ final String bannerInfo;

    /*package*/ final int secondShowSeconds;

    /*package*/ final int showTime;

    public ActivityInfoBannerInfo(
            String bannerInfo,
            int secondShowSeconds,
            int showTime) {
        this.bannerInfo = bannerInfo;
        this.secondShowSeconds = secondShowSeconds;
        this.showTime = showTime;
    }

    public String getBannerInfo() {
        return bannerInfo;
    }

    public int getSecondShowSeconds() {
        return secondShowSeconds;
    }

    public int getShowTime() {
        return showTime;
    }

    @Override
    public String toString() {
        return "ActivityInfoBannerInfo{" + "bannerInfo=" + bannerInfo + "," + "secondShowSeconds=" + secondShowSeconds + "," + "showTime=" + showTime + "}";
    }
}
