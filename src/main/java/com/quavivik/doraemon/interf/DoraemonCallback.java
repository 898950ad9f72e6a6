package com.quavivik.doraemon.interf;

import com.quavivik.doraemon.model.BaseAssembledResourceModel;

/**
 * Receives a loaded resource.
 */
public interface DoraemonCallback {
    <D extends BaseAssembledResourceModel> void onPreparedFinished(D model);
}
