/*
 * InputFilter that caps text at MAX_EN units, where each character matched by regEx counts as two
 * units and every other character as one. An edit that fits is accepted as-is. If the kept text
 * already fills the budget, the insert is rejected. Otherwise the incoming text is cut to its
 * longest prefix that fits.
 */
package com.quavivik.ralnotor.core.uitls;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextLengthFilter implements InputFilter {

    /**
     * Characters matching this range are counted a second time on top of their length.
     */
    String regEx = "[\\u4e00-\\u9fa5]";

    int MAX_EN;

    public TextLengthFilter(int maxEn) {
        this.MAX_EN = maxEn;
    }

    private int getChineseCount(String mStringCN) {
        // The pattern is compiled on every call, and the result is the number of matches.
        Matcher matcher = Pattern.compile(this.regEx).matcher(mStringCN);
        int chncount = 0;
        while (matcher.find()) {
            chncount++;
        }
        return chncount;
    }

    // Chinese characters count as two units towards MAX_EN
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int maxEn;
        String newmsg = "";
        // Measured on dest without the span being replaced, with each such character counted twice.
        String keptDest = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int originallyEnLen = keptDest.length() + getChineseCount(keptDest);
        if (getChineseCount(source.toString()) + source.toString().length() + originallyEnLen <= this.MAX_EN) {
            return source;
        }
        // When no room is left, returning an empty string rejects the whole insertion.
        if (originallyEnLen >= this.MAX_EN) {
            return newmsg;
        }
        int addedEnLen = 0;
        int keepCount = 0;
        // Grows the prefix one character at a time. When a character overshoots, keepCount steps
        // back and the next pass breaks. Example: MAX_EN 10 with 8 units kept and source "a", a
        // double-width character, then "b": a prefix of 1 totals 9, and a prefix of 2 totals 11,
        // so keepCount returns to 1 and only "a" is inserted.
        while (true) {
            int totalEnLen = addedEnLen + originallyEnLen;
            maxEn = this.MAX_EN;
            if (totalEnLen >= maxEn) {
                break;
            }
            keepCount++;
            CharSequence num = source.subSequence(0, keepCount).toString();
            addedEnLen = getChineseCount(num.toString()) + num.toString().length();
            if (originallyEnLen + addedEnLen > this.MAX_EN) {
                keepCount--;
            }
        }
        // A lone double-width character that does not fit leaves no prefix, so nothing is
        // inserted.
        if (keepCount == 0) {
            return newmsg;
        }
        return source.subSequence(0, keepCount).toString();
    }
}
