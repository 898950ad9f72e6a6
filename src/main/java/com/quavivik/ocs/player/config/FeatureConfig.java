/*
 * Decides whether the native audio player is used. The static flag NDK_AUDIO_PLAYER_ON defaults to
 * true. When the flag has been set false, getInstance falls back to checking for a marker file in
 * the root of mounted external storage. getInstance recomputes the shared choice on every call, so
 * useNDKAudioPlayer reflects the flag and the file as they were at the most recent getInstance
 * call.
 */
package com.quavivik.ocs.player.config;

import android.os.Environment;

import java.io.File;

public final class FeatureConfig {
    
    public static final boolean SCREEN_ALWAYS_ON = true;
    
    public static boolean isNDK_AUDIO_PLAYER_ON() {
        return NDK_AUDIO_PLAYER_ON;
    }

    public static void setNDK_AUDIO_PLAYER_ON(boolean nDK_AUDIO_PLAYER_ON) {
        NDK_AUDIO_PLAYER_ON = nDK_AUDIO_PLAYER_ON;
    }

    // 是否开启ndk音频播放器，默认开启
    public static boolean NDK_AUDIO_PLAYER_ON = true;
    
    private static final String NDK_AUDIOPLAYER_FLAG_PATH = "shiyonghujiangbendiyinpinbofangqi";
    private static boolean useNDKAudioPlayer = false;

    private static FeatureConfig config = null;

    private FeatureConfig() {

    }

    public static FeatureConfig getInstance() {
        if (config == null) {
            config = new FeatureConfig();
        }
        // When the flag is true the file check is skipped. Otherwise the result is whether the
        // marker file exists.
        useNDKAudioPlayer = NDK_AUDIO_PLAYER_ON ? NDK_AUDIO_PLAYER_ON : NDKAudioPLayerFlagExists();
        return config;
    }

    /**
     * Returns false until getInstance has been called at least once.
     */
    public boolean useNDKAudioPlayer() {
        return useNDKAudioPlayer;
    }

    /**
     * Returns false when storage is not mounted, when the file is absent, or when any exception is
     * thrown while resolving the path.
     */
    private static boolean NDKAudioPLayerFlagExists() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = Environment.getExternalStorageDirectory()
                        .getCanonicalPath()
                        + File.separatorChar + NDK_AUDIOPLAYER_FLAG_PATH;
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }    
    
}
