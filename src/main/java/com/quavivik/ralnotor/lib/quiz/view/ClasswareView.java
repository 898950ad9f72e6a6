/*
 * An ImageView that shows a page image and works out how large that image appears on screen, then
 * passes that size to a ClasswareActionView so the annotations line up with the image. loadContent
 * records the bitmap's size and a fixed reference size, shows the bitmap, and sizes the overlay.
 * reloadActionView repeats the sizing from the stored values for another page or orientation, so
 * it depends on loadContent having run first. The screen area is taken from display metrics: in
 * portrait it is the screen width by three quarters of that width, in landscape the full screen,
 * and any other orientation keeps the previous values.
 */
package com.quavivik.ralnotor.lib.quiz.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

public class ClasswareView extends ImageView {

	// 课件、操作的长度和宽度所代表的远点坐标倍率
	private float proportionWidth;
	private float proportionHeight;
	// 两个画布的长和宽比例
	private float imgProportion = 0f;
	/**
	 * Fitted on-screen size of the image, handed to the overlay.
	 */
	private float resultHeight;
	private float resultWidth;
	private float viewProportion = 0f;

	/**
	 * Pixel size of the last loaded bitmap.
	 */
	private int imgWidth;
	private int imgHeight;
	/**
	 * Screen area the image is fitted into.
	 */
	private int viewWidth;
	private int viewHeight;

	public ClasswareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Recycles the shown bitmap before detaching it, so the caller must not use that bitmap
	 * afterwards.
	 */
	public void clearAll() {// 手动清除内存
		BitmapDrawable bgDrawable = (BitmapDrawable) getDrawable();
		if (bgDrawable != null) {
			if (bgDrawable.getBitmap() != null) {
				Bitmap oldImage = bgDrawable.getBitmap();
				if (oldImage != null) {
					oldImage.recycle();
				}
			}
		}
		this.setImageBitmap(null);
	}

	/**
	 * 重新加载
	 */
	public void reloadActionView(Context context, int page,
			ClasswareActionView actView) {
		if (null != actView) {
			// 获取屏幕像素
			DisplayMetrics dm = new DisplayMetrics();
			dm = context.getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int mOrientation = context.getResources().getConfiguration().orientation;
			if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
				viewWidth = screenWidth;
				// Integer math: a portrait width of 1080 gives 810.
				viewHeight = viewWidth * 3 / 4;
			} else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
				viewWidth = dm.widthPixels;
				viewHeight = dm.heightPixels;
			}
			// If the area is relatively wider than the image, the height limits the fit; otherwise
			// the width does. Example: 1920x1080 (1.78) with a 1260x990 image (about 1.27) gives
			// height 1080 and width 1080 * 1260 / 990 ≈ 1374.5.
			viewProportion = (float) viewWidth / viewHeight;
			if (viewProportion > imgProportion) {
				resultHeight = viewHeight;
				resultWidth = resultHeight * imgWidth / imgHeight;
			} else {
				resultWidth = viewWidth;
				resultHeight = resultWidth * imgHeight / imgWidth;
			}
			actView.loadActions(page, resultWidth, resultHeight, proportionWidth, proportionHeight);
		}

	}

	/**
	 * 加载课件图片
	 */
	public void loadContent(Context context, Bitmap b, int page,
			ClasswareActionView actView) {
		// A null bitmap leaves the view and the overlay unchanged.
		if (null != b) {
			Log.i("ClasswareView",
					"load classwareImg. pageIndex=" + page);
			imgWidth = b.getWidth();
			imgHeight = b.getHeight();
			// 课件大小设为标准大小
			proportionHeight = 495.0F;
			proportionWidth = 630.0F;
			// Recorded so that reloadActionView can fit again without the bitmap.
			imgProportion = (float) imgWidth / imgHeight;
			setImageBitmap(b);
			// 如果传入的actView不为null， 将课件背景大小与操作大小同步。
			if (null != actView) {
				// 获取屏幕像素
				DisplayMetrics dm = new DisplayMetrics();
				dm = context.getResources().getDisplayMetrics();
				int screenWidth = dm.widthPixels;
				int mOrientation = context.getResources().getConfiguration().orientation;
				if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
					viewWidth = screenWidth;
					viewHeight = viewWidth * 3 / 4;
				} else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
					viewWidth = dm.widthPixels;
					viewHeight = dm.heightPixels;
				}
				viewProportion = (float) viewWidth / viewHeight;
				if (viewProportion > imgProportion) {
					resultHeight = viewHeight;
					resultWidth = resultHeight * imgWidth / imgHeight;
				} else {
					resultWidth = viewWidth;
					resultHeight = resultWidth * imgHeight / imgWidth;
				}
				actView.loadActions(page, resultWidth, resultHeight, proportionWidth, proportionHeight);
			}
		}
	}

}
