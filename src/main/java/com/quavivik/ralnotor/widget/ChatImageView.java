package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture of a chat message: the picture with rounded corners (8dp), as the message bubbles.
 */
public class ChatImageView extends SelectableRoundedImageView {

    private static final float CORNER_DP = 8f;

    public ChatImageView(Context context) {
        this(context, null);
    }

    public ChatImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCornerRadiiDP(CORNER_DP, CORNER_DP, CORNER_DP, CORNER_DP);
    }
}
