/*
 * Serializable banner record in which only picUrl is var, so it can be reassigned after
 * construction.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class BannerInfo(val bannerId: String,
                      val linkUrl: String,
                      var picUrl: String,
                      val schemeUrl: String,
                      val title: String) :
        Serializable
