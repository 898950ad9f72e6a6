package com.quavivik.ocs.player.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text of the lessons' text elements, which Flash wrote as ActionScript HTML: paragraphs of
 * nested FONT tags, an inner one changing only some of SIZE, COLOR and FACE.
 */
public class ACSTextUtils {

    /** The size a run gets when no FONT around it gives one. */
    static final String DEFAULT_SIZE = "22";

    private static final Pattern TOKEN = Pattern.compile("<[^>]*>|[^<]+");
    private static final Pattern FONT_OPEN = Pattern.compile("<\\s*FONT(\\s[^>]*)?>", Pattern.CASE_INSENSITIVE);
    private static final Pattern FONT_CLOSE = Pattern.compile("<\\s*/\\s*FONT\\s*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Za-z-]+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)");
    private static final Pattern TRAILING_NBSP = Pattern.compile("(&#160;)+$");
    private static final Pattern STYLE = Pattern.compile("<\\s*(/\\s*)?([BIU])\\s*>", Pattern.CASE_INSENSITIVE);

    /**
     * Flattens the FONT tags: each run of text gets one FONT tag with everything that applies to
     * it (the innermost tag's attributes, SIZE and COLOR taken from the tags around it when that
     * one has none, SIZE 22 when none has); trailing non-breaking spaces of a run go. The B, I and
     * U tags open around a run go inside its FONT tag, around its text (HtmlCleaner would empty a B,
     * I or U holding a FONT). Other tags stay where they are. Text with fewer than two FONT tags is
     * returned as it is.
     * For example {@code <FONT SIZE="12" COLOR="#FF0000">a<FONT FACE="Arial">b</FONT></FONT>}
     * becomes {@code <FONT SIZE="12" COLOR="#FF0000">a</FONT><FONT FACE="Arial" SIZE="12" COLOR="#FF0000">b</FONT>}.
     */
    public static String parseFontHTML(String content) {
        if (content == null || countFontTags(content) < 2) {
            return content;
        }
        StringBuilder out = new StringBuilder(content.length());
        List<Map<String, String>> open = new ArrayList<>();
        List<String> styles = new ArrayList<>();
        Matcher token = TOKEN.matcher(content);
        while (token.find()) {
            String t = token.group();
            Matcher fontOpen = FONT_OPEN.matcher(t);
            Matcher style = STYLE.matcher(t);
            if (fontOpen.matches()) {
                open.add(attributes(fontOpen.group(1)));
            } else if (FONT_CLOSE.matcher(t).matches()) {
                if (!open.isEmpty()) {
                    open.remove(open.size() - 1);
                }
            } else if (style.matches()) {
                String name = style.group(2).toUpperCase();
                if (style.group(1) == null) {
                    styles.add(name);
                } else {
                    styles.remove(name);
                }
            } else if (t.startsWith("<")) {
                out.append(t);
            } else {
                String text = TRAILING_NBSP.matcher(t).replaceAll("");
                String opening = "", closing = "";
                for (String name : styles) {
                    opening += "<" + name + ">";
                    closing = "</" + name + ">" + closing;
                }
                out.append(fontTag(open)).append(opening).append(text).append(closing).append("</FONT>");
            }
        }
        return out.toString();
    }

    /**
     * The line spacing multiplier of a lesson text on a screen of the given height in pixels.
     * Flash laid the text out for a 320-pixel-high stage; on taller screens the same leading
     * reads tighter, so lines are spread a little more: 1 + (height - 320) / 3800, kept between
     * 0.9 and 1.25 (1.2 for a 1080-pixel screen).
     */
    public static float getScaleYNumber(int height) {
        float factor = 1f + (height - 320) / 3800f;
        return Math.max(0.9f, Math.min(1.25f, factor));
    }

    private static int countFontTags(String content) {
        int count = 0;
        Matcher m = FONT_OPEN.matcher(content);
        while (m.find()) {
            count++;
        }
        return count;
    }

    private static Map<String, String> attributes(String raw) {
        Map<String, String> attrs = new LinkedHashMap<>();
        if (raw == null) {
            return attrs;
        }
        Matcher m = ATTRIBUTE.matcher(raw);
        while (m.find()) {
            String value = m.group(2);
            if (value.startsWith("\"") || value.startsWith("'")) {
                value = value.substring(1, value.length() - 1);
            }
            attrs.put(m.group(1).toUpperCase(), value);
        }
        return attrs;
    }

    private static String fontTag(List<Map<String, String>> open) {
        Map<String, String> attrs = new LinkedHashMap<>();
        if (!open.isEmpty()) {
            attrs.putAll(open.get(open.size() - 1));
        }
        for (String inherited : new String[]{"SIZE", "COLOR"}) {
            if (!attrs.containsKey(inherited)) {
                for (int i = open.size() - 2; i >= 0; i--) {
                    String value = open.get(i).get(inherited);
                    if (value != null) {
                        attrs.put(inherited, value);
                        break;
                    }
                }
            }
        }
        if (!attrs.containsKey("SIZE")) {
            attrs.put("SIZE", DEFAULT_SIZE);
        }
        StringBuilder tag = new StringBuilder("<FONT");
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            tag.append(' ').append(e.getKey()).append("=\"").append(e.getValue()).append('"');
        }
        return tag.append('>').toString();
    }
}
