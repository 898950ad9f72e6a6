/*
 * Holds the settings for a splash view: listener, display time, skip-button visibility and colors,
 * cover and logo, custom layout id, and whether to wait for the image download. It also holds a
 * foreground-splash switch with its request and restart intervals. The constructor is protected,
 * so outside this class and package, instances come from the nested Builder or from subclasses.
 * The Builder presets a 1000 ms display time and waiting for the download, and each of its setters
 * writes straight into one instance. build returns that same instance, not a copy.
 */
package com.quavivik.dsp.views.splash;

import com.quavivik.dsp.utils.DSPOptions;
import com.quavivik.dsp.views.splash.DSPSplashView.SplashViewListener;

public class DSPSplashOptions extends DSPOptions {

    /**
     * The listener of splash view
     */
    private SplashViewListener mSplashViewListener;

    /**
     * The image display duration (The unit is ms.)
     */
    private long mTimerIntervalCount;

    /**
     * Whether to show the skip button, do not show by default
     */
    private boolean isSkipButtonShow;

    /**
     * Display of the cover of the splash
     */
    private boolean isCoverShow;

    /**
     * The LOGO resource ID
     */
    private int mLogoResID;

    /**
     * The default background color of skip button
     */
    private int mDefaultBtnSkipBgColor;

    /**
     * The default text color of skip button
     */
    private int mDefaultBtnSkipTextColor;

    /**
     * The custom splash view layout resource ID
     */
    private int mDefaultSplashViewResId;

    /**
     * Whether to wait for the image download to finish
     */
    private boolean mWaitForImageDownload;

    /**
     * True when built through the Builder; a bare new instance holds Java's default of false.
     */
    public boolean isWaitForImageDownload() {
        return mWaitForImageDownload;
    }

    public void setWaitForImageDownload(boolean waitForImageDownload) {
        mWaitForImageDownload = waitForImageDownload;
    }

    /**
     * A color int such as Color.GRAY from the foreground activity; left unset it stays 0.
     */
    public int getDefaultBtnSkipBgColor() {
        return mDefaultBtnSkipBgColor;
    }

    public void setDefaultBtnSkipBgColor(int defaultBtnSkipBgColor) {
        this.mDefaultBtnSkipBgColor = defaultBtnSkipBgColor;
    }

    /**
     * Writes dealWithClickingEvent, a field inherited from DSPOptions, since this class declares
     * none by that name.
     */
    public void setDealWithClickEvent(boolean dealWithClickEvent) {
        this. dealWithClickingEvent = dealWithClickEvent;
    }

    public boolean isDealWithClickEvent() {
        return dealWithClickingEvent;
    }

    public int getDefaultBtnSkipTextColor() {
        return mDefaultBtnSkipTextColor;
    }

    public void setDefaultBtnSkipTextColor(int defaultBtnSkipTextColor) {
        this.mDefaultBtnSkipTextColor = defaultBtnSkipTextColor;
    }

    /**
     * Stays 0 unless set through setDefaultSplashResID or this setter.
     */
    public int getDefaultSplashViewResId() {
        return mDefaultSplashViewResId;
    }

    public void setDefaultSplashViewResId(int defaultSplashViewResId) {
        this.mDefaultSplashViewResId = defaultSplashViewResId;
    }

    public SplashViewListener getSplashViewListener() {
        return mSplashViewListener;
    }

    public void setSplashViewListener(SplashViewListener splashViewListener) {
        this.mSplashViewListener = splashViewListener;
    }

    /**
     * Milliseconds per the field's doc; the Builder presets 1000, and the foreground activity also
     * passes 1000.
     */
    public long getTimerIntervalCount() {
        return mTimerIntervalCount;
    }

    public void setTimerIntervalCount(long timerIntervalCount) {
        this.mTimerIntervalCount = timerIntervalCount;
    }

    /**
     * False unless set, so the skip button is hidden by default.
     */
    public boolean isSkipButtonShow() {
        return isSkipButtonShow;
    }

    public void setSkipButtonShow(boolean skipButtonShow) {
        isSkipButtonShow = skipButtonShow;
    }

    public boolean isCoverShow() {
        return isCoverShow;
    }

    public void setCoverShow(boolean coverShow) {
        isCoverShow = coverShow;
    }

    public int getLogoResID() {
        return mLogoResID;
    }

    public void setLogoResID(int logoResID) {
        this.mLogoResID = logoResID;
    }

    /**
     * Stays false unless set; the foreground activity turns it on after build.
     */
    private boolean mIsOpenForegroundSplash;

