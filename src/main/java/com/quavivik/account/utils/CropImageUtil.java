package com.quavivik.account.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.quavivik.framework.app.RunTimeManager;

import java.io.File;
import java.io.IOException;

/**
 * The intents and files of choosing an avatar: a picture from the gallery or a new photo, which
 * the crop screen then takes.
 */
public final class CropImageUtil {

    /** The extras the gallery's answer carries back to the avatar screen. */
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_FROM_H5 = "from_h5";

    private CropImageUtil() {
    }

    public static Intent getChooseFromGalleryIntent(String uid, boolean fromH5) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_FROM_H5, fromH5);
        return intent;
    }

    /**
     * A new empty file for the camera's photo, in the app's pictures folder; null when none can be
     * made.
     */
    public static File createImageFile() {
        File dir = RunTimeManager.instance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = RunTimeManager.instance().getApplicationContext().getFilesDir();
        }
        try {
            return File.createTempFile("avatar_" + System.currentTimeMillis(), ".jpg", dir);
        } catch (IOException e) {
            return null;
        }
    }

    public static Intent getTakePhotoIntent(Uri output) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
