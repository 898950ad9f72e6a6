package com.quavivik.ralnotor.lib.quiz.model;

import java.io.Serializable;

/**
 * A drawing on a page of the class board (ClasswareManager parses them from the board's JSON):
 * its kind, colour, pen width and id; the shapes (every kind but the brush) also have the two
 * points they are drawn between.
 */
public class OperationVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private int color;
    private int id;
    private float pen;
    private int[] startPoint;
    private int[] stopPoint;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getPen() {
        return pen;
    }

    public void setPen(float pen) {
        this.pen = pen;
    }

    /** {x, y} */
    public int[] getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(int[] startPoint) {
        this.startPoint = startPoint;
    }

    /** {x, y} */
    public int[] getStopPoint() {
        return stopPoint;
    }

    public void setStopPoint(int[] stopPoint) {
        this.stopPoint = stopPoint;
    }
}
