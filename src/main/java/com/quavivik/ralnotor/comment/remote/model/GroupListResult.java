package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.GroupListVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link GroupListVO}.
 */
public class GroupListResult extends BaseResponseSingleData<GroupListVO> {
}
