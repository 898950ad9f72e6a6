/*
 * Wraps a nullable Int show flag behind a Java-style getter and setter. It is null until set.
 */
package com.quavivik.ralnotor.module.main.vo

import java.io.Serializable

class ActivityIconShownVO : Serializable {

    private var isShow: Int? = null

    fun isShow(): Int? = isShow

    fun setShow(isShow: Int?) {
        this.isShow = isShow
    }
}
