package com.quavivik.ralnotor.lib.quiz.model;

/**
 * A straight line between its two points.
 */
public class LineOperationVO extends OperationVO {
    private static final long serialVersionUID = 1L;
}
