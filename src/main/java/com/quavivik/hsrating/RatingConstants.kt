/*
 * String keys for passing rating data, plus RATING_CHANGE; all are plain vals read from Java via
 * RatingConstants.INSTANCE.
 */
package com.quavivik.hsrating

/**
 * 描述：ratingpannel常数类
 */
object RatingConstants {
    val ACTION_RATING_OBJ = "menu_rating_obj"

    val RATING_CHANGE = 200

    /**
     * 业务类型key
     */
    val ACTION_RATING_BUSINESS_TYPE = "business_type"

    /**
     * 评论id的key
     */
    val ACTION_RATING_CONTENT_ID = "contentid"

    /**
     * 评论创建者id的key
     */
    val ACTION_RATING_CREATOR_ID = "hujiangid"
}
