package com.quavivik.ralnotor.discover.core.ancient.data.apimodel;

import org.json.JSONArray;

/** A page of an official channel's list: the cards above the list (first page), its cards, paging. */
public class ChannelContentCardWrapper {
    public JSONArray topCards;
    public JSONArray cards;
    public String liveVersion;
    public boolean isMorePage;
}
