/*
 * Gates actions behind a registered account. Each helper runs its block only when CCAccountSDK
 * reports a registered user; otherwise it starts the SDK's foreground login and never runs the
 * block, even after login. The View version checks at click time, the CoroutineScope version
 * checks inside a coroutine on the main dispatcher, and the plain function checks at once on the
 * calling thread.
 */
package com.quavivik.ralnotor.square.utils

import android.content.Context
import android.util.Log
import android.view.View

import com.quavivik.ralnotor.account.CCAccountSDK

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun View.loginFilerClick(block: (View) -> Unit) {

    Log.d("ViewExtends", "loginFilerClick: 为视图 ID = ${this.id} 设置点击监听器")
    this.setOnClickListener {
        Log.d("ViewExtends", "loginFilerClick: 视图 ID = ${it.id} 被点击，isRegisterUser = ${CCAccountSDK.getInstance().isRegisterUser}")
        if (CCAccountSDK.getInstance().isRegisterUser) {
            Log.d("ViewExtends", "loginFilerClick: 用户已登录，执行 block")
            // The clicked view is passed on, so one block can serve several views.
            block(it)
        } else {
            Log.d("ViewExtends", "loginFilerClick: 用户未登录，触发登录流程")
            CCAccountSDK.getInstance().foregroundLogin(it.context, false, null)
        }
    }
    this.isClickable = true
    this.isFocusable = true
    Log.d("ViewExtends", "loginFilerClick: 设置完成，isClickable = ${this.isClickable}, isFocusable = ${this.isFocusable}")
}

fun CoroutineScope.launchFilterByLogin(block: suspend () -> Unit) {
    this.launch(Dispatchers.Main) {
        if (CCAccountSDK.getInstance().isRegisterUser) {
            block()
        } else {
            // With no view at hand, login is started from the application context held by
            // AppGlobals.
            CCAccountSDK.getInstance().foregroundLogin(AppGlobals.get() as Context, false, null)
        }
    }
}

fun launchFilterByLogin(block: () -> Unit) {
    if (CCAccountSDK.getInstance().isRegisterUser) {
        block()
    } else {
        CCAccountSDK.getInstance().foregroundLogin(AppGlobals.get() as Context, false, null)
    }
}
