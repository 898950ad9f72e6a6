package com.quavivik.ralnotor.emoticon.core.bi

import com.quavivik.ralnotor.emoticon.core.EmoticonConstants
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity
import com.quavivik.ralnotor.emoticon.core.data.page.PageSetEntity

/**
 * bi event helper and extension
 **/
class BIHelper {

    /**
     * Every report method returns silently, sending nothing, when the callback or any required
     * argument is null.
     */
    companion object {
        //BI Event Key
        val EVENT_KEY_EMOTICON_TYPE = "emoticon_type"
        val EVENT_KEY_EMOTICON_CHOOSE = "emoticon_choose"
        val EVENT_KEY_COLLECT_EMOTICON_MANAGE = "collect_emoticon_manage"

        //BI Extend Key
        val EVENT_DATA_KEY_TYPE = "type"
        val EVENT_DATA_KEY_PAGESET_CHANGE_TYPE = "pageset_change_type"
        val EVENT_DATA_KEY_groupid = "groupid"
        val EVENT_DATA_KEY_signification = "signification"
        val EVENT_DATA_KEY_action = "action"
        val EVENT_DATA_KEY_page = "page"

        /**
         * report prop click or scroll event
         *
         * @param biCallback biCallback
         * @param pageSetEntity pageSet changed to
         * @param fromClick whether this event is triggered by click
         **/
        fun reportBIDataForBarClick(biCallback: BICallback?, pageSetEntity: PageSetEntity<out PageEntity<*>>?, fromClick: Boolean) {
            if (biCallback == null) {
                return
            }

            if (pageSetEntity == null) {
                return
            }

            val eventProp = hashMapOf<String, String>()
            eventProp.put(EVENT_DATA_KEY_TYPE, getPageSetType(pageSetEntity))
            // Scrolling to a page set reports "scroll", so one event key covers both ways of
            // switching sets.
            eventProp.put(EVENT_DATA_KEY_PAGESET_CHANGE_TYPE, if (fromClick) {
                "click"
            } else {
                "scroll"
            })
            biCallback.onBICallback(EVENT_KEY_EMOTICON_TYPE, eventProp)
        }

        /**
         * report click favorite panel edit button button event
         *
         * @param biCallback biCallback
         **/
        fun reportBIDataForFavoritePanelSettingClick(biCallback: BICallback?) {
            if (biCallback != null) {
                // This event carries no properties, only the key.
                biCallback.onBICallback(EVENT_KEY_COLLECT_EMOTICON_MANAGE, hashMapOf())
            }
        }

        /**
         * report emoticon click event
         *
         * @param biCallback biCallback
         * @param emoticon emoticon being clicked
         * @param pageSetEntity pageSet selected now
         * @param pagePosition page index being selected
         * @param fromLongPreview whether this event is triggered by longPress
         **/
        fun reportBIDataForStickerChoose(biCallback: BICallback?,
                                         emoticon: Emoticon?,
                                         pageSetEntity: PageSetEntity<out PageEntity<*>>?, pagePosition: Int, fromLongPreview: Boolean) {
            if (biCallback == null) {
                return
            }

            if (pageSetEntity == null) {
                return
            }

            if (emoticon == null) {
                return
            }

            val eventProp = hashMapOf<String, String>()
            // Sent as a decimal string, for example page index 2 becomes "2".
            eventProp.put(EVENT_DATA_KEY_page, pagePosition.toString())
            eventProp.put(EVENT_DATA_KEY_TYPE, getPageSetType(pageSetEntity))
            eventProp.put(EVENT_DATA_KEY_action, if (fromLongPreview) {
                "longtap"
            } else {
                "tap"
            })
            // A null hint is sent as an empty string, so the key is always present.
            eventProp.put(EVENT_DATA_KEY_signification, emoticon.hint?:"")
            // Every emoticon choose event reports group id "0", whatever the page set.
            eventProp.put(EVENT_DATA_KEY_groupid, "0")
            biCallback.onBICallback(EVENT_KEY_EMOTICON_CHOOSE, eventProp)
        }

        private fun getPageSetType(pageSetEntity: PageSetEntity<out PageEntity<*>>): String {
            // Any uuid not matched below is reported as "unknown" rather than dropped.
            val pageType = when (pageSetEntity.uuid) {
                EmoticonConstants.EMOTICON_GROUP_ID_RECENT -> "recent"
                EmoticonConstants.EMOTICON_GROUP_ID_FAVORITE -> "collect"
                EmoticonConstants.EMOTICON_GROUP_ID_CUSTIOM_EMOJ -> "hj_mojis"
                "004"->"emoji"
                "005"->"cc"
                "006"->"hh"
                "007"->"zz"
                else -> "unknown"
            }
            return pageType
        }
    }
}
