/*
 * Fetches a remote image for a URL and reports it through a two-method callback. URLs whose file
 * name ends in ".gif" are downloaded on a background task into a cache directory and decoded into
 * a GifDrawable; other URLs go through the shared RestVolleyImageLoader. handleResource picks a
 * handler and packs the URL and callback into an Input. AbsHandler.start then runs the background
 * step and passes that same Input to run from onPostExecuteForeground. The Input's code starts at
 * SUCCESS_CODE, and any failing step changes it to FAIL_CODE. isCache makes the same split,
 * checking the downloaded file for GIFs and the loader's cache for everything else.
 */
package com.quavivik.dsp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.quavivik.common.concurrent.Task;
import com.quavivik.common.concurrent.TaskScheduler;
import com.quavivik.common.util.UrlUtils;
import com.quavivik.restvolley.download.RestVolleyDownload;
import com.quavivik.restvolley.image.ImageLoaderCompat;
import com.quavivik.restvolley.image.RestVolleyImageLoader;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class ResourceCompatUtils {
    /**
     * Both codes are passed as the first argument of every ResourceResultCallback call.
     */
    public static final int SUCCESS_CODE = 0;
    public static final int FAIL_CODE = 1;

    /**
     * Each request calls onResultGif for GIF URLs and onResultBitmap otherwise. A bitmap request
     * reports only when a bitmap arrives or the loader reports an error.
     */
    public interface ResourceResultCallback {
        void onResultGif(int code, GifResult gifResult);

        void onResultBitmap(int code, BitmapResult bitmapResult);
    }

    /**
     * A null context or empty URL returns without calling back. Any exception thrown while
     * choosing or starting a handler is only printed, so the callback never fires in that case
     * either.
     */
    public static void handleResource(Context context, String url, ResourceResultCallback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            AbsHandler handler;
            if (isGifLink(url)) {
                handler = new GifHandler();
            } else {
                handler = new BitmapHandler();
            }
            Input input = new Input();
            input.callback = callback;
            input.url = url;
            handler.start(context, input);
        } catch (Exception e) {//just capture exception
            e.printStackTrace();
        }
    }

    /**
     * For a GIF this checks the exact file that AbsHandler.start downloads to, which is the cache
     * directory plus the URL's file name. A true result means a later request will skip the
     * download. An empty URL gives false.
     */
    public static boolean isCache(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (isGifLink(url)) {
                File gifFile = new File(getPath(context), UrlUtils.getFileName(url));
                return gifFile.exists();
            } else {
                return RestVolleyImageLoader.instance(context).isCached(url);
            }
        }
        return false;
    }

    /**
     * The decision rests only on the name returned by UrlUtils.getFileName, and endsWith is
     * case-sensitive, so "b.GIF" takes the bitmap path.
     */
    private static boolean isGifLink(String url) {
        boolean ret = false;
        if (!TextUtils.isEmpty(url)) {
            String fileName = UrlUtils.getFileName(url);
            if (!TextUtils.isEmpty(fileName) && fileName.endsWith(".gif")) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * The external cache directory is used when storage is mounted or not removable and the
     * directory is non-null. Otherwise the internal cache directory is used, so some path is
     * always returned.
     */
    private static String getPath(Context context) {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getPath();
            }
        }
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }


    /**
     * release only drops this object's reference. It does not touch the drawable or bitmap itself.
     */
    public static abstract class Result {
        public String url;

        public abstract void release();
    }

    public static class GifResult extends Result {
        public String sdcardPath;
        public GifDrawable drawable;
        public int width;
        public int height;

        /**
         * width and height stay 0 when the drawable is null, which is what a failed GIF load
         * produces.
         */
        public GifResult(String url, String sdcardPath, GifDrawable drawable) {
            this.url = url;
            this.sdcardPath = sdcardPath;
            this.drawable = drawable;
            if (drawable != null) {
                width = drawable.getIntrinsicWidth();
                height = drawable.getIntrinsicHeight();
            }
        }

        @Override
        public void release() {
            drawable = null;
        }
    }

    public static class BitmapResult extends Result {
        public Bitmap bitmap;

        public BitmapResult(String url, Bitmap bitmap) {
            this.url = url;
            this.bitmap = bitmap;
        }

        @Override
        public void release() {
            bitmap = null;
        }
    }

    /**
     * One mutable Input travels from handleResource through the background step into run. path and
     * code are filled in along the way rather than returned separately.
     */
    static class Input {
        public int code = SUCCESS_CODE;
        public String url;
        public String path;
        public ResourceResultCallback callback;
    }

    abstract static class AbsHandler {
        /**
         * The background step downloads only when needDownload is true. It records input.path
         * before checking existence, so a GIF already on disk skips the network and still gets its
         * path. A null response, a null file or a missing file marks the Input as failed. The same
         * Input is then passed to run.
         */
        void start(final Context context, final Input input) {
            Task<Input, Input> task = new Task<Input, Input>(input) {
                @Override
                protected Input onDoInBackground(Input input) {
                    if (needDownload()) {
                        String fileName = UrlUtils.getFileName(input.url);
                        File file = new File(getPath(context), fileName);
                        input.path = file.getPath();
                        if (!file.exists()) {
                            RestVolleyDownload download = new RestVolleyDownload(context);
                            RestVolleyDownload.DownloadResponse response = download.url(input.url).syncDownload(input.path);
                            if (response == null || response.downloadFile == null || !response.downloadFile.exists()) {
                                input.code = FAIL_CODE;
                            }
                        }
                    }
                    return input;
                }

                @Override
                protected void onPostExecuteForeground(Input input) {
                    AbsHandler.this.run(context, input);
                }
            };
            TaskScheduler.execute(task);
        }

        /**
         * The default is false, so for BitmapHandler the background step returns the Input
         * untouched and all loading happens in run through the image loader.
         */
        boolean needDownload() {
            return false;
        }

        abstract void run(Context context, Input input);
    }

    static class BitmapHandler extends AbsHandler {
        @Override
        void run(final Context context, final Input input) {
            RestVolleyImageLoader.instance(context).loadImage(input.url, new ImageLoaderCompat.ImageListener() {
                @Override
                public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                    // Responses without a bitmap produce no callback. The caller hears only about
                    // a real bitmap or an error.
                    if (response != null && response.getBitmap() != null && input.callback != null) {
                        BitmapResult result = new BitmapResult(input.url, response.getBitmap());
                        input.callback.onResultBitmap(input.code, result);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the callback receives FAIL_CODE with a BitmapResult whose bitmap is
                    // null.
                    if (input.callback != null) {
                        input.code = FAIL_CODE;
                        BitmapResult result = new BitmapResult(input.url, null);
                        input.callback.onResultBitmap(input.code, result);
                    }
                }
            });
        }
    }

    static class GifHandler extends AbsHandler {
        @Override
        boolean needDownload() {
            return true;
        }

        @Override
        void run(Context context, Input input) {
            GifDrawable gifDrawable = null;
            try {
                // A failed download has already set FAIL_CODE, and a missing or empty path is
                // treated the same way. In either case no decode is attempted.
                if (input.code == SUCCESS_CODE && !TextUtils.isEmpty(input.path) && new File(input.path).exists()) {
                    gifDrawable = new GifDrawable(new File(input.path));
                } else {
                    input.code = FAIL_CODE;
                }
            } catch (Exception e) {//just capture
                e.printStackTrace();
                input.code = FAIL_CODE;
            }
            if (input.callback != null) {
                // The result carries the path even on failure, with a null drawable and a size of
                // 0 by 0.
                GifResult result = new GifResult(input.url, input.path, gifDrawable);
                input.callback.onResultGif(input.code, result);
            }
        }
    }
}
