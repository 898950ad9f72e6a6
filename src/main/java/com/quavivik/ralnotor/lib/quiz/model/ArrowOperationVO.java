package com.quavivik.ralnotor.lib.quiz.model;

/**
 * An arrow from its start point to its stop point.
 */
public class ArrowOperationVO extends OperationVO {
    private static final long serialVersionUID = 1L;
}
