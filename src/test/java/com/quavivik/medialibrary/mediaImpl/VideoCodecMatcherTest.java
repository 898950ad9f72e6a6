package com.quavivik.medialibrary.mediaImpl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The media engines' video setting picks the supported encoding nearest to the requested one. */
public class VideoCodecMatcherTest {

    private final List<VideoCodecConfig> supported = Arrays.asList(
            new VideoCodecConfig(240, 180, 120, 15, 13),
            new VideoCodecConfig(640, 480, 500, 15, 40),
            new VideoCodecConfig(960, 720, 910, 15, 54),
            new VideoCodecConfig(960, 720, 1380, 30, 55));
    private final VideoCodecMatcher matcher = new VideoCodecMatcher(supported, new VideoCodecConfig(640, 480, 750, 30, 99));

    @Test
    public void nearestSizeThenFrameRateWins() {
        assertEquals(40, matcher.getMatchedCodecConfig(600, 450, -1, -1).getVideoProfile());
        assertEquals(55, matcher.getMatchedCodecConfig(960, 720, -1, 25).getVideoProfile());
        assertEquals(54, matcher.getMatchedCodecConfig(960, 720, 900, -1).getVideoProfile());
    }

    @Test
    public void missingSizeTakesTheDefault() {
        assertEquals(99, matcher.getMatchedCodecConfig(-1, -1, 500, 15).getVideoProfile());
    }
}
