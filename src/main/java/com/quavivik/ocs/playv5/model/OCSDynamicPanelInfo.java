package com.quavivik.ocs.playv5.model;

import com.quavivik.ocs.player.djinni.BackgroundInfo;

/**
 * The dynamic panel a page view belongs to, and the panel state it shows.
 */
public class OCSDynamicPanelInfo {

    public String id;

    public String status;

    public BackgroundInfo backgroundInfo;
}
