/*
 * Holds link constants that each append a different source value to one private shared base link.
 */
package com.quavivik.ralnotor.discover.utils

/**
 * 发现流式列表差异化path
 */
class DiscoverPathUtils {

    companion object{
        private const val BASE_URL = "https://www.app.example/fake_url/jump_from_app?source="
        const val DISCOVER_URL = BASE_URL +"1.3.2"
        const val FISSION_LIST = BASE_URL +"1.4.2"
        const val COMMENT_LIST = BASE_URL +"1.5.2"
    }

}
