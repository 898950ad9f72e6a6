// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: Weibo sign-in and
// share. Here no Weibo client is installed: nothing is sent, and a call answers as without Weibo.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * A picture in a Weibo message, kept as JPEG bytes.
 */
public class ImageObject extends BaseMediaObject {

    public byte[] imageData;

    public void setImageData(Bitmap bitmap) {
        if (bitmap == null) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
