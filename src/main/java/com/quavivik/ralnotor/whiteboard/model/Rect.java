package com.quavivik.ralnotor.whiteboard.model;

/**
 * A rectangle of the white board: its top left corner and its size.
 */
public class Rect {
    private final Point origin;
    private final Size size;

    public Rect(Point origin, Size size) {
        this.origin = origin;
        this.size = size;
    }

    public Point getOrigin() {
        return origin;
    }

    public Size getSize() {
        return size;
    }
}
