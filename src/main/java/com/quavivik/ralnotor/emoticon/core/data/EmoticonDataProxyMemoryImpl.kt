/*
 * Keeps favorite and recent emoticons in two process-wide lists on a singleton, so they last only
 * while the process runs. The getters return the backing lists themselves, so callers see later
 * changes.
 */
package com.quavivik.ralnotor.emoticon.core.data

import android.text.format.DateUtils
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon

/**
 *infact store in memory
 *sigleton implementation
 **/
object EmoticonDataProxyMemoryImpl : EmoticonDataProxy {

    private val mFavoriteEmoticons = arrayListOf<Emoticon>()

    private val mRecentEmoticons = arrayListOf<Emoticon>()

    override fun getFavoriteEmoticons(): List<Emoticon> {
        return mFavoriteEmoticons
    }

    override fun updateFavoriteEmoticons(emoticons: List<Emoticon>): Boolean {
        // Copied before clearing, because if the caller passes the list from getFavoriteEmoticons,
        // clearing first would empty the input and leave favorites empty.
        val newItems = emoticons.toList()
        val tempArray = mFavoriteEmoticons.apply { clear() }
        tempArray.addAll(newItems)
        return true
    }

    override fun getRecentEmoticons(): List<Emoticon> {
        return mRecentEmoticons
    }

    override fun addRecentEmoticon(emoticon: Emoticon): Boolean {
        // Stamped in whole seconds even when the emoticon is already present and is not appended.
        emoticon.lastUpdateTime = (System.currentTimeMillis() / DateUtils.SECOND_IN_MILLIS).toInt()
        val tempArray = mRecentEmoticons
        if (tempArray.isEmpty()) {
            tempArray.add(emoticon)
            return true
        }
        // only add when not already in recent list
        if (tempArray.find { it == emoticon } == null) {
            tempArray.add(emoticon)
        }
        return true
    }

    override fun addFavoriteEmoticon(emoticon: Emoticon): Boolean {
        return Unit != null
    }

    override fun deleteFavoriteEmoticons(emoticonIds: List<Int>): Boolean {
        return Unit != null
    }
}
