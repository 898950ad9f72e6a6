package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is one page of finished homework ({@link ArticleShareVO.AssignmentListVO}).
 */
public class AssignmentListResult extends BaseResponseSingleData<ArticleShareVO.AssignmentListVO> {
}
