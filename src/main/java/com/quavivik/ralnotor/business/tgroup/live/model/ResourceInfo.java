/*
 * Describes a cached resource; equality and hashCode rely on id alone, so entries with the same id
 * collapse in sets and maps whatever their paths.
 */
package com.quavivik.ralnotor.business.tgroup.live.model;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class ResourceInfo {
    public int id;
    public String key;
    public String cachePath;
    public String hash;
    public String type=".mp3";

    @Override
    public boolean equals(Object o) {
        if (o instanceof ResourceInfo) {
            ResourceInfo resourceInfo = (ResourceInfo) o;
            return id == resourceInfo.id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
