// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.init.inter;

import xyz.calretra.amps.common.AMPSError;

public interface IAMPSInitCallback {
    void successCallback();

    void failCallback(AMPSError error);
}
