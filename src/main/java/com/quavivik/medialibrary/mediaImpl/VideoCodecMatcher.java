package com.quavivik.medialibrary.mediaImpl;

import java.util.List;

/**
 * Picks the supported encoding nearest to a requested one. A size of -1 (not given) takes the
 * default. Otherwise the nearest pixel count wins, then the nearest frame rate, then the nearest
 * bit rate; a rate of -1 doesn't count.
 */
public class VideoCodecMatcher {

    private final List<VideoCodecConfig> mSupported;

    private final VideoCodecConfig mDefault;

    public VideoCodecMatcher(List<VideoCodecConfig> supported, VideoCodecConfig defaultConfig) {
        mSupported = supported;
        mDefault = defaultConfig;
    }

    public VideoCodecConfig getMatchedCodecConfig(int width, int height, int bitRate, int frameRate) {
        if (width <= 0 || height <= 0 || mSupported == null || mSupported.isEmpty()) {
            return mDefault;
        }
        VideoCodecConfig best = null;
        for (VideoCodecConfig config : mSupported) {
            if (best == null || compare(config, best, width * height, frameRate, bitRate) < 0) {
                best = config;
            }
        }
        return best;
    }

    private static int compare(VideoCodecConfig a, VideoCodecConfig b, int pixels, int frameRate, int bitRate) {
        int byPixels = Long.compare(distance(a.getWidth() * a.getHeight(), pixels), distance(b.getWidth() * b.getHeight(), pixels));
        if (byPixels != 0) {
            return byPixels;
        }
        int byFrameRate = frameRate > 0 ? Long.compare(distance(a.getFrameRate(), frameRate), distance(b.getFrameRate(), frameRate)) : 0;
        if (byFrameRate != 0) {
            return byFrameRate;
        }
        return bitRate > 0 ? Long.compare(distance(a.getBitRate(), bitRate), distance(b.getBitRate(), bitRate)) : 0;
    }

    private static long distance(long value, long wanted) {
        return Math.abs(value - wanted);
    }
}
