/*
 * Shows a loaded bitmap only when the target view is still tied to the URL this displayer was
 * built with, as judged by HJImageLoader.isSameImage.
 */
package com.quavivik.imagerequest.display;

import android.graphics.Bitmap;

import com.quavivik.imagerequest.HJImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * HJImageLoader专用的ImageDisplayer
 */
public class HJSimpleBitmapDisplayer implements HJBaseBitmapDisplayer
{
	private final String imageUrl;

	public HJSimpleBitmapDisplayer(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom)
	{
		// If the view has since been tied to a different image, the bitmap is dropped and the view
		// is left unchanged.
		if (HJImageLoader.isSameImage(imageUrl, imageAware.getWrappedView()))
		{
			imageAware.setImageBitmap(bitmap);
		}
	}
}
