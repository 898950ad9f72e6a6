package com.quavivik.htmlparse;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import com.quavivik.htmlparse.handlers.StyledTextHandler;
import com.quavivik.htmlparse.handlers.attributes.AlignmentAttributeHandler;
import com.quavivik.htmlparse.spans.BorderSpan;
import com.quavivik.htmlparse.spans.FontFamilySpan;
import com.quavivik.htmlparse.spans.HJURLSpan;
import com.quavivik.htmlparse.spans.LineHeightSpan;
import com.quavivik.htmlparse.spans.ListItemSpan;
import com.quavivik.htmlparse.spans.SubscriptSpan;
import com.quavivik.htmlparse.spans.SuperscriptSpan;
import com.quavivik.htmlparse.style.Style;
import com.quavivik.htmlparse.style.StyleValue;
import com.quavivik.htmlparse.style.StyleValueAdapter;

import org.htmlcleaner.BaseToken;
import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Turns HTML (a lesson's rich text: Flash's FONT/B/I/U/A/LI text, or HTML with CSS style
 * attributes) into styled text. The HTML is cleaned by HtmlCleaner and walked tag by tag: blocks
 * start on a line of their own, white space runs are one space, and each tag's style becomes
 * spans over its text: font family, weight and italic ({@link FontFamilySpan}), size (CSS units
 * through {@link StyleValueAdapter}), colours, underline and strike-through, sub- and
 * superscript, links ({@link HJURLSpan}), list items, line height, a border, and the alignment
 * of the align attribute or text-align.
 */
public class HtmlSpanner {
    /** The applied fonts serve every spanner: a lesson's fonts are the process's. */
    private static final FontResolver sFontResolver = new FontResolver();

    private static final Set<String> BLOCKS = new HashSet<>(Arrays.asList(
            "p", "div", "ul", "ol", "li", "center", "blockquote", "tr", "h1", "h2", "h3", "h4", "h5", "h6"));
    private static final Set<String> SKIPPED = new HashSet<>(Arrays.asList("head", "script", "style", "title"));

    private final HtmlCleaner mCleaner;
    private final StyledTextHandler mAlignmentHandler = new AlignmentAttributeHandler(new StyledTextHandler());

    public HtmlSpanner() {
        CleanerProperties properties = new CleanerProperties();
        properties.setOmitComments(true);
        properties.setOmitUnknownTags(false);
        properties.setTranslateSpecialEntities(true);
        properties.setRecognizeUnicodeChars(true);
        properties.setAdvancedXmlEscape(true);
        properties.setDeserializeEntities(true);
        mCleaner = new HtmlCleaner(properties);
    }

    public FontResolver getFontResolver() {
        return sFontResolver;
    }

    public Spannable fromHtml(String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (html == null) {
            return builder;
        }
        SpanStack spans = new SpanStack();
        handleChildren(mCleaner.clean(html), builder, new Style(), spans);
        // the line breaks that the last block leaves behind
        int end = builder.length();
        while (end > 0 && builder.charAt(end - 1) == '\n') {
            end--;
        }
        builder.delete(end, builder.length());
        spans.applySpans(builder);
        return builder;
    }

    private void handleChildren(TagNode node, SpannableStringBuilder builder, Style style, SpanStack spans) {
        int itemNumber = 0;
        for (BaseToken child : node.getAllChildren()) {
            if (child instanceof ContentNode) {
                appendText(builder, ((ContentNode) child).getContent());
            } else if (child instanceof TagNode) {
                TagNode tag = (TagNode) child;
                // items of an ordered list are numbered 1, 2, ...; others get a bullet
                int number = "li".equals(tag.getName()) && "ol".equals(node.getName()) ? ++itemNumber : -1;
                handleTag(tag, builder, style, spans, number);
            }
        }
    }

