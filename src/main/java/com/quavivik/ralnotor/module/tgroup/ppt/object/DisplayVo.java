/*
 * Fits a source bitmap inside a view while keeping its aspect ratio, then gives the scale from a
 * fixed 630 by 495 courseware page to the fitted size and the margins that center it. Set all four
 * sizes, then call resize, before reading any result; until then the results are 0.
 */
package com.quavivik.ralnotor.module.tgroup.ppt.object;

import com.quavivik.ralnotor.utils.LogUtils;

/**
 * 显示计算辅助类
 * 
 * 
 */
public class DisplayVo {

	/* 源宽*/
	private int bitmapWidth;

	/* 源高*/
	private int bitmapHeight;

	private int viewWidth;// view显示区域的宽

	private int viewHeight;// view显示区域的高

	private float resultWidth;// 宽

	private float resultHeight;// 高

	private static final float PROPORTION_WIDTH = 630;// 课件页宽

	private static final float PROPORTION_HEIGHT = 495;// 课件页高

	public void setViewWidth(int viewWidth) {
		this.viewWidth = viewWidth;
	}

	public void setViewHeight(int viewHeight) {
		this.viewHeight = viewHeight;
	}

	public void setBitmapWidth(int bitmapWidth) {
		this.bitmapWidth = bitmapWidth;
	}

	public int getBitmapWidth() {
		return this.bitmapWidth;
	}

	public void setBitmapHeight(int bitmapHeight) {
		this.bitmapHeight = bitmapHeight;
	}

	public int getBitmapHeight() {
		return this.bitmapHeight;
	}

	public void resize() {
		// Any zero size would divide by zero below, so resize logs and returns, keeping earlier
		// results.
		if (bitmapWidth == 0 || bitmapHeight == 0 || viewWidth == 0
				|| viewHeight == 0) {
			LogUtils.e("请设置bitmapWidth，bitmapHeight，viewWidth和viewHeight");
			return;
		}

		float ratio = (float) bitmapWidth / bitmapHeight;
		float vratio = (float) viewWidth / viewHeight;
		// Example: bitmap 630x495 (ratio about 1.27) in a 1000x500 view (ratio 2): the view is
		// wider, so height is bound at 500 and width becomes 500*630/495, about 636.4.
		if (vratio > ratio) {
			resultHeight = viewHeight;
			resultWidth = resultHeight * bitmapWidth / bitmapHeight;
		} else {
			resultWidth = viewWidth;
			resultHeight = resultWidth * bitmapHeight / bitmapWidth;
		}
		LogUtils.d("viewWidth = " + viewWidth);
		LogUtils.d("viewHeight = " + viewHeight);
		LogUtils.d("resultWidth = " + resultWidth);
		LogUtils.d("resultHeight = " + resultHeight);
	}

	public float getResultWidth() {
		return resultWidth;
	}

	public float getResultHeight() {
		return resultHeight;
	}

	/**
	 * Multiplies a page x coordinate into view pixels; in the example above 636.4/630 is about
	 * 1.01.
	 */
	public float getCoordinateRadioX() {
		return resultWidth / PROPORTION_WIDTH;
	}

	public float getCoordinateRadioY() {
		return resultHeight / PROPORTION_HEIGHT;
	}

	/**
	 * Horizontal margin that centers the fitted image; in the example (1000-636.4)/2 is about
	 * 181.8.
	 */
	public float getUintX() {
		return (viewWidth - resultWidth) / 2;
	}

	public float getUintY() {
		return (viewHeight - resultHeight) / 2;
	}
}
