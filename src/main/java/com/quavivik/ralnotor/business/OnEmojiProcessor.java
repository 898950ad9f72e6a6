package com.quavivik.ralnotor.business;

import android.content.Context;

/**
 * Handles the emoji of chat texts for the logic layer; the host app sets it on
 * {@link LogicContext}.
 */
public interface OnEmojiProcessor {

    /** The emoji codes of a text, and the text without them. */
    String[] filterEmo(String content);

    /** The text with its emoji codes replaced for display. */
    String replaceEmojiCode(Context context, String sEmoji, boolean isSpan);

    /** The text up to toIndex, not cutting an emoticon in two. */
    String safeSubstringInclusiveEmoticon(String sOriginEmoji, int toIndex);
}
