package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model;

import java.io.Serializable;

/** A channel's icon entry: its icon, title and where a tap goes. */
public class IconBannerListEntity implements Serializable {
    public String picUrl;
    public String title;
    public String link;
    public String schemeUrl;
}
