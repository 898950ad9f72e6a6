package com.quavivik.ralnotor.square.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A post's text that folds to its first lines (state {@link #STATE_SHRINK}) or shows all of it
 * ({@link #STATE_EXPAND}); a tap on the text switches between the two.
 */
public class ExpandableTextView extends AppCompatTextView {

    public static final int STATE_EXPAND = 0;
    public static final int STATE_SHRINK = 1;
    /** Lines shown while folded. */
    public static final int SHRINK_LINES = 3;

    private int expandState = STATE_EXPAND;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(v -> setExpandState(expandState == STATE_SHRINK ? STATE_EXPAND : STATE_SHRINK));
    }

    public int getExpandState() {
        return expandState;
    }

    public void setExpandState(int state) {
        expandState = state;
        setMaxLines(state == STATE_SHRINK ? SHRINK_LINES : Integer.MAX_VALUE);
    }

    /**
     * Sets the text of a recycled row in the given state (futureWidth, the row's width before
     * layout, is not needed: the lines fold at layout).
     */
    public void updateForRecyclerView(CharSequence text, int futureWidth, int state) {
        setExpandState(state);
        setText(text);
    }
}
