/*
 * Draws a security mark over other content in one of two modes chosen by setUp: a water mark,
 * which is rotated text tiled into a drawable and set as the view background, or a running mark,
 * which is text scrolling right to left at a random height. For the running mark, a
 * java.util.Timer fires on its own thread and posts to the UI thread. There it picks a row and
 * starts a 0-to-1 ValueAnimator whose fraction drives onDraw. setText and setUp must both be
 * called before the show and start methods act, and reset returns the view to no mode.
 */
package com.quavivik.ralnotor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示跑马灯View
 */
public class SecurityView extends View {
	private static final String TAG = "SecurityView";
	private ValueAnimator mValueAnimator;
	/**
	 * Latest animated fraction, 0 at the start of a pass and 1 at its end, read by onDraw to place
	 * the text.
	 */
	private float mFraction;
	private int mVelocity;
	private int mTickTime;
	private int mDuration;
	private String mText;
	private Paint mPaint;
	private Random mRandom;

	/**
	 * -1 means not yet laid out, or for mStartY that no row could be chosen, in which case nothing
	 * is drawn.
	 */
	private int mWidth = -1, mHeight = -1, mStartY = -1;

	/**
	 * Both are non-null while a running mark is scheduled, and hasStartedRunMask tests exactly
	 * this pair.
	 */
	private Timer mTimer;
	private TimerTask mTask;

	public static final int MARK_TYPE_NONE = 0;

	public static final int MARK_TYPE_RUN_MARK = 1;

	public static final int MARK_TYPE_WATER_MARK = 2;

	/**
	 * 展示的水印模式
	 */
	private int mMarkType = MARK_TYPE_NONE;

	private MarkConfig mMarkConfig;

	public SecurityView(Context context) {
		super(context);
		init();
	}

	public SecurityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SecurityView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Each call returns early unless the matching mark type is set, so only the active mode is
		// torn down; a marquee that is still running is always stopped.
		hideWaterMark();

