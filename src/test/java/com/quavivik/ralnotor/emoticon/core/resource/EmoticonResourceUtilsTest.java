package com.quavivik.ralnotor.emoticon.core.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils.Companion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class EmoticonResourceUtilsTest {

    private static final Companion UTILS = EmoticonResourceUtils.Companion;
    /** An ancient emoticon's code as chat text carries it. */
    private static final String SMILE = "\u0001/ccwx";

    /** Chat text with emoticon codes: found, counted, filtered out, deleted and cut as whole codes. */
    @Test
    public void codesInChatText() {
        String text = "hi" + SMILE + "yo" + SMILE;
        assertTrue(UTILS.isIncludeEmoticon(text));
        assertFalse(UTILS.isIncludeEmoticon("hi /ccwx"));

        Pair<String, Integer> filtered = UTILS.filterEmoticon(text);
        assertEquals("hiyo", filtered.getFirst());
        assertEquals(2, filtered.getSecond().intValue());

        Pair<Boolean, Integer> end = UTILS.endWithEmoticon(text);
        assertTrue(end.getFirst());
        assertEquals(SMILE.length(), end.getSecond().intValue());
        assertFalse(UTILS.endWithEmoticon("hi" + SMILE + "y").getFirst());

        // Cutting inside a code keeps the whole code; cutting before it keeps none of it.
        assertEquals("hi" + SMILE, UTILS.safeSubstringInclusiveEmoticon(text, 4));
        assertEquals("hi", UTILS.safeSubstringInclusiveEmoticon(text, 2));

        // A flag is two regional indicators, four chars, deleted as one.
        String flag = new String(Character.toChars(0x1F1E8)) + new String(Character.toChars(0x1F1F3));
        assertEquals(4, UTILS.endWithSystemCountryEmoj("a" + flag).getSecond().intValue());
        assertFalse(UTILS.endWithSystemCountryEmoj("abcd").getFirst());

        // An emoticon without a hint stays as its code.
        assertEquals(text, UTILS.replaceEmotionCodeToHintText(RuntimeEnvironment.getApplication(), text, true));
        assertNull(UTILS.loadEmoticonGroupFromAssets("no-such-group", RuntimeEnvironment.getApplication(), true));
    }
}
