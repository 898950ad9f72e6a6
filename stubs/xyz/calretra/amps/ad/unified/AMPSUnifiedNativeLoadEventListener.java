// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.ad.unified;

import java.util.List;

import xyz.calretra.amps.ad.unified.inter.AMPSUnifiedNativeItem;
import xyz.calretra.amps.common.AMPSError;

public interface AMPSUnifiedNativeLoadEventListener {
    void onAmpsAdLoad(List<AMPSUnifiedNativeItem> nativeItems);

    void onAmpsAdFailed(AMPSError error);
}
