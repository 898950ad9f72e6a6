/*
 * Carries the host, key and token for an upload; toString prints all three.
 */
package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class UploadInfo {
    public String host;
    public String key;
    public String token;

    @Override
    public String toString() {
        return "UploadInfo [key:"+key+" host:"+host + " token:" + token + "]";
    }
}
