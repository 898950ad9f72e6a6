package com.quavivik.ralnotor.emoticon.core.utils.imageloader;

import static org.junit.Assert.assertEquals;

import com.quavivik.ralnotor.emoticon.core.utils.imageloader.ImageBase.Scheme;

import org.junit.Test;

public class ImageBaseTest {

    /** The emoticons' picture uris: which loader a uri goes to and the path it names. */
    @Test
    public void schemesOfPictureUris() {
        assertEquals(Scheme.HTTPS, Scheme.ofUri("https://img.example/a.gif"));
        assertEquals(Scheme.HTTP, Scheme.ofUri("HTTP://img.example/a.gif"));
        assertEquals(Scheme.ASSETS, Scheme.ofUri("assets://emoticons/cc/1.png"));
        assertEquals(Scheme.UNKNOWN, Scheme.ofUri("emoticons/cc/1.png"));
        assertEquals(Scheme.UNKNOWN, Scheme.ofUri(null));

        assertEquals("drawable://cc_emoticon_tab_recent", Scheme.DRAWABLE.toUri("cc_emoticon_tab_recent"));
        assertEquals("cc_emoticon_tab_recent", Scheme.DRAWABLE.crop("drawable://cc_emoticon_tab_recent"));
        assertEquals("emoticons/cc/1.gif", Scheme.cropScheme("assets://emoticons/cc/1.gif"));
        assertEquals("emoticons/cc/1.gif", Scheme.cropScheme("emoticons/cc/1.gif"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void cropOfAnotherSchemeFails() {
        Scheme.FILE.crop("assets://emoticons/cc/1.gif");
    }
}
