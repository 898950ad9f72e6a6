/*
 * A mutable holder of settings that is handed to IMedia.init. Its fields are public and unchecked,
 * environment starts at 2, and the VERSION constants name the values for version.
 */
package com.quavivik.medialibrary;

public class MediaConfig {
    public int version;
    public String vendorKey;
    public String logFile;
    public int environment = 2;
    public int user;
    public boolean networkTest;
    public String ip;
    public int port;
    public boolean debug;
    public boolean tcp;
    public boolean videoEnable;
    /**
     * 版本.0：茶馆
     * 1：agora RTC
     * 2：云体验
     */
    public static final int VERSION_CC = 0;
    public static final int VERSION_AORA = 1;
    public static final int VERSION_CLOUD_RTC = 2;
    public static final int VERSION_ALIYUN_RTC = 3;

}
