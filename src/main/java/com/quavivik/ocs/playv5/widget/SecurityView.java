/*
 * Draws a security mark over the view in two forms: a tiled, rotated text pattern set as the
 * background, and a single line of text that scrolls right to left at a random height. setUp
 * stores the mark type and config and derives the paint size, alpha, pause length and animation
 * duration. setText must also be called, because showSecurityMark and hideSecurityMark do nothing
 * while the text is empty or the config is null. For the scrolling form, a Timer posts to the UI
 * thread, which picks a baseline and starts a linear 0-to-1 animator; each update stores the
 * fraction and redraws, and onDraw turns that fraction into an x position.
 */
package com.quavivik.ocs.playv5.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.playv5.utils.DensityUtils;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示安全标记，包括流动水印和固定水印
 */
public class SecurityView extends View {
	private static final String TAG = "SecurityView";

	public static final int MARK_TYPE_NONE = 0;
	public static final int MARK_TYPE_RUN_MARK = 1;
	public static final int MARK_TYPE_WATER_MARK = 2;
	public static final int MARK_TYPE_WATER_MARK_AND_RUN_MARK = 3;

	private ValueAnimator mValueAnimator;
	/**
	 * Both stay -1 until the first layout; randomStartXY needs both to be positive before it picks
	 * a baseline.
	 */
	private int mWidth = -1;
	private int mHeight = -1;
	/**
	 * -1 means no baseline has been picked, which blocks both the animator start and drawing.
	 */
	private int mStartY = -1;
	private float mFraction;
	private String mText;
	private int mVelocity;
	/**
	 * Pause between passes, in seconds; start multiplies it by 1000.
	 */
	private int mTickTime;
	/**
	 * Length of one pass, in milliseconds.
	 */
	private int mDuration;
	private Paint mPaint;
	private Random mRandom;
	private Timer mTimer;
	private TimerTask mTask;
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

