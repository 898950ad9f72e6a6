/*
 * Turns a template element type name into a new element with its attribute set attached. Matching
 * is case-sensitive, and an empty, null or unknown type yields null.
 */
package com.quavivik.dsp.templates.elements;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.dsp.templates.BaseElement;
import com.quavivik.dsp.templates.TemplateAttributeSet;

public class ElementFactory {

    public static final String TYPE_TEXT = "Text";
    public static final String TYPE_IMAGE = "Image";
    public static final String TYPE_VIEW = "View";

    public static BaseElement getElement(Context context, String type, TemplateAttributeSet attributeSet) {

        // TextUtils.isEmpty also catches null, which would make a switch on a String throw.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        BaseElement element = null;

        switch (type) {
            case TYPE_IMAGE:
                element = new DSPImage(context);
                element.setAttributeSet(attributeSet);
                break;
            case TYPE_TEXT:
                element = new DSPText(context);
                element.setAttributeSet(attributeSet);
                break;
            case TYPE_VIEW:
                element = new DSPView(context);
                element.setAttributeSet(attributeSet);
                break;
        }

        return element;
    }

}
