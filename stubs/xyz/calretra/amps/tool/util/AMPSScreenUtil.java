// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.tool.util;

import android.content.Context;

/**
 * The screen's size in pixels.
 */
public class AMPSScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
