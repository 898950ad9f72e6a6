package o;

import android.content.Context;

import com.quavivik.lamar.imageselector.interal.ImageItem;

/**
 * The app's side of Lamar's camera and photo modules: makes the picked picture fit the page's
 * request (compressed, at most width x height; -1 leaves a side as it is) and tells its file,
 * size and type. Called off the main thread.
 */
public interface SelectorAdapter {

    ImageItem compressImage(Context context, String srcPath, boolean compress, int width, int height);
}
