/*
 * Empty common supertype for the elements that RichText keeps in its list and tells apart by
 * subtype.
 */
package com.quavivik.ralnotor.business.message.vo;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class BaseElement {
    public BaseElement() {

    }
}
