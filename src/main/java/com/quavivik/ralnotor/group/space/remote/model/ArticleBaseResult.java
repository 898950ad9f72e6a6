package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleBaseVO;

/**
 * Carries one ArticleBaseVO as its data.
 */
public class ArticleBaseResult extends BaseResponseSingleData<ArticleBaseVO> {

}
