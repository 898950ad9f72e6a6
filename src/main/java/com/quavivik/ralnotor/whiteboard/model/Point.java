package com.quavivik.ralnotor.whiteboard.model;

/**
 * A point of the white board, in the painter's range (view pixels).
 */
public class Point {
    private final float x;
    private final float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
