/*
 * Process-wide singleton that holds the current live class group id and whether the user is in a
 * mic link; clear resets both.
 */
package com.quavivik.ralnotor.module.tgroup.mic;

public class MicAndHandUpManager {

    private static byte[] lock = new byte[0];
    private static MicAndHandUpManager sInstans = null;
    private int mLiveGroupId;//直播班级ID
    private boolean isInMic = false;//是否处于连麦

    private MicAndHandUpManager() {
    }

    /**
     * Creates the instance on the first call. It checks again inside the lock so two racing
     * callers do not both construct it.
     */
    public static MicAndHandUpManager getInstance() {
        if (sInstans == null) {
            synchronized (lock) {
                if (sInstans == null) {
                    sInstans = new MicAndHandUpManager();
                }
            }
        }
        return sInstans;
    }

    public int getLiveGroupId() {
        return mLiveGroupId;
    }

    public void setLiveGroupId(int liveGroupId) {
        this.mLiveGroupId = liveGroupId;
    }

    public boolean isInMic() {
        return isInMic;
    }

    public void setInMic(boolean isInMic) {
        this.isInMic = isInMic;
    }

    public void clear() {
        // -1 marks that there is no group. Before any call to setLiveGroupId or clear, the id is
        // 0.
        this.mLiveGroupId = -1;
        this.isInMic = false;
    }

}
