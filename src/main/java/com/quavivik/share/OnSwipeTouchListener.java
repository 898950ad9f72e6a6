package com.quavivik.share;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.quavivik.common.util.DisplayUtils;

/**
 * Class to listener top/bottom/left/right swipe action.
 * Feed it the events from an activity's dispatchTouchEvent() via onTouch().
 */
public class OnSwipeTouchListener {

	/**
	 * Receives every MotionEvent passed to onTouch and calls GestureListener.onFling when a
	 * gesture ends in a fling.
	 */
	private final GestureDetector gestureDetector;

	private static final int SWIPE_THRESHOLD = 150;

	private static final int SWIPE_VELOCITY_THRESHOLD = 100;

	private static final String TAG = "OnSwipeTouchListener";

	private int mSwipeThresHold = 0;

	private int mSwipeVelocityThresHold = 0;

	/**
	 * Both thresholds are converted once, here, from the dp constants through DisplayUtils.dp2px;
	 * onFling compares raw pixel distances and speeds against these converted values.
	 */
	public OnSwipeTouchListener () {
		gestureDetector = new GestureDetector(new GestureListener());
		mSwipeThresHold = DisplayUtils.dp2px(SWIPE_THRESHOLD);
		mSwipeVelocityThresHold = DisplayUtils.dp2px(SWIPE_VELOCITY_THRESHOLD);
	}

	public boolean onTouch(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Reports the down event as handled to the detector.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// result stays false on every path, so onFling never reports the fling as consumed.
			boolean result = false;

			try {
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// The dominant axis picks the direction. For example, a move of 400 px right and
				// 50 px down takes the horizontal branch; if 400 exceeds mSwipeThresHold and the
				// horizontal speed exceeds mSwipeVelocityThresHold, diffX > 5 calls onSwipeRight.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > mSwipeThresHold && Math.abs(velocityX) > mSwipeVelocityThresHold) {
						// By this point |diffX| already exceeds the threshold, so this check only
						// decides the sign of the move.
						if (diffX > 5) {
							onSwipeRight();
						} else {
							onSwipeLeft();
						}
					}
				} else {
					// Vertical checks use the same dp-scaled thresholds as horizontal ones.
					if (Math.abs(diffY) > mSwipeThresHold && Math.abs(velocityY) > mSwipeVelocityThresHold) {
						if (diffY > 5) {
							onSwipeBottom();
						} else {
							onSwipeTop();
						}
					}
				}
			} catch (Exception exception) {
				// Any exception from the comparison, such as one caused by a null start event, is
				// printed and is not passed on to the caller.
				exception.printStackTrace();
			}

			return result;
		}
	}

	/**
	 * These four hooks are empty by default; subclasses override the directions they care about.
	 */
	public void onSwipeRight() {
	}

	public void onSwipeLeft() {
	}

	public void onSwipeTop() {
	}

	public void onSwipeBottom() {
	}
}
