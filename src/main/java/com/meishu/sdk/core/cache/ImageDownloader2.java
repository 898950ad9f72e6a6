/*
 * Adapts ImageCache's listener to a ResponseCallback: loaded bytes become a successful
 * HttpResponse, and errors become an IOException carrying the numeric code. When
 * callbackOnMainThread is set and the event arrives off the main thread, delivery is posted to the
 * main thread; otherwise it runs on the calling thread. The decoded bitmap and the from-cache flag
 * are ignored, and only the raw bytes are passed on.
 */
package com.meishu.sdk.core.cache;

import android.graphics.Bitmap;
import android.os.Looper;

import com.meishu.sdk.activity.StringBuilderFactory;
import com.meishu.sdk.core.domain.HttpResponse;
import com.meishu.sdk.core.safe.SafeRunnable;
import com.meishu.sdk.core.utils.ResponseCallback;
import com.meishu.sdk.core.utils.SdkHandler;

import java.io.IOException;

public class ImageDownloader2 {
    public static void downloadImage(String url, final ResponseCallback responseCallback, final boolean callbackOnMainThread) {
        ImageCache.loadImage(url, new ImageLoadListener() {
            // Start events need no response, including the one fired when joining a running
            // download.
            @Override
            public void onStart() {
            }

            public final void deliverResponse(final byte[] bytes) {
                // Exceptions from the callback are caught and logged so they never propagate into
                // the loader.
                try {
                    if (responseCallback != null) {
                        HttpResponse httpResponse = new HttpResponse();
                        httpResponse.setSuccessful(true);
                        httpResponse.setResponseBody(bytes);
                        responseCallback.onResponse(httpResponse);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }

            @Override
            public void onLoaded(Bitmap bitmap, final byte[] bytes, boolean fromCache) {
                // Example: with the flag true on a worker thread, delivery is posted; on the main
                // thread already, or with the flag false, it runs inline.
                if (Looper.getMainLooper() != Looper.myLooper() && callbackOnMainThread) {
                    SdkHandler.runOnMainThread(new SafeRunnable() {
                        @Override
                        public void safeRun() {
                            deliverResponse(bytes);
                        }
                    });
                } else {
                    deliverResponse(bytes);
                }
            }

            @Override
            public void onError(final int errorCode) {
                // A null responseCallback makes errors silent, and both branches send the same
                // message text.
                try {
                    if (Looper.getMainLooper() != Looper.myLooper() && callbackOnMainThread) {
                        SdkHandler.runOnMainThread(new SafeRunnable() {
                            @Override
                            public void safeRun() {
                                ResponseCallback responseCallback2 = responseCallback;
                                if (responseCallback2 != null) {
                                    responseCallback2.onFailure(new IOException(StringBuilderFactory.create("download image error2:").append(errorCode).toString()));
                                }
                            }
                        });
                        return;
                    }
                    ResponseCallback responseCallback2 = responseCallback;
                    if (responseCallback2 != null) {
                        responseCallback2.onFailure(new IOException("download image error2:" + errorCode));
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        });
    }
}
