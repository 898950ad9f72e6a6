package com.quavivik.ralnotor.core.imagestore;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The gallery before Android 10: the picture is written as a file into the public Pictures folder
 * (storage permission granted) and the media scanner is told of it. Gives the file's path.
 */
public class ImageStoreImplOld implements ImageStore {

    @Override
    public String saveImageToGallery(Context context, Bitmap bitmap) {
        if (context == null || bitmap == null) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    /**
     * Copies a downloaded picture file into the public Pictures folder as it is and tells the
     * media scanner; the new file keeps the extension of the url (jpg when it has none).
     */
    public String saveImageToGallery(Context context, File file, String url) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + "." + extensionOf(url));
        try (java.io.InputStream in = new java.io.FileInputStream(file);
             FileOutputStream out = new FileOutputStream(target)) {
            copy(in, out);
        } catch (Exception e) {
            return null;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return target.getAbsolutePath();
    }

    /** The picture type of a url by its extension: png, gif or webp, otherwise jpg. */
    static String extensionOf(String url) {
        String path = url == null ? "" : url.toLowerCase(java.util.Locale.US);
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        for (String extension : new String[]{"png", "gif", "webp"}) {
            if (path.endsWith("." + extension)) {
                return extension;
            }
        }
        return "jpg";
    }

    static void copy(java.io.InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
