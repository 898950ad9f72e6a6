/*
 * Creates a scrolling element group from a component type name. It builds the matching group with
 * the given context, hands it the attribute set and returns it. It returns null when the name is
 * empty or unknown.
 */
package com.quavivik.dsp.templates.components;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElementGroup;
import com.quavivik.dsp.templates.TemplateAttributeSet;

/**
 * <p>
 * 组件工厂，用于创建组件(ElementGroup)，如轮播组件等
 */
public class ComponentFactory
{
    /**
     * 横滑支持自动轮播
     */
    public static final String TYPE_FOREVER_SLIDE = "ForeverSlide";

    /**
     * 固定横滑
     */
    public static final String TYPE_HORIZONTAL_SLIDE = "HorizontalSlide";

    /**
     * 固定竖向
     */
    public static final String TYPE_VERTICAL_FIXED = "VerticalFixed";

    public static BaseElementGroup getComponent(Context context, String name, TemplateAttributeSet element)
    {
        // Null or empty names return before the switch, because a switch on a null String would
        // throw.
        if (TextUtils.isEmpty(name))
        {
            return null;
        }

        // Names must match the TYPE_ constants exactly, including case; any other name falls
        // through to null.
        switch (name)
        {

            case TYPE_FOREVER_SLIDE:
                ForeverSlide foreverSlide = new ForeverSlide(context);
                foreverSlide.setAttributeSet(element);
                return foreverSlide;
            case TYPE_HORIZONTAL_SLIDE:
                HorizontalSlide horizontalSlide = new HorizontalSlide(context);
                horizontalSlide.setAttributeSet(element);
                return horizontalSlide;
            case TYPE_VERTICAL_FIXED:
                VerticalFixed verticalFixed = new VerticalFixed(context);
                verticalFixed.setAttributeSet(element);
                return verticalFixed;
        }

        return null;
    }
}
