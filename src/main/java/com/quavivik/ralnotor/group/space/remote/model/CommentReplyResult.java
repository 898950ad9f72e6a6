/*
 * Binds BaseResponseSingleData's type parameter to CommentReplyVO and adds no members of its own.
 */
package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.CommentReplyVO;

public class CommentReplyResult extends BaseResponseSingleData<CommentReplyVO> {

}
