package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.ReplyInfoListVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link ReplyInfoListVO}.
 */
public class ReplyInfoListResult extends BaseResponseSingleData<ReplyInfoListVO> {
}
