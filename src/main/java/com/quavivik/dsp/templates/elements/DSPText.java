/*
 * Renders a template text element. Once the shared basic attributes are applied, the value bound
 * to the data_bind tag becomes the text. Font, line, alignment and ellipsize attributes are
 * applied only when present and valid. Alignment strings such as left|top are turned into a
 * Gravity value through a static lookup map, and computeContentSize reports whether non-empty text
 * is bound.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quavivik.dsp.R;
import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;

import java.util.HashMap;

public class DSPText extends BaseElement {
    //align:left|top
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_RIGHT = "right";
    public static final String ALIGN_TOP = "top";
    public static final String ALIGN_BOTTOM = "bottom";
    public static final String ALIGN_CENTER = "center";
    public static final String SEPARATOR = "|";
    //font_style:normal|bold|italic
    public static final String FONT_STYLE_NORMAL = "normal";
    public static final String FONT_STYLE_BOLD = "bold";
    public static final String FONT_STYLE_ITALIC = "italic";
    //ellipsize:omit|crop
    public static final String ELLIPSIZE_OMIT = "omit";
    public static final String ELLIPSIZE_CROP = "crop";

    //水平居中或者垂直居中的map
    private static HashMap<String,Integer> sGravityMap = new HashMap<>();
    static {
        // Horizontal and vertical names share one map, so order inside a pair is not checked:
        // top|left combines the same flags as left|top.
        sGravityMap.put(ALIGN_LEFT, Gravity.LEFT);
        sGravityMap.put(ALIGN_RIGHT, Gravity.RIGHT);
        sGravityMap.put(ALIGN_TOP, Gravity.TOP);
        sGravityMap.put(ALIGN_BOTTOM, Gravity.BOTTOM);
        sGravityMap.put(ALIGN_CENTER, Gravity.CENTER);
    }


    private TextView mTextView;
    public Context mContext;

    public DSPText(Context context) {
        this.mContext = context;
        this.mTextView = new TextView(mContext);
    }

    @Override
    public View getView() {
        return mTextView;
    }

    @Override
    protected void onRenderSelf() {

        if (mTextView != null) {
            TemplatesUtils.setBasicAttribute(mContext, getAttributeSet(), this);

            String text = DSPUtils.object2String(mTextView.getTag(R.id.data_bind));

            String fontSize = getAttributeSet().getAttribute("font_size");
            String fontColor = getAttributeSet().getAttribute("font_color");
            String fontStyle = getAttributeSet().getAttribute("font_style");
            String align = getAttributeSet().getAttribute("align");
            String ellipsize = getAttributeSet().getAttribute("ellipsize");
            //需要支持行数
            String lines = getAttributeSet().getAttribute("lines");
            String maxLines = getAttributeSet().getAttribute("max_lines");

            mTextView.setText(text);

            // A line count of zero or less is ignored.
            if (!TextUtils.isEmpty(lines)) {
                int lineLimit = TemplatesUtils.toInt(lines);

                if (lineLimit > 0) {
                    mTextView.setLines(lineLimit);
                }
            }

            // This runs after lines. With lines=2 and max_lines=3 the result allows up to 3 lines,
            // because setLines fixes both the minimum and maximum and setMaxLines then replaces
            // the maximum.
            if (!TextUtils.isEmpty(maxLines)) {
                int maxLineLimit = TemplatesUtils.toInt(maxLines);

                if (maxLineLimit > 0) {
                    mTextView.setMaxLines(maxLineLimit);
                }
            }

            if (!TextUtils.isEmpty(fontSize)) {
                // TextView.setTextSize(float) uses scaled pixels, so font_size 14 means 14sp.
                mTextView.setTextSize(TemplatesUtils.toInt(fontSize));
            }

            if (!TextUtils.isEmpty(fontColor)) {
                mTextView.setTextColor(TemplatesUtils.parseColor(fontColor));
            }

            // A null typeface with a style makes TextView use the default font in that style. A
            // missing or unknown font_style resets to normal.
            if (TextUtils.equals(fontStyle, FONT_STYLE_BOLD)) {
                mTextView.setTypeface(null, Typeface.BOLD);
            } else if (TextUtils.equals(fontStyle, FONT_STYLE_ITALIC)) {
                mTextView.setTypeface(null, Typeface.ITALIC);
            } else {
                mTextView.setTypeface(null, Typeface.NORMAL);
            }

            mTextView.setGravity(covertAlign2Gravity(align));

            // Only omit turns on end truncation. Crop or any other value leaves the current
            // ellipsize setting unchanged.
            if (TextUtils.equals(ellipsize, ELLIPSIZE_OMIT)) {
                mTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public int computeContentSize() {
        // String.valueOf turns a non-null tag into its string form, and the bound value counts
        // only if that form is non-empty.
        if (mTextView.getTag(R.id.data_bind) != null
                && !TextUtils.isEmpty(String.valueOf(mTextView.getTag(R.id.data_bind)))) {
            return 1;
        }

        return 0;
    }

    //将str转成水平居中或者垂直居中的int
    private static int covertAlign2Gravity(String align){
        // left|top splits into two known names and returns TOP|LEFT, while center returns CENTER.
        // A pair with an unknown name, three or more parts, or an unknown single name falls back
        // to START.
        int gravity = Gravity.START;

        if (!TextUtils.isEmpty(align)){
            if(align.contains(SEPARATOR)){
                // split takes a regex, so the pipe must be escaped.
                String[] alignPairs = align.split("\\|");
                if (alignPairs.length == 2){
                    Integer hGravity = sGravityMap.get(alignPairs[0]);
                    Integer gGravity = sGravityMap.get(alignPairs[1]);
                    if (hGravity != null && gGravity != null) {
                        gravity = gGravity|hGravity;
                    }
                }
            }else{
                Integer singleGravity = sGravityMap.get(align);
                if (singleGravity != null) {
                    gravity = singleGravity;
                }
            }
        }
        return gravity;
    }

}
