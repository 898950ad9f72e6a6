package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The stars of a rating average (content pages, program lists): the framework's small rating bar,
 * five stars, read only, showing the average to a tenth of a star.
 */
public class StarRatingBar extends RatingBar {

    public static final int STAR_COUNT = 5;

    public StarRatingBar(Context context) {
        this(context, null);
    }

    public StarRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.ratingBarStyleSmall);
    }

    public StarRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(STAR_COUNT);
        setMax(STAR_COUNT * 10);
        setStepSize(0.1f);
        setIsIndicator(true);
    }

    /** Shows an average of 0 to 5 stars; values outside are held to that range. */
    public void setStarRate(float starRate) {
        setRating(Math.max(0f, Math.min(STAR_COUNT, starRate)));
    }

    public float getStarRate() {
        return getRating();
    }
}
