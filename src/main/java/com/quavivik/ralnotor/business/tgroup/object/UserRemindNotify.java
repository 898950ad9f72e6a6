package com.quavivik.ralnotor.business.tgroup.object;

/**
 * The user turned the live alerts of another user on or off.
 */
public class UserRemindNotify {

    private int userId;
    private boolean openLiveAlert;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public boolean isOpenLiveAlert() {
        return openLiveAlert;
    }

    public void setOpenLiveAlert(boolean openLiveAlert) {
        this.openLiveAlert = openLiveAlert;
    }
}
