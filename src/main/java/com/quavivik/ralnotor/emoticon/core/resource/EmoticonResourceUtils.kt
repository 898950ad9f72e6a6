package com.quavivik.ralnotor.emoticon.core.resource

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import com.google.gson.Gson
import com.quavivik.ralnotor.emoticon.core.EmoticonConstants
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroupType
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType
import com.quavivik.ralnotor.emoticon.core.utils.DisplayUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.ImageBase.Scheme
import java.io.InputStreamReader

/**
 * The small emoticons written into text by their codes: the groups that the app ships in its
 * assets (assets/emoticons/<group>/emoticon_config.json, an EmoticonGroup as JSON, its pictures
 * beside it), finding codes in text, showing them as pictures and as hint text.
 *
 * The codes known are the ancient ones (EmoticonAncientResource) and the CODE emoticons of the
 * groups that EmoticonProxyImpl holds.
 */
class EmoticonResourceUtils {

    companion object {
        private const val ICON_DP = 20f
        private const val SMALL_ICON_DP = 16f
        private const val REGIONAL_INDICATOR_FIRST = 0x1F1E6
        private const val REGIONAL_INDICATOR_LAST = 0x1F1FF

        /**
         * The group in assets/emoticons/[name]; with [iconsInAssets] its pictures' paths are
         * relative to that folder and become assets:// uris. Null when the app ships no such group.
         */
        fun loadEmoticonGroupFromAssets(name: String, context: Context, iconsInAssets: Boolean): EmoticonGroup? {
            val folder = EmoticonConstants.ASSETS_FOLDER + "/" + name
            val group = try {
                context.assets.open(folder + "/" + EmoticonConstants.EMOTICON_CONFIG).use {
                    Gson().fromJson(InputStreamReader(it, Charsets.UTF_8), EmoticonGroup::class.java)
                }
            } catch (e: Exception) {
                return null
            } ?: return null
            @Suppress("USELESS_ELVIS")
            val emoticons: List<Emoticon> = group.emoticons ?: emptyList()
            if (!iconsInAssets) {
                return EmoticonGroup(group.id, group.type, group.name, group.icon, emoticons)
            }
            emoticons.forEach {
                it.iconUri = inAssets(folder, it.iconUri)
                it.iconThumbUri = inAssets(folder, it.iconThumbUri)
            }
            return EmoticonGroup(group.id, group.type, group.name, inAssets(folder, group.icon) ?: "", emoticons)
        }

        /**
         * The system's emoji as a text group (EMOTICON_TEXT): their codes are the emoji themselves.
         */
        fun loadEmoticonTextGroupFromAssets(name: String, context: Context): EmoticonGroup? {
            val group = loadEmoticonGroupFromAssets(name, context, true) ?: return null
            return EmoticonGroup(group.id, EmoticonGroupType.EMOTICON_TEXT, group.name, group.icon, group.emoticons)
        }

        private fun inAssets(folder: String, path: String?): String? {
            if (path.isNullOrEmpty() || Scheme.ofUri(path) != Scheme.UNKNOWN) {
                return path
            }
            return Scheme.ASSETS.toUri("$folder/$path")
        }

        private fun codeEmoticons(): Map<String, Emoticon> {
            val codes = LinkedHashMap<String, Emoticon>()
            EmoticonAncientResource.getAllAncientEmoticons().forEach { codes[it.code] = it }
            EmoticonProxyImpl.getSharedEmoticonProxyImpl().mAllEmoticonMap.values.forEach {
                if (it.type == EmoticonType.CODE && !it.code.isNullOrEmpty()) {
                    codes[it.code] = it
                }
            }
            return codes
        }

        /**
         * The emoticon whose code starts at [index] of [text], the longest if several do.
         */
        private fun matchAt(text: CharSequence, index: Int, codes: Map<String, Emoticon>): Emoticon? {
            var found: Emoticon? = null
            codes.forEach { (code, emoticon) ->
                if (text.startsWith(code, index) && code.length > (found?.code?.length ?: 0)) {
                    found = emoticon
                }
            }
            return found
        }

        /**
         * Each emoticon code of [text] with where it starts, in order.
         */
        private fun findCodes(text: CharSequence): List<Pair<Int, Emoticon>> {
            val codes = codeEmoticons()
            val found = ArrayList<Pair<Int, Emoticon>>()
            var i = 0
            while (i < text.length) {
                val emoticon = matchAt(text, i, codes)
                if (emoticon == null) {
                    i++
                } else {
                    found.add(Pair(i, emoticon))
                    i += emoticon.code.length
                }
            }
            return found
        }

        /**
         * The emoticon known by [key]: a code, or a sticker's picture uri.
         */
        fun getEmoticon(key: String?): Emoticon? {
            if (key.isNullOrEmpty()) {
                return null
            }
            return EmoticonProxyImpl.getSharedEmoticonProxyImpl().mAllEmoticonMap[key] ?: codeEmoticons()[key]
        }

        /**
         * The picture of the emoticon with this code, or null.
         */
        fun getLocalEmoticonResIdByCode(code: String?): String? = getEmoticon(code)?.iconUri

        fun getStickerHintByCode(key: String?): String? = getEmoticon(key)?.hint

        fun isIncludeEmoticon(text: String?): Boolean = !text.isNullOrEmpty() && findCodes(text).isNotEmpty()

        fun containsEmoji(text: String?): Boolean = isIncludeEmoticon(text)

        /**
         * Whether [text] ends with an emoticon code, and that code's length (for deleting it as one).
         */
        fun endWithEmoticon(text: String): Pair<Boolean, Int> {
            val last = findCodes(text).lastOrNull()
            if (last != null && last.first + last.second.code.length == text.length) {
                return Pair(true, last.second.code.length)
            }
            return Pair(false, 0)
        }

        /**
         * Whether [text] ends with a country flag (two regional indicator symbols), and its length
         * in chars.
         */
        fun endWithSystemCountryEmoj(text: String): Pair<Boolean, Int> {
            if (text.length < 4) {
                return Pair(false, 0)
            }
            val second = text.codePointBefore(text.length)
            val first = text.codePointBefore(text.length - Character.charCount(second))
            val isFlag = second in REGIONAL_INDICATOR_FIRST..REGIONAL_INDICATOR_LAST
                    && first in REGIONAL_INDICATOR_FIRST..REGIONAL_INDICATOR_LAST
            return if (isFlag) Pair(true, 4) else Pair(false, 0)
        }

        private fun loadDrawable(context: Context, uri: String?, sizeDp: Float): Drawable? {
            if (uri.isNullOrEmpty()) {
                return null
            }
            val drawable: Drawable? = try {
                when (Scheme.ofUri(uri)) {
                    Scheme.ASSETS -> context.assets.open(Scheme.ASSETS.crop(uri)).use { Drawable.createFromStream(it, uri) }
                    Scheme.FILE -> Drawable.createFromPath(Scheme.FILE.crop(uri))
                    Scheme.HTTP, Scheme.HTTPS -> null
                    else -> {
                        // drawable://name, or the bare drawable name of the ancient emoticons
                        val name = Scheme.cropScheme(uri)
                        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
                        if (id > 0) context.resources.getDrawable(id, null) else null
                    }
                }
            } catch (e: Exception) {
                null
            }
            val size = DisplayUtils.dp2px(context, sizeDp)
            drawable?.setBounds(0, 0, size, size)
            return drawable
        }

        /**
         * The emoticon's code shown as its picture (the code alone when it has none).
         */
        fun addFace(context: Context, emoticon: Emoticon): CharSequence {
            val text = SpannableString(emoticon.code)
            val drawable = loadDrawable(context, emoticon.iconUri, ICON_DP) ?: return text
            text.setSpan(ImageSpan(drawable), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return text
        }

        /**
         * [text] with its first [releaseEmoCount] emoticon codes shown as pictures ([small] ones in
         * notices and lists); codes past that stay as text.
         */
        fun getDisplayString(context: Context, text: String?, releaseEmoCount: Int, small: Boolean): SpannableStringBuilder? {
            if (text == null) {
                return null
            }
            val builder = SpannableStringBuilder(text)
            var shown = 0
            for ((start, emoticon) in findCodes(text)) {
                if (shown >= releaseEmoCount) {
                    break
                }
                val drawable = loadDrawable(context, emoticon.iconUri, if (small) SMALL_ICON_DP else ICON_DP) ?: continue
                builder.setSpan(ImageSpan(drawable), start, start + emoticon.code.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                shown++
            }
            return builder
        }

        fun showNotifyMessage(context: Context, msg: String?): SpannableStringBuilder =
            getDisplayString(context, msg, Int.MAX_VALUE, true) ?: SpannableStringBuilder()

        /**
         * [message] with each emoticon code written as its hint ("[hint]" when [round]); a code
         * without a hint stays.
         */
        fun replaceEmotionCodeToHintText(context: Context, message: String?, round: Boolean): String {
            if (message.isNullOrEmpty()) {
                return message ?: ""
            }
            val out = StringBuilder()
            var from = 0
            for ((start, emoticon) in findCodes(message)) {
                out.append(message, from, start)
                val hint = emoticon.hint
                out.append(if (hint.isNullOrEmpty()) emoticon.code else if (round) "[$hint]" else hint)
                from = start + emoticon.code.length
            }
            out.append(message, from, message.length)
            return out.toString()
        }

        /**
         * [raw] without its emoticon codes, and how many there were.
         */
        fun filterEmoticon(raw: String?): Pair<String, Int> {
            if (raw.isNullOrEmpty()) {
                return Pair(raw ?: "", 0)
            }
            val found = findCodes(raw)
            val out = StringBuilder()
            var from = 0
            for ((start, emoticon) in found) {
                out.append(raw, from, start)
                from = start + emoticon.code.length
            }
            out.append(raw, from, raw.length)
            return Pair(out.toString(), found.size)
        }

        /**
         * The first [toIndex] chars of [text], taking in the whole of an emoticon code that
         * [toIndex] falls inside.
         */
        fun safeSubstringInclusiveEmoticon(text: String?, toIndex: Int): String {
            if (text.isNullOrEmpty() || toIndex >= text.length) {
                return text ?: ""
            }
            if (toIndex <= 0) {
                return ""
            }
            var end = toIndex
            for ((start, emoticon) in findCodes(text)) {
                val codeEnd = start + emoticon.code.length
                if (start < toIndex && toIndex < codeEnd) {
                    end = codeEnd
                    break
                }
            }
            return text.substring(0, end)
        }
    }
}
