package com.quavivik.ocs.playv5.model;

import com.quavivik.ralnotor.whiteboard.extra.RecycleBitmapPool;

/**
 * What a page hands to the page view that is made for it: the courseware's pool of white board
 * bitmaps, which the page's white board reuses.
 */
public class OCSPageSaveModel {

    public RecycleBitmapPool mPool;
}
