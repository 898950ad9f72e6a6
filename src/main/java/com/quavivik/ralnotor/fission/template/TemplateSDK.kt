/*
 * Provides a single shared instance that carries mutable TemplateOptions, plus the numeric bind
 * ids that link template elements to data sources. The instance is built inside a nested holder
 * object and exposed as INSTANCE.
 */
package com.quavivik.ralnotor.fission.template

class TemplateSDK private constructor() {
    companion object {
        const val TEMPLATE_TAG = "cc_template_tag"

        /**
         * 头像 1
         */
        const val WX_USER_AVATAR_BINDID = 1

        /**
         * 微信名称 2
         */
        const val WX_USER_NAME_BINDID = 2

        /**
         * 微信二维码 3
         */
        const val WX_QRCODE_BINDID = 3

        /**
         * 老师头像 4
         */
        const val TEACHER_AVATAR_BINDID = 4

        /**
         * 课程价格 5
         */
        const val PRICE_BINDID = 5

        /**
         * 老师姓名 6
         */
        const val TEACHER_NAME_BINDID = 6

        /**
         * CC课程二维码 7
         */
        const val COMMON_QRCODE_BINDID = 7

        /**
         * 学员头像 8
         */
        const val STUDENT_AVATAR_BINDID = 8

        /**
         * 学员姓名 9
         */
        const val STUDENT_NAME_BINDID = 9

        /**
         * 随机文案 10
         */
        const val RANDOM_SHARE_TEXT = 10

        /**
         * 元素标题 1200
         */
        const val ELEMENT_TITLE_BINDID = 1200

        val INSTANCE = Holder.holder
    }

    private object Holder {
        val holder = TemplateSDK()
    }

    /**
     * Can be replaced as a whole, and every caller of INSTANCE sees the same options.
     */
    var templateOptions = TemplateOptions()

    fun isFixedBindId(bindId: Int?): Boolean {
        if (bindId == null) {
            return false
        }
        // Holds nine ids; COMMON_QRCODE_BINDID and ELEMENT_TITLE_BINDID are left out, so
        // isFixedBindId(7) and isFixedBindId(1200) return false, as does null.
        val fixedBindIdSet = setOf(WX_USER_AVATAR_BINDID, WX_USER_NAME_BINDID, WX_QRCODE_BINDID, TEACHER_AVATAR_BINDID, TEACHER_NAME_BINDID, PRICE_BINDID, STUDENT_AVATAR_BINDID, STUDENT_NAME_BINDID, RANDOM_SHARE_TEXT)
        return fixedBindIdSet.contains(bindId)
    }
}