    public boolean isOpenForegroundSplash() {
        return mIsOpenForegroundSplash;
    }

    public void setOpenForegroundSplash(boolean openForegroundSplash) {
        this.mIsOpenForegroundSplash = openForegroundSplash;
    }

    /**
     * Both intervals stay 0 unless set; the foreground activity copies them from
     * ForegroundBackgroundHelper's OptionCache. Their units are not fixed here.
     */
    private long mForegroundRequestIntervalTime;
    private long mForegroundRestartIntervalTime;

    public long getForegroundRequestIntervalTime() {
        return mForegroundRequestIntervalTime;
    }

    /**
     * Set the interval time between foreground requests
     */
    public void setForegroundRequestIntervalTime(long mForegroundRequestIntervalTime) {
        this.mForegroundRequestIntervalTime = mForegroundRequestIntervalTime;
    }

    public long getForegroundRestartIntervalTime() {
        return mForegroundRestartIntervalTime;
    }

    public void setForegroundRestartIntervalTime(long mForegroundRestartIntervalTime) {
        this.mForegroundRestartIntervalTime = mForegroundRestartIntervalTime;
    }

    /**
     * Protected, so code outside this class and package gets instances through the Builder or a
     * subclass.
     */
    protected DSPSplashOptions() {
    }

    /**
     * Each setter returns the Builder so calls can be chained, as in new
     * Builder().setSkipButtonShow(true).build().
     */
    public static class Builder {

        private DSPSplashOptions mDSPSplashOptions;

        /**
         * Each Builder owns one fresh options object and fills in two defaults before any setter
         * runs.
         */
        public Builder() {
            mDSPSplashOptions = new DSPSplashOptions();
            // The default display time is 1s
            mDSPSplashOptions.setTimerIntervalCount(1000);
            // By default, wait for the image download
            mDSPSplashOptions.setWaitForImageDownload(true);
        }

        public Builder setWaitForImageDownload(boolean waitForImageDownload) {
            mDSPSplashOptions.setWaitForImageDownload(waitForImageDownload);
            return this;
        }

        public Builder setSplashViewListener(SplashViewListener splashViewListener) {
            mDSPSplashOptions.setSplashViewListener(splashViewListener);
            return this;
        }

        public Builder setTimerIntervalCount(long intervalCount) {
            mDSPSplashOptions.setTimerIntervalCount(intervalCount);
            return this;
        }

        public Builder setSkipButtonShow(boolean isSkipButtonShow) {
            mDSPSplashOptions.setSkipButtonShow(isSkipButtonShow);
            return this;
        }

        public Builder setCoverShow(boolean isCoverShow) {
            mDSPSplashOptions.setCoverShow(isCoverShow);
            return this;
        }

        public Builder setLogoResID(int logoID) {
            mDSPSplashOptions.setLogoResID(logoID);
            return this;
        }

        /**
         * Stores into the field read by getDefaultSplashViewResId, despite the shorter name.
         */
        public Builder setDefaultSplashResID(int splashResID) {
            mDSPSplashOptions.setDefaultSplashViewResId(splashResID);
            return this;
        }

        public Builder setDefaultBtnSkipTextColor(int btnTextColor) {
            mDSPSplashOptions.setDefaultBtnSkipTextColor(btnTextColor);
            return this;
        }

        public Builder setDefaultBtnSkipBgColor(int btnBgColor) {
            mDSPSplashOptions.setDefaultBtnSkipBgColor(btnBgColor);
            return this;
        }

        public Builder setDealWithClickEvent(boolean dealWithClickEvent) {
            mDSPSplashOptions.setDealWithClickEvent(dealWithClickEvent);
            return this;
        }

        /**
         * Sets the same flag as setOpenForegroundSplash on the options object.
         */
        public Builder setIsOpenForeground(boolean isOpenForeground) {
            mDSPSplashOptions.setOpenForegroundSplash(isOpenForeground);
            return this;
        }

        /**
         * Sets the request interval, the one read by getForegroundRequestIntervalTime.
         */
        public Builder setForegroundIntervalTime(long intervalTime) {
            mDSPSplashOptions.setForegroundRequestIntervalTime(intervalTime);
            return this;
        }

        public Builder setForegroundRestartIntervalTime(long intervalTime) {
            mDSPSplashOptions.setForegroundRestartIntervalTime(intervalTime);
            return this;
        }

        /**
         * Returns the Builder's own instance. Building twice yields the same object, and Builder
         * calls made after build change options already handed out.
         */
        public DSPSplashOptions build() {
            return mDSPSplashOptions;
        }
    }
}
