package com.quavivik.restvolley.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.quavivik.restvolley.R;
import com.quavivik.restvolley.RestVolley;

/**
 * The program's shared image loader, on its own request engine ("image") so that images keep a
 * disk cache of their own.
 */
public class RestVolleyImageLoader {

    private static RestVolleyImageLoader sInstance;

    private final ImageLoaderCompat mLoader;

    private RestVolleyImageLoader(Context context) {
        mLoader = new ImageLoaderCompat(RestVolley.newRequestEngine(context, "image"));
    }

    public static synchronized RestVolleyImageLoader instance(Context context) {
        if (sInstance == null) {
            sInstance = new RestVolleyImageLoader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public ImageLoaderCompat.ImageContainer loadImage(String uri, ImageLoaderCompat.ImageListener listener) {
        return mLoader.get(uri, listener);
    }

    /**
     * Shows the image in view, unless view has been given another URI meanwhile.
     */
    public void displayImage(final String uri, final ImageView view) {
        view.setTag(R.id.restvolley_image_imageview_tag, uri);
        mLoader.get(uri, new ImageLoaderCompat.ImageListener() {
            @Override
            public void onResponse(ImageLoaderCompat.ImageContainer response, boolean isImmediate) {
                if (uri.equals(view.getTag(R.id.restvolley_image_imageview_tag))) {
                    view.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    public Bitmap syncLoadImage(String uri) {
        return syncLoadImage(uri, ImageLoadOption.create());
    }

    public Bitmap syncLoadImage(String uri, ImageLoadOption option) {
        return mLoader.getSync(uri, option.getMaxWidth(), option.getMaxHeight());
    }

    public boolean isCached(String uri) {
        return mLoader.isCached(uri);
    }

    public void removeMemoryCache(String uri) {
        mLoader.removeMemoryCache(uri);
    }
}
