/*
 * Binds BaseResponseSingleData's type parameter to ArticleShareVO and adds no members of its own.
 */
package com.quavivik.ralnotor.group.space.remote.model;

import com.quavivik.ralnotor.group.space.remote.model.base.BaseResponseSingleData;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;

public class ArticleShareResult extends BaseResponseSingleData<ArticleShareVO> {

}
