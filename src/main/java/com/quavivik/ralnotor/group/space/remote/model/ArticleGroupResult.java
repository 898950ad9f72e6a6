package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleGroupVO;
import com.quavivik.ralnotor.http.model.BaseResponseListData;

/**
 * Carries the groups an article was published to.
 */
public class ArticleGroupResult extends BaseResponseListData<ArticleGroupVO> {

}
