/*
 * Hosts one full-size WBView and an HJPainter that draws whiteboard elements onto it. The painter
 * is built by init(pool, ...) and torn down by destroy, and the next init rebuilds it. While it is
 * absent, element calls do nothing. When autoLayout is on, the drawing range follows the layout
 * size, capped by a limit derived from the window size.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.common.tablet.LargeWindowUtils;
import com.quavivik.ralnotor.common.tablet.TabletDeviceManager;
import com.quavivik.ralnotor.common.tablet.WindowSizeVo;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.core.font.FontsManager;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.whiteboard.HJPainter;
import com.quavivik.ralnotor.whiteboard.extra.BitmapPool;
import com.quavivik.ralnotor.whiteboard.graphic.typeface.TypeFaceWrapper;

public class WBHolderView extends RelativeLayout
{
	private WBView mWBView;
	private HJPainter mPainter;

	private boolean autoLayout = false;

	public static final String TAG = "WB_TEST";
	/**
	 * Window size captured once at construction and used for the phone range limit in updateRange.
	 */
	private int windowWidth;
	private int windowHeight;

	public WBHolderView(Context context)
	{
		super(context);
		init(context);
	}

	public WBHolderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public WBHolderView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Builds only the child view; drawing needs a later init(pool, ...) call.
	 */
	private void init(Context context)
	{
		mWBView = new WBView(context);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mWBView, layoutParams);
		setGravity(Gravity.CENTER);
		windowWidth = DensityUtil.getWindowWidth(context);
		windowHeight = DensityUtil.getWindowHeight(context);
	}

	/**
	 * A painter is built only when none exists, so the pool and typeface apply only at build time.
	 * Later calls only update autoLayout.
	 */
	public void init(BitmapPool pool, boolean autoLayout)
	{
		this.autoLayout = autoLayout;
		if(mPainter == null)
		{
			// If the tagged font is found, the painter gets a wrapper with these fixed metrics;
			// otherwise it is built without a typeface setting.
			Typeface face = FontsManager.getTypeFaceByTag("white_board_font");
			if(face != null)
			{
				LogUtils.i(TAG, "new typeface");
				TypeFaceWrapper tf = new TypeFaceWrapper();
				tf.setTypeface(face);
				tf.setLetterSpacingPortrait(0.0171f);
				tf.setLetterSpacingLandScape(0.01f);
				tf.setOffsetLandScape(13.4f);
				tf.setOffsetPortrait(8.0f);
				tf.setSpacingaddLandScape(1.45f);
				tf.setSpacingaddPortrait(1.45f);
				tf.setSpacingmultLandScape(1.49f);
				tf.setSpacingmultPortrait(1.455f);

				tf.setSmallFontSizeLS(40.0f);
				tf.setSmallFontSizePT(30.0f);
				tf.setSmallFontSizeSpacingaddLS(1.45f);
				tf.setSmallFontSizeSpacingaddPT(0.0f);
				tf.setSmallFontSizeSpacingmultLS(1.42f);
				tf.setSmallFontSizeSpacingmultPT(1.456f);
				mPainter = HJPainter.build()
						.setProxy(mWBView)
						.setBitmapPool(pool)
						.setTypeface(tf)
						.build();
			}
			else
			{
				LogUtils.i(TAG, "old typeface");
				mPainter = HJPainter.build()
						.setProxy(mWBView)
						.setBitmapPool(pool)
						.build();
			}
		}
	}

	public void init(BitmapPool pool)
	{
		init(pool, false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		// The range is set only when the bounds changed, autoLayout is on and a painter exists.
		if(mPainter != null && autoLayout && changed)
		{
			final int w = right - left;
			final int h = bottom - top;
			LogUtils.d(TAG, "" +
					"onLayout :" +
					" hashcode = " + hashCode() + ", tag = " + getTag() + "------->" +
					"w:" + w +
					" h:" + h);
			updateRange(w, h);
		}
	}

	/**
	 * The range limit is the larger real window side on tablets, or the larger captured side times
	 * 1.5 on phones, e.g. 1920 gives 1920 + 960 = 2880. A zero size, or a size above the limit,
	 * leaves the painter's range unchanged.
	 */
	public void updateRange(int width, int height)
	{
		if(mPainter != null)
		{
			int rangeParams = 0;
			if(TabletDeviceManager.getInstance().isTablet()){//根据窗口获取窗口宽高
				WindowSizeVo windowRealSize = LargeWindowUtils.getWindowRealSize(getContext());
				rangeParams = Math.max(windowRealSize.getWidthPixels(), windowRealSize.getHeightPixels());
			}else{
				//屏幕最大尺寸
				int maxWindowSize = Math.max(windowWidth, windowHeight);
				//最大尺寸加上按比例放大尺寸
				rangeParams = maxWindowSize+(int)(maxWindowSize*0.5f);
			}


			LogUtils.d("width = " + width);
			LogUtils.d("height = " + height);

			if(width != 0 && height != 0 && width <= rangeParams && height <= rangeParams)
			{
				if(mPainter != null)
				{
					LogUtils.d("really updateRange width:" + width + " height:" + height);
					mPainter.setRange(width, height);
					mPainter.refreshElements();
				}

			}
		}
	}

	public void addElement(int localId, String xml)
	{
		LogUtils.d(TAG, "mPainter addElement: localId = " + localId);
		if(mPainter != null)
		{
			mPainter.addElement(localId, xml);
		}
	}

	public void deleteElement(int localId)
	{
		LogUtils.d(TAG, "mPainter deleteElement: localId = " + localId);
		if(mPainter != null)
		{
			mPainter.removeElement(localId);
			// The painter is refreshed after a removal so the deleted element disappears.
			mPainter.refreshElements();
		}
	}

	public void clearElement()
	{
		if(mPainter != null)
		{
			mPainter.clear();
		}
	}

	public void destroy()
	{
		LogUtils.d(TAG, "mPainter destroy");
		if(mPainter != null)
		{
			mPainter.destroy();
		}
		// Clearing the field lets the next init build a fresh painter.
		mPainter = null;
	}
}
