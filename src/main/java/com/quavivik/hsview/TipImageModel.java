/*
 * Describes one element of a TipView overlay. It is either a bitmap placed at left and top, or a
 * rectangle or circle given by four edges, and it may carry a click listener. TipView reads the
 * public fields directly.
 */
package com.quavivik.hsview;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class TipImageModel
{
	public enum Type
	{
		BITMAP,RECT,CIRCLE
	}

	public Bitmap		bitmap;

	public int			left;

	public int			top;
	
	public int			right;
	
	public int			bottom;

	public View.OnClickListener	clickListener;

	public Type			type;
	
	/**
	 * In bitmap form, right and bottom stay 0; TipView takes the hit area from the bitmap's size,
	 * and passing TipView.CENTER for both left and top centres the bitmap.
	 */
	public TipImageModel(Bitmap bitmap, int left, int top,
			View.OnClickListener clickListener)
	{
		this.bitmap = bitmap;
		this.left = left;
		this.top = top;
		type = Type.BITMAP;
		this.clickListener = clickListener;
	}

	public TipImageModel(int left, int top, int right, int bottom,
			View.OnClickListener clickListener)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		type = Type.RECT;
		this.clickListener = clickListener;
	}

	/**
	 * The caller chooses RECT or CIRCLE here; for CIRCLE, TipView takes the radius from half the
	 * width.
	 */
	public TipImageModel(Rect rect, Type type, View.OnClickListener clickListener)
	{
		this.left = rect.left;
		this.top = rect.top;
		this.right = rect.right;
		this.bottom = rect.bottom;
		this.type = type;
		this.clickListener = clickListener;
	}
}
