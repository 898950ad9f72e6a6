/*
 * Loads an image by URL. It serves a fresh, non-empty disk copy when one exists and otherwise
 * downloads the image, merging requests for the same image. runningTasks is a shared static map
 * keyed by FileCache's cache key, so a caller arriving during a download just adds its listener to
 * the pending task. Results reach the caller through ImageLoadListener; error 0 means an empty URL
 * and error 9 means an exception was thrown here.
 */
package com.meishu.sdk.core.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.meishu.sdk.core.bquery.FileCache;
import com.meishu.sdk.core.cache.image.PendingImageTask;
import com.meishu.sdk.core.cache.image.ImageDownloadRunnable;
import com.meishu.sdk.core.cache.image.ImageDownloadTask;
import com.meishu.sdk.core.utils.CacheSettings;
import com.meishu.sdk.core.utils.TaskExecutor;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCache {
    public static final ConcurrentHashMap<String, PendingImageTask> runningTasks = new ConcurrentHashMap<>();

    public static void loadImage(String url, ImageLoadListener imageLoadListener) {
        final int cacheDuration = CacheSettings.getImageCacheMillis();
        if (TextUtils.isEmpty(url)) {
            imageLoadListener.onError(0);
            return;
        }
        try {
            final File cacheFile = FileCache.getCacheFile(url, null);
            // A zero-length file counts as missing and leads to a download.
            if (cacheFile != null && cacheFile.exists() && cacheFile.length() > 0) {
                // a cached file is only used while it is younger than the cache duration
                if (System.currentTimeMillis() - cacheFile.lastModified() < cacheDuration) {
                    byte[] bytes = FileCache.readBytes(cacheFile.getAbsolutePath());
                    // If reading or decoding fails, the code falls through to a download instead
                    // of reporting an error.
                    if (bytes != null && bytes.length > 0) {
                        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (decodeByteArray != null) {
                            imageLoadListener.onLoaded(decodeByteArray, bytes, true);
                            return;
                        }
                    }
                } else {
                    try {
                        // A stale file is removed before the fresh download, and a failed delete
                        // is only logged.
                        cacheFile.delete();
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            }
            String cacheKey = FileCache.getCacheKey(url);
            ConcurrentHashMap<String, PendingImageTask> concurrentHashMap = runningTasks;
            boolean containsKey = concurrentHashMap.containsKey(cacheKey);
            if (containsKey) {
                // a download for this image is already running; wait for its result
                concurrentHashMap.get(cacheKey).addListener(imageLoadListener);
                imageLoadListener.onStart();
                return;
            }
            // The new task carries an ImageCacheListener for this URL plus the caller's listener.
            // It is put in runningTasks before it is submitted, so later callers find it and join.
            ImageDownloadTask downloadTask = new ImageDownloadTask(url, new ImageCacheListener(url)).addListener(imageLoadListener);
            concurrentHashMap.put(cacheKey, downloadTask);
            TaskExecutor.execute(downloadTask.url, new ImageDownloadRunnable(downloadTask), false);
        } catch (Throwable th2) {
            th2.printStackTrace();
            imageLoadListener.onError(9);
        }
    }
}
