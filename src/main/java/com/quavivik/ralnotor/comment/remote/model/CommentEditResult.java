package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.CommentEditVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link CommentEditVO}.
 */
public class CommentEditResult extends BaseResponseSingleData<CommentEditVO> {
}
