/*
 * Animates a pointer dot from a queue of points held by the ClasswareManager singleton. Each
 * onDraw draws the first queued point as a circle and removes it, and if points remain it posts a
 * runnable 15 ms later that invalidates the view, so one point is used up per frame. Points are
 * mapped with the same fit as ClasswareView. loadLaserPoint stores the image size and reference
 * size and computes the fitted size, and reloadLaserPoint recomputes it from the stored values
 * after a change in orientation. The queue is shared with the manager, and this view removes items
 * from it.
 */
package com.quavivik.ralnotor.lib.quiz.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.quavivik.ralnotor.lib.quiz.R;
import com.quavivik.ralnotor.lib.quiz.utils.ClasswareManager;

import java.util.Iterator;
import java.util.LinkedList;

public class LaserPointerView extends View {
	private int viewWidth;
	private int viewHeight;
	private float resultWidth;
	private float resultHeight;
	private float widthUnit;
	private float heightUnit;
	private float proportionWidth;
	private float proportionHeight;

	private int imgWidth;
	private int imgHeight;
	private float imgProportion = 0f;
	private float viewProportion = 0f;
	/**
	 * Circle color, set to the red resource color in the constructor.
	 */
	Paint paint = new Paint();

	/**
	 * Created without a Looper argument, so it posts to the thread that built the view.
	 */
	private Handler handler = new Handler();

	/**
	 * Only invalidates while points remain, so the animation stops once the queue is empty.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			LinkedList<Point> operationPoint = ClasswareManager.getInstance()
					.getPoints();
			if (null != operationPoint && operationPoint.size() > 0) {
				invalidate();
			}
		}
	};

	public LaserPointerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		paint.setColor(getResources().getColor(R.color.pen_red));
	}

	/**
	 * Does not empty the shared queue, so any remaining points are still drawn on the next onDraw.
	 */
	public void clearAll() {
		this.destroyDrawingCache();
		this.invalidate();
	}

	/**
	 * Uses imgWidth, imgHeight and the reference size saved by loadLaserPoint, so that method must
	 * run first.
	 */
	public void reloadLaserPoint(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int mOrientation = context.getResources().getConfiguration().orientation;
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			viewWidth = screenWidth;
			viewHeight = viewWidth * 3 / 4;
		} else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			viewWidth = dm.widthPixels;
			viewHeight = dm.heightPixels;
		}
		// Same fit rule as ClasswareView: the height limits the fit when the area is relatively
		// wider than the image.
		if ((float) viewWidth / viewHeight > imgProportion) {
			resultHeight = viewHeight;
			resultWidth = resultHeight * imgWidth / imgHeight;
		} else {
			resultWidth = viewWidth;
			resultHeight = resultWidth * imgHeight / imgWidth;
		}
		loadActions(resultWidth, resultHeight, proportionWidth, proportionHeight);
	}

	public void loadLaserPoint(Context context, int imgWidth, int imgHeight) {
		this.imgWidth = imgWidth;
		this.imgHeight = imgHeight;
		this.proportionHeight = 495.0F;
		this.proportionWidth = 630.0F;
		imgProportion = (float) imgWidth / imgHeight;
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
			resultWidth = resultHeight * this.imgWidth / this.imgHeight;
		} else {
			resultWidth = viewWidth;
			resultHeight = resultWidth * this.imgHeight / this.imgWidth;
		}
		
		loadActions(resultWidth, resultHeight, proportionWidth, proportionHeight);
	}
	
	/**
	 * Stores only the reference size and requests layout; the layout sizes passed in are already
	 * in resultWidth and resultHeight.
	 */
	private void loadActions(float layoutwidth, float layoutheight, float w, float h) {
		//内容还是以原始坐标为基准
		this.proportionHeight = h;
		this.proportionWidth = w;
		this.invalidate();
		forceLayout();
		requestLayout();
	}

	/**
	 * Starts the draw-and-repost cycle again when new points arrive.
	 */
	public void refresh() {
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		LinkedList<Point> operationPoint = ClasswareManager.getInstance()
				.getPoints();
		if (null != operationPoint && operationPoint.size() > 0) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			// Offsets that center the fitted image in the view, recomputed from the view's real
			// size on every draw.
			widthUnit = (viewWidth - resultWidth) / 2;
			heightUnit = (viewHeight - resultHeight) / 2;
			Iterator<Point> it = operationPoint.iterator();
			if (it.hasNext()) {
				Point p = it.next();
				// Draws a 10-pixel-radius circle. Example: p.x 315 with resultWidth 1260,
				// proportionWidth 630 and offset 60 gives x = 690.
				canvas.drawCircle(p.x * resultWidth / proportionWidth
						+ widthUnit,
						p.y * resultHeight / proportionHeight + heightUnit, 10,
						paint);
				// Removes the point once it is drawn, so each queued point appears for only one
				// frame.
				it.remove();
				if (operationPoint.size() > 0) {
					// Schedules the next frame only while points remain.
					handler.postDelayed(runnable, 15);
				}
			}
		}
	}

}
