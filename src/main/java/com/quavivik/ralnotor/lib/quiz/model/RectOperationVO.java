package com.quavivik.ralnotor.lib.quiz.model;

/**
 * A rectangle with its two points as opposite corners.
 */
public class RectOperationVO extends OperationVO {
    private static final long serialVersionUID = 1L;
}
