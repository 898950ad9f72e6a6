package com.quavivik.common.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class UriUtils {

    /**
     * A URI that other apps may open: from Android N on a content URI of the app's FileProvider
     * (authority: the package name plus ".fileProvider"), before that the file URI.
     */
    public static Uri getCompatUriFromFile(Context context, String path) {
        File file = new File(path);
        if (SystemUtils.hasN()) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
