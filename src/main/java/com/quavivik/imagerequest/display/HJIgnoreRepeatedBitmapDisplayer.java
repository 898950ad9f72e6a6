/*
 * Puts every loaded bitmap straight into the wrapped view, without the URL check that
 * HJSimpleBitmapDisplayer makes first.
 */
package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * 默认的ImageView显示Bitmap方式，直接调用 {@link ImageView#setImageBitmap(Bitmap) ImageView.setImageBitmap(Bitmap)}
 */
public class HJIgnoreRepeatedBitmapDisplayer implements HJBaseBitmapDisplayer
{
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom)
	{
		imageAware.setImageBitmap(bitmap);
	}
}
