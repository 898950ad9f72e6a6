// Stand-in for the CJ ad SDK (cj.mobile), an ad network that no registry serves. It is not
// rebuilt: every splash request answers as a network with no ad to fill.
package cj.mobile;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import cj.mobile.listener.CJSplashListener;

/**
 * A splash ad. loadAd answers on the main thread that there is no ad; a destroyed splash answers
 * nothing.
 */
public class CJSplash {

    /** The code of the answer when there is no ad to fill. */
    public static final String CODE_NO_FILL = "no_fill";

    private CJSplashListener mListener;

    public void loadAd(Activity activity, String adId, int width, int height, CJSplashListener listener) {
        mListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(CODE_NO_FILL, "no ad");
                }
            }
        });
    }

    /**
     * Shows nothing: no ad is ever loaded.
     */
    public void showAd(Activity activity, ViewGroup container) {
    }

    public void destroy() {
        mListener = null;
    }
}
