package com.quavivik.doraemon.interf;

/**
 * Steps of updating a resource; the codes are what OnDoraemonStateListener receives.
 */
public enum DoraemonStatus {
    DOWNLOADING(1001), DOWNLOADED(1002), DOWNLOAD_FAILED(1003), UNZIPPED(1004), UNZIP_FAILED(1005),
    VERIFIED(1006), VERIFY_FAILED(1007), FORCE_UPDATE_NEEDED(1008);

    private final int mCode;

    DoraemonStatus(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
