// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.ad.unified.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Where a native video ad plays, in the app's layout.
 */
public class AMPSUnifiedMediaViewStub extends FrameLayout {

    public AMPSUnifiedMediaViewStub(Context context) {
        super(context);
    }

    public AMPSUnifiedMediaViewStub(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
