/*
 * Keeps Transformer objects by id string and answers list lookups from that map first. Ids missing
 * from the map are sent in one batch to the handler, and the results are merged and stored. The
 * callback gets a LinkedHashMap with cached hits in input order, followed by the entries the
 * handler fetched.
 */
package com.quavivik.ralnotor.module.tgroup.im.model

import com.quavivik.ralnotor.module.tgroup.im.iview.ChatUserCallback
import com.quavivik.ralnotor.module.tgroup.im.iview.Transformer
import com.quavivik.ralnotor.module.tgroup.im.iview.UserTransformCallback
import com.quavivik.ralnotor.module.tgroup.im.iview.UserTransformHandler

class UserTransformCache {
    private val cache = HashMap<String, Transformer>()
    var handler: UserTransformHandler? = null
    set(value) {
        field = value
    }
    fun clear(){
        cache.clear()
    }
    fun get(id: String): Transformer?{
        return cache[id]
    }
    fun get(userIdList: List<String>, callback: ChatUserCallback){
        // With no handler set, this returns and the callback is never invoked.
        val h = handler ?: return
        val result = LinkedHashMap<String, Transformer>()
        val list = arrayListOf<String>()
        userIdList.forEach {
            val user = cache[it]
            if (user != null) {
                result[it] = user
            } else {
                list.add(it)
            }
        }
        if (list.isNotEmpty()) {
            // Fetched users go into the cache before the merged map is delivered, so later lookups
            // for these ids skip the handler.
            h.transform(list, object : UserTransformCallback {
                override fun onSuccess(users: MutableMap<String, Transformer>) {
                    cache.putAll(users)
                    result.putAll(users)
                    callback.onSuccess(result)
                }
                // Failure still reports through onSuccess, carrying only the entries that were
                // already cached.
                override fun onFail() {
                    callback.onSuccess(result)
                }
            })
        } else {
            callback.onSuccess(result)
        }
    }
}
