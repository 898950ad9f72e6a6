package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/** A page of a small group's posts, with where the page stands (pageInfo, null when not given). */
class GroupDynamicResponse<T> : Serializable {
    var list: List<T>? = null
    var pageInfo: PageInfo? = null

    /** The page's index (from 1), page size and the total count of posts. */
    class PageInfo : Serializable {
        var currentPageIndex: Int = 0
        var pageSize: Int = 0
        var totalCount: Int = 0
    }
}
