/*
 * Highlights a TextView's text by laying a background-color span over a set range or, by default,
 * the whole text, and later removes that span. initAnimation must run first, since it takes the
 * TextView from the inherited view field. Each highlight rebuilds builder from the current text
 * and keeps the new span in backgroundColorSpan, so the delayed clear and resetAnimation remove
 * that same span. Pausing drops every pending Handler callback, and resuming schedules the
 * highlight's removal after the inherited duration.
 */
package com.quavivik.ocs.animation.anims.textanims;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.quavivik.ocs.animation.anims.BaseAnimation;
import com.quavivik.ocs.animation.interfaces.IAnimation;

/**
 * 文字高亮的动画效果
 */
public class HighLightAnimation extends BaseAnimation implements IAnimation,
		Handler.Callback {
	/** 显示文字的控件 */
	private TextView textView = null;
	/** 高亮颜色值，默认为黄色 */
	private int highLineColor = Color.YELLOW;
	/** 将文本显示区域重新改写 */
	private SpannableStringBuilder builder = new SpannableStringBuilder();
	/** 显示区域的背景颜色调整 */
	private BackgroundColorSpan backgroundColorSpan = null;
        /** 起始位置 */
	private int uStart = -1;
	/** 结束位置 */
	private int uEnd = -1;
	/** Handler处理类 */
	private Handler mHandler = new Handler(this);

	public HighLightAnimation() {

	}

	/**
	 * Range ends are stored unchecked; the check happens in executeAnimation.
	 */
	public HighLightAnimation(int start, int end) {
		this();
		this.uStart = start;
		this.uEnd = end;
	}

	public HighLightAnimation(int start, int end, int hColor) {
		this(start, end);
		this.highLineColor = hColor;
	}

	@Override
	public void initAnimation() {
		this.textView = ((TextView) this.view);
	}

	@Override
	public void executeAnimation() {
		// Only a range with start >= 0 and end > 0 is used; for example, the default (-1, -1) or
		// (0, 0) highlights the whole text.
		if (uStart >= 0 && uEnd > 0) {
			setHighLight(uStart, uEnd);
		} else {
			setHighLight();
		}
	}

	private void setHighLight() {
		/** 显示区域的背景颜色调整 */
		backgroundColorSpan = new BackgroundColorSpan(highLineColor);
		// 将文本显示区域重新改写
		builder = new SpannableStringBuilder(textView.getText());
		// EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge of the span unhighlighted.
		builder.setSpan(backgroundColorSpan, 0, textView.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	private void setHighLight(int start, int end) {
		// 显示区域的背景颜色调整
		backgroundColorSpan = new BackgroundColorSpan(highLineColor);
		// 将文本显示区域重新改写
		builder = new SpannableStringBuilder(textView.getText());
		builder.setSpan(backgroundColorSpan, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	// 清除高亮效果
	private void clearLightAnimation() {
		// The removal waits for the inherited duration and acts on whichever builder and span the
		// latest highlight stored.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				builder.removeSpan(backgroundColorSpan);
				textView.setText(builder);
			}
		}, duration);
	}

	@Override
	public void pauseAnimation() {
		isPaused = true;
		// A null token removes every callback and message on this Handler, including a clear that
		// is still waiting.
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public void resumeAnimation() {
		isPaused = false;
		clearLightAnimation();
	}

	@Override
	public void resetAnimation() {
		// Removes the span at once, with no delay and no Handler involved.
		builder.removeSpan(backgroundColorSpan);
		textView.setText(builder);
	}

	@Override
	public void cancelAnimation() {

	}

	@Override
	public boolean handleMessage(Message message) {
		// Messages are consumed with no action; this class only posts Runnables to the Handler.
		return true;
	}

}
