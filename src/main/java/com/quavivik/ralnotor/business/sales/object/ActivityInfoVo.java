package com.quavivik.ralnotor.business.sales.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.io.Serializable;

/**
 * An activity on the sale shelf of a live, opened as a web page (link).
 */
@DoNotStrip
public class ActivityInfoVo implements Serializable {

    private String title;
    private String cover;
    private String price;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getPrice() {
        return price;
    }

    public String getLink() {
        return link;
    }
}
