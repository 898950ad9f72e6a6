// Stand-in for SimpleCropView (com.isseiaoki.simplecropview), which no registry serves: an image
// view that crops the picture it shows. This one crops the largest centred square.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback {

    void onSuccess(Uri uri);

    void onError(Throwable e);
}
