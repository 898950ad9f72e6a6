package com.quavivik.ocs.playv5.model;

import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * What a page keeps when its view is destroyed: the element views it can reuse.
 */
public class OCSPageSaveModel {

    public Map<String, List<View>> mPool;
}
