/*
 * Configuration for one inner-page ad: close-button placement plus two callbacks, one for
 * show/click and one for the load outcome. The Builder only wraps the setters.
 */
package com.quavivik.dsp.views.innerpage;

import com.quavivik.dsp.utils.DSPOptions;

public class DSPInnerPageOptions extends DSPOptions {

    /**
     * Public because startInnerPage reads it directly to ask isShow() before opening the page.
     */
    public DSPInnerPageListener mDSPInnerPageListener;
    /**
     * Defaults to TOP_RIGHT, the layout used by the activity's default branch.
     */
    private CloseType mCloseType = CloseType.TOP_RIGHT;
    private DSPInnerPageLoadDataListener mDSPInnerPageLoadDataListener;

    public enum CloseType {
        BOTTOM, TOP_RIGHT
    }

    public CloseType getCloseType() {
        return mCloseType;
    }

    public void setCloseType(CloseType closeType) {
        this.mCloseType = closeType;
    }

    public DSPInnerPageListener getInnerPageListener() {
        return mDSPInnerPageListener;
    }

    /**
     * 设置回调
     *
     * @param listener 回调
     */
    public void setInnerPageListener(DSPInnerPageListener listener) {
        this.mDSPInnerPageListener = listener;
    }

    public DSPInnerPageLoadDataListener getDSPInnerPageLoadDataListener() {
        return mDSPInnerPageLoadDataListener;
    }

    public void setDSPInnerPageLoadDataListener(DSPInnerPageLoadDataListener mDSPInnerPageLoadDataListener) {
        this.mDSPInnerPageLoadDataListener = mDSPInnerPageLoadDataListener;
    }

    public static class Builder {

        DSPInnerPageOptions mDSPInnerPageOptions;

        public Builder() {
            mDSPInnerPageOptions = new DSPInnerPageOptions();
        }

        public Builder setInnerPageListener(DSPInnerPageListener listener) {
            mDSPInnerPageOptions.setInnerPageListener(listener);
            return this;
        }

        public Builder setInnerPageCloseType(CloseType type) {
            mDSPInnerPageOptions.setCloseType(type);
            return this;
        }

        public Builder setDSPInnerPageLoadDataListener(DSPInnerPageLoadDataListener listener) {
            mDSPInnerPageOptions.setDSPInnerPageLoadDataListener(listener);
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build still change the
         * object already handed out.
         */
        public DSPInnerPageOptions build() {
            return mDSPInnerPageOptions;
        }
    }
}
