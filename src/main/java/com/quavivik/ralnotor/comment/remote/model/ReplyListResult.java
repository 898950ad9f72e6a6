package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.ReplyListVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link ReplyListVO}.
 */
public class ReplyListResult extends BaseResponseSingleData<ReplyListVO> {
}
