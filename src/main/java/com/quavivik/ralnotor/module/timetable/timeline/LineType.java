/*
 * Integer tags for a timeline row's position: normal, first, last, or sole.
 */
package com.quavivik.ralnotor.module.timetable.timeline;

public class LineType {
    public static final int NORMAL = 0;
    public static final int BEGIN = 1;
    public static final int END = 2;
    public static final int ONLY_ONE = 3;
}
