package com.quavivik.supermenu.controller;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the word under a text offset. Words end at spaces and at the feature characters
 * (sentence punctuation and brackets, and the characters a host adds).
 */
public class SplitController {

    private static final String DEFAULT_FEATURE_CHARS = ".!?;\"()[]{}<>\u3002\uff01\uff1f\uff1b\u201c\u201d\uff08\uff09\u300a\u300b\u300c\u300d";

    private static final Set<Character> EXTENSION_CHARS = new HashSet<>();

    /**
     * Adds characters that end words too.
     */
    public static void extensionFeatureChar(List<Character> chars) {
        if (chars != null) {
            EXTENSION_CHARS.addAll(chars);
        }
    }

    public static boolean isFeatureChar(char c) {
        return Character.isSpaceChar(c) || c == '\t' || DEFAULT_FEATURE_CHARS.indexOf(c) >= 0 || EXTENSION_CHARS.contains(c);
    }

    /**
     * The word at offset as [start, end); start == end when offset is outside the text or on a
     * feature character.
     */
    public static int[] splitWord(int offset, String text) {
        if (text == null || offset < 0 || offset >= text.length() || isFeatureChar(text.charAt(offset))) {
            return new int[]{offset, offset};
        }
        int start = offset;
        while (start > 0 && !isFeatureChar(text.charAt(start - 1))) {
            start--;
        }
        int end = offset + 1;
        while (end < text.length() && !isFeatureChar(text.charAt(end))) {
            end++;
        }
        return new int[]{start, end};
    }
}
