package com.quavivik.ralnotor.core.imagestore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.OutputStream;

/**
 * The gallery from Android 10 (API 29) on: the picture goes into the shared Pictures collection
 * through MediaStore, which needs no storage permission. Gives the picture's content uri.
 */
public class ImageStoreImpl30 implements ImageStore {

    @Override
    public String saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return uri.toString();
            }
        } catch (Exception e) {
            // falls through to removing the empty entry
        }
        resolver.delete(uri, null, null);
        return null;
    }

    /**
     * Copies a downloaded picture file into the gallery as it is (no re-encoding); its type is
     * taken from the url's extension (see ImageStoreImplOld#extensionOf).
     */
    public String saveImageToGallery(Context context, java.io.File file, String url) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        String extension = ImageStoreImplOld.extensionOf(url);
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + "." + extension);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + ("jpg".equals(extension) ? "jpeg" : extension));
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (OutputStream out = resolver.openOutputStream(uri);
             java.io.InputStream in = new java.io.FileInputStream(file)) {
            if (out != null) {
                ImageStoreImplOld.copy(in, out);
                return uri.toString();
            }
        } catch (Exception e) {
            // falls through to removing the empty entry
        }
        resolver.delete(uri, null, null);
        return null;
    }
}
