package com.quavivik.ocs.player.djinni;

import java.util.ArrayList;

/** A record of the lesson document, as the native parser (parser_module_jni) builds it. */
public final class StoryInfo {

    private final String mStoryId;
    private final ArrayList<PageInfo> mPageList;
    private final ArrayList<PrimaryRes> mPrimaryList;

    public StoryInfo(String storyId,
            ArrayList<PageInfo> pageList,
            ArrayList<PrimaryRes> primaryList) {
        this.mStoryId = storyId;
        this.mPageList = pageList;
        this.mPrimaryList = primaryList;
    }

    public String getStoryId() {
        return mStoryId;
    }

    public ArrayList<PageInfo> getPageList() {
        return mPageList;
    }

    public ArrayList<PrimaryRes> getPrimaryList() {
        return mPrimaryList;
    }
}
