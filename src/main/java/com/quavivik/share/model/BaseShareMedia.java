package com.quavivik.share.model;

import java.io.Serializable;

/**
 * A medium that a share carries besides its text and picture: its address and its length in
 * seconds.
 */
public abstract class BaseShareMedia implements Serializable {

    public String url;

    public long duration;
}
