/*
 * Reveals a TextView's text as a growing prefix, one step at a time, each step sent as a delayed
 * empty message to its own Handler, whose callback runs the next step. initAnimation snapshots the
 * full text and its length. executeAnimation then uses the inherited currentTime and duration to
 * show everything, resume from a proportional offset, or start from the beginning, and sets the
 * per-step delay so the remaining characters fill the remaining time. The listener gets onStart,
 * then onComplete after the last character, or onCancel.
 */
package com.quavivik.ocs.animation.anims.textanims;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.quavivik.ocs.animation.anims.BaseAnimation;
import com.quavivik.ocs.animation.interfaces.IAnimation;

/**
 * 基本的打字机效果 没有光标，只有的文字的顺序显示
 */
public class TypeWriterAnimation extends BaseAnimation implements
		IAnimation,Handler.Callback {

	/** 显示文字的控件 */
	private TextView textView = null;
	/** 遍历的长度 */
	private int mCount = 0;
	/** 显示内容 */
	private CharSequence mCharSequence = null;
	/** 文字总数 */
	private int mTotalCount = 0;

	/** 播放标志 */
	private boolean isRunning = false;
	/** 播放步长 */
	private int mStepValue = 1;
	/** 当前播放到 */
	private int currentCount = 0;
	/** 时间延迟 */
	private long delay = 0;

	/** Handler处理类 */
	private Handler mHandler = new Handler(this);

	public TypeWriterAnimation() {
	}

	@Override
	public void initAnimation() {
		textView = (TextView) view;
		mCharSequence = textView.getText();
		mTotalCount = mCharSequence.length();
	}

	@Override
	public void executeAnimation() {
		// 动画开始时，进行监听处理
		if (ocsAnimationListener != null) {
			ocsAnimationListener.onStart(this);
		}
		// 动画播放时间大于duration，直接显示所有字符
		if (currentTime >= duration) {
			setText();
		} else if (currentTime > 0) {
			// 动画播放中
			currentCount = (int) (((float) currentTime / (float) duration) * mTotalCount);
			mCount = 0;
			delay = mTotalCount - currentCount > 0 ? (duration - currentTime) / (mTotalCount - currentCount) : 0;
			typeAnimation();
		} else {
			// 动画播放开始
			mCount = 0;
			// For example, 20 chars over 1000 ms gives 50 ms per step; empty text gives a delay of
			// zero.
			delay = mTotalCount - currentCount > 0 ? duration / (mTotalCount - currentCount) : 0;
			typeAnimation();
		}
	}

	private void setText() {
		textView.setText(mCharSequence);
	}

	/** 显示局部字符 */
	private void typeAnimation() {

		isRunning = true;
		// mCount counts the characters shown past currentCount; clamping it keeps the subsequence
		// end within the text length.
		mCount += mStepValue;
		if (mCount >= mTotalCount - currentCount) {
			mCount = mTotalCount - currentCount;
		}

		CharSequence mayBe = mCharSequence.subSequence(0, currentCount
				+ mCount);
		if (mayBe != null) {
			textView.setText(mayBe);
		}
		// The next step arrives through handleMessage. A pause stops the chain at the next step.
		if (mCount < mTotalCount - currentCount) {
			if (!isPaused) {
				mHandler.sendEmptyMessageDelayed(0, delay);
			}
		} else {
			mHandler.removeCallbacksAndMessages(this);
			isRunning = false;
			if (ocsAnimationListener != null) {
				ocsAnimationListener.onComplete(this);
			}
		}
	}

	@Override
	public void pauseAnimation() {
		isPaused = true;
	}

	@Override
	public void resumeAnimation() {
		isPaused = false;
		// Drops any step still pending so that resuming does not run two chains at once.
		mHandler.removeMessages(0);
		if (mCount <= mTotalCount - currentCount) {
			typeAnimation();
		}
	}

	@Override
	public void resetAnimation() {
		
	}

	@Override
	public void cancelAnimation() {
		mHandler.removeMessages(0);
		isRunning = false;
		// Cancelling shows the full text at once instead of leaving a partial prefix.
		textView.setText(mCharSequence);
		if (ocsAnimationListener != null) {
			ocsAnimationListener.onCancel(this);
		}
	}

	@Override
	public boolean isPaused() {
		return this.isPaused;
	}

	@Override
	public boolean isRunning() {
		return this.isRunning;
	}

	@Override
	public boolean handleMessage(Message message) {
		typeAnimation();
		return true;
	}

}
