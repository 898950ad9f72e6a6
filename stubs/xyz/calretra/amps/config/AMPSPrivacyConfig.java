// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.config;

/**
 * What the SDK may read from the device; the app overrides it.
 */
public class AMPSPrivacyConfig {

    public boolean isCanUsePhoneState() {
        return false;
    }

    public boolean isCanUseAppList() {
        return false;
    }
}
