package com.mitalia.makerx.ocs.decrypt.model;

import java.io.Serializable;

/**
 * One m3u8 playlist of a courseware: where it is, the key of its segments, the resource it plays,
 * and its text once fetched and decrypted.
 */
public class M3u8Model implements Serializable {

    private static final long serialVersionUID = 1L;

    public String url;

    public String key;

    public String resourceId;

    public String content;
}
