/*
 * Keeps a draft of an EditText's text for each reply target, in a map keyed by replyToId. addCache
 * saves the trimmed current text, and restoreCache loads it back or empties the field. removeCache
 * empties the field and drops the entry, while clear drops every entry without touching the field.
 */
package com.quavivik.ralnotor.comment.ui.widget.replyinputmedia

import android.text.TextUtils
import android.util.Log
import android.widget.EditText

class PublishInputController(private val inputEditText: EditText) {
    private val LOG_TAG = PublishInputController::class.java.simpleName
    private val mPublishContentCache : MutableMap<Long, String> = HashMap()

    fun removeCache(replyToId: Long) {
        log("removeCache: " + replyToId)
        inputEditText.setText("")
        // An entry holding an empty string counts as no cache and stays in the map; only non-empty
        // entries are removed.
        if (!TextUtils.isEmpty(mPublishContentCache[replyToId])) {
            log("removeCache -- success")
            mPublishContentCache.remove(replyToId)
        } else {
            log("removeCache -- no cache")
        }
    }


    fun addCache(replyToId: Long) {
        log("addCache: " + replyToId)
        // 添加缓存
        val text = inputEditText.text.toString().trim()
        // Overwrites any earlier draft for this id; a blank field stores an empty string.
        mPublishContentCache[replyToId] = text
    }


    fun restoreCache(replyToId: Long) {
        log("restoreCache: " + replyToId)
        // 恢复

        val cacheText = mPublishContentCache[replyToId]
        // A null or empty entry clears the field, so text typed for another reply target does not
        // carry over.
        if (!TextUtils.isEmpty(cacheText)) {
            inputEditText.setText(cacheText)
            // The cursor is placed after the last restored character.
            inputEditText.setSelection(cacheText!!.length)
        } else {
            inputEditText.setText("")
        }
    }

    fun clear() {
        log("clear Cache")
        mPublishContentCache.clear()
    }

    private fun log(message: String) {
        Log.d(LOG_TAG, "message: " + message + " ")
    }
}
