package com.quavivik.ralnotor.core.uitls.inputfilter;

/**
 * The input filter on a text's length ({@link com.quavivik.ralnotor.core.uitls.TextLengthFilter})
 * under the package its older callers import.
 */
public class TextLengthFilter extends com.quavivik.ralnotor.core.uitls.TextLengthFilter {

    public TextLengthFilter(int maxEn) {
        super(maxEn);
    }
}
