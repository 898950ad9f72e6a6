/*
 * Draws a BitmapDrawable clipped to a rounded rectangle inside the padding, with an optional
 * stroked frame around it. onDraw opens a layer over the content area and fills the rounded shape
 * in black with the drawable's own Paint. It then switches that Paint to SRC_IN, so the
 * ImageView's normal bitmap draw keeps only the pixels over the shape. Finally it strokes the
 * frame and restores the Paint and the layer. Corner length, frame width and frame colour come
 * from XML attributes read by readAttributes; other drawables are drawn unchanged.
 */
package com.quavivik.hsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundRectImageView extends ImageView {

	/**
	 * For cornerLength it selects fully rounded radii; read as a colour, -1 is opaque white, so a
	 * frame drawn without a set colour is white.
	 */
	private static final int DEFAULT_UNSET = -1;

	private final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	protected final RectF contentRect = new RectF();

	private int cornerLength = DEFAULT_UNSET;
	private int frameColor = DEFAULT_UNSET;
	private int frameWidth = 0;

	public RoundRectImageView(Context context) {
		super(context);
	}

	public RoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	public void setRoundFrameColor(int roundFrameColor) {
		this.frameColor = roundFrameColor;
		invalidate();
	}

	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView, defStyle, 0);
		if (typedArray == null) {
			return;
		}
		// Only attributes present in XML or the style are visited; the others keep their field
		// defaults.
		for (int i = typedArray.getIndexCount() - 1; i >= 0; i--) {
			int index = typedArray.getIndex(i);
			if (index == R.styleable.RoundRectImageView_ui_cornerLength) {
				cornerLength = typedArray.getDimensionPixelSize(index, cornerLength);
			} else if (index == R.styleable.RoundRectImageView_ui_frameWidth) {
				frameWidth = typedArray.getDimensionPixelSize(index, frameWidth);
			} else if (index == R.styleable.RoundRectImageView_ui_frameColor) {
				frameColor = typedArray.getColor(index, frameColor);
			}
		}
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable drawable = getDrawable();
		// Only a BitmapDrawable exposes a Paint that can take the mask's transfer mode.
		if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getPaint() == null) {
			super.onDraw(canvas);
			return;
		}
		// 保存Paint相关参数
		Paint drawablePaint = ((BitmapDrawable) drawable).getPaint();
		// The drawable's Paint is shared with its normal drawing, so its colour, transfer mode and
		// anti-aliasing are saved here and put back at the end.
		int oldColor = drawablePaint.getColor();
		Xfermode oldXfermode = drawablePaint.getXfermode();
		boolean hadDither = drawablePaint.isAntiAlias();
		int padding = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int width = getWidth() - getPaddingRight();
		int height = getHeight() - getPaddingBottom();
		contentRect.set(padding, paddingTop, width, height);

		// 保存图层
		canvas.saveLayer(contentRect, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		// 绘制圆角矩形
		int strokeWidth = frameWidth;
		contentRect.inset(strokeWidth, strokeWidth);
		int offset = cornerLength - strokeWidth * 2;
		drawablePaint.setAntiAlias(true);
		drawablePaint.setColor(Color.BLACK);
		// With no corner length the radii equal the inset rectangle's size, so the short sides
		// become fully round; with cornerLength 20 and frameWidth 4, both radii are 20 - 8 = 12.
		float rx = (cornerLength == DEFAULT_UNSET) ? contentRect.width() : offset;
		float ry = (cornerLength == DEFAULT_UNSET) ? contentRect.height() : offset;
		canvas.drawRoundRect(contentRect, rx, ry, drawablePaint);

		// 绘制图片
		drawablePaint.setXfermode(srcInXfermode);
		// Exceptions from the parent draw are printed and swallowed, so the paint and layer
		// restore below still run.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 绘制边框
		if (frameWidth > 0) {
			float oldStrokeWidth = drawablePaint.getStrokeWidth();
			Paint.Style oldPaintStyle = drawablePaint.getStyle();
			// Grows the rectangle back by half the stroke, using integer division, so a frame
			// width of 5 grows it by 2 on each side and the stroke centres on the image edge.
			contentRect.inset(-strokeWidth / 2, -strokeWidth / 2);
			drawFrame(canvas, contentRect, rx + strokeWidth, ry + strokeWidth, drawablePaint);
			drawablePaint.setStrokeWidth(oldStrokeWidth);
			drawablePaint.setStyle(oldPaintStyle);
		}

		// 恢复现场
		drawablePaint.setXfermode(oldXfermode);
		drawablePaint.setColor(oldColor);
		drawablePaint.setAntiAlias(hadDither);
		// Composites the masked layer and frame back onto the canvas.
		canvas.restore(); // 恢复图层
	}

	/**
	 * Clears the transfer mode first so the frame is drawn normally rather than masked by SRC_IN.
	 */
	private void drawFrame(Canvas canvas, final RectF contentRectF, float rx, float ry, Paint paint) {
		paint.setXfermode(null);
		paint.setColor(frameColor);
		paint.setStrokeWidth(frameWidth);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(contentRectF, rx, ry, paint);
	}

}
