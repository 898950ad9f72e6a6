/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the HTML
 * reading and writing of AztecText. Reading goes through android.text.Html with a tag handler for
 * the editor's own elements (headings, pre, lists, hr, img and audio with all their attributes);
 * writing walks the paragraphs and spans of the text.
 */
package org.wordpress.aztec;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.ImageSpan;
import android.text.style.QuoteSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;

import org.wordpress.aztec.spans.AztecAudioSpan;
import org.wordpress.aztec.spans.AztecHeadingSpan;
import org.wordpress.aztec.spans.AztecHorizontalRuleSpan;
import org.wordpress.aztec.spans.AztecImageSpan;
import org.wordpress.aztec.spans.AztecListItemSpan;
import org.wordpress.aztec.spans.AztecMediaSpan;
import org.wordpress.aztec.spans.AztecPreformatSpan;
import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AztecHtml {
    /** The character that a media element or a rule stands on. */
    static final char OBJECT = '\uFFFC';

    private static final String MEDIA_SOURCE = "aztec-media:";
    private static final Pattern MEDIA = Pattern.compile(
            "<(img|audio)\\b([^>]*?)/?>(?:\\s*</\\1\\s*>)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile(
            "([\\w:.-]+)(?:\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>]+)))?");
    private static final Pattern BLOCK = Pattern.compile(
            "<(/?)(h[1-6]|pre|ul|ol|li)\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern RULE = Pattern.compile("<hr\\b[^>]*>(\\s*</hr\\s*>)?", Pattern.CASE_INSENSITIVE);

    private AztecHtml() {
    }

    // region reading

    static SpannableStringBuilder fromHtml(String html, AztecText editor) {
        final List<String> tags = new ArrayList<>();
        final List<AztecAttributes> attributes = new ArrayList<>();
        StringBuffer sb = new StringBuffer();
        Matcher m = MEDIA.matcher(html == null ? "" : html);
        while (m.find()) {
            tags.add(m.group(1).toLowerCase(Locale.ROOT));
            attributes.add(parseAttributes(m.group(2)));
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    "<img src=\"" + MEDIA_SOURCE + (tags.size() - 1) + "\">"));
        }
        m.appendTail(sb);
        String source = RULE.matcher(sb.toString()).replaceAll("<aztec-hr></aztec-hr>");
        source = BLOCK.matcher(source).replaceAll("<$1aztec-$2>");

        Spanned spanned = Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT,
                s -> new ColorDrawable(0), new BlockTagHandler());
        SpannableStringBuilder out = new SpannableStringBuilder(spanned);
        for (ImageSpan image : out.getSpans(0, out.length(), ImageSpan.class)) {
            String src = image.getSource();
            if (src == null || !src.startsWith(MEDIA_SOURCE)) {
                continue;
            }
            int index = Integer.parseInt(src.substring(MEDIA_SOURCE.length()));
            int start = out.getSpanStart(image);
            int end = out.getSpanEnd(image);
            out.removeSpan(image);
            out.setSpan(editor.createMediaSpan(tags.get(index), attributes.get(index)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // plain QuoteSpans and BulletSpans of android's reading count as the editor's formats
        for (BulletSpan bullet : out.getSpans(0, out.length(), BulletSpan.class)) {
            if (!(bullet instanceof AztecListItemSpan)) {
                replaceSpan(out, bullet, new AztecListItemSpan(false));
            }
        }
        int end = out.length();
        while (end > 0 && out.charAt(end - 1) == '\n') {
            end--;
        }
        out.delete(end, out.length());
        return out;
    }

    static AztecAttributes parseAttributes(String text) {
        AztecAttributes attributes = new AztecAttributes();
        Matcher m = ATTRIBUTE.matcher(text == null ? "" : text);
        while (m.find()) {
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3)
                    : m.group(4) != null ? m.group(4) : "";
            attributes.setValue(m.group(1), Html.fromHtml(value, Html.FROM_HTML_MODE_LEGACY).toString());
        }
        return attributes;
    }

    private static void replaceSpan(Spannable text, Object old, Object span) {
        int start = text.getSpanStart(old);
        int end = text.getSpanEnd(old);
        int flags = text.getSpanFlags(old);
        text.removeSpan(old);
        text.setSpan(span, start, end, flags);
    }

    /** Marks where an open element started. */
    private static final class Mark {
        final String tag;
        final int start;

        Mark(String tag, int start) {
            this.tag = tag;
            this.start = start;
        }
    }

    private static final class BlockTagHandler implements Html.TagHandler {
        private final Deque<Mark> open = new ArrayDeque<>();
        private final Deque<Boolean> lists = new ArrayDeque<>();

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (!tag.startsWith("aztec-")) {
                return;
            }
            String name = tag.substring("aztec-".length());
            if (name.equals("ul") || name.equals("ol")) {
                if (opening) {
                    lists.push(name.equals("ol"));
                } else if (!lists.isEmpty()) {
                    lists.pop();
                }
                newLine(output);
                return;
            }
            if (name.equals("hr")) {
                if (opening) {
                    newLine(output);
                    int start = output.length();
                    output.append(OBJECT);
                    output.setSpan(new AztecHorizontalRuleSpan(), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    output.append('\n');
                }
                return;
            }
            if (opening) {
                newLine(output);
                open.push(new Mark(name, output.length()));
                return;
            }
            Mark mark = open.isEmpty() ? null : open.pop();
            if (mark == null) {
                return;
            }
            Object span;
            if (name.equals("pre")) {
                span = new AztecPreformatSpan();
            } else if (name.equals("li")) {
                span = new AztecListItemSpan(!lists.isEmpty() && lists.peek());
            } else {
                span = new AztecHeadingSpan(name.charAt(1) - '0');
            }
            output.setSpan(span, mark.start, output.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            output.append('\n');
        }

        private static void newLine(Editable output) {
            if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
                output.append('\n');
            }
        }
    }

    // endregion

    // region writing

    static String toHtml(Spanned text) {
        StringBuilder out = new StringBuilder();
        if (text.length() == 0) {
            return "";
        }
        String list = null;
        int start = 0;
        int length = text.length();
        while (start <= length) {
            int end = indexOf(text, '\n', start);
            String block = blockTag(text, start, end);
            String wanted = null;
            if (block.startsWith("li")) {
                wanted = block.substring(2);
                block = "li";
            }
            if (list != null && !list.equals(wanted)) {
                out.append("</").append(list).append('>');
                list = null;
            }
            if (wanted != null && list == null) {
                list = wanted;
                out.append('<').append(list).append('>');
            }
            if (isRule(text, start, end)) {
                out.append("<hr>");
            } else {
                out.append('<').append(block).append('>');
                inline(out, text, start, end);
                out.append("</").append(block).append('>');
            }
            start = end + 1;
        }
        if (list != null) {
            out.append("</").append(list).append('>');
        }
        return out.toString();
    }

    private static int indexOf(CharSequence text, char c, int from) {
        for (int i = from; i < text.length(); i++) {
            if (text.charAt(i) == c) {
                return i;
            }
        }
        return text.length();
    }

    private static boolean isRule(Spanned text, int start, int end) {
        return end - start == 1 && text.getSpans(start, end, AztecHorizontalRuleSpan.class).length > 0;
    }

    /** p, h1..h6, pre, blockquote or li followed by ul/ol for the paragraph [start, end). */
    private static String blockTag(Spanned text, int start, int end) {
        for (Object span : paragraphSpans(text, start, end)) {
            if (span instanceof AztecHeadingSpan) {
                return "h" + ((AztecHeadingSpan) span).getLevel();
            }
            if (span instanceof AztecPreformatSpan) {
                return "pre";
            }
            if (span instanceof AztecListItemSpan) {
                return ((AztecListItemSpan) span).getOrdered() ? "liol" : "liul";
            }
            if (span instanceof QuoteSpan) {
                return "blockquote";
            }
        }
        return "p";
    }

    static List<Object> paragraphSpans(Spanned text, int start, int end) {
        List<Object> found = new ArrayList<>();
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!(span instanceof AztecHeadingSpan || span instanceof AztecPreformatSpan
                    || span instanceof AztecListItemSpan || span instanceof QuoteSpan)) {
                continue;
            }
            int s = text.getSpanStart(span);
            int e = text.getSpanEnd(span);
            if ((s < end && e > start) || (s == start && start == end) || (s <= start && e >= end && s != e)) {
                found.add(span);
            }
        }
        return found;
    }

    private static void inline(StringBuilder out, Spanned text, int start, int end) {
        int i = start;
        while (i < end) {
            int next = text.nextSpanTransition(i, end, Object.class);
            AztecMediaSpan[] media = text.getSpans(i, next, AztecMediaSpan.class);
            if (media.length > 0 && text.charAt(i) == OBJECT) {
                out.append(media[0].getHtml());
                i++;
                continue;
            }
            int stop = next;
            int object = indexOf(text, OBJECT, i);
            if (object < stop && object > i) {
                stop = object;
            }
            List<String> closing = new ArrayList<>();
            for (Object span : text.getSpans(i, stop, Object.class)) {
                if (text.getSpanStart(span) > i || text.getSpanEnd(span) < stop) {
                    continue;
                }
                String tag = inlineTag(span);
                if (tag == null) {
                    continue;
                }
                if (span instanceof URLSpan) {
                    out.append("<a href=\"").append(escape(((URLSpan) span).getURL(), (char) 0, false)).append("\">");
                } else {
                    out.append('<').append(tag).append('>');
                }
                closing.add(0, tag);
            }
            out.append(escape(text.subSequence(i, stop).toString(), i == start ? '\n' : text.charAt(i - 1), stop == end));
            for (String tag : closing) {
                out.append("</").append(tag).append('>');
            }
            i = stop;
        }
    }

    private static String inlineTag(Object span) {
        if (span instanceof StyleSpan) {
            int style = ((StyleSpan) span).getStyle();
            return style == Typeface.ITALIC ? "i" : style == Typeface.NORMAL ? null : "b";
        }
        if (span instanceof StrikethroughSpan) {
            return "del";
        }
        if (span instanceof UnderlineSpan && !(span instanceof URLSpan)) {
            return "u";
        }
        if (span instanceof URLSpan) {
            return "a";
        }
        return null;
    }

    /**
     * Escapes text for HTML. In paragraph text (before is the character before it, 0 in an
     * attribute) a space that HTML would drop (after another space, at a line's start or end)
     * is written as &nbsp;.
     */
    private static String escape(String text, char before, boolean atLineEnd) {
        boolean spaces = before != 0;
        StringBuilder sb = new StringBuilder();
        char last = before;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '&') {
                sb.append("&amp;");
            } else if (c == '<') {
                sb.append("&lt;");
            } else if (c == '>') {
                sb.append("&gt;");
            } else if (c == '"' && !spaces) {
                sb.append("&quot;");
            } else if (c == ' ' && spaces && (last == ' ' || last == '\n' || (atLineEnd && i == text.length() - 1))) {
                sb.append("&nbsp;");
            } else if (c != OBJECT) {
                sb.append(c);
            }
            last = c;
        }
        return sb.toString();
    }

    // endregion

    static boolean isInlineSpanOf(Object span, AztecTextFormat format) {
        switch (format) {
            case FORMAT_BOLD:
                return span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.BOLD) != 0;
            case FORMAT_ITALIC:
                return span instanceof StyleSpan && (((StyleSpan) span).getStyle() & Typeface.ITALIC) != 0;
            case FORMAT_STRIKETHROUGH:
                return span instanceof StrikethroughSpan;
            case FORMAT_UNDERLINE:
                return span instanceof UnderlineSpan;
            case FORMAT_LINK:
                return span instanceof URLSpan;
            default:
                return false;
        }
    }

    static boolean isBlockSpanOf(Object span, AztecTextFormat format) {
        switch (format) {
            case FORMAT_QUOTE:
                return span instanceof QuoteSpan;
            case FORMAT_PREFORMAT:
                return span instanceof AztecPreformatSpan;
            case FORMAT_UNORDERED_LIST:
                return span instanceof AztecListItemSpan && !((AztecListItemSpan) span).getOrdered();
            case FORMAT_ORDERED_LIST:
                return span instanceof AztecListItemSpan && ((AztecListItemSpan) span).getOrdered();
            default:
                return format.headingLevel() > 0 && span instanceof AztecHeadingSpan
                        && ((AztecHeadingSpan) span).getLevel() == format.headingLevel();
        }
    }

    static Object newInlineSpan(AztecTextFormat format, String url) {
        switch (format) {
            case FORMAT_BOLD:
                return new StyleSpan(Typeface.BOLD);
            case FORMAT_ITALIC:
                return new StyleSpan(Typeface.ITALIC);
            case FORMAT_STRIKETHROUGH:
                return new StrikethroughSpan();
            case FORMAT_UNDERLINE:
                return new UnderlineSpan();
            default:
                return new URLSpan(url);
        }
    }

    static Object newBlockSpan(AztecTextFormat format) {
        switch (format) {
            case FORMAT_QUOTE:
                return new QuoteSpan();
            case FORMAT_PREFORMAT:
                return new AztecPreformatSpan();
            case FORMAT_UNORDERED_LIST:
                return new AztecListItemSpan(false);
            case FORMAT_ORDERED_LIST:
                return new AztecListItemSpan(true);
            default:
                return new AztecHeadingSpan(format.headingLevel());
        }
    }

    static AztecMediaSpan newMediaSpan(Context context, String tag, AztecAttributes attributes, AztecText editor) {
        if (tag.equals("audio")) {
            return new AztecAudioSpan(context, null, 0, attributes, editor.getOnAudioTappedListener(),
                    editor.getOnMediaDeletedListener(), editor);
        }
        return new AztecImageSpan(context, null, 0, attributes, editor.getOnImageTappedListener(),
                editor.getOnMediaDeletedListener(), editor);
    }
}
