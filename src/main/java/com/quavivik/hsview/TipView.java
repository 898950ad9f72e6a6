/*
 * Draws a full-screen guide overlay: a translucent dark layer, with bitmaps painted on top and
 * rectangular or circular holes cleared through it, as described by the TipImageModel entries. On
 * ACTION_DOWN, the touch goes to the first model that has a listener and whose area contains the
 * point; if none matches, the view's own click fires. Drawing and centring use the screen size
 * rather than the laid-out size.
 */
package com.quavivik.hsview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.quavivik.common.util.DisplayUtils;

public class TipView extends RelativeLayout
{
	/**
	 * Sentinel for left and top meaning "centre the bitmap on screen"; because it is negative, it
	 * fails the normal placement check.
	 */
	public final static int	CENTER	= -1001;

	private Paint			overlayPaint;
	private Paint			highlightPaint;
	private Paint			clearPaint;
	private Rect			overlayRect;
	private TipImageModel[]	models;
	private String			title;
	private Context			context;
	public TipView(Context context, String title, TipImageModel... models)
	{
		super(context);
		setWillNotDraw(false);
		init(context, title, models);
	}

	private int	viewHeight, viewWidth;

	@SuppressLint("NewApi")
	private void init(Context context, String title, TipImageModel... models)
	{
		this.context = context;
		this.title = title;
		this.models = models;
		// CLEAR mode writes transparent pixels, so shapes drawn with clearPaint punch holes in the
		// overlay whatever the paint's colour.
		PorterDuffXfermode clearXfermode = new PorterDuffXfermode(
				PorterDuff.Mode.CLEAR);
		clearPaint = new Paint();
		clearPaint.setColor(Color.RED);
		clearPaint.setAlpha(0);

		clearPaint.setXfermode(clearXfermode);
		clearPaint.setAntiAlias(true);
		// The screen size is fixed at construction and used for both the overlay rectangle and the
		// centring.
		viewHeight = DisplayUtils.getScreenSize(this.context).y;
		viewWidth = DisplayUtils.getScreenSize(this.context).x;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// A software layer gives CLEAR its own buffer, so the holes show through to what lies
			// beneath instead of painting black.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (overlayPaint == null)
		{
			overlayPaint = new Paint();
		}
		if (highlightPaint == null)
		{
			highlightPaint = new Paint();
		}
		if (overlayRect == null)
		{
			overlayRect = new Rect(0, 0, viewWidth, viewHeight);
		}
		// Alpha 153 out of 255 gives black at about 60% opacity.
		overlayPaint.setColor(Color.argb(153, 0, 0, 0));
		highlightPaint.setColor(Color.RED);

		// The overlay is drawn first, so the holes and bitmaps drawn after it land on top of it.
		canvas.drawRect(overlayRect, overlayPaint);
		if (models != null && models.length > 0)
		{
			for (TipImageModel model : models)
			{
				if (model.type == TipImageModel.Type.BITMAP)
				{
					if (model.left == CENTER && model.top == CENTER)
					{
						// The paint alpha also applies to drawBitmap, so it is set back to opaque;
						// for example, a 200-pixel-wide bitmap on a 1080-pixel screen is drawn at
						// left 440.
						overlayPaint.setColor(Color.argb(255, 0, 0, 0));
						canvas.drawBitmap(model.bitmap, viewWidth / 2
								- model.bitmap.getWidth() / 2, viewHeight / 2
								- model.bitmap.getHeight() / 2, overlayPaint);
					}
					if (model.left >= 0 && model.top >= 0)
					{
						overlayPaint.setColor(Color.argb(255, 0, 0, 0));
						canvas.drawBitmap(model.bitmap, model.left, model.top,
								overlayPaint);
					}
				}
				else
				{
					if (model.type == TipImageModel.Type.CIRCLE)
					{
						// The centre is the midpoint of the bounds and the radius is half the
						// width; left 100 and right 300 give centre x 200 and radius 100.
						canvas.drawCircle((model.left + model.right) / 2,
								(model.top + model.bottom) / 2,
								(model.right - model.left) / 2, clearPaint);
					}
					else
					{
						canvas.drawRect(model.left, model.top, model.right,
								model.bottom, clearPaint);
					}
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		int left = (int) event.getX();
		int top = (int) event.getY();
		boolean hasDone = false;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				for (TipImageModel model : models)
				{
					if (model.clickListener != null
							&& hitTest(model, left, top))
					{
						hasDone = true;
						model.clickListener.onClick(this);
						break;
					}
				}
				// A tap outside every listener's area falls back to performClick, so a click
				// listener set on the view itself receives it.
				if (!hasDone)
				{
					performClick();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				break;
		}
		// Returns true for every event, so touches never reach the views underneath.
		return true;
	}

	public boolean hitTest(TipImageModel model, int left, int top)
	{
		if (model.type == TipImageModel.Type.BITMAP)
		{
			float bitmapLeft = model.left;
			float bitmapTop = model.top;
			if (model.left == CENTER && model.top == CENTER)
			{
				bitmapLeft = viewWidth / 2 - model.bitmap.getWidth() / 2;
				bitmapTop = viewHeight / 2 - model.bitmap.getHeight() / 2;
			}
			if (left >= bitmapLeft && left < bitmapLeft + model.bitmap.getWidth()
					&& top >= bitmapTop && top < bitmapTop + model.bitmap.getHeight())
			{
				return true;
			}
		}
		else
		{
			// Rectangles and circles are both tested against their bounding box, with left and top
			// inclusive and right and bottom exclusive.
			if (left >= model.left && left < model.right
					&& top >= model.top && top < model.bottom)
			{
				return true;
			}
		}
		return false;

	}

	/**
	 * postInvalidate schedules a redraw and may be called from a thread other than the UI thread.
	 */
	public void setTipImageModels(TipImageModel... models){
		this.models = models;
		postInvalidate();
	}
}
