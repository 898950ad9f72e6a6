/*
 * Enumerates the client and device fields as analytics keys. Each constant pairs a short alias
 * code with a longer readable name, and the two getters return them unchanged.
 */
package com.quavivik.bisdk.model.keys;

import core.AnalyticsKey;

public enum ClientKey implements AnalyticsKey {
    IMSI("a1", "imsi"),

    WIFI_MAC("a2", "wifimac"),

    MANUFACTURER("a3", "manufacturer"),

    MODEL("a4", "model"),

    LANGUAGE("a5", "language"),

    IS_MOBILE_DEVICE("a6", "ismobiledevice"),

    DEFAULT_BROWSER("a7", "defaultbrowser"),

    JAVA_SUPPPORT("a8", "javasupport"),

    FLASH_VERSION("a9", "flashversion"),

    MODULE_NAME("aa", "modulename"),
    IMEI("ab", "imei"),

    HAVE_GPS("ac", "havegps"),

    HAVE_BLUETOOTH("ad", "havebt"),

    HAVE_WIFI("ae", "havewifi"),

    HAVE_GRAVITY("af", "havegravity"),
    LATITUDE("ag", "latitude"),
    LONGITUDE("ah", "longitude"),
    IS_JAILBROKEN("ai", "isjailbroken"),

    EXT_JSON("aj", "ext_json");

    private String name;
    private String alias;

    /**
     * The alias is the first argument and the name the second, so IMSI gets alias a1 and name
     * imsi. The aliases run a1 to a9, then aa to aj.
     */
    ClientKey(String alias, String name) {
        this.alias = alias;
        this.name = name;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getName() {
        return this.name;
    }
}