	public SecurityView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer and animator when the view leaves the window, so posted passes do not
		// keep running.
		hideSecurityMark();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		mWidth = right - left;
		mHeight = bottom - top;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Text is drawn only while the animator runs, so it disappears as soon as a pass ends or
		// is cancelled.
		if (!TextUtils.isEmpty(mText) && mValueAnimator.isRunning() && mStartY != -1) {
			// The text travels its own width plus the view width. Fraction 0 puts it just off the
			// right edge and fraction 1 just off the left. For example, with width 1000 and text
			// width 200, fraction 0.5 gives x = 1000 - 1200 * 0.5 = 400.
			float pxValueWidth = mWidth + mPaint.measureText(mText);
			canvas.drawText(mText, (mWidth -pxValueWidth * mFraction), mStartY, mPaint);
		}

	}

	private void init() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(3);
		mPaint.setAntiAlias(true);
		// The alpha in this colour is replaced later by setUp's setAlpha, which keeps the RGB.
		mPaint.setColor(Color.parseColor("#1c333333"));
		mPaint.setShadowLayer(1, 0, 1, Color.parseColor("#33000000"));
		mRandom = new Random();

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

	public void setUp(int markType, MarkConfig markConfig) {
		mMarkType = markType;
		mMarkConfig = markConfig;
		if (markConfig != null) {
			// The configured font size is doubled before the sp-to-pixel conversion, so the
			// default of 8 becomes 16 sp.
			mPaint.setTextSize(DensityUtils.sp2px(getContext(), mMarkConfig.getFontSize() * 2));
			// Alpha is a percentage mapped to 0–255; the default 10 gives (int)(0.1 * 255) = 25.
			int alpha = (int) ((markConfig.getAlpha() / 100.0f) * 255);
			mPaint.setAlpha(alpha);
			mTickTime = markConfig.getFreqRate();
			// Speed rate is in seconds, so the default of 20 gives a 20000 ms pass.
			mDuration = markConfig.getSpeedRate() * 1000;
		}
	}

	public void showSecurityMark() {
		if (!TextUtils.isEmpty(mText) && mMarkConfig != null) {
			if (mMarkType == MARK_TYPE_WATER_MARK) {
				addWaterMark();
			} else if (mMarkType == MARK_TYPE_RUN_MARK) {
				start();
			} else if (mMarkType == MARK_TYPE_WATER_MARK_AND_RUN_MARK) {
				addWaterMark();
				start();
			}
		}
	}

	private void addWaterMark() {
		int alpha = (int) ((mMarkConfig.getAlpha() / 100.0f) * 255);
		// Drawing in software lets the drawable's BlurMaskFilter take effect.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		LogUtils.d(TAG, "View.isHardwareAccelerated = " + isHardwareAccelerated());
		// Tile spacing is 200 dp for font sizes above 8 and 160 dp otherwise.
		setBackground(new WaterMarkDrawable(
						mText,
						DensityUtils.sp2px(getContext(), mMarkConfig.getFontSize() * 2),
						alpha,
						DensityUtils.dip2px(getContext(), mMarkConfig.getFontSize() > 8 ? 200.0f : 160.0f))
		);
	}

	public void hideSecurityMark() {
		if (!TextUtils.isEmpty(mText) && mMarkConfig != null) {
			if (mMarkType == MARK_TYPE_WATER_MARK) {
				clearWaterMark();
			} else if (mMarkType == MARK_TYPE_RUN_MARK) {
				stop();
			} else if (mMarkType == MARK_TYPE_WATER_MARK_AND_RUN_MARK) {
				clearWaterMark();
				stop();
			}
		}
	}

	public void clearWaterMark() {
		// Replaces the watermark drawable with a plain transparent background.
		setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Defaults: font size 8 (doubled when applied), alpha 10 percent, a 30-second pause and a
	 * 20-second pass.
	 */
	public static class MarkConfig {
		private int mFontSize = 8;
		private int mAlpha = 10;
		private int mFreqRate = 30;
		private int mSpeedRate = 20;

		public int getFontSize() {
			return mFontSize;
		}

		public void setFontSize(int fontSize) {
			mFontSize = fontSize;
		}

		public int getAlpha() {
			return mAlpha;
		}

		public void setAlpha(int alpha) {
			mAlpha = alpha;
		}

		public int getFreqRate() {
			return mFreqRate;
		}

		public void setFreqRate(int freqRate) {
			mFreqRate = freqRate;
		}

		public int getSpeedRate() {
			return mSpeedRate;
		}

		public void setSpeedRate(int speedRate) {
			mSpeedRate = speedRate;
		}
	}

	private void startAnimator() {
		if (mValueAnimator != null) {
			// The duration is set on every start, so a later setUp takes effect on the next pass.
			mValueAnimator.setDuration(mDuration);
			mValueAnimator.start();
		}
	}

	private void stopAnimator() {
		if (mValueAnimator != null) {
			mValueAnimator.cancel();
		}
	}

	private void randomStartXY() {
		if (mWidth > 0 && mHeight > 0) {
			// The baseline keeps a tenth of the height clear at the top and bottom. For height
			// 500, the padding is 50 and nextInt(400) + 50 gives 50 to 449.
			int pading = mHeight / 10;
			int startY = mRandom.nextInt(mHeight - (2 * pading)) + pading;
			mStartY = startY;
		} else {
			mStartY = -1;
		}
	}

	public void setText(String mText) {
		this.mText = mText;
	}

	public void setTextColor(int mTextColor) {
		mPaint.setColor(mTextColor);
	}

	public void setTextSize(int mTextSize) {
		mPaint.setTextSize(mTextSize);
	}

	public void setFakeBoldText(boolean flag) {
		mPaint.setFakeBoldText(flag);
	}

	public void setShadowLayer(float mShadowRadius, float mShadowDx, float mShadowDy, int mShadowColo) {
		mPaint.setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColo);
	}

	public void setVelocity(int mVelocity) {
		this.mVelocity = mVelocity;
	}

	public void setTickTime(int mTickTime) {
		// This overrides the value from setUp and only takes effect on the next start.
		this.mTickTime = mTickTime;
	}

	/**
	 * 开始
	 */
	public void start() {
		if (mMarkType != MARK_TYPE_RUN_MARK && mMarkType != MARK_TYPE_WATER_MARK_AND_RUN_MARK) {
			return;
		}
		// A pause of zero or less disables scrolling.
		if (mTickTime <= 0) {
			return;
		}

		// Cancels any earlier schedule so only one timer drives the animator.
		stop();
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's thread, so the view work and the animator start
				// are posted to the UI thread.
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
		// The first pass starts after the pause, and the period is pause plus pass length, so each
		// pass is followed by a full pause. With 30 and 20, passes start at 30 s, 80 s and 130 s.
		// This call reads mMarkConfig, so setUp must supply a config first.
		mTimer.schedule(mTask, mTickTime * 1000, (mTickTime * 1000 + (mMarkConfig.getSpeedRate() * 1000)));
	}

	/**
	 * 停止
	 */
	public void stop() {
		if (mMarkType != MARK_TYPE_RUN_MARK && mMarkType != MARK_TYPE_WATER_MARK_AND_RUN_MARK) {
			return;
		}
		if (mTimer != null) {
			// A cancelled Timer cannot be rescheduled, so the field is cleared and start builds a
			// new one.
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		stopAnimator();

		// Redraws without the text, since the animator is no longer running.
		invalidate();
	}

	public void reset() {
		if (mMarkType == MARK_TYPE_RUN_MARK) {
			stop();
		} else if (mMarkType == MARK_TYPE_WATER_MARK) {
			clearWaterMark();
		} else if (mMarkType == MARK_TYPE_WATER_MARK_AND_RUN_MARK) {
			stop();
			clearWaterMark();
		}
		// After reset, showSecurityMark and hideSecurityMark do nothing until setUp is called
		// again.
		mMarkConfig = null;
		mMarkType = MARK_TYPE_NONE;
	}

	/**
	 * Paints the watermark text as a staggered grid rotated across the bounds.
	 */
	public static class WaterMarkDrawable extends Drawable {

		private Paint paint = null;
		private Paint paint2 = null;
		private String mWaterMarkText = "";
		private int mFontSize = 30;
		private int mAlpha = 30;
		private int mPadding = 60;
		private BlurMaskFilter bmf = null;

		public WaterMarkDrawable(String mWaterMarkText, int mFontSize, int mAlpha, int mPadding) {
			this.mWaterMarkText = mWaterMarkText;
			this.mFontSize = mFontSize;
			this.mAlpha = mAlpha;
			this.mPadding = mPadding;

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setColor(Color.parseColor("#08000000"));
			// Replaces the alpha of the colour above with the computed 0–255 value.
			paint.setAlpha(this.mAlpha);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(this.mFontSize);

			try {
				bmf = new BlurMaskFilter(4.0f, BlurMaskFilter.Blur.SOLID);
				paint.setMaskFilter(bmf);
			} catch (Exception e) {
				e.printStackTrace();
			}

			paint2 = new Paint();
			paint2.setAntiAlias(true);
			paint2.setColor(Color.argb(mAlpha, 255, 255, 255));
			paint2.setTextSize(this.mFontSize);

		}

		/**
		 * Alpha and colour filter are fixed when the drawable is built; these calls change
		 * nothing.
		 */
		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.UNKNOWN;
		}

		@Override
		public void draw(Canvas canvas) {
			int width = getBounds().right;
			int height = getBounds().bottom;
			LogUtils.d(TAG, "Canvas.isHardwareAccelerated = " + canvas.isHardwareAccelerated());

			canvas.save();
			// The rotation pivots on the top-left corner. The loops therefore start x at -width
			// and run y to height plus four paddings, so the tilted grid still covers the corners.
			canvas.rotate(-25);
			int index = 0;
			float textLength = paint.measureText(this.mWaterMarkText);
			for (int positionY = this.mPadding; positionY < (height + (this.mPadding * 4)); positionY += this.mPadding) {
				// Alternate rows shift right by one text length to give a brick pattern. For
				// example, row 0 starts at -width and row 1 at -width + textLength.
				float fromX = (-width) + (index++ % 2) * textLength;
				// Copies in a row are spaced by the text length plus the padding.
				for (float positionX = fromX; positionX < width; positionX += textLength + this.mPadding) {
					canvas.drawText(this.mWaterMarkText, positionX, positionY, paint);
				}
			}

			canvas.restore();

		}
	}
}
