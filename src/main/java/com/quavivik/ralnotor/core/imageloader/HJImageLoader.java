/*
 * Extends Universal Image Loader with three separately created singletons. Each must be set up
 * through initLimited or initUnlimited before it loads anything. Setup first tries a cache folder
 * under the external cache path and, if that configuration cannot be built, retries with a folder
 * under the app's internal files directory. Failures during init are logged instead of thrown. The
 * overridden load and cache methods then check isInited and, when it is false, log and do nothing
 * or return null. The other methods are factories for DisplayImageOptions. All of them cache in
 * memory and on disk and scale EXACTLY, and they differ in bitmap format, placeholder images and
 * the displayer used for rounding.
 */
package com.quavivik.ralnotor.core.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.quavivik.ralnotor.core.imageloader.display.RoundBitmapDisplayer;
import com.quavivik.ralnotor.core.imageloader.display.RoundCornerBitmapDisplayer;
import com.quavivik.ralnotor.core.imageloader.download.AuthImageDownloader;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class HJImageLoader extends ImageLoader {

	/**
	 * Each of the three instances is its own ImageLoader with its own configuration, so each one
	 * needs its own init call, usually with a different cache folder.
	 */
	private static volatile HJImageLoader instance_v1;
	private static volatile HJImageLoader instance_v2;
	private static volatile HJImageLoader instance_v3;
	/**
	 * 聊天图片磁盘缓存目录
	 */
	public static final String CHAT_PICTURE_PATH = "chatpic";

	/**
	 * 头像磁盘缓存目录
	 */
	public static final String HEAD_PICTURE_PATH = "headpic";

	/**
	 * 聊天PPT文件磁盘缓存目录
	 */
	public static final String CHAT_PPT_PATH = "pptpic";

	/**
	 * 默认的图片磁盘缓存最大大小
	 */
	private static final int DISK_CACHE_DEFAULT = 32 * 1024 * 1024;
	/**
	 * PPT类磁盘缓存最大大小
	 */
	private static final int DISK_CACHE_PPT = 10 * 1024 * 1024;

	private static final int MAX_NORMAL_CACHE_SIZE = 16 * 1024 * 1024;


    /**
     * Lazy creation with double-checked locking. The volatile field makes sure another thread sees
     * a fully built instance. All three getters lock on ImageLoader.class, so creating one
     * instance briefly blocks creation of the others.
     */
    public static HJImageLoader getInstance_v1() {
        if (instance_v1 == null) {
            synchronized (ImageLoader.class) {
                if (instance_v1 == null) {
                    instance_v1 = new HJImageLoader();
                }
            }
        }
        return instance_v1;
    }

    public static HJImageLoader getInstance_v2() {
        if (instance_v2 == null) {
            synchronized (ImageLoader.class) {
                if (instance_v2 == null) {
                    instance_v2 = new HJImageLoader();
                }
            }
        }
        return instance_v2;
    }

    public static HJImageLoader getInstance_v3() {
        if (instance_v3 == null) {
            synchronized (ImageLoader.class) {
                if (instance_v3 == null) {
                    instance_v3 = new HJImageLoader();
                }
            }
        }
        return instance_v3;
    }

	/**
	 * 初始化图片缓存策略,LRU
	 *
	 * @param folderName 图片磁盘缓存目录
	 */
	public void initLimited(Context context, String folderName) {
		// May be null when no external cache path is available.
		File cacheFost = initExternalFolder(context, folderName);
		File internalFolder = initInternalFolder(context, folderName);
		// Compares against the literal "pptpic", which equals CHAT_PPT_PATH. That folder gets a 10
		// MiB (10,485,760 byte) LRU cap, and every other folder gets 32 MiB (33,554,432 bytes).
		long maxCache = "pptpic".equals(folderName) ? DISK_CACHE_PPT : DISK_CACHE_DEFAULT;
		ImageLoaderConfiguration configuration = initLimitedDiskCacheConfiguration(context, cacheFost, maxCache);
		// A null configuration means building it threw, so the same size cap is retried with the
		// internal folder.
		if (configuration == null) {
			// sdcard不可用
			LogUtils.w("HJImageLoader", "使用sdcard构造ImageLoaderConfiguration失败，尝试使用内存构造");
			configuration = initLimitedDiskCacheConfiguration(context, internalFolder, maxCache);
			LogUtils.w("HJImageLoader", "使用内存构造 configuration = " + configuration);
		}
		// Exceptions from init are caught so that app startup goes on. Afterwards the isInited
		// guards below make loads on this instance log and do nothing.
		try {
			init(configuration);
		} catch (Exception e) {
			LogUtils.w("HJImageLoader", "捕获init ImageLoader 异常，避免启动崩溃， " +
					"会导致使用HJImageLoader加载的图片不显示");
		}
	}

	/**
	 * 初始化无限制的图片缓存策略
	 *
	 * @param folderName 图片磁盘缓存目录
	 */
	public void initUnlimited(Context context, String folderName) {
		File cacheFost = initExternalFolder(context, folderName);
		File internalFolder = initInternalFolder(context, folderName);
		// Same external-then-internal fallback as initLimited, but with a disk cache that has no
		// size cap.
		ImageLoaderConfiguration configuration = initUnlimitedDiscCacheConfiguration(context, cacheFost);
		if (configuration == null) {
			// sdcard不可用
			LogUtils.w("HJImageLoader", "使用sdcard构造ImageLoaderConfiguration失败，尝试使用内存构造");
			configuration = initUnlimitedDiscCacheConfiguration(context, internalFolder);
			LogUtils.w("HJImageLoader", "使用内存构造 configuration = " + configuration);
		}
		try {
			init(configuration);
		} catch (Exception e) {
			LogUtils.w("HJImageLoader", "捕获init ImageLoader 异常，避免启动崩溃， " +
					"会导致使用HJImageLoader加载的图片不显示");
		}
	}

	/**
	 * Builds a weak-reference memory cache and a disk cache capped at size bytes, with MD5-hashed
	 * file names and downloads through AuthImageDownloader. Any exception during building is
	 * turned into a null return, which callers use as the signal to try another folder.
	 */
	private ImageLoaderConfiguration initLimitedDiskCacheConfiguration(Context context, File fost, long size) {
		ImageLoaderConfiguration configuration = null;
		try {
			configuration = new ImageLoaderConfiguration.Builder(
					context)
					.memoryCache(new WeakMemoryCache())
					.diskCache(new LruDiskCache(fost, new Md5FileNameGenerator(), size))
					.imageDownloader(new AuthImageDownloader(context))
					.build();
		} catch (Exception e) {
			configuration = null;
			e.printStackTrace();
		}
		return configuration;
	}

	/**
	 * Unlike the limited variant, tasks run LIFO, so the most recently requested image is loaded
	 * first. The disk cache here has no size limit and no file-name generator is set.
	 */
	private ImageLoaderConfiguration initUnlimitedDiscCacheConfiguration(Context context, File fost) {
		ImageLoaderConfiguration configuration = null;
		try {
			configuration = new ImageLoaderConfiguration.Builder(context)
					.memoryCache(new WeakMemoryCache())
					.diskCache(new UnlimitedDiskCache(fost))
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDownloader(new AuthImageDownloader(context))
					.build();
		} catch (Exception e) {
			configuration = null;
			e.printStackTrace();
		}
		return configuration;
	}

	/**
	 * 获取默认的图片option
	 */
	public DisplayImageOptions getDefaultImageOptions() {
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops the
		// alpha channel. No placeholder images are set.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 获取默认的原图的图片option
	 */
	public DisplayImageOptions getDefaultOriginImageOptions() {
		// Same as the default options except that ARGB_8888 keeps alpha and full colour, at 4
		// bytes per pixel.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();

	}

	/**
	 * 获取默认的图片option
	 */
	public DisplayImageOptions getDisplayImageOptions(int defaultImageResID) {
		// One resource is shown while loading, for an empty URI and on failure.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnLoading(defaultImageResID)
				.showImageOnFail(defaultImageResID)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * 获取默认的图片option
	 */
	public DisplayImageOptions getDisplayImageOptions(Drawable defaultImageDrawable) {
		// Same as the resource-ID overload, with a Drawable as the single placeholder.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImageDrawable)
				.showImageOnLoading(defaultImageDrawable)
				.showImageOnFail(defaultImageDrawable)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * One resource serves all three placeholder cases, and display goes through
	 * RoundBitmapDisplayer.
	 */
	public DisplayImageOptions getDisplayImageOptionsWithRound(int defaultImageResID) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnLoading(defaultImageResID)
				.showImageOnFail(defaultImageResID)
				.displayer(new RoundBitmapDisplayer())
				.build();
	}

	/**
	 * Rounded display with RoundBitmapDisplayer and no placeholder images.
	 */
	@Deprecated
	public DisplayImageOptions getDisplayImageOptionsWithRound() {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundBitmapDisplayer())
				.build();
	}

	/**
	 * Despite the method name, the library's RoundedBitmapDisplayer(5) rounds corners with a
	 * 5-pixel radius rather than drawing a circle.
	 */
	@Deprecated
	public DisplayImageOptions getDisplayImageOptionsWithCircle(int defaultImageResID) {
		//添加防裂图
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnFail(defaultImageResID)
				.showImageOnLoading(defaultImageResID)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
	}

	/**
	 * Uses the project's RoundCornerBitmapDisplayer with a fixed radius of 5 in place of the
	 * library displayer.
	 */
	public DisplayImageOptions getDisplayImageOptionsWithCorner(int defaultImageResID) {
		//添加防裂图
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnFail(defaultImageResID)
				.showImageOnLoading(defaultImageResID)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundCornerBitmapDisplayer(5))
				.build();
	}

	/**
	 * Empty URI and failure share failUriImageResId, and loading has its own image. Rounding goes
	 * through RoundCornerBitmapDisplayer with the given radius.
	 */
	public DisplayImageOptions getDisplayImageOptionsResolvedWithCorner(
			int loadingImageResID, int failUriImageResId, int cornerRadius) {
		//添加防裂图
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(failUriImageResId)
				.showImageOnFail(failUriImageResId)
				.showImageOnLoading(loadingImageResID)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundCornerBitmapDisplayer(cornerRadius))
				.build();
	}

	/**
	 * Same placeholders as getDisplayImageOptionsResolvedWithCorner, but rounding uses the
	 * library's RoundedBitmapDisplayer.
	 */
	public DisplayImageOptions getDisplayImageOptionsWithCorner(
			int loadingImageResID, int failUriImageResId, int cornerRadius) {
		//添加防裂图
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(failUriImageResId)
				.showImageOnFail(failUriImageResId)
				.showImageOnLoading(loadingImageResID)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(cornerRadius))
				.build();
	}

	/**
	 * A single resource for all three placeholder cases, with the library's RoundedBitmapDisplayer
	 * at the given radius.
	 */
	public DisplayImageOptions getDisplayImageOptionsWithCorner(
			int defaultImageResID, int cornerRadius) {
		//添加防裂图
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnFail(defaultImageResID)
				.showImageOnLoading(defaultImageResID)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(cornerRadius))
				.build();
	}

	/**
	 * Three separate images: defaultImageResID for an empty URI, loadingImageResID while loading
	 * and failUriImageResId on failure.
	 */
	public DisplayImageOptions getDisplayImageOptions(int defaultImageResID, int loadingImageResID,
													  int failUriImageResId) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnLoading(loadingImageResID)
				.showImageOnFail(failUriImageResId)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Same three-image split as the previous overload, plus corner rounding with the library's
	 * RoundedBitmapDisplayer.
	 */
	public DisplayImageOptions getDisplayImageOptionsWithCorner(
			int defaultImageResID, int loadingImageResID, int failUriImageResId, int cornerRadius) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnLoading(loadingImageResID)
				.showImageOnFail(failUriImageResId)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(cornerRadius))
				.build();
	}

	/**
	 * 获取道具用的图片option
	 */
	public DisplayImageOptions getPropsImageOptions() {
		// Builds the same settings as getDefaultImageOptions.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * The default resource covers empty URI and failure, and loadingResID is shown while loading.
	 */
	public DisplayImageOptions getDisplayImageOptionsWithRound(int defaultImageResID, int loadingResID) {
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(defaultImageResID)
				.showImageOnLoading(loadingResID)
				.showImageOnFail(defaultImageResID)
				.displayer(new RoundBitmapDisplayer())
				.build();
	}

	/**
	 * Returns null when there is no external cache path. Otherwise it returns whatever
	 * FileUtils.createFolder gives for path/folderName.
	 */
	private File initExternalFolder(Context context, String folderName) {
		String externalCachePath = HJStorageHelper.getExternalCachePath(context);
		File cacheFost = null;
		if (null != externalCachePath) {
			cacheFost = FileUtils.createFolder(externalCachePath + File.separator
					+ folderName);
		}
		return cacheFost;
	}

	/**
	 * Builds the folder path under context.getFilesDir() and creates it only if it does not exist
	 * yet.
	 */
	private File initInternalFolder(Context context, String folderName) {
		String filePath = context.getFilesDir().getPath() + File.separator + folderName;
		File folder = new File(filePath);
		if (!folder.exists()) {
			folder = FileUtils.createFolder(filePath);
		}
		return folder;
	}

	/**
	 * Every override from here on follows the same guard. The call is forwarded to the library
	 * only when init has succeeded; otherwise a warning is logged.
	 */
	@Override
	public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		if (isInited()) {
			super.displayImage(uri, imageAware, options, listener, progressListener);
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，displayImage 不执行");
		}
	}

	@Override
	public void loadImage(String uri, ImageSize targetSize, DisplayImageOptions options, ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		if (isInited()) {
			super.loadImage(uri, targetSize, options, listener, progressListener);
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，loadImage 不执行");
		}
	}

	@Override
	public Bitmap loadImageSync(String uri, ImageSize targetSize, DisplayImageOptions options) {
		if (isInited()) {
			return super.loadImageSync(uri, targetSize, options);
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，loadImageSync 不执行");
			// Callers get null instead of a bitmap when this instance was never initialized, so
			// they must handle null.
			return null;
		}
	}

	@Override
	public DiskCache getDiskCache() {
		if (isInited()) {
			return super.getDiskCache();
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，getDiskCache 不执行， 直接返回null");
			// Returns null without initialization, so callers must null-check the disk cache
			// before using it.
			return null;
		}
	}

	@Override
	public void clearDiskCache() {
		if (isInited()) {
			super.clearDiskCache();
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，clearDiskCache 不执行");
		}
	}

	@Override
	public MemoryCache getMemoryCache() {
		if (isInited()) {
			return super.getMemoryCache();
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，getMemoryCache 不执行， 直接返回null");
			// Returns null without initialization, so callers must null-check the memory cache as
			// well.
			return null;
		}
	}

	@Override
	public void clearMemoryCache() {
		if (isInited()) {
			super.clearMemoryCache();
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，getMemoryCache 不执行， 直接返回null");
		}
	}

	/**
	 * pause and resume are skipped entirely on an uninitialized instance.
	 */
	@Override
	public void pause() {
		if (isInited()) {
			super.pause();
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，pause 不执行");
		}
	}

	@Override
	public void resume() {
		if (isInited()) {
			super.resume();
		} else {
			LogUtils.w("ImageLoader", "由于 ImageLoader init失败，pause 不执行");
		}
	}
}
