/*
 * Declares the emoticon operations callers use: reloading, reading and adding groups, recording
 * and reading recent emoticons, and adding, deleting, checking and listing favorites. Favorite
 * changes report back through optional callbacks, with an Int code for adding and a Boolean for
 * deleting, while the other methods return directly.
 */
package com.quavivik.ralnotor.emoticon.core

import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup

/**
 * Calling reload with no argument uses the local-only recent-and-favorite sync strategy.
 */
interface EmoticonProxy {

    /*
    重载默认表情包
     */
    fun reload(syncStrategy: EmoticonSyncStrategy = EmoticonSyncStrategy.LOAD_RECENT_AND_FAVORITE_LOCAL_ONLY)


    /*
    获取所有表情组
     */
    fun getAllEmoticonGroups():List<EmoticonGroup>

    /*
    添加新的表情组
     */
    fun addEmoticonGroup(vararg emoticonGroup:EmoticonGroup)

    /*
    添加最近使用表情
     */
    fun addRecentEmoticon(emoticon: Emoticon):Boolean

    /*
    获取最近使用表情
     */
    fun getRecentEmoticons():List<Emoticon>


    /*
    添加收藏表情
     */
    fun addFavoriteEmoticon(emoticon: Emoticon,resultCallback:((code:Int)->Unit)?)

    /*
     删除收藏的表情
     */
    fun deleteFavoriteEmoticon(emoticon: Emoticon,resultCallback:((success:Boolean)->Unit)?)

    /*
     删除收藏的表情列表
     */
    fun deleteFavoriteEmoticons( emoticons: List<Emoticon>,resultCallback:((success:Boolean)->Unit)?)

    /*
     判断表情是否已收藏
     */
    fun isFavoriteEmoticon(emoticon: Emoticon):Boolean
    /*
    获取所有的收藏表情列表
     */
    fun getFavoriteEmoticons():List<Emoticon>?


}
