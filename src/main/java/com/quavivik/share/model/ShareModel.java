package com.quavivik.share.model;

import java.io.Serializable;

/**
 * What to share: a title, a description, a link, a picture (an address or a local path) and
 * optionally a medium (audio, video, a WeChat mini program). mTag carries the caller's own data
 * back to its share listener.
 */
public class ShareModel implements Serializable {

    public String shareTitle;

    public String description;

    public String link;

    public String imageUrl;

    public BaseShareMedia shareMedia;

    public Object mTag;
}
