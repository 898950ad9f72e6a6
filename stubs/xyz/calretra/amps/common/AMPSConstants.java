// Stand-in for the AMPS ad SDK (xyz.calretra.amps), an ad network that no registry serves. It is
// not rebuilt: the SDK starts, and every ad request answers as a network with no ad to fill.
package xyz.calretra.amps.common;

/**
 * Keys of the init config's local extra map.
 */
public class AMPSConstants {
    public static final String AMPS_LOCAL_EXTRA_DATA_BD = "amps_local_extra_data_bd";
    public static final String BD_LOCAL_EXTRA_KEY_EXTRA_PARAMS = "bd_local_extra_key_extra_params";
}
