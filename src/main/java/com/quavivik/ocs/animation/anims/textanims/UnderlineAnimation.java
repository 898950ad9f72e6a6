/*
 * Underlines a range of a TextView's text, growing the underline one character per delayed Handler
 * message. executeAnimation checks the range against the text snapshot taken in initAnimation. It
 * then draws the full underline at once when currentTime has reached the inherited duration, or
 * starts the stepping from a proportional offset or from the range start. Each step rebuilds a
 * fresh SpannableStringBuilder from the snapshot, so the display carries only one underline span.
 * The listener gets onStart, then onComplete at the range end, or onCancel.
 */
package com.quavivik.ocs.animation.anims.textanims;

import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.widget.TextView;

import com.quavivik.ocs.animation.anims.BaseAnimation;
import com.quavivik.ocs.animation.interfaces.IAnimation;

/**
 * 添加下划线的动画效果
 */
public class UnderlineAnimation extends BaseAnimation implements IAnimation,
		Handler.Callback {
	/** 打印信息 */
	private static final String TAG = "UnderlineAnimation";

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

	/** 起始位置 */
	private int uStart = -1;
	/** 结束位置 */
	private int uEnd = -1;

	/** 当前播放到 */
	private int currentCount = 0;
	/** 时间延迟 */
	private long delay = 0;

	/** Handler处理类 */
	private Handler mHandler = new Handler(this);

	public UnderlineAnimation() {
	}

	public UnderlineAnimation(int start, int end) {
		this();
		uStart = start;
		uEnd = end;
	}

	@Override
	public void initAnimation() {
		textView = ((TextView) this.view);
		mCharSequence = textView.getText();
		mTotalCount = mCharSequence.length();
	}

	@Override
	public void executeAnimation() {
		if (ocsAnimationListener != null) {
			ocsAnimationListener.onStart(this);
		}
		// Both bounds past the text end stops the run with only a log line, after onStart has
		// already fired.
		if (uStart > mTotalCount && uEnd > mTotalCount) {
			Log.d(TAG, "Illegal parameter!!!");
			return;
		}
		// Only when both bounds are negative does the range become the whole text; a single
		// negative bound is kept.
		if (uStart < 0 && uEnd < 0) {
			uStart = 0;
			uEnd = mTotalCount;
		}

		// A reversed range draws nothing and sends no onComplete.
		if (uStart > uEnd) {
			return;
		}

		// Clamps only the end; for example, (2, 50) on 10 chars becomes (2, 10).
		if (uEnd > mTotalCount) {
			uEnd = mTotalCount;
		}

		if (currentTime >= duration) {
			setUnderLineWithNoAnim(uStart, uEnd);
		} else if (currentTime > 0) {

			float progress = (float) currentTime / (float) duration;

			// Example: range 2..12 with currentTime 300 of duration 1000 gives progress 0.3,
			// currentCount 3 and mCount 5, so the first step underlines 2..6.
			currentCount = (int) (progress * (uEnd - uStart));

			mCount = uStart + currentCount;

			// The delay divides the whole duration by the full range length, not by the part left;
			// Math.max avoids dividing by zero on an empty range.
			delay = (duration) / Math.max(1, uEnd - uStart);
			setUnderLine(uStart, uEnd);
		} else {
			// 动画播放开始
			mCount = uStart;
			delay = (duration) / Math.max(1, uEnd - uStart);
			setUnderLine(uStart, uEnd);
		}
	}

	private void setUnderLine(int start, int end) {

		isRunning = true;
		// Moves one step forward and clamps at end so the span never passes the range.
		mCount += mStepValue;
		if (mCount >= end) {
			mCount = end;
		}

		CharSequence mayBe = mCharSequence.subSequence(0, mTotalCount);
		// A new builder from the original snapshot drops the previous step's underline.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(mCharSequence);
		builder.setSpan(new UnderlineSpan(), start,
				mCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (mayBe != null) {
			textView.setText(builder);
		}
		// Schedules the next step unless paused; when paused the chain simply stops.
		if (mCount < end) {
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

	private void setUnderLineWithNoAnim(int start, int end) {
		CharSequence mayBe = mCharSequence.subSequence(0, mTotalCount);
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(mCharSequence);
		builder.setSpan(new UnderlineSpan(), start,
				end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (mayBe != null) {
			textView.setText(builder);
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
		if (mCount <= uEnd) {
			setUnderLine(uStart, uEnd);
		}
	}

	@Override
	public void resetAnimation() {
		// Restores the text held in the view's tag, not the snapshot from initAnimation.
		CharSequence mayBe = (CharSequence) textView.getTag();
		textView.setText(mayBe);
	}

	@Override
	public void cancelAnimation() {
		mHandler.removeMessages(0);
		isRunning = false;
		// Cancelling shows the original text with no underline.
		textView.setText(mCharSequence);
		if (ocsAnimationListener != null) {
			ocsAnimationListener.onCancel(this);
		}
	}

	@Override
	public boolean isRunning() {
		return this.isRunning;
	}

	@Override
	public boolean handleMessage(Message message) {
		// Each message runs one step with the stored range.
		setUnderLine(uStart, uEnd);
		return true;
	}

}
