/*
 * Holds WeChat routing values as mutable process-wide fields: six scene-type codes, the intent key
 * for the response code, and the business, activity and identity that started a login, so the
 * callback can be matched to its caller.
 */
package com.quavivik.ralnotor.bridge.router.constant

import android.app.Activity

class CCWXRouterConstants {

    companion object{
        var WX_SCENE_TYPE_PROGRAM_REVERSE: String = "1"// 课程回放
        var WX_SCENE_TYPE_PROGRAM_REVIEW: String = "2"// 点评页
        var WX_SCENE_TYPE_GROUP_IM: String = "3"// 圈子聊天页
        var WX_SCENE_TYPE_APP_LIVE: String = "4"// 直播页
        var WX_SCENE_TYPE_PERSONAL: String = "5"// 个人页
        var WX_SCENE_TYPE_SETTING: String = "6"// 设置页面
        var WX_INTENT_KEY_RESP_CODE: String = "wechat_resp_code"

        // 调用微信登录的业务,用以标识回调
        var WX_FROM_BUSINESS: String? = null

        // 调用微信登录的页面, 用以标识回调
        var WX_FROM_CLAZZ:Class<out Activity>? = null



        // 调用登录/绑定那个身份, 0:学生身份登录; 1:老师身份登录.
        var WX_FROM_IDENTITY: String = "0"
        /**
         * Values to compare WX_FROM_IDENTITY against; its default equals the student value.
         */
        var WX_FROM_IDENTITY_STUDENT: String = "0"
        var WX_FROM_IDENTITY_TEACHER: String = "1"
    }



}
