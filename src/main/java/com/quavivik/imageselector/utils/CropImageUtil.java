package com.quavivik.imageselector.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavivik.common.util.UriUtils;

import java.io.File;

/**
 * The camera's part of the image selector: a file for the photo, the intent that takes it, and the
 * photo's path once taken.
 */
public class CropImageUtil {
    private static String sPath;

    /**
     * A new file for the next photo as a URI the camera app may write; null when none can be made.
     */
    public static Uri createImageFileTest(Context context) {
        try {
            File dir = new File(StoreHelper.getSDCardStorePath(context), "images");
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri uri = UriUtils.getCompatUriFromFile(context, file.getAbsolutePath());
            sPath = file.getAbsolutePath();
            return uri;
        } catch (RuntimeException e) {
            sPath = null;
            return null;
        }
    }

    public static Intent getTakePhotoIntent(Uri uri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    /**
     * The photo's file, or null while the camera has written nothing to it.
     */
    public static String getPath() {
        return sPath != null && new File(sPath).length() > 0 ? sPath : null;
    }
}
