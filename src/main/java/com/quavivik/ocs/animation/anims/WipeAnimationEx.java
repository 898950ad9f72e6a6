/*
 * Reveals an EffectTextView, or the drawable of an ImageView, in timed steps that each raise a
 * shared percent by 0.01 and pass it to the effect widget. A Handler message loop drives the
 * steps: executeAnimation sets the step delay and the starting percent, then calls drawSector,
 * which reschedules itself until percent reaches 1 or isPause is set. resumeAnimation restarts the
 * loop from the stored percent. initAnimation and resetAnimation do nothing.
 */
package com.quavivik.ocs.animation.anims;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quavivik.ocs.animation.interfaces.IAnimation;
import com.quavivik.ocs.animation.widget.EffectDrawable;
import com.quavivik.ocs.animation.widget.EffectTextView;

public class WipeAnimationEx extends BaseAnimation implements IAnimation {

	private EffectTextView mEffectTextView = null;
	private CharSequence mCharSequence = null;
	private EffectDrawable mEffectDrawable = null;
	private boolean isPause = false;
	private boolean isRunning = false;
	private float percent = 0f;
	private long delay = 0l;
	/**
	 * Because it is built with the no-argument constructor, the handler runs drawSector on the
	 * looper of the thread that created this object.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			drawSector();
		}
	};

	public WipeAnimationEx() {
		direction = 4;
	}

	public WipeAnimationEx(int direction) {
		this.direction = direction;
	}

	@Override
	public void initAnimation() {
	}

	@Override
	public void resetAnimation() {
	}

	@Override
	public void executeAnimation() {
		Log.d("AnimDebug", "executeAnimation WipeAnimationEx");
		if (view instanceof EffectTextView) {
			mEffectTextView = (EffectTextView) view;
			mEffectTextView.setDirection(this.direction);
			mCharSequence = mEffectTextView.getText();
		} else if (view instanceof ImageView) {
			Drawable drawable = ((ImageView) view).getDrawable();
			if (drawable == null) {
				return;
			}
			mEffectDrawable = new EffectDrawable(drawable);
			mEffectDrawable.setDirection(this.direction);
			((ImageView) view).setImageDrawable(mEffectDrawable);
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Reached when neither branch matched or the ImageView had no drawable, so there is
		// nothing to draw on.
		if (mEffectTextView == null && mEffectDrawable == null) {
			return;
		}
		// With a duration of 2000 and a currentTime of 500, each step waits 20 ms and the first
		// drawSector raises percent from 0.25 to 0.26.
		delay = duration / 100;
		percent = (float) currentTime / duration;
		drawSector();
	}

	private void drawSector() {
		isRunning = true;
		percent += 0.01;
		// Reaching 1 and being paused both end the loop the same way: both widgets are set to a
		// percent of 1 and no further step is scheduled.
		if (!(percent < 1) || isPause) {
			// 终止动画
			if (mEffectTextView != null) {
				mEffectTextView.setPercent(1f);
			}
			if (mEffectDrawable != null) {
				mEffectDrawable.setPercent(1f);
			}
			mHandler.removeCallbacksAndMessages(this);
			isRunning = false;
			return;
		}
		if (mEffectTextView != null) {
			mEffectTextView.setPercent(percent);
		}
		if (mEffectDrawable != null) {
			mEffectDrawable.setPercent(percent);
		}
		mHandler.sendEmptyMessageDelayed(0, delay);
	}

	@Override
	public void pauseAnimation() {
		isPause = true;
	}

	@Override
	public void resumeAnimation() {
		isPause = false;
		if (percent < 1) {
			// Removing the pending step first keeps only one chain of delayed messages running.
			mHandler.removeMessages(0);
			drawSector();
		}
	}

	@Override
	public void cancelAnimation() {
		mHandler.removeMessages(0);
		isRunning = false;
	}

	@Override
	public boolean isRunning() {
		return isRunning;
	}

	@Override
	public int getDirection() {
		return direction;
	}

}
