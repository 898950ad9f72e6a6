package org.wordpress.aztec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.wordpress.aztec.glideloader.utils.ImageSizeUtils;

/** Images of the rich text fit their container and get the CDN's resize query. */
public class AztecMediaRulesTest {

    @Test
    public void wideImagesShrinkToTheContainerKeepingTheirShape() {
        assertArrayEquals(new int[]{300, 150}, ImageSizeUtils.getImageSizeAsArea(600, 300, 300));
        assertArrayEquals(new int[]{200, 100}, ImageSizeUtils.getImageSizeAsArea(200, 100, 300));
    }

    @Test
    public void onlyCdnImagesWithoutAQueryGetTheResizeQuery() {
        assertEquals("https://img1.cdn.example/a.png?imageView2/2/w/600/format/webp", ImageSizeUtils.getMediumImageUrl("https://img1.cdn.example/a.png"));
        assertEquals("https://img1.cdn.example/a.png?x=1", ImageSizeUtils.getSmallImageUrl("https://img1.cdn.example/a.png?x=1"));
        assertEquals("https://other.example/a.png", ImageSizeUtils.getSmallImageUrl("https://other.example/a.png"));
    }

    @Test
    public void anImageWithoutAUrlGetsNoBlurQuery() {
        assertNull(ImageSizeUtils.getBlurImageUrl(null, 300, 10, 5, true));
    }
}
