package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.MainCommtentVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link MainCommtentVO}.
 */
public class MainCommentResult extends BaseResponseSingleData<MainCommtentVO> {
}
