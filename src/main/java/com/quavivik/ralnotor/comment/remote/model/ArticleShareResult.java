package com.quavivik.ralnotor.comment.remote.model;

import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.http.model.BaseResponseSingleData;

/**
 * The answer whose data node is a {@link ArticleShareVO}.
 */
public class ArticleShareResult extends BaseResponseSingleData<ArticleShareVO> {
}
