package com.quavivik.journal.center.internal.model.config;

import com.google.gson.annotations.SerializedName;
import com.quavivik.journal.center.UploadPolicy;

/**
 * Config of one journal topic: which identifiers it may collect and when it uploads.
 */
public class JournalConfig {
    public PrivacyConfig privacy = new PrivacyConfig();

    @SerializedName("upload_policy")
    public int uploadPolicy;

    /**
     * An unknown or missing value gives the default policy of UploadPolicy.valueOf.
     */
    public UploadPolicy uploadPolicy() {
        return UploadPolicy.valueOf(uploadPolicy);
    }
}
