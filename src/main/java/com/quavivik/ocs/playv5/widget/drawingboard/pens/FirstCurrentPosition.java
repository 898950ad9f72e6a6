/*
 * Mutable holder pairing a start point with a current point, all zero initially.
 */
package com.quavivik.ocs.playv5.widget.drawingboard.pens;

public class FirstCurrentPosition {
    public float firstX = 0;
    public float firstY = 0;
    public float currentX = 0;
    public float currentY = 0;
}
