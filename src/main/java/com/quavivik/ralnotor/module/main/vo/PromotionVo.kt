/*
 * Describes one promotion banner: image, title, link, type, placement code and ids. Each predicate
 * compares bannerPosition or bannerType with a single companion constant, so callers can branch on
 * placement or type without repeating numeric codes.
 */
package com.quavivik.ralnotor.module.main.vo

import java.io.Serializable

class PromotionVo : Serializable {

    var bannerImg: String? = null
    var bannerTitle: String? = null
    var linkUrl: String? = null
    /**
     * Defaults to TYPE_ACTIVITY, so a banner whose type is never set counts as an activity banner.
     */
    var bannerType: Int = TYPE_ACTIVITY
    /**
     * Nullable. While it is null, every position predicate returns false, because comparing a null
     * Int? with an Int constant is false.
     */
    var bannerPosition: Int? = null
    var floorId: Int? = null
    var bannerId: Long? = null

    fun isBannerFromDiscoverDialog(): Boolean {
        return bannerPosition == BANNER_FROM_DISCOVER_DIALOG
    }

    fun isBannerFromMessage(): Boolean {
        return bannerPosition == BANNER_FROM_MESSAGE
    }

    fun isMineBannerPhone(): Boolean {
        return bannerPosition == MINE_BANNER_PHONE
    }

    fun isMineBannerPad(): Boolean {
        return bannerPosition == MINE_BANNER_PAD
    }

    fun isMineLight(): Boolean {
        return bannerPosition == MINE_LIGHT
    }

    fun isBannerFromMessageTab(): Boolean {
        return bannerPosition == BANNER_FROM_MESSAGE_TAB
    }

    fun isBannerFromContent(): Boolean {
        return bannerPosition == BANNER_FROM_CONTENT_ACTIVITY
    }

    fun isBannerFromDiscoverBlub(): Boolean {
        return bannerPosition == BANNER_FROM_DISCOVER_BLUB
    }

    fun isBannerFromDiscoverFloor(): Boolean {
        return bannerPosition == BANNER_FROM_DISCOVER_FLOOR
    }

    fun isTypeActivity(): Boolean {
        return bannerType == TYPE_ACTIVITY
    }

    fun isTypeNewUser(): Boolean {
        return bannerType == TYPE_NEW_USER
    }

    fun isBannerFromDiscoverHeader(): Boolean {
        return bannerPosition == BANNER_FROM_DISCOVER_HEADER
    }

    fun isBannerFormSquareNavLeft(): Boolean {
        return bannerPosition == BANNER_SQUARE_NAV_LEFT
    }

    fun isBannerFormSquareBottomBubble(): Boolean {
        return bannerPosition == BANNER_SQUARE_BOTTOM_BUBBLE
    }


    /**
     * Position codes and type codes are separate ranges. TYPE_ACTIVITY and
     * BANNER_FROM_CONTENT_ACTIVITY are both 5, but they are compared against different fields.
     */
    companion object {
        const val BANNER_FROM_MESSAGE_TAB = 1
        const val BANNER_FROM_DISCOVER_DIALOG = 2
        const val BANNER_FROM_DISCOVER_FLOOR = 3
        const val BANNER_FROM_ME_TAB = 4
        const val BANNER_FROM_CONTENT_ACTIVITY = 5
        const val BANNER_FROM_MESSAGE = 6
        const val BANNER_FROM_DISCOVER_BLUB = 7
        const val MINE_BANNER_PHONE = 19
        const val MINE_LIGHT = 20
        const val MINE_BANNER_PAD = 21

        const val TYPE_ACTIVITY = 5
        const val TYPE_NEW_USER = 9

        const val BANNER_FROM_DISCOVER_HEADER = 23

        const val BANNER_SQUARE_NAV_LEFT = 26

        const val BANNER_SQUARE_BOTTOM_BUBBLE = 27
    }
}
