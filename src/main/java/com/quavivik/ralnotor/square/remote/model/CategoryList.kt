/*
 * Serializable wrapper around a list of Category entries named tagList.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

data class CategoryList(val tagList: List<Category>) : Serializable
