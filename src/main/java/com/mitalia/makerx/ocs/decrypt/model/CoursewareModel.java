package com.mitalia.makerx.ocs.decrypt.model;

import java.io.Serializable;
import java.util.List;

/**
 * The courseware as the content server describes it (read with Gson from the decrypted body):
 * the lesson document, its m3u8 playlists, CDN hosts, the offline package and the user's sign.
 */
public class CoursewareModel implements Serializable {

    private static final long serialVersionUID = 1L;

    public long coursewareId;

    public String coursewareName;

    /**
     * The lesson document (index.xml), encrypted until the decrypter fills in its plain text.
     */
    public String content;

    /**
     * Seconds the decrypted content may be used.
     */
    public long ttl;

    public List<M3u8Model> m3u8s;

    public List<String> cdnHosts;

    public String offlineUrl;

    public List<ResourceModel> resourceUri;

    public String copyrightWatermark;

    public UserSign userSign;

    public static class UserSign implements Serializable {

        private static final long serialVersionUID = 1L;

        public String bizData;

        public boolean encrypt;

        /**
         * Seconds since the epoch after which the offline copy may no longer play.
         */
        public String offlineExpired;
    }
}
