package com.quavivik.ralnotor.group.ui.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input of a group's name: it takes no emoji, and at most a given number of characters, where a
 * Chinese (any non-ASCII) character counts twice: setMaxLength(12) takes 12 Chinese characters or
 * 24 letters. Whatever it refuses is reported to the filter listener.
 */
public class ContainsEmojiEditText extends AppCompatEditText {

    private OnFilterListener mOnFilterListener;

    public ContainsEmojiEditText(Context context) {
        super(context);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        mOnFilterListener = listener;
    }

    public void setMaxLength(int maxLength) {
        setFilters(new InputFilter[]{new NameFilter(maxLength * 2)});
    }

    /**
     * Heard when some input was refused (an emoji, or past the length).
     */
    public interface OnFilterListener {
        void onFilter();
    }

    static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }

    static int weight(int codePoint) {
        return codePoint < 0x80 ? 1 : 2;
    }

    private class NameFilter implements InputFilter {
        private final int mMaxWeight;

        NameFilter(int maxWeight) {
            mMaxWeight = maxWeight;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            int used = 0;
            String kept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length());
            for (int i = 0; i < kept.length(); ) {
                int cp = kept.codePointAt(i);
                used += weight(cp);
                i += Character.charCount(cp);
            }
            StringBuilder accepted = new StringBuilder();
            boolean refused = false;
            String input = source.subSequence(start, end).toString();
            for (int i = 0; i < input.length(); ) {
                int cp = input.codePointAt(i);
                i += Character.charCount(cp);
                if (isEmoji(cp) || used + weight(cp) > mMaxWeight) {
                    refused = true;
                    continue;
                }
                used += weight(cp);
                accepted.appendCodePoint(cp);
            }
            if (!refused) {
                return null;
            }
            if (mOnFilterListener != null) {
                mOnFilterListener.onFilter();
            }
            return accepted.toString();
        }
    }
}
