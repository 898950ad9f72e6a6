package com.quavivik.ralnotor.emoticon.core.data

import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon

/**
 * Provides recent & favorite emoticons
 **/
interface EmoticonDataProxy {

    /**
     * get favorite emoticons
     **/
    fun getFavoriteEmoticons(): List<Emoticon>

    /**
     * set new favorite emoticon list
     *
     * @param emoticons new list
     * @return is update success
     **/
    fun updateFavoriteEmoticons(emoticons: List<Emoticon>): Boolean

    /**
     * get recent emoticons
     **/
    fun getRecentEmoticons(): List<Emoticon>

    /**
     * add a emotion to recent emoticon
     **/
    fun addRecentEmoticon(emoticon: Emoticon): Boolean

    /**
     * add a emotion to favorite list
     **/
    fun addFavoriteEmoticon(emoticon: Emoticon): Boolean

    /**
     * delete emoticons from favorite
     **/
    fun deleteFavoriteEmoticons(emoticonIds: List<Int>): Boolean

}
