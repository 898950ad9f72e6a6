package com.quavivik.ralnotor.content.ui.content.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quavivik.ralnotor.content.ui.content.vo.CCSrtItemVo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The program player's subtitles: a downloaded .srt file is read into cues, and the cue of the
 * playing time is the one shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CCSrtParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cueOfThePlayingTimeIsShown() throws Exception {
        File srt = folder.newFile("zh.srt");
        Files.write(srt.toPath(), ("1\n00:00:01,000 --> 00:00:03,500\nHello\nworld\n\n"
                + "2\n00:00:04,000 --> 00:00:06,000\nSecond line\n").getBytes(StandardCharsets.UTF_8));

        List<CCSrtItemVo> cues = CCSrtParser.parse(srt);

        assertEquals(2, cues.size());
        assertEquals("Hello\nworld", CCAdvancedSrtParser.findSubtitleByTime(cues, 2000).getContent());
        assertEquals("Second line", CCAdvancedSrtParser.findSubtitleByTime(cues, 6000).getContent());
        assertNull(CCAdvancedSrtParser.findSubtitleByTime(cues, 3700));
    }

    @Test
    public void blockWithoutSequenceNumberIsDropped() throws Exception {
        File srt = folder.newFile("en.srt");
        Files.write(srt.toPath(), ("00:00:01,000 --> 00:00:02,000\nno number\n\n"
                + "7\n00:00:05,000 --> 00:00:06,000\nkept\n").getBytes(StandardCharsets.UTF_8));

        List<CCSrtItemVo> cues = CCSrtParser.parse(srt);

        assertEquals(1, cues.size());
        assertEquals(7, cues.get(0).getSequence());
    }

    @Test
    public void fileStartingWithAByteOrderMarkKeepsItsFirstCue() throws Exception {
        File srt = folder.newFile("bom.srt");
        Files.write(srt.toPath(), ("\uFEFF1\n00:00:01,000 --> 00:00:02,000\nfirst\n").getBytes(StandardCharsets.UTF_8));

        List<CCSrtItemVo> cues = CCSrtParser.parse(srt);

        assertEquals(1, cues.size());
        assertEquals("first", cues.get(0).getContent());
    }
}
