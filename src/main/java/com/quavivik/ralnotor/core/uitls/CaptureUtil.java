/*
 * Captures the activity's window into a bitmap with the status bar cropped off. It can write that
 * bitmap as a JPEG to a caller-given path, read it back from that path, and delete the file.
 * storeCaptureScreenBitmap calls myShot internally. The read and delete methods only share the
 * path string with it, and the class keeps no state.
 */
package com.quavivik.ralnotor.core.uitls;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CaptureUtil {
    /**
     * Returns null when the decor view yields no drawing cache. The status bar height is taken
     * from the top of the window's visible frame, and the target height is the display height
     * minus that.
     */
    public static Bitmap myShot(Activity activity) {
        View currentFocus = activity.getWindow().getDecorView();
        currentFocus.buildDrawingCache();
        Rect frame = new Rect();
        currentFocus.getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight() - statusBarHeight;
        currentFocus.setDrawingCacheEnabled(true);
        Bitmap drawingCache = currentFocus.getDrawingCache();
        if (drawingCache != null) {
            // crop the status bar off and keep the result inside the drawing cache bounds
            int cropWidth = drawingCache.getWidth() <= width ? drawingCache.getWidth() : width;
            // Example: cache 1080x1920, status bar 60, display 1080x1920 gives height 1860. Since
            // 1920 <= 1920, cropHeight = 1920 - 60 = 1860, so rows 60 through 1919 are copied and
            // the crop stays inside the cache.
            int cropHeight = drawingCache.getHeight() <= height + statusBarHeight ? drawingCache.getHeight() - statusBarHeight : height;
            Bitmap bitmap = Bitmap.createBitmap(currentFocus.getDrawingCache(), 0, statusBarHeight, cropWidth, cropHeight);
            // The cache is released only after the cropped copy exists, and only on this path.
            currentFocus.destroyDrawingCache();
            return bitmap;
        }
        return null;
    }

    /**
     * Returns the path on success. Returns null if no shot was taken, the file cannot be opened,
     * or flush/close fails. The JPEG is written at quality 100.
     */
    public static String storeCaptureScreenBitmap(Activity activity, String pathName) {
        Bitmap p = myShot(activity);
        if (p == null) {
            return null;
        }
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        try {
            OutputStream outputStream = new FileOutputStream(pathName);
            p.compress(format, 100, outputStream);
            try {
                outputStream.flush();
                outputStream.close();
                // The bitmap is recycled only after a successful close, so callers must not use it
                // afterwards.
                p.recycle();
                return pathName;
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null if the file is missing or cannot be decoded. The stream is closed in finally
     * whether or not decoding succeeded.
     */
    public static Bitmap getCaptureScreenBitmap(String pathName) {
        Bitmap p = null;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(pathName);
            p = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return p;
    }

    public static void deleteCaptureScreenBitmap(String pathName) {
        File file = new File(pathName);
        if (file.exists()) {
            // The boolean result of delete is ignored, so a failed deletion is silent.
            file.delete();
        }
    }
}
