/*
 * Shared constants for the find-class screens: extension button kinds, list size limits, platform
 * codes, statistic keys for card buttons and interest-channel filtering, and the numeric filter
 * codes. They sit in a companion object, so callers read them as Constants.NAME without creating
 * an instance.
 */
package com.quavivik.ralnotor.discover.core.findclass

class Constants {

    companion object{

        //扩展按钮类型
        const val TYPE_EXTENSION_LEFT = 1
        /**
         * The three extension types are distinct codes 1, 2 and 3.
         */
        const val TYPE_EXTENSION_RIGHT_TOP = 2
        const val TYPE_EXTENSION_RIGHT_BOTTOM = 3
        const val LIMIT_HOT_CONTENT_COUNT = 10
        const val LIMIT_NEW_LIVE_COUNT = 7
        const val CARD_EXTENSION_ID = "extensionId"
        /**
         * Platform codes are 1 for phone and 2 for PC.
         */
        const val PLATFORM_PHONE = 1
        const val PLATFORM_PC = 2

        //卡片按钮上传统计内容
        const val CC_KEY_POSITION = "position"
        const val CC_KEY_TYPE = "contentType"
        const val FIND_CLASS_INVALID_CODE = -40001


        //== 兴趣频道班级统计数据
        //兴趣频道id
        const val CC_INTEREST_ID = "ccInterestId"
        //兴趣班筛选点击
        const val INTEREST_FILTRATE_CONDITION_CLICK = "filtrateConditionClick"
        //兴趣班筛选类型
        const val INTEREST_FILTRATE_CONDITION_CHANGE = "filtrateConditionChange"
        /**
         * The value reported under this key is INTEREST_FILTRATE_HOT_CLASS (1) or
         * INTEREST_FILTRATE_NEW_CLASS (2), defined below.
         */
        const val INTEREST_FILTRATE_CONDITION = "filtrateCondition"
        //兴趣班筛选条件为空
        const val INTEREST_FILTRATE_CONDITION_EMPTY = "filtrateConditionEmpty"
        //兴趣班筛选条件上上报
        const val INTEREST_FILTRATE_LABEL_CLICK = "filtrateLabelClick"
        //兴趣班筛选Tab点击上报
        const val INTEREST_FILTRATE_TAB_CLICK = "filtrateTabClick"
        // 开播课程筛选条件结果
        const val INTEREST_FILTRATE_HAS_CONDITION = "filtrateHasCondition"

        //兴趣班最新（filtrateCondition参数, 1：热门，2：最新
        const val INTEREST_FILTRATE_HOT_CLASS = 1
        const val INTEREST_FILTRATE_NEW_CLASS = 2
    }

}
