/*
 * Draws the scanning overlay above the camera preview, using the framing rectangle that
 * CameraManager computes from the action bar height. Each frame dims everything outside that
 * rectangle, then either shows a decoded result bitmap or draws corner marks, a moving scan-line
 * image and candidate result points. While scanning, each draw reschedules a redraw of only the
 * rectangle every 20 ms, which is what animates the line; showing a result bitmap stops that loop,
 * and drawViewfinder clears it and restarts it.
 */
package com.quavivik.ralnotor.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.zxing.ResultPoint;
import com.quavivik.ralnotor.zxing.R;
import com.quavivik.ralnotor.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 * 
 */
public final class ViewfinderView extends View
{

	private static final String TAG = "ViewfinderView";

	/**
	 * Pixels per dp, shared by all instances and overwritten by each constructor.
	 */
	private static float density;

	private final int maskColor;

	private final int resultColor;

	private Bitmap resultBitmap;

	/**
	 * Points collected since the last frame; swapped into lastPossibleResultPoints on draw.
	 */
	private Collection<ResultPoint> possibleResultPoints;

	private Collection<ResultPoint> lastPossibleResultPoints;

	private static final int OPAQUE = 0xFF;

	/**
	 * Length in pixels of each corner mark's arms, 20 dp, e.g. 40 px at density 2.
	 */
	private int ScreenRate;

	private int mActionBarH;

	// 横线之间的距离
	private static final int MIDDLE_LINE_PADDING = 5;
	// 中间滑动线的最顶端位置
	private int slideTop;
	// 中间滑动线的最底端位置
	private int slideBottom;

	private Rect mScanLocal;
	// 初始化中间线滑动的最上边和最下边
	boolean isFirst;

	private int ScreenWidth;

	private static final long ANIMATION_DELAY = 20L;

	private static final int CORNER_COLOR = 0xFF2F5AFF;

	private static final int CORNER_WIDTH = 5;

	private static final int MIDDLE_LINE_WIDTH = 20;

	private static final int TEXT_SIZE = 14;

	private static final int TEXT_PADDING_TOP = 30;

	// 上下飘动速度
	private static final int SPEEN_DISTANCE = 3;

	// 扫描线
	private BitmapDrawable mScanLine;

	private boolean isDrawScanLine = true;

	private Paint paint;

	public ViewfinderView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Density must be read before ScreenRate and the text and scan-line sizes that scale with
		// it.
		density = context.getResources().getDisplayMetrics().density;
		// 将dp转换成像素
		ScreenRate = (int) (20 * density);

		paint = new Paint();

		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		ScreenWidth = display.getWidth();

