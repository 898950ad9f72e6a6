/*
 * Image element built from an XML item passed as the view tag. loadContent reads the position,
 * size, rotation, stroke and shadow attributes. For a local URL it decodes the file under the
 * stored lesson path, optionally adds a blurred shadow, rotates the bitmap, sets it and lays the
 * view out in scaled coordinates; http URLs are handed to asyncLoadBackground. A stroke without a
 * shadow is drawn as a rectangle in onDraw, while a stroke with a shadow uses a border background.
 * When the item's effect flag is on, an HJAnimation is created and driven by renderEffect; release
 * recycles the bitmap and the animation.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.hjplayer.R;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.ui.view.HJAnimation;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.xml.BaseXMLItem;

import java.util.Locale;

import o.BitmapUtils;
import o.ElementLifecycle;
import o.EffectRenderer;
import o.LayoutUtils;

public class ElePicView extends ImageView implements ElementLifecycle, EffectRenderer {
	/**
	 * Trimmed URL text, set only when it is not blank.
	 */
	public String		mImgUrl  = null;								
	public Context	mContext	 = null;								
	private HJAnimation		mAnimation = null;							
	/**
	 * Bitmap owned by this view. setShadowFilter and setRotate each replace it and recycle the
	 * previous one, and release recycles it.
	 */
	protected Bitmap	mBmp			 = null;								
	private float				mRotate			= 0.0f;								
	private boolean			mStrokeFlag		= false;							
	private boolean			mShadowFlag		= false;							
	private String			mStrokeFilter	= null;								
	/**
	 * Position and size in unscaled XML units, later converted through LocalCoordinate.
	 * getPicAttributes shifts X and Y according to the rotation.
	 */
	private int						mX					= 0;									
	private int						mY					= 0;									
	private int						mWidth			= 0;									
	private int						mHeight			= 0;									
	private boolean			mFullScreen	= false;							

	public ElePicView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ElePicView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ElePicView(Context context, Object object) {
		super(context);
		mContext = context;
		setTag(object);
		// FIT_XY stretches the bitmap to the view bounds, so a rotated bitmap still fills the
		// laid-out size.
		setScaleType(ScaleType.FIT_XY);
		loadContent();
	}

	public ElePicView(Context context, Object obj, boolean fullscreen) {
		super(context);
		mFullScreen = fullscreen;
		setTag(obj);
		setScaleType(ScaleType.FIT_XY);
		loadContent();
	}

	protected void loadContent() {
		Object obj = getTag();
		if (null != obj && obj instanceof BaseXMLItem) {
			BaseXMLItem item = (BaseXMLItem) obj;
			getPicAttributes(item);

			// Only the first url child is used. A missing or blank URL leaves the view with no
			// image and no layout parameters.
			BaseXMLItem urlItem = item.getChildByIndex(HJXmlTags.TAG_URL.toString(), 0);
			if (null != urlItem) {
				String imgUrl = urlItem.getText();
				imgUrl = StringUtils.trim(imgUrl);
				if (StringUtils.isBlank(imgUrl)) return;
				mImgUrl = imgUrl;
				// The prefix test ignores case and also matches https. Remote images get no layout
				// parameters in this branch.
				if (imgUrl.toLowerCase(Locale.getDefault()).startsWith("http")) {
					asyncLoadBackground(imgUrl);
				} else {
					// Local URLs are relative to the stored current lesson path. If no path is
					// stored, nothing is decoded, but the view is still laid out below.
					String path = HJCacheInfoStorageHelper.getStringPreference(getContext(), "current_lesson_path", null);
					if (null != path) {
						mBmp = BitmapUtils.decodeBitmap(path + imgUrl, LocalCoordinate.getInstance(getContext())
								.getScaledValue(mWidth), LocalCoordinate.getInstance(getContext()).getScaledValue(
								mHeight));
						setPadding(0, 0, 0, 0);
						// The shadow is built before the rotation so it turns with the image. It
						// is skipped when a stroke is also requested, because that case uses a
						// border background instead.
						if (mShadowFlag && !mStrokeFlag && null != mBmp) {
							setShadowFilter();
						}
						setRotate(mRotate);
						setImageBitmap(mBmp);

						// stroke effect
						if (mShadowFlag && mStrokeFlag) {
							// display stroke effect
							if (null != mStrokeFilter && mStrokeFilter.endsWith("0x00ffffff")) { // draw a white effect
								setBackgroundResource(R.drawable.hjplayer_shadow_white_border);
							} else { // draw a black effect
								setBackgroundResource(R.drawable.hjplayer_shadow_black_border);
							}
						}
					}
					// Full-screen images ignore the XML position and size and cover the original
					// full width and height from 0,0.
					if (mFullScreen) {
						widgetLayout(0, 0, LocalCoordinate.getInstance(getContext()).getOriginalFullWidth(),
								LocalCoordinate.getInstance(getContext()).getOriginalFullHeight());
					} else {
						widgetLayout(mX, mY, mWidth, mHeight);
					}
				}
			}

			// The animation is set up whether or not an image was loaded.
			if (HJAnimation.effectFlagIsOn(item)) {
				mAnimation = new HJAnimation(this, item);
			}
		} else {
			DebugInfo.loge("no content.");
		}
	}

	protected void getPicAttributes(BaseXMLItem item) {
		mX = HJXMLUtils.getIntAttribute(item, HJXmlAttributes.ELEMENT_ATTRIBUTE_X.toString(), 0);
		mY = HJXMLUtils.getIntAttribute(item, HJXmlAttributes.ELEMENT_ATTRIBUTE_Y.toString(), 0);
		mWidth = HJXMLUtils.getIntAttribute(item, HJXmlAttributes.ELEMENT_ATTRIBUTE_WIDTH.toString(), 0);
		mHeight = HJXMLUtils.getIntAttribute(item, HJXmlAttributes.ELEMENT_ATTRIBUTE_HEIGHT.toString(), 0);
		String rotate = item.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_ROTATION.toString());
		String strokeFlag = item.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_STROKEFLAG.toString());
		String shadowFlag = item.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_SHADOWFLAG.toString());
		mStrokeFilter = item.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_STROKEFILTER.toString());
		// A missing or malformed rotation leaves 0. Boolean.parseBoolean never throws; it gives
		// false for null or for any text other than "true" in any case.
		try {
			mRotate = Float.parseFloat(rotate);
		} catch (Exception ex) {
		}
		try {
			mStrokeFlag = Boolean.parseBoolean(strokeFlag);
		} catch (Exception ex) {
		}
		try {
			mShadowFlag = Boolean.parseBoolean(shadowFlag);
		} catch (Exception ex) {
		}
		 // 按角度调整坐标位置
		float rate = mRotate != 0 ? Math.abs(mRotate / 180.0f) : 0.0f;
		// Example: rotation 90 with width 200 and height 100 gives rate 0.5, so X moves left by
		// 100 and Y up by 50. Rotation -90 gives the same shift because of the absolute value, and
		// 270 gives rate 1.5.
		mX -= (int) (mWidth * rate);
		mY -= (int) (mHeight * rate);
	}

	private void setShadowFilter() {
		// 设置模糊效果 (阴影)
		BlurMaskFilter blur = new BlurMaskFilter(10, BlurMaskFilter.Blur.NORMAL);
		Paint paint = new Paint();
		paint.setMaskFilter(blur);

		int[] offsetXY = new int[2]; // 用来存储或图片的阴影xy轴的大小

		// 创建一个具有模糊效果的位图
		Bitmap btmp = mBmp.extractAlpha(paint, offsetXY);
		// extractAlpha returns an alpha-only bitmap. It is copied to a mutable ARGB_8888 bitmap so
		// that a Canvas can draw the colour image onto it.
		btmp = btmp.copy(Bitmap.Config.ARGB_8888, true);

		// 在阴影上画原图
		Canvas c = new Canvas(btmp);
		c.drawBitmap(mBmp, 0, 0, null);

		// The original is recycled only after it has been drawn onto the shadow; the shadow bitmap
		// then becomes mBmp.
		if (!mBmp.isRecycled()) {
			mBmp.recycle();
		}

		mBmp = btmp;
	}

	private void setRotate(float angle) {
		// With no rotation or no decoded bitmap, mBmp is left unchanged.
		if (angle == 0.0f || null == mBmp)
			return;

		Matrix matrix = new Matrix();
		matrix.setRotate(angle);
		// The result is sized to the rotated bounds; for example, a 200x100 bitmap turned 90
		// degrees becomes 100x200. The filter flag smooths the resampling.
		Bitmap bmp = Bitmap.createBitmap(mBmp, 0, 0, mBmp.getWidth(), mBmp.getHeight(), matrix, true);
		if (!mBmp.isRecycled()) {
			mBmp.recycle();
		}
		mBmp = bmp;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The stroke is drawn after the image so it sits on top. Stroke together with shadow is
		// handled by the border background in loadContent.
		super.onDraw(canvas);
		// stroke with no shadow,then add stroke
		if (mStrokeFlag && !mShadowFlag) {
			// 画边框效果
			setStrokeFilter(canvas);
		}
	}

	private void setStrokeFilter(Canvas c) {
		// The rectangle is the canvas clip, so the 10-pixel stroke, centred on its edge, is partly
		// cut off outside the bounds.
		Rect rect = c.getClipBounds();

		Paint p = new Paint();
		p.setStrokeWidth(10); // 线条宽度
		// This uses the same suffix test that picks the border background in loadContent.
		if (null != mStrokeFilter && mStrokeFilter.endsWith("0x00ffffff")) { // 白色描边
			p.setColor(Color.WHITE);
		} else { // 其它颜色描边 暂时用浅灰色来实现
			p.setColor(Color.LTGRAY);
		}

		p.setStyle(Paint.Style.STROKE); // 描边
		c.drawRect(rect, p);
	}

	protected void asyncLoadBackground(String url) {
	}

	@Override
	public void renderEffect(int index) {
		// The frame index is passed to the animation; without an effect flag this call does
		// nothing.
		if (null != mAnimation)
			mAnimation.procAnimation(index);
	}

	@Override
	public void release() {
		if (mBmp != null && !mBmp.isRecycled()) {
			mBmp.recycle();
			mBmp = null;
		}
		// Clearing the drawable and the tag after recycling stops the view from drawing the
		// recycled bitmap or keeping the XML item.
		setImageBitmap(null);
		setTag(null);

		if (null != mAnimation) {
			clearAnimation();
			mAnimation.release();
		}
	}

	@Override
	public void pending() {
		// Pausing clears the running animation and resets it, so it starts over when shown again.
		if (null != mAnimation) {
			clearAnimation();
			mAnimation.resetAnimation();
		}
	}

	@Override
	public void resumed() {
	}

	/**
	 * 图片组件布局
	 */
	private void widgetLayout(int x, int y,
			int width, int height) {
		// The position goes through LocalCoordinate offsets and the size through scaling, which
		// maps XML units to screen pixels.
		setLayoutParams(LayoutUtils.createParams(LocalCoordinate.getInstance(getContext()).getOffsetX(x),
				LocalCoordinate.getInstance(getContext()).getOffsetY(y),
				LocalCoordinate.getInstance(getContext()).getScaledValue(width),
				LocalCoordinate.getInstance(getContext()).getScaledValue(height)));
	}
}
