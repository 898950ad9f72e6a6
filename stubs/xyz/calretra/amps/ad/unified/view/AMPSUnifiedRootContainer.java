// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of a native ad's layout, which the SDK watches for shows and clicks.
 */
public class AMPSUnifiedRootContainer extends FrameLayout {

    public AMPSUnifiedRootContainer(Context context) {
        super(context);
    }

    public AMPSUnifiedRootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
