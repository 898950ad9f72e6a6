/*
 * Pairs a ContentInfo with the VideoView that shows it. getType and getUserID read straight from
 * mContentInfo, so it must not be null when they are called.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VideoView;

@DoNotStrip
public class VideoInfo {
    public ContentInfo mContentInfo;
    public VideoView mView;

    public VideoInfo(ContentInfo contentInfo, VideoView videoView) {
        mContentInfo = contentInfo;
        mView = videoView;
    }

    public ContentInfo.Type getType() {
        return mContentInfo.type;
    }


    public int getUserID() {
        return mContentInfo.userID;
    }
}
