/*
 * Names the report events of the square's recommend feed and top navigation bar, with the
 * parameter keys and values each event carries. All are compile-time constants in the companion,
 * read without an instance.
 */
package com.quavivik.ralnotor.square.report

import com.quavivik.ralnotor.common.report.BIConstant

class SquareParameterConst: BIConstant() {

    companion object {

        const val EVENT_RECOMMEND_INTEREST_LABEL_CLICK = "Recommend_interestLabel_click"

        const val KEY_RECOMMEND_INTEREST_LABEL_CHANNEL_POSITION = "channelPosition"

        const val KEY_RECOMMEND_INTEREST_LABEL_CHANNEL_ID = "channelId"


        const val EVENT_RECOMMEND_ITEM_CLICK = "Recommend_item_click"

        const val EVENT_RECOMMEND_ITEM_POSITION = "position"

        /**
         * Same value as KEY_RECOMMEND_INTEREST_LABEL_CHANNEL_ID, named here for the item-click
         * event.
         */
        const val EVENT_RECOMMEND_ITEM_CHANNEL_ID = "channelId"

        const val EVENT_RECOMMEND_ITEM_TYPE = "itemType"

        const val EVENT_RECOMMEND_ITEM_ID = "itemId"

        const val EVENT_RECOMMEND_ITEM_CREATOR_ID = "creatorId"

        const val EVENT_SQUARE_TOP_NAVIGATION_BAR_CLICK = "Square_TopNavigationBar_click"

        const val KEY_SQUARE_TOP_NAVIGATION_BAR_BUTTON_TYPE = "buttonType"

        const val VALUE_SQUARE_TOP_NAVIGATION_BAR_RECOMMEND = "recommend"

        const val VALUE_SQUARE_TOP_NAVIGATION_BAR_FOLLOW = "follow"

    }
}
