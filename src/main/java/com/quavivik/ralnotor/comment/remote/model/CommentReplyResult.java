package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link CommentReplyVO}.
 */
public class CommentReplyResult extends BaseResponseSingleData<CommentReplyVO> {
}
