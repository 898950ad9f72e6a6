package com.quavivik.ralnotor.business.logic.object;

/**
 * The subscription lists whose changes the user's red dot follows.
 */
public enum BookingType {
    /** the subscribed programmes */
    BOOKING_TYPE_PLIST(1),
    /** the subscribed courses */
    BOOKING_TYPE_MCLIST(2);

    private final int type;

    BookingType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
