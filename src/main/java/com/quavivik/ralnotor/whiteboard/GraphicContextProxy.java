package com.quavivik.ralnotor.whiteboard;

/**
 * The view a painter draws for: it keeps the handler it is given and draws through it, and
 * redraws when the painter has painted.
 */
public interface GraphicContextProxy {
    void attachGraphicContextHandler(GraphicContextHandler handler);

    void graphicContextInvalidate();

    boolean isHorizontal();
}
