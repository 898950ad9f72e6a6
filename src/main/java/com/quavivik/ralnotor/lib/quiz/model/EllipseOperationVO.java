package com.quavivik.ralnotor.lib.quiz.model;

/**
 * An ellipse in the rectangle of its two points.
 */
public class EllipseOperationVO extends OperationVO {
    private static final long serialVersionUID = 1L;
}
