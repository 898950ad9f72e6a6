// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import xyz.calretra.amps.init.AMPSInitConfig;
import xyz.calretra.amps.init.inter.IAMPSInitCallback;

/**
 * The SDK's start: it keeps the config and reports success on the main thread.
 */
public class AMPSSDK {

    private static AMPSInitConfig sConfig;

    public static void init(Application application, AMPSInitConfig config, final IAMPSInitCallback callback) {
        sConfig = config;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.successCallback();
                }
            });
        }
    }
}
