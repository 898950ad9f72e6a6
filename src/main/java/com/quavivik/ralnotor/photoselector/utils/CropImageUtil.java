package com.quavivik.ralnotor.photoselector.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo selector's files and intents: picking from the gallery, taking a photo into a given
 * uri, the files in the selector's image cache that a taken, picked or cropped picture is kept in.
 */
public class CropImageUtil {

    private CropImageUtil() {
    }

    /**
     * The gallery's picker of one image. The selector crops in its own CropImageActivity, so
     * {@code size} (the side an old crop request gave the gallery) is not passed on.
     */
    public static Intent getChooseFromGalleryIntent(Context context, int size) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * The camera, writing its photo to {@code output}.
     */
    public static Intent getTakePhotoIntent(Context context, Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * A new file in the image cache for a picture, as a file uri; null when none can be made.
     */
    public static Uri createImageFile(Context context) {
        File file = createTempFile(context);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * A new empty .jpg file in the image cache, or null.
     */
    public static File createTempFile(Context context) {
        try {
            File dir = StorageUtil.getExternalImageCacheDir(context);
            return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The file path of a picture's uri: a file uri's path, or the path the media store keeps for a
     * content uri (null when it keeps none).
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                return index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return null;
    }

    /**
     * A copy of the picture at {@code uri} in the image cache, named with the extension of its
     * type (so a GIF stays .gif); null when it cannot be read.
     */
    public static File saveUriToFile(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        File dir = StorageUtil.getExternalImageCacheDir(context);
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "." + (TextUtils.isEmpty(extension) ? "jpg" : extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            file.delete();
            return null;
        }
    }

    /**
     * Writes {@code bitmap} as a JPEG to {@code path}; the path, or null when it cannot be written.
     */
    public static String saveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (IOException e) {
            return null;
        }
    }
}
