package com.quavivik.js;

import android.content.Context;

/**
 * A JS call whose argument object handles the call itself.
 */
public interface IJSEventStrategy {

    <D extends IJSEventStrategy> void handleBusiness(Context context, D data, String callback);
}
