/*
 * Wraps Universal Image Loader as a lazily created, process-wide singleton whose disk cache lives
 * under the app's internal files directory. initLimited picks a folder and a size cap, then builds
 * a configuration with a weak-reference memory cache and an LRU disk cache. It then initializes
 * the loader, logging instead of throwing if init raises IllegalArgumentException. Each overridden
 * display, load, cache and pause/resume method first checks isInited(). When the loader is not
 * initialized, these methods log a warning and either do nothing or return null, so images appear
 * only after initLimited has succeeded.
 */
package com.quavivik.ralnotor.distribution.widget;

import android.content.Context;
import android.graphics.Bitmap;

import com.quavivik.ralnotor.widget.RoundBitmapDisplayer;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public class PromoteImageLoader extends ImageLoader
{
    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly
     * constructed instance to another thread.
     */
    private volatile static PromoteImageLoader instance;

    /**
     * Byte cap for every folder except the ppt one: 32 * 1024 * 1024 = 33554432 bytes.
     */
    private static final int DISK_CACHE_DEFAULT = 32 * 1024 * 1024; // 32M

    private static final int DISK_CACHE_PPT = 10 * 1024 * 1024; // 10M

    public static final String HEAD_PICTURE_PATH = "headpic";

    /**
     * Only this exact folder name selects the smaller 10 * 1024 * 1024 = 10485760 byte cap in
     * initLimited.
     */
    static final String CHAT_PPT_PATH = "pptpic";

    private PromoteImageLoader()
    {
        super();
    }

    public static PromoteImageLoader getInstance()
    {

        // The first check avoids locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null)
        {
            synchronized (PromoteImageLoader.class)
            {
                if (instance == null)
                {
                    instance = new PromoteImageLoader();
                }
            }
        }
        return instance;
    }

    public DisplayImageOptions getDisplayImageOptionsWithRound()
    {
        // Builds a new options object on each call. Memory and disk caching are on, and images are
        // scaled to exactly the target size. They are decoded as RGB_565 (2 bytes per pixel, no
        // alpha) and drawn through RoundBitmapDisplayer.
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundBitmapDisplayer()).build();
    }

    /**
     * Example: path "pptpic" gives <filesDir>/pptpic with a 10485760 byte cap, while "headpic" or
     * any other name gives a 33554432 byte cap.
     */
    public void initLimited(Context context, String path)
    {
        ImageLoaderConfiguration config = initLimitedDiskCacheConfiguration(context,
            initInternalFolder(context, path),
            // 目前 ppt 图片文件夹和 headpic 两个目录，ppt图片和其他图片
            CHAT_PPT_PATH.equals(path) ? DISK_CACHE_PPT : DISK_CACHE_DEFAULT);
        try
        {
            // If this throws, the loader stays uninitialized and every guarded method below turns
            // into a logged no-op.
            init(config);
        }
        catch (IllegalArgumentException e)
        {
            // init 异常也不影响客户端运行
            LogUtils.w("PromoteImageLoader", "捕获init ImageLoader 异常，避免启动崩溃， 会导致使用 PromoteImageLoader 加载的图片不显示");
        }
    }

    /**
     * 配置 imageloader, 设置磁盘缓存目录
     * 
     * @param context
     * @param file 缓存目录
     * @param cacheSize 缓存总大小(bytes)
     */
    private ImageLoaderConfiguration initLimitedDiskCacheConfiguration(Context context, File file, long cacheSize)
    {
        // Stays null when the builder throws; the exception is only printed, and initLimited hands
        // the null result to init.
        ImageLoaderConfiguration config = null;
        try
        {
            config = new ImageLoaderConfiguration.Builder(context).memoryCache(new WeakMemoryCache())
                    .diskCache(new LruDiskCache(file, new Md5FileNameGenerator(), cacheSize)).build();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return config;
    }

    private File initInternalFolder(Context context, String path)
    {
        // The folder sits under getFilesDir(), for example <filesDir>/headpic, which is the app's
        // internal storage.
        String ttTrace = context.getFilesDir().getPath() + File.separator + path;
        File file = new File(ttTrace);
        // An existing folder is reused as is; otherwise the File returned by
        // FileUtils.createFolder becomes the cache directory.
        if (!file.exists())
        {
            file = FileUtils.createFolder(ttTrace); // 缓存路径
        }
        return file;
    }

    @Override
    public void displayImage(String uri, ImageAware imageAware, DisplayImageOptions options, ImageLoadingListener listeners,
            ImageLoadingProgressListener progressListener)
    {
        // Every override below follows the same guard: delegate when initialized, otherwise log
        // and skip.
        if (isInited())
        {
            super.displayImage(uri, imageAware, options, listeners, progressListener);
        }
        else
        {
            LogUtils.w("ImageLoader", "由于 ImageLoader init失败，displayImage 不执行");
        }
    }

    @Override
    public void loadImage(String uri, ImageSize targetImageSize, DisplayImageOptions options, ImageLoadingListener listener,
            ImageLoadingProgressListener progressListener)
    {
        if (isInited())
        {
            super.loadImage(uri, targetImageSize, options, listener, progressListener);
        }
        else
        {
            LogUtils.w("ImageLoader", "由于 ImageLoader init失败，loadImage 不执行");
        }
    }

    @Override
    public Bitmap loadImageSync(String uri, ImageSize targetImageSize, DisplayImageOptions options)
    {
        if (isInited())
        {
            return super.loadImageSync(uri, targetImageSize, options);
        }
        else
        {
            LogUtils.w("ImageLoader", "由于 ImageLoader init失败，loadImageSync 不执行");
            // Callers must handle null, which is also returned here when the loader was never
            // initialized.
            return null;
        }
    }

    @Override
    public DiskCache getDiskCache()
    {
        // Returns null rather than a cache when initialization failed, so callers must null-check
        // before using the disk cache.
        if (isInited())
        {
            return super.getDiskCache();
        }
        LogUtils.w("ImageLoader", "由于 ImageLoader init失败，getDiskCache 不执行， 直接返回null");
        return null;
    }

    @Override
    public void clearDiskCache()
    {
        if (isInited())
        {
            super.clearDiskCache();
        }
        else
        {
            LogUtils.w("ImageLoader", "由于 ImageLoader init失败，clearDiskCache 不执行");
        }
    }

    @Override
    public MemoryCache getMemoryCache()
    {
        if (isInited())
        {
            return super.getMemoryCache();
        }
        LogUtils.w("ImageLoader", "由于 ImageLoader init失败，getMemoryCache 不执行， 直接返回null");
        return null;
    }

    @Override
    public void clearMemoryCache()
    {
        if (isInited())
        {
            super.clearMemoryCache();
        }
        else
        {
            LogUtils.w("ImageLoader", "由于 ImageLoader init失败，clearMemoryCache 不执行");
        }
    }

    @Override
    public void pause()
    {
        if (isInited())
        {
            super.pause();
        }
        else
        {
            LogUtils.w("ImageLoader", "由于 ImageLoader init失败，pause 不执行");
        }
    }

    @Override
    public void resume()
    {
        if (isInited())
        {
            super.resume();
        }
        else
        {
            LogUtils.w("ImageLoader", "由于 ImageLoader init失败，resume 不执行");
        }
    }
}
