package shared;

import android.content.Context;

/**
 * Finds a Lamar bundle (the JS of a screen) by its name and tells where it is on the device
 * (com.quavivik.lamar.core.loader: from the assets, or from the Doraemon offline packages).
 */
public interface BundleLoader {

    void onLoad(Context context, String bundleName, Callback callback);

    interface Callback {

        /**
         * @param localPath the bundle file ("assets://..." for one in the assets)
         */
        void onLoadSuccess(String localPath);

        void onLoadFailed();
    }
}
