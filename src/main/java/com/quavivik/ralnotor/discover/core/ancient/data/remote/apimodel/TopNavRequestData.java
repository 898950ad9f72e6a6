package com.quavivik.ralnotor.discover.core.ancient.data.remote.apimodel;

import com.quavivik.ralnotor.discover.core.trend.data.apimodel.model.TopNavVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/** The answer of the channels' top navigation request. */
public class TopNavRequestData extends BaseResponseSingleData<TopNavVO> {
}
