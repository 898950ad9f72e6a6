package com.quavivik.ralnotor.discover.core.ancient.data.apimodel;

import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.ChannelRequestData;
import com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel.model.FloorIndexListEntity;

import org.json.JSONArray;

import java.util.List;

/**
 * A channel page's cards and where its loading stands: the floors still to load (three ids at a
 * time), then the content list by timeline.
 */
public class ChannelCardsWrapper {
    public JSONArray cards;
    public List<FloorIndexListEntity> floorIndexList;
    public int lastFloorId;
    public String nextFloorIds;
    public boolean loadFloorFinish;
    public boolean loadContentListFinish;
    public String loadContentListTimeline;
    public ChannelRequestData.ChannelBasicInfo channelBasicInfo;

    public boolean isLoadFloorFinish() {
        return loadFloorFinish;
    }

    public boolean isLoadContentListFinish() {
        return loadContentListFinish;
    }
}
