/*
 * Produces screenshots of the player and saves them as PNG files. capturePlayer records one
 * pending callback in a static field and broadcasts a capture intent, and updateBmp hands a bitmap
 * to that callback once. The other helpers grab a frame from a media file at a given time, copy a
 * view's drawing, paint child video frames onto a bitmap, and write a bitmap into a directory
 * under a timestamped name.
 */
package com.quavivik.ocs.player.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ocs.player.ui.ele.EleVideoView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CapturePicUtils {

	public static final String ACTION_CAPTURE = "hujiangclass.action.capture";

	/**
	 * Holds at most one pending callback; calling capturePlayer again before updateBmp replaces
	 * the first callback.
	 */
	static CaptureCallback sCallback;

	public static void capturePlayer(Context context, CaptureCallback callback) {
		sCallback = callback;

		Intent intent = new Intent(ACTION_CAPTURE);
		context.sendBroadcast(intent);

	}

	public static void updateBmp(Bitmap bmp) {
		if (sCallback != null) {
			sCallback.OnCapture(bmp);
			// Cleared so each callback receives one bitmap. A bitmap that arrives with no callback
			// pending is recycled instead.
			sCallback = null;
		} else {
			if (bmp != null) {
				bmp.recycle();
			}
		}
	}

	public static Bitmap CaptureVideo(String audioPath, long offset, long playerTime,
			int desireWidth, int desireHeight) {
		MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

		File file = new File(audioPath);

		FileInputStream fis = null;

		Bitmap bmp = null;
		try {
			fis = new FileInputStream(file);

			if (offset > 0L) {
				// A positive offset makes the retriever start reading the media at that byte
				// position inside the file.
				mediaMetadataRetriever.setDataSource(fis.getFD(), offset, file.length());
			} else {
				mediaMetadataRetriever.setDataSource(fis.getFD());
			}
			// getFrameAtTime takes microseconds, so playerTime is treated as milliseconds: 2500
			// becomes 2500000. With OPTION_CLOSEST_SYNC, the frame returned is the nearest sync
			// frame rather than the exact instant.
			long currentPostion = playerTime * 1000;
			Log.e("", "currentPostion:" + currentPostion);

			bmp = mediaMetadataRetriever.getFrameAtTime(currentPostion,
					MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				mediaMetadataRetriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.e("", "bmp:" + bmp);
		// Null when the file cannot be read or no frame is found. The stream and retriever are
		// released in either case.
		return bmp;
	}

	public static Bitmap CaptureView(View view, int width, int height) {
		if (width <= 0 || height <= 0) {
			return null;
		}

		Bitmap ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		try {
			view.invalidate();

			view.setDrawingCacheEnabled(false);
			// Turning the cache off and then on drops any stale cache, so buildDrawingCache
			// renders afresh.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();

			ret = view.getDrawingCache();
			// The cache bitmap is copied because destroyDrawingCache below frees it.
			ret = Bitmap.createBitmap(ret);

			view.destroyDrawingCache();
			view.setDrawingCacheEnabled(false);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static Bitmap compositeSubVideo(ViewGroup container, Bitmap bmp) {
		if (bmp == null) {
			return null;
		}
		Paint paint = new Paint();
		Canvas canvas = new Canvas(bmp);
		// DST_OVER paints each video frame behind the pixels already in bmp, so existing content
		// stays on top and video shows through transparent areas. bmp is changed in place and must
		// be mutable.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));

		int count = container.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = container.getChildAt(i);
			if (view instanceof EleVideoView) {

				EleVideoView videoView = (EleVideoView) view;

				Bitmap childBmp = videoView.getCurBmp();
				if (childBmp != null) {
					canvas.drawBitmap(childBmp, view.getLeft(), view.getTop(), paint);
				}
			}
		}
		return bmp;
	}

	public static String Save2Local(Bitmap bmp, String saveDir) {

		File fileDir = new File(saveDir);

		if (!fileDir.exists()) {
			fileDir.mkdir();
		}
		String rt = null;
		if (bmp != null && fileDir.isDirectory()) {
			long currentTimeMillis = System.currentTimeMillis();

			// Names carry month, day, hour, minute and second only. A second save within the same
			// second finds the file already there and returns null.
			rt = saveDir + "/"
					+ StringUtils.getFormatDateString(new Date(currentTimeMillis), "MMddHHmmss")
					+ ".png";

			File file = new File(rt);

			if (!file.exists()) {
				FileOutputStream out = null;
				try {
					file.createNewFile();
					out = new FileOutputStream(file);
					// PNG is lossless, so the quality value of 90 has no effect.
					bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					rt = null;
					if (out != null) {
						try {
							out.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					// A failed write leaves no partial file behind and returns null.
					file.delete();
				}
			} else {
				rt = null;
			}
		}
		Log.e("", "rt:" + rt);
		return rt;
	}

	public interface CaptureCallback {
		public void OnCapture(Bitmap bmp);
	}
}
