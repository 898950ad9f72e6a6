package com.quavivik.ralnotor.search.util;

import java.util.regex.Pattern;

/**
 * Character tests of the search box (a keyword of one digit, letter, symbol or punctuation mark is
 * too short to search) and the escaping of a keyword for the highlight pattern.
 */
public class CharacterUtil {

    private static final Pattern NUMBER_LETTER = Pattern.compile("[0-9A-Za-z]+");

    /** True when the text is made of ASCII digits and letters only. */
    public static boolean isNumberLetter(String text) {
        return text != null && NUMBER_LETTER.matcher(text).matches();
    }

    /** Math, currency, modifier and other symbols (Unicode categories S*). */
    public static boolean isSymbol(char c) {
        switch (Character.getType(c)) {
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            case Character.OTHER_SYMBOL:
                return true;
            default:
                return false;
        }
    }

    /** Punctuation of any script, the full-width marks included (Unicode categories P*). */
    public static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    /** The keyword as a pattern that matches it literally, its regex characters escaped. */
    public static String safeRegexPattern(String keyword) {
        if (keyword == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(keyword.length() * 2);
        for (int i = 0; i < keyword.length(); i++) {
            char c = keyword.charAt(i);
            if ("\\^$.|?*+()[]{}".indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
