package com.quavivik.ralnotor.share.model;

import com.quavivik.share.model.BaseShareMedia;
import com.quavivik.share.wx.MiniProgramData;

/**
 * The app's side of a share's media: converted to and from the share SDK's media when a
 * CCShareModel is. The app shares mini programs only; other media convert to null.
 */
public abstract class CCBaseShareMedia {

    public static BaseShareMedia convert(CCBaseShareMedia media) {
        if (media instanceof CCMiniProgramShareMedia) {
            CCMiniProgramShareMedia miniProgram = (CCMiniProgramShareMedia) media;
            return new MiniProgramData(miniProgram.userName, miniProgram.path, miniProgram.webpageUrl);
        }
        return null;
    }

    public static CCBaseShareMedia convert(BaseShareMedia media) {
        if (media instanceof MiniProgramData) {
            MiniProgramData data = (MiniProgramData) media;
            CCMiniProgramShareMedia miniProgram = new CCMiniProgramShareMedia();
            miniProgram.userName = data.userName;
            miniProgram.path = data.path;
            miniProgram.webpageUrl = data.webpageUrl;
            return miniProgram;
        }
        return null;
    }
}
