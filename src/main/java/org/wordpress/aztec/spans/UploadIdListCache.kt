/*
 * Issues random UUID upload ids and maps each stored id to its status, local file path and remote
 * URL, guarding the map with synchronized blocks; addToCache stores the default status and no URL.
 */
package org.wordpress.aztec.spans

import java.util.HashMap
import java.util.UUID

class UploadIdListCache {
    private val idCache = HashMap<String, UploadIdResult>()

    companion object {
        // Gives a random UUID with or without a cache; nothing is stored.
        fun getId(cache: UploadIdListCache?): String = cache?.createNewId() ?: UUID.randomUUID().toString()
    }

    fun getUploadStatus(id: String): UploadIdResult? {
        synchronized(idCache) {
            return idCache.get(id)
        }
    }

    fun idInCache(id: String): Boolean {
        return getUploadStatus(id) != null
    }

    fun createNewId(): String {
        return UUID.randomUUID().toString()
    }

    fun addToCache(id: String, localFilePath: String) {
        synchronized(idCache) {
            idCache[id] = UploadIdResult(MediaUploadStatus.DEFAULT, localFilePath, null)
        }
    }

    data class UploadIdResult(var uploadStatus: MediaUploadStatus = MediaUploadStatus.DEFAULT, var localFilePath: String, var remoteUrl: String?)
}
