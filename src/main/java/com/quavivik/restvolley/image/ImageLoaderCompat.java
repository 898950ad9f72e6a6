package com.quavivik.restvolley.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quavivik.restvolley.RequestEngine;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps from http(s) URLs through a request engine's queue (with its disk cache) and from
 * local files ("file://" URIs or plain paths), keeping decoded bitmaps in a memory cache. Results
 * reach the listener on the main thread.
 */
public class ImageLoaderCompat {

    private static final String FILE_SCHEME = "file://";

    private final RequestEngine mEngine;

    private final LruCache<String, Bitmap> mMemoryCache;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final ExecutorService mFileExecutor = Executors.newSingleThreadExecutor();

    public ImageLoaderCompat(RequestEngine engine) {
        mEngine = engine;
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemoryCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    /**
     * A bitmap in memory is delivered at once, with isImmediate true. No address (a user without
     * an avatar) fails at once.
     */
    public ImageContainer get(final String requestUri, final ImageListener listener) {
        if (TextUtils.isEmpty(requestUri)) {
            listener.onErrorResponse(new VolleyError("no image address"));
            return null;
        }
        Bitmap cached = mMemoryCache.get(requestUri);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUri);
            listener.onResponse(container, true);
            return container;
        }
        final String path = localPath(requestUri);
        if (path != null) {
            mFileExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, null, 0, 0);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap == null) {
                                listener.onErrorResponse(new VolleyError("cannot decode " + requestUri));
                            } else {
                                mMemoryCache.put(requestUri, bitmap);
                                listener.onResponse(new ImageContainer(bitmap, requestUri), false);
                            }
                        }
                    });
                }
            });
            return null;
        }
        mEngine.getRequestQueue().add(new BitmapRequest(requestUri, 0, 0, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                mMemoryCache.put(requestUri, bitmap);
                listener.onResponse(new ImageContainer(bitmap, requestUri), false);
            }
        }, listener));
        return null;
    }

    /**
     * Loads on the calling thread, never from the main thread; null when it fails.
     */
    public Bitmap getSync(String requestUri, int maxWidth, int maxHeight) {
        boolean fullSize = maxWidth <= 0 && maxHeight <= 0;
        Bitmap cached = fullSize ? mMemoryCache.get(requestUri) : null;
        if (cached != null) {
            return cached;
        }
        Bitmap bitmap;
        String path = localPath(requestUri);
        if (path != null) {
            bitmap = decode(path, null, maxWidth, maxHeight);
        } else {
            try {
                NetworkResponse response = mEngine.getNetwork().performRequest(new BitmapRequest(requestUri, maxWidth, maxHeight, null, null));
                bitmap = decode(null, response.data, maxWidth, maxHeight);
            } catch (VolleyError e) {
                bitmap = null;
            }
        }
        if (bitmap != null && fullSize) {
            mMemoryCache.put(requestUri, bitmap);
        }
        return bitmap;
    }

    /**
     * In memory, or for a URL, in the engine's disk cache; a local file counts once decoded.
     */
    public boolean isCached(String requestUri) {
        if (mMemoryCache.get(requestUri) != null) {
            return true;
        }
        return localPath(requestUri) == null && mEngine.getRequestQueue().getCache().get(requestUri) != null;
    }

    public void removeMemoryCache(String requestUri) {
        mMemoryCache.remove(requestUri);
    }

    private static String localPath(String uri) {
        if (uri.startsWith(FILE_SCHEME)) {
            return uri.substring(FILE_SCHEME.length());
        }
        return uri.startsWith("/") ? uri : null;
    }

    /**
     * Decodes a file (path) or bytes, halving the size until both limits hold.
     */
    static Bitmap decode(String path, byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(path, data, options);
        int sample = 1;
        while ((maxWidth > 0 && options.outWidth / sample > maxWidth) || (maxHeight > 0 && options.outHeight / sample > maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return decode(path, data, options);
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        return path != null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Called with the loaded bitmap, or with the error of a failed load.
     */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public static class ImageContainer {

        private final Bitmap mBitmap;

        private final String mRequestUri;

        ImageContainer(Bitmap bitmap, String requestUri) {
            mBitmap = bitmap;
            mRequestUri = requestUri;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public String getRequestUri() {
            return mRequestUri;
        }
    }

    /**
     * A cached GET whose body is decoded into a bitmap on Volley's worker thread.
     */
    private static final class BitmapRequest extends Request<Bitmap> {

        private final Response.Listener<Bitmap> mListener;

        private final int mMaxWidth;

        private final int mMaxHeight;

        BitmapRequest(String url, int maxWidth, int maxHeight, Response.Listener<Bitmap> listener, Response.ErrorListener errorListener) {
            super(Method.GET, url, errorListener);
            mListener = listener;
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
        }

        @Override
        protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
            Bitmap bitmap = decode(null, response.data, mMaxWidth, mMaxHeight);
            if (bitmap == null) {
                return Response.error(new ParseError(response));
            }
            return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(Bitmap bitmap) {
            mListener.onResponse(bitmap);
        }
    }
}
