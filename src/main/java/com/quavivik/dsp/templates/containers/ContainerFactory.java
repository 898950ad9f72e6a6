/*
 * Maps a template type name to a new container element and hands it the attribute set. An empty or
 * unrecognised type name gives null, so callers have to check the result. ForeverSlide,
 * HorizontalSlide and VerticalFixed are marked as holding a list element through
 * setHasListElement(true); the other three containers are not.
 */
package com.quavivik.dsp.templates.containers;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.TemplateAttributeSet;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.templates.components.HorizontalSlide;
import com.quavivik.dsp.templates.components.VerticalFixed;

/**
 * @ClassName: ContainerFactory
 * @Description: 容器 Ui元素创建工厂，实现容器以及基本布局模块的构造
 */

public class ContainerFactory {
    /**
     * These strings are the type names matched exactly in getContainer.
     */
    public static final String TYPE_LINEARLAYOUT = "LinearLayout";

    public static final String TYPE_RELATIVELAYOUT = "RelativeLayout";

    public static final String TYPE_FOREVER_SLIDE = "ForeverSlide";

    public static final String TYPE_HORIZONTAL_SLIDE = "HorizontalSlide";

    public static final String TYPE_VERTICAL_FIXED = "VerticalFixed";

    public static final String TYPE_DATA_SHOW_VIEW = "DataShowView";//数据展示模板(多个view)

    public static BaseElementGroup getContainer(Context ctx, String type,
                                                TemplateAttributeSet attrSet) {
        // Empty or null types return early, because a switch on a null String would throw
        // NullPointerException.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        BaseElementGroup ele = null;

        // Matching is exact and case-sensitive. For example, "linearlayout" falls to default and
        // the method returns null.
        switch (type) {
            case TYPE_LINEARLAYOUT:
                ele = new DSPLinearLayout(ctx);
                ele.setAttributeSet(attrSet);
                break;
            case TYPE_RELATIVELAYOUT:
                ele = new DSPRelativeLayout(ctx);
                ele.setAttributeSet(attrSet);
                break;
            case TYPE_FOREVER_SLIDE:
                ele = new ForeverSlide(ctx);
                ele.setAttributeSet(attrSet);
                ele.setHasListElement(true);
                break;
            case TYPE_HORIZONTAL_SLIDE:
                ele = new HorizontalSlide(ctx);
                ele.setAttributeSet(attrSet);
                ele.setHasListElement(true);
                break;
            case TYPE_VERTICAL_FIXED:
                ele = new VerticalFixed(ctx);
                ele.setAttributeSet(attrSet);
                ele.setHasListElement(true);
                break;
            case TYPE_DATA_SHOW_VIEW:
                ele = new DSPDataShowView(ctx);
                ele.setAttributeSet(attrSet);
                break;
            default:
                break;

        }

        return ele;
    }
}
