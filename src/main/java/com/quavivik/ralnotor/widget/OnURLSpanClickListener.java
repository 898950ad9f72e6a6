package com.quavivik.ralnotor.widget;

/**
 * Told the url of a link that is tapped in a {@link CustomTextView} whose link taps are taken.
 */
public interface OnURLSpanClickListener {
    void onClick(String url);
}
