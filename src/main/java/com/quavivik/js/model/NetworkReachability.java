package com.quavivik.js.model;

import com.quavivik.js.BaseJSModelData;

/**
 * Argument of network_reachability (none).
 */
public class NetworkReachability implements BaseJSModelData {
}
