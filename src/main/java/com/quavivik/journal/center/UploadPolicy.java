/*
 * Upload policies, each tied to a fixed integer code from 1 to 6 that is separate from its
 * ordinal. getValue turns a policy into its code, and valueOf(int) maps a code back to a policy.
 * Any code outside 1 to 6 falls back to WIFI_REAL_TIME_CELLULAR_30S.
 */
package com.quavivik.journal.center;

/**
 * 数据上传策略
 */
public enum UploadPolicy {
    REAL_TIME(1),               //实时上传
    STEP_30_S(2),               //30s上传
    WIFI_ONLY(3),               //wifi下上传
    NEXT_START(4),              //下次打开上传
    WIFI_REAL_TIME_CELLULAR_30S(5),        //wifi下实时上传，4g等30s上传
    WIFI_4G_REAL_TIME_OTHERS_30S(6),       //wifi和4g下实时上传，其他30s上传

    ;

    /**
     * Fixed code for the policy, which stays the same if the enum constants are reordered, unlike
     * ordinal().
     */
    private int mValue;

    private UploadPolicy(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return this.mValue;
    }

    /**
     * Overloads the built-in valueOf(String) by comparing the code against each constant in turn.
     * For example, 3 gives WIFI_ONLY, while 0, 7 or -1 all give WIFI_REAL_TIME_CELLULAR_30S.
     */
    public static UploadPolicy valueOf(int uploadPolicyValue) {
        if (uploadPolicyValue == REAL_TIME.getValue()) {
            return REAL_TIME;
        } else if (uploadPolicyValue == STEP_30_S.getValue()) {
            return STEP_30_S;
        } else if (uploadPolicyValue == WIFI_ONLY.getValue()) {
            return WIFI_ONLY;
        } else if (uploadPolicyValue == NEXT_START.getValue()) {
            return NEXT_START;
        } else if (uploadPolicyValue == WIFI_REAL_TIME_CELLULAR_30S.getValue()) {
            return WIFI_REAL_TIME_CELLULAR_30S;
        } else if(uploadPolicyValue == WIFI_4G_REAL_TIME_OTHERS_30S.getValue()) {
            return WIFI_4G_REAL_TIME_OTHERS_30S;
        } else {
            // 默认配置
            return WIFI_REAL_TIME_CELLULAR_30S;
        }
    }
}
