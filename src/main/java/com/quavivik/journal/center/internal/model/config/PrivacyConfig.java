package com.quavivik.journal.center.internal.model.config;

import com.google.gson.annotations.SerializedName;

/**
 * Which device identifiers a journal topic may collect; nothing until the server's config allows
 * it.
 */
public class PrivacyConfig {
    @SerializedName("mac_address")
    public boolean macAddress;
    public boolean sim;
    @SerializedName("hardware_ids")
    public boolean hardwareIds;
    public boolean phone;
    public boolean location;
}