    private void handleTag(TagNode tag, SpannableStringBuilder builder, Style inherited, SpanStack spans, int number) {
        String name = tag.getName().toLowerCase(Locale.ROOT);
        if ("br".equals(name)) {
            builder.append('\n');
            return;
        }
        if (SKIPPED.contains(name)) {
            return;
        }
        boolean block = BLOCKS.contains(name);
        if (block) {
            ensureNewLine(builder);
        }
        // alignment is the block's that sets it, not repeated by the tags inside
        Style style = inherited.setTextAlignment(null);
        Map<String, String> css = parseCss(tag.getAttributeByName("style"));
        int heading = name.length() == 2 && name.charAt(0) == 'h' && Character.isDigit(name.charAt(1)) ? name.charAt(1) - '0' : 0;

        if ("b".equals(name) || "strong".equals(name) || heading > 0) {
            style = style.setFontWeight(Style.FontWeight.BOLD);
        } else if ("i".equals(name) || "em".equals(name) || "cite".equals(name)) {
            style = style.setItalic(true);
        } else if ("center".equals(name)) {
            style = style.setTextAlignment(Style.TextAlignment.CENTER);
        } else if ("font".equals(name)) {
            style = applyFontAttributes(tag, style);
        }
        style = applyCss(css, style);

        int start = builder.length();
        handleChildren(tag, builder, style, spans);
        int end = builder.length();

        if (style.getFontFamily() != inherited.getFontFamily() || style.getFontWeight() != inherited.getFontWeight()
                || style.isItalic() != inherited.isItalic()) {
            FontFamilySpan fontSpan = new FontFamilySpan(style.getFontFamily());
            fontSpan.setBold(style.getFontWeight() == Style.FontWeight.BOLD);
            fontSpan.setItalic(style.isItalic());
            spans.pushSpan(fontSpan, start, end);
        }
        if (style.getFontSize() != null && style.getFontSize() != inherited.getFontSize()) {
            spans.pushSpan(new AbsoluteSizeSpan(style.getFontSize().getIntValue()), start, end);
        } else if (heading > 0) {
            spans.pushSpan(new RelativeSizeSpan(1.6f - heading * 0.1f), start, end);
        }
        if (style.getColor() != null && !style.getColor().equals(inherited.getColor())) {
            spans.pushSpan(new ForegroundColorSpan(style.getColor()), start, end);
        }
        Integer background = parseColor(css.get("background-color"));
        if (background != null) {
            spans.pushSpan(new BackgroundColorSpan(background), start, end);
        }
        String decoration = css.containsKey("text-decoration") ? css.get("text-decoration") : "";
        if ("u".equals(name) || decoration.contains("underline")) {
            spans.pushSpan(new UnderlineSpan(), start, end);
        }
        if ("s".equals(name) || "strike".equals(name) || "del".equals(name) || decoration.contains("line-through")) {
            spans.pushSpan(new StrikethroughSpan(), start, end);
        }
        if ("sub".equals(name)) {
            spans.pushSpan(new SubscriptSpan(), start, end);
        } else if ("sup".equals(name)) {
            spans.pushSpan(new SuperscriptSpan(), start, end);
        } else if ("a".equals(name) && tag.getAttributeByName("href") != null) {
            spans.pushSpan(new HJURLSpan(tag.getAttributeByName("href")), start, end);
        } else if ("li".equals(name)) {
            spans.pushSpan(new ListItemSpan(number, style), start, end);
        }
        Object lineHeight = lineHeightSpan(css.get("line-height"));
        if (lineHeight != null) {
            spans.pushSpan(lineHeight, start, end);
        }
        if (css.containsKey("border")) {
            pushBorder(css.get("border"), start, end, spans);
        }
        mAlignmentHandler.handleTagNode(tag, builder, start, end, style, spans);

        if (block) {
            ensureNewLine(builder);
            if ("p".equals(name) || heading > 0) {
                builder.append('\n');
            }
        }
    }

    /** Flash's FONT: FACE, SIZE (pixels; the text area's FONT-SIZE first) and COLOR. */
    private Style applyFontAttributes(TagNode tag, Style style) {
        FontFamily family = sFontResolver.getFont(tag.getAttributeByName("face"));
        if (family != null) {
            style = style.setFontFamily(family);
        }
        StyleValue size = StyleValue.parse(tag.hasAttribute("font-size") ? tag.getAttributeByName("font-size")
                : tag.getAttributeByName("size"));
        if (size != null) {
            style = style.setFontSize(adaptFontSize(size, style));
        }
        Integer color = parseColor(tag.getAttributeByName("color"));
        return color != null ? style.setColor(color) : style;
    }

    private Style applyCss(Map<String, String> css, Style style) {
        FontFamily family = sFontResolver.getFont(css.get("font-family"));
        if (family != null) {
            style = style.setFontFamily(family);
        }
        StyleValue size = StyleValue.parse(css.get("font-size"));
        if (size != null) {
            style = style.setFontSize(adaptFontSize(size, style));
        }
        Integer color = parseColor(css.get("color"));
        if (color != null) {
            style = style.setColor(color);
        }
        String weight = css.get("font-weight");
        if (weight != null) {
            boolean bold = weight.startsWith("bold") || (weight.matches("\\d+") && Integer.parseInt(weight) >= 600);
            style = style.setFontWeight(bold ? Style.FontWeight.BOLD : Style.FontWeight.NORMAL);
        }
        String fontStyle = css.get("font-style");
        if (fontStyle != null) {
            style = style.setItalic(fontStyle.startsWith("italic") || fontStyle.startsWith("oblique"));
        }
        String align = css.get("text-align");
        if ("center".equals(align)) {
            style = style.setTextAlignment(Style.TextAlignment.CENTER);
        } else if ("right".equals(align)) {
            style = style.setTextAlignment(Style.TextAlignment.RIGHT);
        } else if ("left".equals(align)) {
            style = style.setTextAlignment(Style.TextAlignment.LEFT);
        }
        return style;
    }

