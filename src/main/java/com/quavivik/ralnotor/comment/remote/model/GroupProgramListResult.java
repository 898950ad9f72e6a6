package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.GroupProgramListVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link GroupProgramListVO}.
 */
public class GroupProgramListResult extends BaseResponseSingleData<GroupProgramListVO> {
}
