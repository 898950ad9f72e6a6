/*
 * Builds URLs for the interest filter web page. Each URL is the "m_ralnotor_url" config value,
 * then a fixed path whose type is tag or multi, then a URI-encoded JSON object in the info
 * parameter. The tag URL carries only the current tag id, while the multi URL carries only the
 * fields of an InterestFiltrateCondition that are set.
 */
package com.quavivik.ralnotor.discover.core.findclass.util

import android.net.Uri

import com.google.gson.JsonObject
import com.quavivik.ralnotor.discover.core.findclass.data.model.InterestFiltrateCondition
import com.quavivik.ralnotor.environment.AppConfigContext

class DiscoverFindClassWebUtils {
    companion object {

        const val KEY_INTEREST_TAG = "setDiscoverInterestTagData"
        const val KEY_INTEREST_FILTRATE = "setDiscoverFiltrateTagData"

        private const val PARAM_CURRENT_TAG_ID = "currentTagId"

        private const val URL_INTEREST_FILTER_TAG =
            "full/interest-filter?type=tag&info="

        private const val PARAM_ACTIVITY_TYPES = "activityTypes"
        private const val PARAM_BARGAIN_PRICE = "bargainPrice"
        private const val PARAM_GROUP_CONTENT_TYPE = "groupContentTypes"
        private const val PARAM_GTE_PRICE = "gtePrice"
        private const val PARAM_GT_PRICE = "gtPrice"
        private const val PARAM_LTE_PRICE = "ltePrice"
        private const val PARAM_LT_PRICE = "ltPrice"
        private const val PARAM_MAX_VALUE = "maxValue"
        private const val PARAM_MIN_VALUE = "minValue"
        private const val PARAM_PRICE_FILTER = "priceFilter"

        private const val URL_INTEREST_FILTER_MULTI =
            "full/interest-filter?type=multi&info="

        /**
         * For tag 5, the info is {"currentTagId":5}, URI-encoded and appended after the
         * "m_ralnotor_url" config value.
         */
        fun getInterestFilterTagUrl(currentTagId: Int): String {
            val info = JsonObject().also {
                it.addProperty(PARAM_CURRENT_TAG_ID, currentTagId)
            }

            return (AppConfigContext.getInstance()
                .getConfigValue("m_ralnotor_url") +
                    URL_INTEREST_FILTER_TAG + Uri.encode(info.toString()))
        }

        /**
         * A numeric field counts as unset only when it is negative, so a value of 0 is still sent.
         * For example, a condition whose only non-negative number is gtPrice and whose lists are
         * empty yields info with just the gtPrice key. If no field is set, the info is "{}".
         */
        fun getInterestFilterMultiUrl(filtrateCondition: InterestFiltrateCondition): String {
            val info = JsonObject()

            if (!filtrateCondition.activityTypes.isNullOrEmpty()) {
                // The collection goes in as its toString() text, so the JSON value is a string,
                // not a JSON array.
                info.addProperty(PARAM_ACTIVITY_TYPES, filtrateCondition.activityTypes.toString())
            }

            if (filtrateCondition.bargainPrice >= 0) {
                info.addProperty(PARAM_BARGAIN_PRICE, filtrateCondition.bargainPrice)
            }

            if (!filtrateCondition.groupContentTypes.isNullOrEmpty()) {
                info.addProperty(
                    PARAM_GROUP_CONTENT_TYPE,
                    filtrateCondition.groupContentTypes.toString()
                )
            }

            if (filtrateCondition.gtPrice >= 0) {
                info.addProperty(PARAM_GT_PRICE, filtrateCondition.gtPrice)
            }

            if (filtrateCondition.gtePrice >= 0) {
                info.addProperty(PARAM_GTE_PRICE, filtrateCondition.gtePrice)
            }

            if (filtrateCondition.ltPrice >= 0) {
                info.addProperty(PARAM_LT_PRICE, filtrateCondition.ltPrice)
            }

            if (filtrateCondition.ltePrice >= 0) {
                info.addProperty(PARAM_LTE_PRICE, filtrateCondition.ltePrice)
            }

            if (filtrateCondition.maxValue >= 0) {
                info.addProperty(PARAM_MAX_VALUE, filtrateCondition.maxValue)
            }

            if (filtrateCondition.minValue >= 0) {
                info.addProperty(PARAM_MIN_VALUE, filtrateCondition.minValue)
            }

            if (filtrateCondition.priceFilter >= 0) {
                info.addProperty(PARAM_PRICE_FILTER, filtrateCondition.priceFilter)
            }

            // Uri.encode escapes the braces, quotes and colons of the JSON, so the whole object
            // travels as a single query value after "info=".
            return (AppConfigContext.getInstance()
                .getConfigValue("m_ralnotor_url") +
                    URL_INTEREST_FILTER_MULTI + Uri.encode(info.toString()))
        }
    }
}
