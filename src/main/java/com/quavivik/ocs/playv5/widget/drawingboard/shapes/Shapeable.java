/*
 * Declares an object that takes a shape and exposes its path and its FirstCurrentPosition.
 */
package com.quavivik.ocs.playv5.widget.drawingboard.shapes;

import android.graphics.Path;

import com.quavivik.ocs.playv5.widget.drawingboard.pens.FirstCurrentPosition;

public interface Shapeable {
    void setShape(IShape newShape);

    Path getPath();

    FirstCurrentPosition getFirstLastPoint();

}
