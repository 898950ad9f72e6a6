package com.quavivik.ocs.animation.parameter;

import android.graphics.PointF;

import java.util.List;

public class MoveParameter extends Parameter {

    /**
     * Where the element is laid out, and the points of its path (player pixels).
     */
    public PointF originalPoint;
    public List<PointF> points;

    public MoveParameter(long duration, PointF originalPoint, List<PointF> points) {
        super(14, duration);
        this.originalPoint = originalPoint;
        this.points = points;
    }
}
