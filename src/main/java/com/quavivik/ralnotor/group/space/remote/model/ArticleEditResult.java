package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.group.space.remote.model.vo.ArticleEditVO;

/**
 * Carries one ArticleEditVO as its data.
 */
public class ArticleEditResult extends BaseResponseSingleData<ArticleEditVO> {

}
