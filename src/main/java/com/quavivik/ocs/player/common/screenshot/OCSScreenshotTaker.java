package com.quavivik.ocs.player.common.screenshot;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ocs.player.common.task.OCSTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/** 高品质截图工具类 */
public class OCSScreenshotTaker {
	private OCSScreenshotTaker() {
	}

	/**
	 * 获取给定根视图的截图Bitmap
	 * 
	 * @param rootView
	 *            根视图, 不能为空
	 * @param removeList
	 *            忽略列表, 截取Bitmap时不包括这些视图
	 * @return 截取的Bitmap
	 */
	public static Bitmap getScreenshotBitmap(View rootView, View[] removeList) {
		if (rootView == null) {
			throw new IllegalArgumentException("Parameter rootView cannot be null.");
		}

		// 生成Bitmap
		Bitmap bitmap1 = null;

		// createBitmap throws for a zero width or height, for example a view not yet laid out, and
		// null is returned then.
		try {
			bitmap1 = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (IllegalArgumentException e) {
			return null;
		}

		// 绘制子视图
		drawRootToBitmap(rootView, bitmap1, removeList);

		return bitmap1;
	}

	/**
	 * 异步生成当前根视图的截图, 生成后通过回调进行返回
	 * 
	 * @param rootView
	 *            根视图, 不能为空
	 * @param removeList
	 *            忽略列表, 截取Bitmap时不包括这些视图
	 */
	public static void takeScreenshot(final View rootView, final View[] removeList, final OCSScreenshotListener listener) {
		// 隐藏忽略视图
		final int[] originalVisibilityArray = hideIgnoredViews(removeList);

		// Ignored views are hidden and the view tree is drawn on the calling thread before the task
		// starts; the views are restored in both onSuccess and onFailure. A null rootView throws
		// inside the task, not here.
		final Bitmap capturedBitmap = (rootView == null) ? null : getScreenshotBitmap(rootView, removeList);
		new OCSTask() {
			@Override
			public Object doInBackground() throws Exception {
				// 截取当前视图
				Bitmap bitmap = (rootView == null) ? getScreenshotBitmap(rootView, removeList) : capturedBitmap;
				return bitmap;
			}

			@Override
			public void onSuccess(Object result) {

				super.onSuccess(result);

				// 显示忽略视图
				changeVisibility(removeList, originalVisibilityArray);

				if (listener != null) {
					// result is null when getScreenshotBitmap returned null.
					listener.onScreenshot((result == null) ? null : (Bitmap) result);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);

				changeVisibility(removeList, originalVisibilityArray);

				if (listener != null) {
					listener.onScreenshot(null);
				}
			}
		}.execute();
	}

	/**
	 * 异步生成当前根视图的截图, 并进行保存
	 * 
	 * @param rootView
	 *            根视图, 不能为空
	 * @param removeList
	 *            忽略列表, 截取Bitmap时不包括这些视图
	 * @param path
	 *            文件保存路径
	 */
	public static void saveScreenshot(final View rootView, final View[] removeList, final String path) {
		final int[] visibillityArray = hideIgnoredViews(removeList);
		// As in takeScreenshot, the view tree is drawn on the calling thread.
		final Bitmap capturedBitmap = (rootView == null) ? null : getScreenshotBitmap(rootView, removeList);

		new OCSTask() {
			@Override
			public Object doInBackground() throws Exception {
				Bitmap bitmap = (rootView == null) ? getScreenshotBitmap(rootView, removeList) : capturedBitmap;

				// 获取文件对象
				File file = new File(path);
				FileOutputStream fos = null;
				try {
					// 创建文件并输出到文件系统
					file.createNewFile();
					fos = new FileOutputStream(file);
					// JPEG at quality 50. An IOException is only printed, and visibility is
					// restored either way.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);

					fos.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				return null;
			}

			@Override
			public void onSuccess(Object result) {

				super.onSuccess(result);

				changeVisibility(removeList, visibillityArray);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				changeVisibility(removeList, visibillityArray);
			}
		}.execute();
	}

	/**
	 * 隐藏需要忽略的视图
	 * 
	 * @param removeList
	 * @return removeList中各视图的初始可见性
	 */
	private static int[] hideIgnoredViews(View[] removeList) {
		// Returns one slot per removeList entry. Null entries keep 0, which changeVisibility never
		// reads, and a null list gives an empty array.
		int[] originalVisibilityArray = null;
		if (removeList != null) {
			originalVisibilityArray = new int[removeList.length];
			for (int i = 0; i < removeList.length; i++) {
				if (removeList[i] != null) {
					originalVisibilityArray[i] = removeList[i].getVisibility();

					removeList[i].postInvalidate();
					// INVISIBLE keeps the view's layout space, so neighbouring views do not shift
					// in the capture.
					removeList[i].setVisibility(View.INVISIBLE);
				}
			}
		} else {
			originalVisibilityArray = new int[0];
		}

		return originalVisibilityArray;
	}

	/**
	 * 还原removeList对应视图的可见性
	 * 
	 * @param removeList
	 *            待还原的视图数组
	 * @param originalVisibilityArray
	 *            视图数组的原始可见性
	 */
	private static void changeVisibility(View[] removeList, int[] originalVisibilityArray) {
		// Expects the array that hideIgnoredViews returned for this same removeList, so the
		// lengths match.
		if (removeList != null) {
			for (int i = 0; i < removeList.length; i++) {
				if (removeList[i] != null) {
					removeList[i].setVisibility(originalVisibilityArray[i]);
				}
			}
		}
	}

	/**
	 * 在给定的Bitmap上绘制根视图
	 * 
	 * @param currentView
	 *            指定的根视图
	 * @param bitmap
	 *            绘制对象Bitmap
	 */
	private static void drawRootToBitmap(View currentView, Bitmap bitmap, View[] removeList) {
		// 生成绘图的画布
		Canvas canvas = new Canvas(bitmap);

		// 根视图进行重绘
		currentView.postInvalidate();

		// 使用canvas重新绘制视图
		currentView.draw(canvas);

		// TextureView and GLSurfaceView content does not come out of View.draw, so it is painted
		// on top afterwards. Their screen positions are made relative to the root view.
		int[] rootLocation = new int[2];
		currentView.getLocationOnScreen(rootLocation);
		canvas.translate(-rootLocation[0], -rootLocation[1]);
		drawUnDrawableViews(currentView, canvas);
	}

	/**
	 * 绘制那些无法通过view.draw(canvas)方式生成快照的组件<br>
	 * 目前处理的View有：
	 * <ul>
	 * <li>TextureView</li>
	 * <li>GLSurfaceView</li>
	 * </ul>
	 * 
	 * @param currentView
	 *            当前操作的根视图
	 * @param canvas
	 *            画布对象
	 * @return 当前视图下所有组件组成的List
	 */
	private static ArrayList<View> drawUnDrawableViews(View currentView, Canvas canvas) {
		// 单个视图处理
		if (!(currentView instanceof ViewGroup)) {
			ArrayList<View> viewList = new ArrayList<View>();
			viewList.add(currentView);
			return viewList;
		}

		// 递归处理组合视图
		ArrayList<View> viewList = new ArrayList<View>();
		ViewGroup viewGroup = ((ViewGroup) currentView);
		// Depth-first: a child's descendants are handled before the child itself is painted.
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View child = viewGroup.getChildAt(i);
			ArrayList<View> tempList = new ArrayList<View>();
			tempList.add(currentView);
			tempList.addAll(drawUnDrawableViews(child, canvas));

			// TextureView exists only from API 14.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (child instanceof TextureView) {
					drawTextureView((TextureView) child, canvas);
				}
			}

			// 检查是否为GLSurfaceView, 如果是, 采用特殊转码方式
			if (child instanceof GLSurfaceView) {
				drawGLSurfaceView((GLSurfaceView) child, canvas);
			}

			viewList.addAll(tempList);
		}

