package com.quavivik.ocs.player.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars the user rates with: a tap on a star lights it and the ones before it.
 * Taps count only while the view is clickable (the summary page makes it so until the rating is
 * submitted).
 */
public class RatingBarView extends LinearLayout {

    public static final int STAR_COUNT = 5;

    private static final int STAR_ON = 0xFFFFB300;
    private static final int STAR_OFF = 0xFFDDDDDD;

    private int mStarCount;
    private OnRatingListener mOnRatingListener;

    /** Told the number of lit stars after each tap. */
    public interface OnRatingListener {
        void onRating(RatingBarView view, int starCount);
    }

    public RatingBarView(Context context) {
        this(context, null);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(false);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        int gap = size / 4;
        for (int i = 0; i < STAR_COUNT; i++) {
            final int count = i + 1;
            ImageView star = new ImageView(context);
            LayoutParams lp = new LayoutParams(size, size);
            lp.rightMargin = i < STAR_COUNT - 1 ? gap : 0;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClickable()) {
                        setStarCount(count);
                        if (mOnRatingListener != null) {
                            mOnRatingListener.onRating(RatingBarView.this, count);
                        }
                    }
                }
            });
            addView(star, lp);
        }
        refreshStars();
    }

    public int getStarCount() {
        return mStarCount;
    }

    /** Lights the first count stars (0 to 5). */
    public void setStarCount(int count) {
        mStarCount = Math.max(0, Math.min(STAR_COUNT, count));
        refreshStars();
    }

    public void setOnRatingListener(OnRatingListener listener) {
        mOnRatingListener = listener;
    }

    private void refreshStars() {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable star = new GradientDrawable();
            star.setShape(GradientDrawable.OVAL);
            star.setColor(i < mStarCount ? STAR_ON : STAR_OFF);
            ((ImageView) getChildAt(i)).setImageDrawable(star);
        }
    }
}
