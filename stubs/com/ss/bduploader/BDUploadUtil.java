// Stand-in for the ByteDance video uploader's global settings (com.ss.bduploader, served by no
// registry), written from its caller square/utils/VodUploadManagerV2. This stand-in has no native
// part and no resuming: the settings are kept, the config directory is made.
package com.ss.bduploader;

import java.io.File;

public class BDUploadUtil {
    static volatile boolean nativeLog;
    static volatile String configDir;

    /** With it on, the uploader also logs each answer it gets from the upload server. */
    public static void setEnableNativeLog(boolean enable) {
        nativeLog = enable;
    }

    public static void setSDKConfigDir(String dir) {
        configDir = dir;
        new File(dir).mkdirs();
    }
}