		return viewList;

	}

	/**
	 * 绘制GLSurfaceView
	 */
	private static void drawGLSurfaceView(final GLSurfaceView glSurfaceView, Canvas canvas) {
		// The view is not attached to a window, so nothing is read or drawn.
		if (glSurfaceView.getWindowToken() == null) {
			return;
		}

		int[] viewLocation = new int[2];
		// The screen position is used as the draw offset on the canvas.
		glSurfaceView.getLocationOnScreen(viewLocation);

		// 宽高
		final int width = glSurfaceView.getWidth();
		final int height = glSurfaceView.getHeight();

		// One int per pixel; for example, 640x360 gives 230400 ints.
		final int screenshotSize = (height + 0) * width;
		// 将截取的数据缓存到该数组
		final int bitmapBuffer[] = new int[screenshotSize];

		// 实际截取的bitmap
		final IntBuffer ib = IntBuffer.wrap(bitmapBuffer);
		ib.position(0);

		final CountDownLatch countDownLatch = new CountDownLatch(1);

		// 在GL线程中读取像素，当前线程阻塞等待读取完成
		glSurfaceView.queueEvent(new Runnable() {
			@Override
			public void run() {
				// 直接读取当前的GlSurface
				EGL10 egl = (EGL10) EGLContext.getEGL();
				egl.eglWaitGL();
				GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();
				gl.glFinish();

				try {
					// Adds a fixed 200 ms to every capture.
					Thread.sleep(200L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Rows come back bottom-up, with four RGBA bytes per pixel.
				gl.glReadPixels(0, 0, width, height + 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

				countDownLatch.countDown();
			}
		});

		// 等待像素读取完毕
		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		int[] swappedBitmap = new int[bitmapBuffer.length];

		// Flip the image vertically and swap the red and blue channels.
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// Read as ints on a little-endian device, RGBA bytes form 0xAABBGGRR. Swapping red
				// and blue gives ARGB_8888's 0xAARRGGBB, so 0xFF0000FF becomes 0xFFFF0000. Rows
				// are flipped too: with height 360, row 0 goes to row 359.
				int pixel = bitmapBuffer[i * width + j];
				// move blue to the lowest byte
				int blue = pixel >> 16 & 0xff;
				// move red to the third byte
				int red = (pixel << 16) & 0xff0000;
				// clear the red and blue channels
				pixel &= ~0xff00ff;
				// or it with red
				pixel |= red;
				// or it with blue
				pixel |= blue;
				// 进行图片颠倒
				swappedBitmap[(height - i - 1) * width + j] = pixel;
			}
		}
		// 生成最终的Bitmap
		Bitmap bmp = Bitmap.createBitmap(swappedBitmap, width, height, Bitmap.Config.ARGB_8888);

		// 设置画笔
		Paint paint = new Paint();
		// DST_ATOP keeps canvas pixels where they are opaque and shows GL pixels only where the
		// canvas is transparent, within the GL bitmap's alpha.
		PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
		paint.setXfermode(mode);

		// 绘图
		canvas.drawBitmap(bmp, viewLocation[0], viewLocation[1], paint);

		// 回收Bitmap
		bmp.recycle();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private static void drawTextureView(TextureView rawView, Canvas canvas) {
		int[] viewLocation = new int[2];
		rawView.getLocationOnScreen(viewLocation);

		// 获取Bitmap
		Bitmap bitmap = rawView.getBitmap();

		// getBitmap returns null when the surface is not available, and then nothing is drawn.
		if (bitmap != null) {
			// 准备画笔
			Paint paint = new Paint();
			// Same compositing as for GLSurfaceView.
			PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
			paint.setXfermode(mode);

			// 绘图
			canvas.drawBitmap(bitmap, viewLocation[0], viewLocation[1], paint);

			// 回收Bitmap
			bitmap.recycle();
		}
	}
}
