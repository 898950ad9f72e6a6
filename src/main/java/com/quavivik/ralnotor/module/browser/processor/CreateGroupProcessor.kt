/*
 * Handles a page's request to create a group. A registered user is taken to the group type picker,
 * and anyone else is sent to a foreground login. callbackString and jsCallback are never used, so
 * the page gets no reply.
 */
package com.quavivik.ralnotor.module.browser.processor

import android.app.Activity
import android.content.Context
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.browser.vo.CreateGroupVo
import com.quavivik.ralnotor.group.ui.SelectGroupTypeActivity
import com.quavivik.js.BaseJSModelData
import com.quavivik.js.JSCallback
import com.quavivik.js.processor.BaseDataProcessor

class CreateGroupProcessor : BaseDataProcessor {
    override fun <D : BaseJSModelData> process(
        context: Context?,
        data: D?,
        callbackString: String?,
        jsCallback: JSCallback?
    ) {
        //确保数据不为空的
        if (data == null || data !is CreateGroupVo) {
            return
        }
        if (context == null) return

        //确保当前为已登录，才能去创建群，未登录的话去登录
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            // The context must be an Activity because it is cast here.
            SelectGroupTypeActivity.start(
                context as Activity,
                true
            )
        } else {
            CCAccountSDK.getInstance().foregroundLogin(context, false, null)
        }
    }
}
