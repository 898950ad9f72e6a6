package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model;

import java.io.Serializable;

/** A channel's picture banner: its picture, title and where a tap goes. */
public class ImgBannerListEntity implements Serializable {
    public String picUrl;
    public String title;
    public String link;
    public String schemeUrl;
}
