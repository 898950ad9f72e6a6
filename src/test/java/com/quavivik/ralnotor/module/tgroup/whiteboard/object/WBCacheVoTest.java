package com.quavivik.ralnotor.module.tgroup.whiteboard.object;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The white board's cache hands the boards only the elements that have something to draw.
 */
@RunWith(RobolectricTestRunner.class)
public class WBCacheVoTest {

    @Test
    public void elementsOfABoardLeaveOutEmptyContent() {
        WBCacheVo cache = new WBCacheVo();
        cache.addElement(1, 11, "line");
        cache.addElement(1, 12, "");

        HashMap<Integer, String> elements = cache.getElements(1);

        assertEquals(1, elements.size());
        assertEquals("line", elements.values().iterator().next());
    }
}