    /**
     * A font size in pixels of the screen: px, pt and em through the lesson's scale; em and % of
     * a size set outside are of that size.
     */
    private StyleValue adaptFontSize(StyleValue size, Style style) {
        StyleValue outer = style.getFontSize();
        float pixels;
        if (outer != null && size.getUnit() == StyleValue.Unit.EM) {
            pixels = outer.getFloatValue() * size.getFloatValue();
        } else if (size.getUnit() == StyleValue.Unit.PERCENTAGE) {
            pixels = (outer != null ? outer.getFloatValue() : StyleValueAdapter.getAdaptValue(1, StyleValue.Unit.EM))
                    * size.getFloatValue() / 100f;
        } else {
            pixels = StyleValueAdapter.getVersion3AdaptValue(StyleValueAdapter.getAdaptValue(size.getFloatValue(), size.getUnit()));
        }
        return new StyleValue(Math.round(pixels), StyleValue.Unit.PX);
    }

    /** line-height: a length in px or pt is the line's height, a bare number, em or % a multiple. */
    private Object lineHeightSpan(String value) {
        StyleValue height = StyleValue.parse(value);
        if (height == null || height.getFloatValue() <= 0) {
            return null;
        }
        if (value.endsWith("px") || value.endsWith("pt")) {
            return new LineHeightSpan(StyleValueAdapter.getAdaptValue(height.getFloatValue(), height.getUnit()));
        }
        float multiple = height.getFloatValue();
        return new LineHeightSpan(height.getUnit() == StyleValue.Unit.PERCENTAGE ? multiple / 100f : multiple);
    }

    /** border: "1px solid #333", width and colour in any order; black and 1px when left out. */
    private void pushBorder(String value, int start, int end, SpanStack spans) {
        int width = 1;
        int color = Color.BLACK;
        for (String part : value.split("\\s+(?![^(]*\\))")) {
            Integer partColor = parseColor(part);
            StyleValue partWidth = part.matches("[0-9.]+(px|pt|em)?") ? StyleValue.parse(part) : null;
            if (partWidth != null) {
                width = StyleValueAdapter.getAdaptValue(partWidth.getFloatValue(), partWidth.getUnit());
            } else if (partColor != null) {
                color = partColor;
            } else if ("none".equals(part)) {
                return;
            }
        }
        spans.pushSpan(new BorderSpan(color, width), start, end);
    }

    /** "#rgb", "#rrggbb", "#aarrggbb", "rgb(r, g, b)", "rgba(r, g, b, a)" or a colour's name; null for anything else. */
    static Integer parseColor(String value) {
        if (value == null) {
            return null;
        }
        value = value.trim().toLowerCase(Locale.ROOT);
        try {
            if (value.startsWith("rgb")) {
                String[] parts = value.substring(value.indexOf('(') + 1, value.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            if (value.matches("#[0-9a-f]{3}")) {
                value = "#" + value.charAt(1) + value.charAt(1) + value.charAt(2) + value.charAt(2) + value.charAt(3) + value.charAt(3);
            }
            return Color.parseColor(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> parseCss(String style) {
        Map<String, String> css = new HashMap<>();
        if (style == null) {
            return css;
        }
        for (String declaration : style.split(";")) {
            int colon = declaration.indexOf(':');
            if (colon > 0) {
                css.put(declaration.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        declaration.substring(colon + 1).trim().toLowerCase(Locale.ROOT));
            }
        }
        return css;
    }

    /** Runs of white space are one space, and none begins a line. */
    private static void appendText(SpannableStringBuilder builder, String text) {
        String collapsed = text.replaceAll("[ \\t\\r\\n\\f]+", " ");
        int length = builder.length();
        if (collapsed.startsWith(" ") && (length == 0 || builder.charAt(length - 1) == '\n' || builder.charAt(length - 1) == ' ')) {
            collapsed = collapsed.substring(1);
        }
        builder.append(collapsed);
    }

    private static void ensureNewLine(SpannableStringBuilder builder) {
        if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
            builder.append('\n');
        }
    }
}
