/*
 * Draws a circular progress ring: a full background circle stroked in roundColor, then an arc
 * starting at startRadian whose sweep is progress as a share of max, painted in one colour or with
 * a sweep gradient. The constructor reads styled attributes once to seed the fields. Setters
 * change fields, and some of them call postInvalidate to redraw. setProgress clamps its value into
 * 0..max before storing it and redrawing. animateTo drives setProgress through an inner Runnable
 * that reposts itself on each animation frame until it is cancelled.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class RoundProgressBar extends View {
	
	/**
	 * The onDraw switch picks the arc paint from these values; any other value takes the default
	 * branch, so the arc keeps the text colour set earlier in onDraw.
	 */
	public static final int COLOR_TYPE_SOLID = 0;
	public static final int COLOR_TYPE_GRADIENT = 1;
	
	private RectF arcRect = new RectF();
	private Paint paint;
	private int roundColor;
	private int roundProgressColor;
	private int textColor;
	private float textSize;
	private float roundWidth;
	private float roundProgressWidth;
	private int max;
	private int progress;
	private boolean textIsDisplayable;
	private int startRadian;
	private int colorType;

	/**
	 * Built lazily on the first gradient draw, centred on the view, from sweepColors and
	 * sweepPositions, then reused on every later draw.
	 */
	private SweepGradient sweepGradient;
	private int[] sweepColors;
	private float[] sweepPositions;

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		paint = new Paint();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor,
				0);
		roundProgressColor = mTypedArray.getColor(
				R.styleable.RoundProgressBar_roundProgressColor, 0xFF00FF00);
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, 0);
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
		// The progress stroke starts as wide as the ring; setRoundProgressWidth can change it
		// separately.
		roundProgressWidth = roundWidth;
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		// Passed to drawArc as the start angle in degrees, where 0 points to three o'clock and
		// angles grow clockwise.
		startRadian = mTypedArray.getInteger(R.styleable.RoundProgressBar_startRadian, 0);
		colorType = mTypedArray.getInt(R.styleable.RoundProgressBar_colorType, COLOR_TYPE_SOLID);
		
		// Recycling returns the TypedArray to its pool, so it must come after the last attribute
		// read.
		mTypedArray.recycle();
	}

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Centre and radius come from the width alone; for example, width 200 and roundWidth 10
		// give centre 100 and radius 95, which keeps the whole stroke inside the view.
		int centre = getWidth() / 2;
		int roundRadius = (int) (centre - roundWidth / 2);
		
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setAntiAlias(true);
		// Clears a gradient shader left by an earlier gradient draw, so the background circle uses
		// its plain colour.
		paint.setShader(null);
		canvas.drawCircle(centre, centre, roundRadius, paint);
		
		int arcRadius = (int) (centre - roundProgressWidth / 2);
		// The arc's bounding square, inset by half the progress stroke so that stroke also stays
		// inside the view.
		arcRect.set(centre - arcRadius, centre - arcRadius, centre + arcRadius, centre + arcRadius);
		
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		int percent = (int) (((float) progress / (float) max) * 100);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundProgressWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		switch (colorType) {
		case COLOR_TYPE_SOLID:
			paint.setColor(roundProgressColor);
			break;
		case COLOR_TYPE_GRADIENT:
			// While a shader is set it supplies the colours, but the paint's alpha still applies;
			// opaque white keeps the gradient fully visible.
			paint.setColor(Color.WHITE);
			if (sweepGradient == null) {
				sweepGradient = new SweepGradient(centre, centre, sweepColors, sweepPositions);
			}
			paint.setShader(sweepGradient);
			break;
		default:
			break;
		}
		// Sweep in whole degrees, 0 when max is 0: progress 25 of max 100 gives 90. Round caps
		// extend each end by half the stroke.
		canvas.drawArc(arcRect, startRadian, max == 0 ? 0 : 360 * progress / max, false, paint);
	}

	public synchronized int getMax() {
		return max;
	}

	public void setColorType(final int colorType) {
		this.colorType = colorType;
		postInvalidate();
	}
	
	/**
	 * Stores the new bound without redrawing or re-clamping the current progress; the change shows
	 * on the next draw.
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * Clamps into 0..max: with max 100, -5 becomes 0 and 130 becomes 100. The value is then stored
	 * and a redraw is posted from any thread.
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}
	}

	/**
	 * The arrays are read only when the gradient is first built in onDraw, so they must be set
	 * before the first gradient draw.
	 */
	public void setSweepGradient(final int[] colors, final float[] positions) {
		this.sweepColors = colors;
		this.sweepPositions = positions;
	}
	
	public int getRoundColor() {
		return roundColor;
	}

	public void setCricleColor(int roundColor) {
		this.roundColor = roundColor;
	}

	public int getRoundProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int roundProgressColor) {
		this.roundProgressColor = roundProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
		postInvalidate();
	}
	
	public float getRoundProgressWidth() {
		return roundProgressWidth;
	}

	public void setRoundProgressWidth(float roundProgressWidth) {
		this.roundProgressWidth = roundProgressWidth;
		postInvalidate();
	}

	public int getStartRadian() {
		return startRadian;
	}

	public void setStartRadian(int startRadian) {
		this.startRadian = startRadian;
	}

	public boolean isTextIsDisplayable() {
		return textIsDisplayable;
	}

	public void setTextIsDisplayable(boolean textIsDisplayable) {
		this.textIsDisplayable = textIsDisplayable;
	}
	
	/**
	 * Cancels any running animation first. The new animator's first step runs on a fresh thread,
	 * and each later step is posted to the view's animation frames.
	 */
	public void animateTo(final int start, final int end, final long duration) {
		stopAnimation();
		animator = new ProgressAnimator(start, end, duration);
		new Thread(animator).start();
	}

	public void stopAnimation() {
		if (animator != null) {
			animator.cancel();
		}
	}
	
	private ProgressAnimator animator;
	final class ProgressAnimator implements Runnable {
		private int startValue;
		private int endValue;
        private final long duration;
        private final Interpolator interpolator;
        private boolean running = true;
        /**
         * -1 marks that the first step has not run yet.
         */
        private long startTime = -1L;
        private int currentProgress = -1;

        public ProgressAnimator(final int startValue, final int endValue, final long duration) {
            this.startValue = startValue;
            this.endValue = endValue;
            // A non-positive duration becomes 10 ms, which keeps the division in run away from
            // zero.
            this.duration = duration > 0 ? duration: 10L;
            this.interpolator = new LinearInterpolator();
        }

        @Override
        public void run() {
            if (startTime == -1L) {
                // First frame. We record the start time.
                startTime = System.currentTimeMillis();
                // The first step re-applies the current progress without moving it and records the
                // time that later steps measure from.
                currentProgress = progress;
            } else {
                // Elapsed time scaled to 0..1000: with duration 500 and 250 ms elapsed this gives
                // 500, so 0.5; for start 10 and end 90 the offset is round(80 * 0.5) = 40 and
                // progress becomes 50.
                final long normalizedTime = Math.max(Math.min((System.currentTimeMillis() - startTime) * 1000 / duration, 1000), 0);
                int deltaDegree = endValue - startValue;
                final int offsetDegree = Math.round(deltaDegree * interpolator.getInterpolation(normalizedTime / 1000.0f));
                currentProgress = startValue + offsetDegree;
            }
            // Steps continue only while the animator is not cancelled and the range is non-empty;
            // each step stores progress and schedules the next run on the next animation frame.
            if (running && startValue != endValue) {
            	setProgress(currentProgress);
                ViewCompat.postOnAnimation(RoundProgressBar.this, this);
            }
        }

		/**
		 * Clears the flag and removes any step already posted, so no further frames apply
		 * progress.
		 */
		public void cancel() {
			running = false;
			removeCallbacks(this);
		}
    }
	
}
