package com.quavivik.ralnotor.discover.core.findclass.data.apimodel

import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestTagsInfoVo
import com.quavivik.ralnotor.http.model.BaseResponseSingleData

/**
 * 兴趣分类标签接口返回
 */
class InterestTagsInfoResult : BaseResponseSingleData<InterestTagsInfoVo>() {
}
