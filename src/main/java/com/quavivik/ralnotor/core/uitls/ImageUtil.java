package com.quavivik.ralnotor.core.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavivik.ocs.player.utils.ImageOptimizeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures as temporary files: a bitmap saved as a JPEG in the app's cache, and a picture file
 * scaled down for upload.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /** A new empty file with the suffix in the app's (external, else internal) cache, or null. */
    public static String getTmpFilePath(Context context, String suffix) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return File.createTempFile("IMG_" + System.currentTimeMillis() + "_", suffix, dir).getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** The bitmap as a JPEG of the quality (0-100) in a temporary file; its path, or null. */
    public static String saveTempImage(Context context, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        String path = getTmpFilePath(context, ".jpg");
        if (path == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out) ? path : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The power of two to scale a picture down by to fit the side length and pixel count (-1: no limit). */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        return ImageOptimizeUtils.computeSampleSize(options, minSideLength, maxNumOfPixels);
    }

    /**
     * The picture file scaled down to at most maxNumOfPixels pixels (and minSideLength, -1 for none)
     * as a temporary JPEG; the original path when it needs no scaling or cannot be read.
     */
    public static String compressImage(Context context, String filePath, int minSideLength, int maxNumOfPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return filePath;
        }
        int sampleSize = computeSampleSize(options, minSideLength, maxNumOfPixels);
        if (sampleSize <= 1) {
            return filePath;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return filePath;
        }
        String path = saveTempImage(context, bitmap, 80);
        bitmap.recycle();
        return path != null ? path : filePath;
    }
}