		possibleResultPoints = new HashSet<ResultPoint>(5);
		mActionBarH = context.getResources().getDimensionPixelSize(R.dimen.action_height);
		mScanLine = (BitmapDrawable) getResources().getDrawable(R.drawable.cc_talk_qrcode_scan_line);
	}

	public Rect getScanLoacl()
	{
		return mScanLocal;
	}
	
	public void drawScanLine(boolean isDraw)
	{
		this.isDrawScanLine = isDraw;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		Rect frame = CameraManager.get().getFramingRect(mActionBarH);
		// Recomputed on every draw so getScanLoacl returns the rectangle last drawn, or null if
		// the camera has none yet.
		mScanLocal = frame;
		if (frame == null)
		{
			return;
		}
		// The slide range is taken once from the first non-null rectangle.
		if (!isFirst)
		{
			isFirst = true;
			slideTop = frame.top;
			slideBottom = mScanLocal.bottom;
		}

		// 获取屏幕的宽和高
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		canvas.drawRect(0, 0, width, mScanLocal.top, paint);
		// The +1 on bottom and right lets the side and lower masks start just past the rectangle's
		// edges so the four bands do not overlap.
		canvas.drawRect(0, mScanLocal.top, mScanLocal.left, mScanLocal.bottom + 1, paint);
		canvas.drawRect(mScanLocal.right + 1, mScanLocal.top, width, mScanLocal.bottom + 1, paint);
		canvas.drawRect(0, mScanLocal.bottom + 1, width, height, paint);

		if (resultBitmap != null)
		{
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, mScanLocal.left, mScanLocal.top, paint);
		}
		else
		{
			// 画扫描框边上的角，总共8个部分
			paint.setColor(CORNER_COLOR);
			canvas.drawRect(mScanLocal.left, mScanLocal.top, mScanLocal.left + ScreenRate, mScanLocal.top + CORNER_WIDTH,
					paint);
			canvas.drawRect(mScanLocal.left, mScanLocal.top, mScanLocal.left + CORNER_WIDTH, mScanLocal.top + ScreenRate, paint);
			canvas.drawRect(mScanLocal.right - ScreenRate, mScanLocal.top, mScanLocal.right, mScanLocal.top + CORNER_WIDTH,
					paint);
			canvas.drawRect(mScanLocal.right - CORNER_WIDTH, mScanLocal.top, mScanLocal.right, mScanLocal.top + ScreenRate,
					paint);
			canvas.drawRect(mScanLocal.left, mScanLocal.bottom - CORNER_WIDTH, mScanLocal.left + ScreenRate, mScanLocal.bottom,
					paint);
			canvas.drawRect(mScanLocal.left, mScanLocal.bottom - ScreenRate, mScanLocal.left + CORNER_WIDTH, mScanLocal.bottom,
					paint);
			canvas.drawRect(mScanLocal.right - ScreenRate, mScanLocal.bottom - CORNER_WIDTH, mScanLocal.right,
					mScanLocal.bottom, paint);
			canvas.drawRect(mScanLocal.right - CORNER_WIDTH, mScanLocal.bottom - ScreenRate, mScanLocal.right,
					mScanLocal.bottom, paint);

			if (isDrawScanLine)
			{
				// 滑动扫描线
				// 绘制中间的线,每次刷新界面，中间的线往下移动SPEEN_DISTANCE
				slideTop += SPEEN_DISTANCE * density;
				// In pixels, e.g. density 2 adds 6 per frame; slideTop is an int, so density 1.5
				// adds 4, not 4.5. Reaching the bottom wraps the line back to the top.
				if (slideTop >= mScanLocal.bottom)
					slideTop = mScanLocal.top;
				// The line image spans the width between the side corner marks and is 10 px tall,
				// centred on slideTop.
				mScanLine.setBounds(mScanLocal.left + CORNER_WIDTH, slideTop - MIDDLE_LINE_PADDING, mScanLocal.right
						- CORNER_WIDTH, slideTop + MIDDLE_LINE_PADDING);
				mScanLine.draw(canvas);
			}			

			paint.setColor(Color.WHITE);
			paint.setTextSize(TEXT_SIZE * density);
			paint.setTypeface(Typeface.MONOSPACE);
			String text = getResources().getString(R.string.cc_zxing_scan_text);
			paint.measureText(text);

			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResultPoints;
			// Each point is drawn large and opaque for one frame, then small at half alpha the
			// next, then dropped; an empty frame also clears the faded set.
			if (currentPossible.isEmpty())
			{
				lastPossibleResultPoints = null;
			}
			else
			{
				// A fresh set receives new points so the set being drawn is not the one
				// addPossibleResultPoint is writing to.
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(OPAQUE);
				paint.setColor(CORNER_COLOR);
				for (ResultPoint point : currentPossible)
				{
					canvas.drawCircle(mScanLocal.left + point.getX(), mScanLocal.top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null)
			{
				paint.setAlpha(OPAQUE / 2);
				for (ResultPoint point : currentLast)
				{
					canvas.drawCircle(mScanLocal.left + point.getX(), mScanLocal.top + point.getY(), 3.0f, paint);
				}
			}

			// 只刷新扫描框的内容，其他地方不刷新
			postInvalidateDelayed(ANIMATION_DELAY, mScanLocal.left, mScanLocal.top, mScanLocal.right, mScanLocal.bottom);

		}

	}

	public void drawViewfinder()
	{
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 * 
	 * @param barcode
	 *            An image of the decoded barcode.
	 */
	public void drawResultBitmap(Bitmap barcode)
	{
		resultBitmap = barcode;
		invalidate();
	}

	public void addPossibleResultPoint(ResultPoint point)
	{
		// Shown on the next draw, offset by the rectangle's top-left corner.
		possibleResultPoints.add(point);
	}

}
