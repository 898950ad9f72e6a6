/*
 * Converts between plain text, where a tag is written as '#name[话题]#', and spannable text holding
 * TagMark spans. It builds display text from a stored string, inserts a single tag span at the
 * selection, and lists the tag names in a string. The two scanning methods walk '#' pairs the same
 * way, so a change to the marker format must be made in both.
 */
package com.quavivik.ralnotor.square.ui.view.tag

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder

import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.utils.TagMark

object TagUtils {
    // Turns "#name[话题]#" segments into tag spans; other text between '#' keeps a leading '#'
    fun generateTagDisplayText(
        context: Context, text: String,
        tagDrawable: Int = R.drawable.flippin_app_icon_topic_blue,
        tagColor: Int = R.color.ralnotor_app_color_104781,
        callBack: (name: String) -> Unit = {}
    ): SpannableStringBuilder {
        // temp marks the first character not yet copied into ss, and startIndex marks where the
        // next '#' search begins.
        var startIndex = 0
        var endIndex = 1
        var temp = 0
        val ss = SpannableStringBuilder()
        while (endIndex != -1 && startIndex != -1) {
            startIndex = text.indexOf("#", startIndex)
            endIndex = text.indexOf("#", startIndex + 1)
            if (startIndex == -1 || endIndex == -1) {
                // With no further '#' pair, the rest from temp is copied as is; text without any
                // '#' is returned whole.
                ss.append(text.substring(temp, text.length))
                break
            }
            ss.append(text.substring(temp, startIndex))
            val content = text.substring(startIndex + 1, endIndex)
            if (content.contains("[话题]")) {
                val tagName = content.replace("[话题]", "")
                var spanText =
                    TagMark(
                        context,
                        tagName,
                        tagDrawable = tagDrawable,
                        tagColor = tagColor,
                        callBack = callBack
                    ).getSpannableString()
                ss.append(spanText)
                // Both indices skip the closing '#', so it is not reused. Example: "a#x[话题]#b#c"
                // gives "a", a span for "x", then "b#c".
                temp = endIndex + 1
                startIndex = endIndex + 1
            } else {
                // The closing '#' becomes the next opener: "#a#b[话题]#" gives "#a" followed by a
                // span for "b".
                ss.append("#").append(content)
                temp = endIndex
                startIndex = endIndex
            }
        }
        return ss
    }

    fun insertSpannableString(context: Context, editable: Editable, name: String) {
        val trimName = name
        // Built with TagMark defaults, unlike generateTagDisplayText, which passes its drawable,
        // color and callback.
        val spannableString: Spannable = TagMark(context, trimName).getSpannableString()
        var selectionStart = Selection.getSelectionStart(editable)
        var selectionEnd = Selection.getSelectionEnd(editable)
        // A backward selection is reordered so replace receives start before end.
        if (selectionEnd < selectionStart) {
            val tempStart = selectionStart
            selectionStart = selectionEnd
            selectionEnd = tempStart
        }
        editable.replace(selectionStart, selectionEnd, spannableString)
    }

    fun getTagList(text: String?): List<String>? {
        var startIndex = 0
        var endIndex = 1
        // Null or empty input gives null; text with no tag gives an empty list.
        if (text == null || text.isEmpty()) {
            return null
        }
        val list = mutableListOf<String>()
        while (endIndex != -1 && startIndex != -1) {
            startIndex = text.indexOf("#", startIndex)
            endIndex = text.indexOf("#", startIndex + 1)
            if (startIndex == -1 || endIndex == -1) {
                break
            }
            val content = text.substring(startIndex + 1, endIndex)
            if (content.contains("[话题]")) {
                val tagName = content.replace("[话题]", "")
                // Names are added in text order, and duplicates are kept.
                list.add(tagName)
                startIndex = endIndex + 1
            } else {
                startIndex = endIndex
            }
        }
        return list
    }

}
