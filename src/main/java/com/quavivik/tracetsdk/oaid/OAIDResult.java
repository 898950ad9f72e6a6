package com.quavivik.tracetsdk.oaid;

/**
 * The OAID and the state of asking for it: 0 waiting, 1 not supported, 2 supported.
 */
public class OAIDResult {
    private String mOaid;
    private int mStatus;

    public String getOaid() {
        return mOaid;
    }

    public void setOaid(String oaid) {
        mOaid = oaid;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
