/*
 * List entry that joins a ContentInfo with its View and a mute flag. Type and user id are read
 * from mContentInfo, which must not be null when those getters run.
 */
package com.quavivik.ralnotor.module.tgroup.live.model;

import android.view.View;

import com.quavivik.ralnotor.business.tgroup.live.model.ContentInfo;
import com.quavivik.ralnotor.common.annotation.DoNotStrip;

@DoNotStrip
public class VideoListInfo {
    public ContentInfo mContentInfo;
    public View mView;
    /**
     * False by default; the constructor never sets it.
     */
    public boolean isSilent;//是否被静音

    public VideoListInfo(ContentInfo contentInfo, View videoRoundView) {
        mContentInfo = contentInfo;
        mView = videoRoundView;
    }

    public ContentInfo.Type getType() {
        return mContentInfo.type;
    }


    public int getUserID() {
        return mContentInfo.userID;
    }


}
