/*
 * Implements OnEmojiProcessor by passing each call straight to the shared emoji helpers, so live
 * code gets emoji filtering, code replacement and emoji-safe truncation without logic of its own.
 */
package com.quavivik.ralnotor.live;

import android.content.Context;

import com.quavivik.ralnotor.business.OnEmojiProcessor;
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;

public class LiveEmojiProcessor implements OnEmojiProcessor {
    @Override
    public String[] filterEmo(String content) {
        return ChatEmoUtilsV2.filterEmo(content);
    }

    @Override
    public String replaceEmojiCode(Context context, String sEmoji, boolean isSpan) {
        // ChatEmoUtilsV2 takes the text before the context, so the arguments are reordered here.
        return ChatEmoUtilsV2.replaceEmojiCode(sEmoji, context, isSpan);
    }

    @Override
    public String safeSubstringInclusiveEmoticon(String sOriginEmoji, int toIndex) {
        return EmoticonResourceUtils.Companion.safeSubstringInclusiveEmoticon(sOriginEmoji, toIndex);
    }
}
