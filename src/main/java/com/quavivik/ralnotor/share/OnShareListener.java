/*
 * App-side share lifecycle callbacks; CCShareAPI forwards ShareManager events here, with platform
 * values from SharePlatformTool.getCCPlatform.
 */
package com.quavivik.ralnotor.share;

import com.quavivik.ralnotor.share.model.CCShareModel;

public interface OnShareListener {

    void onShareStart(CCShareModel shareModel, String platform);

    void onShareSuccess(CCShareModel shareModel, String platform);

    void onShareFail(CCShareModel shareModel, String platform);

    void onShareCancel(CCShareModel shareModel, String platform);

}
