/*
 * Defines short destination codes for page switches; only DISCOVER (1) exists.
 */
package com.ralnotor.module.user;

public final class PageSwitchDestType {

    /**
     * dest 1: discover
     */
    public static final short DISCOVER = 1;

    @Override
    public String toString() {
        return "PageSwitchDestType{}";
    }
}
