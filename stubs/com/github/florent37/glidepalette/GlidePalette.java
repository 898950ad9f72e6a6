package com.github.florent37.glidepalette;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Stand-in for florent37's GlidePalette (see BitmapPalette): a Glide listener that, once the
 * image of the url is ready, works out its palette for the callbacks; it leaves the load itself to
 * Glide.
 */
public class GlidePalette<TranscodeType> extends BitmapPalette implements RequestListener<TranscodeType> {

    protected final String url;

    protected GlidePalette(String url) {
        this.url = url;
    }

    public static <TranscodeType> GlidePalette<TranscodeType> with(String url) {
        return new GlidePalette<>(url);
    }

    public GlidePalette<TranscodeType> intoCallBack(BitmapPalette.CallBack callBack) {
        if (callBack != null) {
            callBacks.add(callBack);
        }
        return this;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<TranscodeType> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(TranscodeType resource, Object model, Target<TranscodeType> target, DataSource dataSource, boolean isFirstResource) {
        if (resource instanceof Bitmap) {
            start((Bitmap) resource);
        } else if (resource instanceof BitmapDrawable) {
            start(((BitmapDrawable) resource).getBitmap());
        }
        return false;
    }
}
