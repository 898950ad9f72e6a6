package com.bytedance.volc.vod.scenekit.ui.widgets.adatper;

/**
 * An item of the scene kit's lists: its kind, by which a list chooses the view that shows it.
 */
public interface Item {

    int itemType();
}
