package com.quavivik.ralnotor.search.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.regex.Pattern;

/** The search box's rules: a one-character keyword of a digit, letter, symbol or mark is refused. */
public class CharacterUtilTest {

    private static boolean refusedAlone(String keyword) {
        char c = keyword.charAt(0);
        return CharacterUtil.isNumberLetter(keyword) || CharacterUtil.isSymbol(c) || CharacterUtil.isPunctuation(c);
    }

    @Test
    public void aLoneDigitLetterSymbolOrMarkIsRefusedAndAChineseCharacterPasses() {
        assertTrue(refusedAlone("7"));
        assertTrue(refusedAlone("a"));
        assertTrue(refusedAlone("+"));
        assertTrue(refusedAlone("，"));
        assertTrue(refusedAlone("?"));
        assertFalse(refusedAlone("英"));
    }

    @Test
    public void theHighlightPatternMatchesTheKeywordLiterally() {
        Pattern pattern = Pattern.compile(CharacterUtil.safeRegexPattern("c++ (1).*"));
        assertTrue(pattern.matcher("learn c++ (1).* today").find());
        assertFalse(pattern.matcher("learn cc (1)x today").find());
    }
}