		stopRunMask();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Cached size used by onDraw for the scroll span and by randomStartXY for the row range.
		mWidth = right - left;
		mHeight = bottom - top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Text is drawn only while a pass is animating, so cancelling the animator hides it on the
		// next redraw.
		if (!TextUtils.isEmpty(mText) && mValueAnimator.isRunning() && mStartY != -1) {
			// Slides the text from x = width (just past the right edge) at fraction 0 to x =
			// -textWidth (just past the left edge) at 1; with width 1000 and text 200 px wide, x
			// is 1000, then 400 at 0.5, then -200.
			float startX = mWidth - mFraction * (mWidth + mPaint.measureText(mText));
			canvas.drawText(mText, startX, mStartY, mPaint);
		}
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);

		mPaint.setShadowLayer(1f, 0f, 1f, Color.parseColor("#33000000"));

		mRandom = new Random();

		// One linear animator is reused for every pass, and each update stores the fraction and
		// invalidates so onDraw redraws at the new x.
		mValueAnimator = ValueAnimator.ofFloat(0f, 1f);
		mValueAnimator.setInterpolator(new LinearInterpolator());
		mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFraction = animation.getAnimatedFraction();
				invalidate();
			}
		});

		mValueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
	}

	/**
	 * 控制跑马灯和水印，必须要通过这个方法设置了
	 *
	 * @param markType   展示的水印模式
	 * @param markConfig 水印模式对应的具体的展示配置
	 */
	public void setUp(int markType, MarkConfig markConfig) {
		this.mMarkType = markType;
		this.mMarkConfig = markConfig;

		if (markConfig != null) {
			// The config font size is doubled before the sp-to-px conversion, and showWaterMark
			// uses the same formula.
			mPaint.setTextSize(DensityUtil.sp2px(getContext(), mMarkConfig.getFontSize() * 2));
			// Config alpha is a percentage; for example 20 becomes (int)(0.2 * 255) = 51 on the
			// 0-255 scale.
			int alpha = (int) ((markConfig.getAlpha() / 100f) * 255f);
			mPaint.setAlpha(alpha);

			// Both config rates are seconds: mTickTime is the pause between passes, and mDuration
			// is the pass length converted to ms.
			mTickTime = markConfig.getFreqRate();
			mDuration = markConfig.getSpeedRate() * 1000;
		}
	}

	/**
	 * Shows the mark the view is set up for: the water mark, or the running mark.
	 */
	public void showSecurityMark() {
		showWaterMark();
		startRunMask();
	}

	/**
	 * 显示水印
	 */
	public void showWaterMark() {
		if (TextUtils.isEmpty(mText) || mMarkConfig == null || mMarkType != MARK_TYPE_WATER_MARK) {
			return;
		}

		int alpha = (int) ((mMarkConfig.getAlpha() / 100f) * 255f);
		// Forces a software layer so the background drawable is drawn on a software canvas, which
		// the drawable's own log line reports.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		LogUtils.d(TAG,"View.isHardwareAccelerated = " + isHardwareAccelerated());
		// Tile spacing is 80 dp for font sizes above 8 and 60 dp otherwise.
		setBackground(
				new WaterMarkDrawable(mText, (DensityUtil.sp2px(getContext(), mMarkConfig.getFontSize() * 2)),
						alpha,
						DensityUtil.dip2px(getContext(), mMarkConfig.getFontSize() > 8 ? 80f : 60f)));
	}

	/**
	 * 隐藏水印
	 */
	public void hideWaterMark() {
		if (TextUtils.isEmpty(mText) || mMarkConfig == null || mMarkType != MARK_TYPE_WATER_MARK) {
			return;
		}

		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * 开始运行跑马灯
	 */
	public void startRunMask() {
		if (TextUtils.isEmpty(mText) || mMarkConfig == null || mMarkType != MARK_TYPE_RUN_MARK) {
			return;
		}

		if (!hasStartedRunMask()) {
			start();
		}
	}

	/**
	 * 停止跑马灯
	 */
	public void stopRunMask() {
		// Proceeds whenever a timer is scheduled, even if the text or config has since been
		// cleared, so a started marquee can still be stopped.
		if (!hasStartedRunMask() && (TextUtils.isEmpty(mText) || mMarkConfig == null || mMarkType != MARK_TYPE_RUN_MARK)) {
			return;
		}

		stop();
	}

	/**
	 * @return 是否被调用了start开始跑马灯
	 */
	public boolean hasStartedRunMask() {
		return mTimer != null && mTask != null;
	}

	/**
	 * 隐藏水印
	 */
	public void clearWaterMark() {
		setBackgroundColor(Color.TRANSPARENT);
	}

	private void startAnimator() {
		mValueAnimator.setDuration(mDuration);
		mValueAnimator.start();
	}

	private void stopAnimator() {
		mValueAnimator.cancel();
	}

	private void randomStartXY() {
		// With no laid-out size no row can be chosen, and -1 makes this pass skip its animation.
		if (mWidth <= 0 || mHeight <= 0) {
			mStartY = -1;
		} else {
			// Keeps the baseline inside the middle 80 percent; with height 200, the padding is 20
			// and Y falls from 20 to 179.
			int unitPadding = mHeight / 10;
			mStartY = mRandom.nextInt(mHeight - unitPadding * 2) + unitPadding;
		}
	}

	public void setText(String text) {
		this.mText = text;
	}

	public void setTextColor(int color) {
		mPaint.setColor(color);
	}

	public void setTextSize(int size) {
		//这里设置的size是px
		mPaint.setTextSize(size);
	}

	public void setFakeBoldText(boolean fakeBold) {
		mPaint.setFakeBoldText(fakeBold);
	}

	public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
		mPaint.setShadowLayer(radius, dx, dy, shadowColor);
	}

	/**
	 * 配置移动速度
	 */
	public void setVelocity(int velocity) {
		mVelocity = velocity;
	}

	/**
	 * 配置每次自动运行的时间间隔
	 */
	public void setTickTime(int tickTime) {
		mTickTime = tickTime;
	}

	/**
	 * 开始运行
	 */
	public void start() {
		// A tick time of zero or less disables the marquee.
		if (mMarkType != MARK_TYPE_RUN_MARK || mTickTime <= 0) {
			return;
		}

		// Cancels any earlier schedule so a restart never leaves two timers running.
		stop();

		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer thread, so the view and animator work is posted to
				// the UI thread.
				post(new Runnable() {
					@Override
					public void run() {
						randomStartXY();
						if (mStartY != -1) {
							startAnimator();
						}
					}
				});
			}
		};
		// The period is pause plus pass length, so a pass ends before the next begins: freqRate 30
		// and speedRate 20 give a run every 50000 ms, the first one immediately.
		mTimer.schedule(mTask, 0, mTickTime * 1000 + mMarkConfig.getSpeedRate() * 1000);
	}

	/**
	 * 停止运行
	 */
	public void stop() {
		if (mMarkType != MARK_TYPE_RUN_MARK && !hasStartedRunMask()) {
			return;
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}

		// Cancelling makes isRunning false, and invalidate then clears any text still on screen.
		stopAnimator();
		invalidate();
	}

	/**
	 * 重置
	 */
	public void reset() {
		if (mMarkType == MARK_TYPE_RUN_MARK) {
			stop();
		} else if (mMarkType == MARK_TYPE_WATER_MARK) {
			clearWaterMark();
		}

		// Mode and config are cleared after the teardown, because stop and clearWaterMark are
		// chosen by the old mode.
		this.mMarkType = MARK_TYPE_NONE;
		this.mMarkConfig = null;
	}

	/**
	 * 水印drawable
	 */
	public static class WaterMarkDrawable extends Drawable {
		private Paint paint = null, paint2 = null;
		private String mWaterMarkText = "";
		private int mFontSize = 30;
		private int mAlpha = 30;
		private int mPadding = 60;

		private BlurMaskFilter bmf = null;

		/**
		 * fontSize and padding are in px; alpha is on the 0-255 scale and tints only the white
		 * fill paint.
		 */
		public WaterMarkDrawable(String waterMarkText, int fontSize, int alpha, int padding) {
			mWaterMarkText = waterMarkText;
			mFontSize = fontSize;
			mAlpha = alpha;
			mPadding = padding;

			//Paint for shadow view
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.GRAY);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(mFontSize);
			try {
				// The outer blur on the gray paint draws an edge around each glyph; if creating
				// the filter throws, the gray paint stays unblurred.
				bmf = new BlurMaskFilter(0.1f, BlurMaskFilter.Blur.OUTER);
				paint.setMaskFilter(bmf);
			} catch (Exception e) {
				e.printStackTrace();
			}
			//Paint for white text
			paint2 = new Paint();
			paint2.setAntiAlias(true);
			paint2.setColor(Color.argb(mAlpha, 255, 255, 255));
			paint2.setTextSize(mFontSize);
		}

		@Override
		public void draw(Canvas canvas) {
			// Right and bottom are used as width and height, treating the bounds as starting at
			// the origin.
			int canvasWidth = getBounds().right;
			int canvasHeight = getBounds().bottom;

			LogUtils.d(TAG, "Canvas.isHardwareAccelerated = " + canvas.isHardwareAccelerated());
			canvas.save();
			// The canvas turns 25 degrees counter-clockwise about the origin, so the loops
			// overshoot: x starts at minus the width and y runs four paddings past the height,
			// keeping the tilted rows over the corners.
			canvas.rotate(-25);

			int currentLine = 0;
			float length = paint.measureText(mWaterMarkText);
			for (int h = mPadding; h < canvasHeight + mPadding * 4; h = h + mPadding) {
				// Odd rows shift right by one text length to stagger the tiles, and each step
				// advances by the text length plus the padding.
				for (float w = -canvasWidth + (currentLine % 2) * length; w < canvasWidth; w = w + (mPadding + length)) {
					canvas.drawText(mWaterMarkText, w, h, paint2);
					// The gray outline is drawn over the white fill at the same position.
					canvas.drawText(mWaterMarkText, w, h, paint);
				}
				currentLine++;
			}
			canvas.restore();
		}

		@Override
		public void setAlpha(int alpha) {

		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {

		}

		@Override
		public int getOpacity() {
			return 0;
		}
	}

	/**
	 * 水印布配置对象
	 */
	public static class MarkConfig {
		/**
		 * Defaults: font size before setUp doubles it, alpha as a percent, and both rates in
		 * seconds.
		 */
		private int mFontSize = 30;
		private int mAlpha = 20;
		private int mFreqRate = 30;
		private int mSpeedRate = 20;

		public MarkConfig() {

		}

		/**
		 * 获取字体大小
		 */
		public int getFontSize() {
			return mFontSize;
		}

		/**
		 * 设置字体大小
		 */
		public void setFontSize(int fontSize) {
			this.mFontSize = fontSize;
		}

		/**
		 * 获取透明度
		 */
		public int getAlpha() {
			return mAlpha;
		}

		/**
		 * 设置透明度
		 *
		 * @param alpha 百分比
		 */
		public void setAlpha(int alpha) {
			this.mAlpha = alpha;
		}

		/**
		 * 获取移动频率
		 */
		public int getFreqRate() {
			return mFreqRate;
		}

		/**
		 * 设置移动频率
		 *
		 * @param freqRate 单位s
		 */
		public void setFreqRate(int freqRate) {
			this.mFreqRate = freqRate;
		}

		/**
		 * 获取移动速度
		 */
		public int getSpeedRate() {
			return mSpeedRate;
		}

		/**
		 * 设置移动速度
		 *
		 * @param speedRate 单位s
		 */
		public void setSpeedRate(int speedRate) {
			this.mSpeedRate = speedRate;
		}
	}
}
