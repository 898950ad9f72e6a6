package com.quavivik.browse.model;

/**
 * What a web page asks to share, as its script hands it over in JSON: the title shown over the
 * page.
 */
public class ShareModel {
    public String title;
}
