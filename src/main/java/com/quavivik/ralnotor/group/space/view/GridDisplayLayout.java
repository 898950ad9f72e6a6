/*
 * A LinearLayout that builds its children from an adapter and can cap its own measured height
 * through a styled attribute. setAdapter clears the layout, adds the adapter's optional text view
 * first, and then, for each position from 0 up to the adapter's count, creates an image view, adds
 * it and asks the adapter to display content in it. onMeasure applies the height cap on every
 * measure pass. A static companion exposes a shared log tag to subclasses.
 */
package com.quavivik.ralnotor.group.space.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.group.space.R;

import java.util.Iterator;

import kotlin.Pair;
import kotlin.collections.IntIterator;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GridDisplayLayout extends LinearLayout {
    /**
     * Height cap in pixels read from the styled attribute; the default of 0 turns the cap off in
     * onMeasure.
     */
    private float maxHeight;

    public GridDisplayLayout(@NotNull Context context) {
        this(context, null);
    }

    public GridDisplayLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridDisplayLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With null attrs the styled lookup falls back to defaults, so maxHeight ends up 0 and no
        // cap applies.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.cc_group_space_BriefImageDisplayLayout);
        maxHeight = typedArray.getDimension(R.styleable.cc_group_space_BriefImageDisplayLayout_cc_group_space_maxHeight, 0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            int hSize = MeasureSpec.getSize(heightMeasureSpec);
            // An unbounded request is turned into AT_MOST maxHeight so content cannot grow past
            // the cap, while EXACTLY or AT_MOST requests above the cap keep their mode and are
            // clamped. For example, EXACTLY 500 with maxHeight 300 becomes EXACTLY 300; the float
            // cap is truncated, so 300.7 gives 300.
            if (hMode == MeasureSpec.UNSPECIFIED) {
                hMode = MeasureSpec.AT_MOST;
                hSize = (int) maxHeight;
            } else if (hSize > maxHeight){
                hSize = (int) maxHeight;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(hSize, hMode);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setAdapter(@Nullable final GridDisplayLayoutAdapter adapter) {
        removeAllViews();

        if (adapter == null) {
            return ;
        }

        //create TextView
        Pair<TextView, LinearLayout.LayoutParams> textPair = adapter.createTextView(getContext());

        if (textPair != null) {
            addView(textPair.getFirst(), textPair.getSecond());
        }

        // until builds a half-open range, so a count of 3 yields positions 0, 1 and 2, and a count
        // of 0 or less yields no image views.
        Iterator iterator = RangesKt.until(0, adapter.getCount()).iterator();

        while (iterator.hasNext()) {
            int position = ((IntIterator)iterator).nextInt();
            Pair<ImageView, LinearLayout.LayoutParams> imagePair = adapter.createImageView(position, getContext());
            // The view is added before displayImageView runs, so the adapter binds a view that
            // already has its layout params and parent.
            addView(imagePair.getFirst(), imagePair.getSecond());
            adapter.displayImageView(position, imagePair.getFirst());
        }
    }

    /**
     * setAdapter calls createTextView once, then getCount once, then createImageView followed by
     * displayImageView for each position in ascending order.
     */
    public interface GridDisplayLayoutAdapter {
        @Nullable
        public Pair<TextView, LayoutParams> createTextView(@NotNull Context context);

        int getCount();

        @NotNull
        Pair<ImageView, LayoutParams> createImageView(int position, @NotNull Context context);

        void displayImageView(int position, @NotNull ImageView imageView);
    }

    /**
     * The companion's getTAG is protected, so subclasses such as BriefImageDisplayLayout reach the
     * shared tag through it for their log calls.
     */
    public static final Companion companion;

    @NotNull
    private static String TAG;

    static {
        TAG = "ImageGridDisplayLayout";
        companion = new Companion();
    }

    public static final class Companion {

        @NotNull
        protected final String getTAG() {
            return GridDisplayLayout.TAG;
        }

        private Companion() {
        }

    }
}
