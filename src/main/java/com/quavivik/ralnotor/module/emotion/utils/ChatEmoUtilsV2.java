/*
 * Thin static helpers that send chat message text to EmoticonResourceUtils.Companion. They check
 * for emoticons, build spannable display text, replace emoticon codes with hint text, look up
 * sticker hints and split filtered text. Each call is independent and keeps no state.
 */
package com.quavivik.ralnotor.module.emotion.utils;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils;
import com.quavivik.ralnotor.live.R;

import kotlin.Pair;

public class ChatEmoUtilsV2 {

    public static boolean isContainEmoji(String text) {
        return EmoticonResourceUtils.Companion.isIncludeEmoticon(text);
    }

    public static SpannableStringBuilder getShowString(Context context, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);

        // Empty or null text skips the lookup and returns a plain builder. Otherwise the whole
        // text length is passed as the count argument, with false as the last flag where
        // getSmallShowString passes true.
        return !TextUtils.isEmpty(text) ? EmoticonResourceUtils.Companion.getDisplayString(context, text, text.length(), false) : sb;
    }

    public static SpannableStringBuilder getSmallShowString(Context context, String message, int releaseEmoCount) {
        return EmoticonResourceUtils.Companion.getDisplayString(context,
                message,
                releaseEmoCount,
                true);
    }

    /**
     * 将消息中的表情占位符替换为提示文字
     */
    public static String replaceEmojiCode(String message, Context context, boolean round) {
        return EmoticonResourceUtils.Companion.replaceEmotionCodeToHintText(context, message, round);
    }

    /**
     * 查询语义化接口
     *
     * @param key
     */
    public static String getStickerHint(Context context, String key) {
        String hint = EmoticonResourceUtils.Companion.getStickerHintByCode(key);
        // Falls back to the generic emoji string resource when no hint exists. A found hint is
        // wrapped in square brackets, for example "smile" becomes "[smile]".
        if (TextUtils.isEmpty(hint)) {
            return context.getString(R.string.live_emoji);
        } else {
            return "[" + hint + "]";
        }
    }

    public static SpannableStringBuilder showNotifyEmoticonMessage(String msg, Context context) {
        return EmoticonResourceUtils.Companion.showNotifyMessage(context, msg);
    }

    public static String[] filterEmo(String rawString) {
        Pair<String, Integer> resultPair = EmoticonResourceUtils.Companion.filterEmoticon(rawString);

        // Element 0 holds the Integer from the pair as text and element 1 holds the filtered
        // string, which is the reverse of the pair's order.
        return new String[]{resultPair.getSecond() + "", resultPair.getFirst()};
    }
}
