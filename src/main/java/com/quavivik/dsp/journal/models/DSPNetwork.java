package com.quavivik.dsp.journal.models;

/**
 * The network type that the DSP requests and journals report, from NetworkUtils.type.
 */
public enum DSPNetwork {
    NONE(-1, "none"), UNKNOWN(0, "unknown"), NET_2G(1, "2G"), NET_3G(2, "3G"), NET_4G(3, "4G"), NET_5G(5, "5G"), WIFI(10, "wifi");

    private final int mType;
    private final String mName;

    DSPNetwork(int type, String name) {
        mType = type;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    /**
     * A type that NetworkUtils does not name is UNKNOWN.
     */
    public static DSPNetwork value(int type) {
        for (DSPNetwork network : values()) {
            if (network.mType == type) {
                return network;
            }
        }
        return UNKNOWN;
    }
}
