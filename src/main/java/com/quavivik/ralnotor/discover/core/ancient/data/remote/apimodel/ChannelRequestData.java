package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel;

import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.FloorIndexListEntity;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.FloorListEntity;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.IconBannerListEntity;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.ImgBannerListEntity;
import com.quavivik.ralnotor.http.model.BaseResponseData;

import java.io.Serializable;
import java.util.List;

/** The answer of a channel's floor request: banners, icons, floors and the floor index. */
public class ChannelRequestData extends BaseResponseData {

    public Data data;

    /** A channel's floors and what stands above them. */
    public static class Data implements Serializable {
        public List<FloorIndexListEntity> floorIndexList;
        public int lastFloorId;
        public List<ImgBannerListEntity> imgBannerList;
        public List<IconBannerListEntity> iconBannerList;
        public List<FloorListEntity> floorList;
        public ChannelBasicInfo channelBasicInfo;
    }

    /** A channel's name and how its icons are laid out (3: always three columns). */
    public static class ChannelBasicInfo implements Serializable {
        public String channelName;
        public Integer iconShowType;
    }
}
