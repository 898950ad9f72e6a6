/*
 * Holds one collected group entry; implementing Serializable lets it travel inside the
 * Serializable SpuCollects page.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

/**
 * Only avatar, groupName and groupId are non-null; originalPrice must be given but may be null;
 * every other field defaults to null.
 */
data class SpuCollect(
    val avatar : String, val originalPrice : String?, val groupName : String, val groupId : String, val activeStatus : Int? = null, val bannerImage : String? = null,
    val businessId : Int? = null, val businessType : Int? = null, val category : Int? = null, val categoryName : String? = null, val collectionNumber : Int? = null,
    val countType : Int? = null, val createdTime : String? = null, val effectiveEndTime : String? = null, val effectiveType : Int? = null, val groupStatus : Int? = null,
    val isTrial : Int? = null, val memberCount : Int? = null, val ownerInfo : OwnerInfo? = null, val showCount : Int? = null, val studyCount : Int? = null,
    val updatedTime : String? = null,
) : Serializable
