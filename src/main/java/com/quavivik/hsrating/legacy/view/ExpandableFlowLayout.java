package com.quavivik.hsrating.legacy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a line is full. When expanding
 * is supported, only the first {@link #FOLDED_LINES} lines show until a tap expands the layout;
 * another tap folds it again.
 */
public class ExpandableFlowLayout extends ViewGroup implements View.OnClickListener {
    public static final int FOLDED_LINES = 2;

    private boolean supportExpanded;
    private boolean expanded;
    private boolean needExpand;
    private OnExpandableListener listener;

    public ExpandableFlowLayout(Context context) {
        this(context, null);
    }

    public ExpandableFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
    }

    public boolean isSupportExpanded() {
        return supportExpanded;
    }

    public void setSupportExpanded(boolean supportExpanded) {
        this.supportExpanded = supportExpanded;
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Whether the children need more lines than the folded layout shows. */
    public boolean isNeedExpand() {
        return needExpand;
    }

    public void setListener(OnExpandableListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!supportExpanded || (!needExpand && !expanded)) {
            return;
        }
        expanded = !expanded;
        requestLayout();
        if (listener != null) {
            listener.onExpandViewClick(expanded);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0, lineHeight = 0, lines = 0, height = 0, shownHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lines == 0 || (!unbounded && lineWidth + w > maxWidth)) {
                height += lineHeight;
                if (lines == FOLDED_LINES) {
                    shownHeight = height;
                }
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            width = Math.max(width, lineWidth);
        }
        height += lineHeight;
        needExpand = lines > FOLDED_LINES;
        if (supportExpanded && needExpand && !expanded) {
            height = shownHeight;
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            if (x > 0 && x + w > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
                lines++;
            }
            // Children past the folded lines are laid out of sight while folded.
            boolean hidden = supportExpanded && !expanded && lines > FOLDED_LINES;
            int left = getPaddingLeft() + x + lp.leftMargin;
            int top = hidden ? b - t : getPaddingTop() + y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
