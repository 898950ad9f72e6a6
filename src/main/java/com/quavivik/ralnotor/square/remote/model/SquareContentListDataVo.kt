/*
 * Wraps a page of SquareItemVo entries; items stays null until assigned.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareContentListDataVo : Serializable {
    var items: List<SquareItemVo>? = null
}
