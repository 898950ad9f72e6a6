package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.LongVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link LongVO}.
 */
public class LongResult extends BaseResponseSingleData<LongVO> {
}
