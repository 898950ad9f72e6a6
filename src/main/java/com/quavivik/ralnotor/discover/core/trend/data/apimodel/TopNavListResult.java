package com.quavivik.ralnotor.discover.core.trend.data.apimodel;

import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.TopNavVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/** The answer of the recommend page's top tabs request. */
public class TopNavListResult extends BaseResponseSingleData<TopNavVO> {
}
