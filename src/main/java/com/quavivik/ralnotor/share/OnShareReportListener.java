/*
 * Reporting callbacks for a share that is in progress, has succeeded or has failed, each given the
 * model, a platform string and an isSynchronized flag.
 */
package com.quavivik.ralnotor.share;

import com.quavivik.ralnotor.share.model.CCShareModel;

@SuppressWarnings("unused")
public interface OnShareReportListener {

    void onReportShareing(CCShareModel shareModel, String platform, boolean isSynchronized);

    void onReportShareSuccess(CCShareModel shareModel, String platform, boolean isSynchronized);

    void onReportShareFailed(CCShareModel shareModel, String platform, boolean isSynchronized);

}
