package com.quavivik.ocs.playv5.core;

/**
 * The errors the player reports to its callback. toIntValue is the code that goes with it: the
 * decrypter's own status where the decrypter reports the case (-993 no network, -994 the
 * courseware changed), otherwise the player's.
 */
public enum OCSPlayerErrors {
    PARAM_NULL(-1000),
    DATA_SOURCE_ERROR(-1001),
    DATA_PARSE_ERROR(-1002),
    DECRYPT_ERROR(-1003),
    PLAYER_ERROR(-1004),
    UNSUPPORTED_ERROR(-1005),
    CONNECTING_TIMEOUT_ERROR(-1006),
    UNEXPECTED_ERROR(-1007),
    MEDIA_PLAYER_BROKEN_PIPE(-1008),
    PLAYER_CANCELED(-1009),
    USER_PLAYBACK_RIGHTS_EXPIRE(-1010),
    NETWORK_UNAVAILABLE_ERROR(-993),
    RESOURCE_CHANGED_ERROR(-994);

    private final int mValue;

    OCSPlayerErrors(int value) {
        mValue = value;
    }

    public int toIntValue() {
        return mValue;
    }
}
