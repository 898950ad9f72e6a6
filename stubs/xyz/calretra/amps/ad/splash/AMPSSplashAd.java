// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.ad.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import xyz.calretra.amps.common.AMPSError;
import xyz.calretra.amps.config.AMPSRequestParameters;

/**
 * A splash ad request. loadAd answers on the main thread that there is no ad; a destroyed ad
 * answers nothing.
 */
public class AMPSSplashAd {

    private AMPSSplashLoadEventListener mListener;

    public AMPSSplashAd(Activity activity, AMPSRequestParameters parameters, AMPSSplashLoadEventListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onAmpsAdFailed(new AMPSError(AMPSError.CODE_NO_FILL, "no ad"));
                }
            }
        });
    }

    /**
     * Shows nothing: no ad is ever loaded.
     */
    public void show(ViewGroup container) {
    }

    public void destroy() {
        mListener = null;
    }
}
