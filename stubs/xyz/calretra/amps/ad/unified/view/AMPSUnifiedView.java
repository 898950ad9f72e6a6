// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.ad.unified.view;

import android.view.View;

/**
 * A creative that the SDK draws itself.
 */
public interface AMPSUnifiedView {
    View getView();
}
