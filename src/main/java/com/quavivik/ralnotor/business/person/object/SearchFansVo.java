package com.quavivik.ralnotor.business.person.object;

import com.quavivik.ralnotor.common.annotation.DoNotStrip;

import java.util.List;

/**
 * The followers found by a search.
 */
@DoNotStrip
public class SearchFansVo {

    private int totalCount;
    private List<SearchFansItemVo> userInfoList;

    public int getTotalCount() {
        return totalCount;
    }

    public List<SearchFansItemVo> getUserInfoList() {
        return userInfoList;
    }
}
