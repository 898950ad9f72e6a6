/*
 * Loads images into ImageViews, or as bitmaps, through Glide, and most calls ask Glide to cache
 * every variant on disk. The displayImage overloads differ in source (file or url), placeholder,
 * target size, listener and cross-fade, and most take the Glide context from the ImageView. The
 * builder-based overload applies only the pieces an OCSImageRequestBuilder has set. requestBitmap
 * fetches a bitmap inside an OCSTask and reports it to an OCSImageCallback.
 */
package com.quavivik.ocs.player.common.image;

import static com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade;
import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.quavivik.ocs.player.common.R;
import com.quavivik.ocs.player.common.task.OCSTask;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class OCSImageLoader {
    
	/**
	 * The picerror drawable is used as the placeholder, so it shows while loading and not only
	 * after an error.
	 */
	public static void displayImage(File file, ImageView imageView) {
		Resources resources = imageView.getContext().getResources();
		displayImage(file, imageView, resources.getDrawable(R.drawable.ocs_exe_picerror));
	}
	
    
	public static void displayImage(File file, ImageView imageView, Drawable drawable) {
		Glide.with(imageView.getContext())
		.load(file)
		.transition(withCrossFade())
		.apply(new RequestOptions()
		.placeholder(drawable)
		.diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
	}
	
	public static void displayImage(String url, ImageView imageView) {
		displayImage(url, imageView, null);
	}

	/**
	 * SIZE_ORIGINAL asks Glide for the image's own dimensions instead of fitting the view. No
	 * cross-fade is applied here.
	 */
	public static void displayImageWithOriginal(String url, ImageView imageView) {
		Glide.with(imageView.getContext())
				.load(url)
				.apply(new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.override(SIZE_ORIGINAL)
					).into(imageView);
	}
	/**
	 * The two-argument url overload calls this with a null listener.
	 */
	public static void displayImage(String url, ImageView imageView, RequestListener listener) {
		Glide.with(imageView.getContext())
			.load(url)
			.listener(listener)
			.transition(withCrossFade())
			.apply(new RequestOptions()
			.diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
	}
	
	/**
	 * A fixed pixel size, for example 200 by 100, replaces the size taken from the view; no
	 * transition is applied.
	 */
	public static void displayImage(String url, ImageView imageView, int imgW, int imgH) {
		Glide.with(imageView.getContext())
				.load(url)
				.apply(new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.override(imgW, imgH)
				).into(imageView);
	}
	
	public static void displayImage(String url, ImageView imageView,int imgW,int imgH, RequestListener listener) {
		Glide.with(imageView.getContext())
				.load(url)
				.listener(listener)
				.apply(new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.override(imgW, imgH)
				).into(imageView);
	}
	
	/**
	 * The given context, not the view's, decides which lifecycle Glide ties this load to.
	 */
	public static void displayImage(Context context, String url, ImageView imageView) {
		Glide.with(context)
				.load(url)
				.apply(new RequestOptions()
						.diskCacheStrategy(DiskCacheStrategy.ALL)
				).into(imageView);
	}
	
	/**
	 * Options, listener and transition are each applied only when set. The builder starts with a
	 * cross-fade, so the transition step runs unless it was set to null.
	 */
	public static void displayImage(Context context, OCSImageRequestBuilder builder, ImageView imageView) {
		if(TextUtils.isEmpty(builder.getUrl())) {
			throw new NullPointerException("url can not be null!");
		}
		RequestBuilder glideRequest = Glide.with(context).load(builder.getUrl());
		if(builder.getOptions()!=null) {
			glideRequest.apply(builder.getOptions());
		}
		if(builder.getListener()!=null) {
			glideRequest.listener(builder.getListener());
		}
		if(builder.getTransition()!=null) {
			glideRequest.transition(builder.getTransition());
		}
		glideRequest.into(imageView);
	}

	public static void requestBitmap(final Context context, final String url, final OCSImageCallback callback) {
		new OCSTask<Bitmap>() {
			@Override
			public Bitmap doInBackground() {
				try {
					// get() blocks this background call until Glide delivers the bitmap or fails.
					return Glide.with(context).asBitmap().load(url).submit(-1, -1).get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				// An interrupt or load error is printed and turned into a null bitmap, which
				// onSuccess reports as "load failed".
				return null;
			}

			@Override
			public void onSuccess(Bitmap bitmap) {
				super.onSuccess(bitmap);
				if(callback!=null) {
					if(bitmap!=null) {
						callback.onSuccess(bitmap);
					} else {
						callback.onFailed("load failed");
					}
				}
			}

			@Override
			public void onFailure(int errorNo, String msg) {
				// Failures that OCSTask reports itself are passed on with their message, without
				// the error number.
				super.onFailure(errorNo, msg);
				if(callback!=null) {
					callback.onFailed(msg);
				}
			}
		}.execute();
	}
}
