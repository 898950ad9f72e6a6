package com.quavivik.ralnotor.module.discover.remote

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The gift package that the discover page offers: whether its bubble shows and its dialog pops up
 * (and why), the look of its page (theme), the gifts (items), the lines of the marquee and the
 * user's interest tags it was picked for.
 */
class ContentGiftVO : Serializable {

    @SerializedName("showGift")
    var isShowGift: Boolean = false

    @SerializedName("popUp")
    var isPopUp: Boolean = false

    @SerializedName("popUpReason")
    var popUpReason: Int = 0

    @SerializedName("theme")
    var theme: ThemeBean? = null

    @SerializedName("itemList")
    var itemList: MutableList<ItemListBean>? = null

    @SerializedName("marqueeInfo")
    var marqueeInfo: MutableList<String>? = null

    @SerializedName("userTagList")
    var userTagList: MutableList<Int>? = null

    /** The look of the gift page and of the discover page's bubble. */
    class ThemeBean : Serializable {
        @SerializedName("themeType")
        var themeType: Int = 0

        @SerializedName("backgroundImageUrl")
        var backgroundImageUrl: String? = null

        @SerializedName("backgroundColor")
        var backgroundColor: String? = null

        @SerializedName("bottomTips")
        var bottomTips: String? = null

        @SerializedName("bottomTipsColor")
        var bottomTipsColor: String? = null

        @SerializedName("bottomImageUrl")
        var bottomImageUrl: String? = null

        @SerializedName("seeMoreImageUrl")
        var seeMoreImageUrl: String? = null

        @SerializedName("bubbleImageUrl")
        var bubbleImageUrl: String? = null

        @SerializedName("bubbleLinkUrl")
        var bubbleLinkUrl: String? = null

        /** The "see more" strip shows when the theme has its picture. */
        fun showSeeMoreBtn(): Boolean = !seeMoreImageUrl.isNullOrEmpty()
    }

    /**
     * One gift: a group (itemType 1), a course (2), a subject page (3) or a promotion (4), its
     * stock, prices and tags, and the user's state (received, reminder set).
     */
    class ItemListBean : Serializable {
        @SerializedName("itemId")
        var itemId: Long = 0

        @SerializedName("itemType")
        var itemType: Int = 0

        @SerializedName("linkUrl")
        var linkUrl: String? = null

        @SerializedName("firstLessonId")
        var firstLessonId: Long = 0

        @SerializedName("title")
        var title: String? = null

        @SerializedName("intro")
        var intro: String? = null

        @SerializedName("coverUrl")
        var coverUrl: String? = null

        @SerializedName("studyTips")
        var studyTips: String? = null

        @SerializedName("customTag")
        var customTag: String? = null

        @SerializedName("isNew")
        var isNew: Boolean = false

        @SerializedName("isActivity")
        var isActivity: Boolean = false

        @SerializedName("isChargeGroup")
        var isChargeGroup: Boolean = false

        @SerializedName("isSoldOut")
        var isSoldOut: Boolean = false

        @SerializedName("isReceived")
        var received: Boolean = false

        @SerializedName("hasRemind")
        var hasRemind: Boolean = false

        @SerializedName("currentPrice")
        var currentPrice: Double = 0.0

        @SerializedName("originalPrice")
        var originalPrice: Double = 0.0

        @SerializedName("remainQuantity")
        var remainQuantity: Int = 0

        @SerializedName("totalQuantity")
        var totalQuantity: Int = 0

        /** What showCount counts: sign-ups ([COUNT_TYPE_SIGN]) or learners ([COUNT_TYPE_STUDY]). */
        @SerializedName("countType")
        var countType: Int = 0

        @SerializedName("showCount")
        var showCount: Int = 0

        /** Set once the gift was claimed here, so its row plays the claim animation. */
        var anim: Boolean = false

        val isHasRemind: Boolean
            get() = hasRemind

        val isReceived: Boolean
            get() = received

        val isCountTypeSign: Boolean
            get() = countType == COUNT_TYPE_SIGN

        val isCountTypeStudy: Boolean
            get() = countType == COUNT_TYPE_STUDY

        companion object {
            const val COUNT_TYPE_SIGN = 1
            const val COUNT_TYPE_STUDY = 2
        }
    }
}
