/*
 * Integer codes one to nine for drawing element types; nothing here maps them to behaviour, so
 * callers compare element values against these constants themselves.
 */
package com.quavivik.ralnotor.module.tgroup.ppt.constant;

public class Constant {

    public final static int TYPE_PEN = 1;
    public final static int TYPE_BRUSH = 2;
    public final static int TYPE_LINE = 3;
    public final static int TYPE_RECTANGLE = 4;
    public final static int TYPE_ELLIPSE = 5;
    public final static int TYPE_TEXT = 6;
    public final static int TYPE_ERASER = 7;
    public final static int TYPE_ARROW = 8;
    public final static int TYPE_CANCEL = 9;

}
