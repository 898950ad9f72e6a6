/*
 * Declares favorite calls that report through callbacks: adding yields an Int code, deleting a
 * Boolean, and syncing an EmoticonServiceSync with a nullable list.
 */
package com.quavivik.ralnotor.emoticon.core

import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon

interface EmoticonService {

    // 添加表情收藏
    fun addFavoriteEmoticon(emoticon: Emoticon,requestCallback:( resultCode:Int)->Unit)

    // 删除收藏的表情
    fun deleteFavoriteEmoticons(emoticons: List<Emoticon>,requestCallback:(Boolean)->Unit)

    // 同步服务器收藏表情列表
    fun syncFavoriteEmoticons(requestCallback:(EmoticonServiceSync,List<Emoticon>?)->Unit)

}
