/*
 * Boolean-typed cache whose loadCache override loads nothing.
 */
package com.quavivik.ralnotor.business.data.provider

import com.quavivik.ralnotor.business.data.cache.Cache

class RecentGroupCache : Cache<Boolean>() {
    override fun loadCache() {
    }
}
