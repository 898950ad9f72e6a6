package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.StatisticsVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link StatisticsVO}.
 */
public class StatisticsResult extends BaseResponseSingleData<StatisticsVO> {
}
