/*
 * Callback taking a context, a share model and a channel string; ShareOption holds one instance.
 */
package com.quavivik.ralnotor.share;

import android.content.Context;

import com.quavivik.ralnotor.share.model.CCShareModel;

@SuppressWarnings("unused")
public interface OnShareCallbackListener {

    void onShare(Context context, CCShareModel shareModel, String channel);

}
