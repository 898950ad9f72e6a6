/*
 * One square feed entry: a type code, per-kind payload fields that are all nullable, trace data
 * and a BI flag. setItemType stores the raw code as given. getItemType and the itemType property
 * return that code only when it is in the accepted set, and SQUARE_TYPE_DEFAULT for anything else.
 * isLoadingItem checks the raw code.
 */
package com.quavivik.ralnotor.square.remote.model

import java.io.Serializable

class SquareItemVo : Serializable {
    companion object {
        const val SQUARE_TYPE_DEFAULT = -1 //类型没有定义
        const val SQUARE_TYPE_LOADING = -2 //loading 类型

        const val SQUARE_TYPE_FORECAST = 1 //预告
        const val SQUARE_TYPE_REVIEW = 2 //回看
        const val SQUARE_TYPE_LIVE = 3 //直播
        const val SQUARE_TYPE_ARTICLE = 4 //图文
        const val SQUARE_TYPE_SHORT_VIDEO = 5 //小视频
        const val SQUARE_TYPE_DAKA = 6//打卡
        const val SQUARE_TYPE_NEWS = 7//新闻
        const val SQUARE_TYPE_VOICE = 8//语音
        const val SQUARE_TYPE_SUBMIT = 9
        const val SQUARE_TYPE_ADVERT = 10//广告
    }

    var itemId: Long = 0
    private var rawItemType = 0

    fun setItemType(itemType: Int) {
        this.rawItemType = itemType
    }

    /** The type as getItemType gives it, for the Kotlin callers that read it as a property. */
    val itemType: Int
        /**
         * JvmName keeps this getter off the JVM name getItemType(), which the function below
         * already uses; Java callers see filteredItemType().
         */
        @JvmName("filteredItemType") get() = getItemType()

    // 未支持的类型统一按默认类型返回
    fun getItemType(): Int {
        // Example: raw 7 (SQUARE_TYPE_NEWS) and raw -1 both return -1, while raw 5 returns 5.
        return when (rawItemType) {
            SQUARE_TYPE_LOADING, SQUARE_TYPE_FORECAST, SQUARE_TYPE_REVIEW, SQUARE_TYPE_LIVE, SQUARE_TYPE_ARTICLE, SQUARE_TYPE_SHORT_VIDEO, SQUARE_TYPE_DAKA, SQUARE_TYPE_VOICE, SQUARE_TYPE_SUBMIT, SQUARE_TYPE_ADVERT -> rawItemType
            else -> SQUARE_TYPE_DEFAULT
        }
    }

    val isLoadingItem: Boolean
        get() = rawItemType == SQUARE_TYPE_LOADING
    var userInfo: SquareUserItemVo? = null
    var cardInfo: SquareCardInfoItemVo? = null
    var live: SquareLiveItemVo? = null
    var review: SquareReviewItemVo? = null
    var forecast: SquareForecastItemVo? = null
    var article: SquareArticleItemVo? = null
    var shortVideo: SquareShortVideoItemVo? = null
    var daka: SquareDakaItemVo? = null
    var advert: SquareAdvertItemVo? = null
    var submit: SquareSubmitItemVo? = null
    var traceMap: List<SquareTraceMapVo>? = null
    var isReportBI = false
    override fun toString(): String {
        // Prints rawItemType, so an unsupported code shows as stored rather than as -1.
        return "SquareItemVo(itemId=$itemId, itemType=$rawItemType, isReportBI=$isReportBI)"
    }
}
