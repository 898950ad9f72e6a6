package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel;

import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.ContentListEntity;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.IconBannerListEntity;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.ImgBannerListEntity;
import com.quavivik.ralnotor.http.model.BaseResponseData;

import java.io.Serializable;
import java.util.List;

/** The answer of a channel's content list request: a page of contents and where the next starts. */
public class ChannelContentListRequestData extends BaseResponseData {

    public Data data;

    /** One page of a channel's contents. */
    public static class Data implements Serializable {
        public List<ContentListEntity> items;
        public String timeline;
        public String liveVersion;
        private boolean morePage;
        public List<ImgBannerListEntity> imgBannerList;
        public List<IconBannerListEntity> iconBannerList;
        public ChannelRequestData.ChannelBasicInfo channelBasicInfo;

        public boolean isMorePage() {
            return morePage;
        }
    }
}
