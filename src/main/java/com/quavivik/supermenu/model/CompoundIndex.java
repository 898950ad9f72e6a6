package com.quavivik.supermenu.model;

/**
 * A noted range of a text: startPosition to endPosition, both included.
 */
public class CompoundIndex {
    public int startPosition;
    public int endPosition;

    public CompoundIndex(int startPosition, int endPosition) {
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }
}
