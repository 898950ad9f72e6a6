/*
 * Stores three per-user security flags in preferences and tells registered ISecureStatusListener
 * instances when one of them is written. Each flag's preference key is built from the current
 * AccountManager user id on every access, so reads and writes follow whichever user is signed in
 * at that moment. A setter writes the preference first and then calls notifyAllListener with the
 * flag's action code. onActionNotified maps that code back to the matching listener method and
 * passes along the stored value it reads back.
 */
package com.quavivik.account.app.register

import com.quavivik.account.AccountManager
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.interfaces.common.AbsListenerManger

object SecureManager : AbsListenerManger<ISecureStatusListener, Any, Any>() {

    private const val ACTION_KEY_CHANGED_PASSWORD = 0   //  修改密码的KEY
    private const val ACTION_KEY_HAS_PAY_PASSWORD = 1   //  判断当前用户是否有支付密码
    private const val ACTION_KEY_REAL_NAME_SET = 2 //  是否实名认证

    /**
     * The key is recomputed on every use: user id 42 gives "isSetPassword_42". Switching users
     * changes the key, not the stored data, and a user with no stored value reads as false.
     */
    private val CHANGED_PASSWORD_KEY: String
        get() = "isSetPassword_" + AccountManager.instance().userId
    private val HAS_PAY_PASSWORD_KEY: String
        get() = "isHasPayPassword_" + AccountManager.instance().userId
    private val REAL_NAME_SET_KEY: String
        get() = "isRealNameSet_" + AccountManager.instance().userId

    /**
     * 用户是否设置了密码
     * true表示设置了密码
     * false表示未设置密码
     */
    var isChangedPassword: Boolean
        get() = PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                .getBoolean(CHANGED_PASSWORD_KEY, false)
        set(isChangedPassword) {
            PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                    .putBoolean(CHANGED_PASSWORD_KEY, isChangedPassword)
            // Listeners are notified only after the write, because onActionNotified reads the flag
            // back from preferences rather than using the setter's argument.
            notifyAllListener(ACTION_KEY_CHANGED_PASSWORD)
        }


    /**
     * 用户是否进行了实名认证
     * true表示设置了实名认证
     * false表示未设置实名认证
     */
    var isRealNameAuth: Boolean
        get() = PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                .getBoolean(REAL_NAME_SET_KEY, false)
        set(isRealNameAuth) {
            PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                    .putBoolean(REAL_NAME_SET_KEY, isRealNameAuth)
            notifyAllListener(ACTION_KEY_REAL_NAME_SET)
        }

    /**
     * 用户是否设置了支付密码
     */
    var isSetPayPassword: Boolean
        get() = PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                .getBoolean(HAS_PAY_PASSWORD_KEY, false)
        set(setPayPassword) {
            PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                    .putBoolean(HAS_PAY_PASSWORD_KEY, setPayPassword)
            notifyAllListener(ACTION_KEY_HAS_PAY_PASSWORD)
        }


    /**
     * Removes only the current user's three keys, so other users' flags remain. No listener is
     * notified, and later reads fall back to false.
     */
    fun clear() {
        PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                .remove(CHANGED_PASSWORD_KEY)
        PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                .remove(HAS_PAY_PASSWORD_KEY)
        PreferenceHelper.instance(RunTimeManager.instance().applicationContext)
                .remove(REAL_NAME_SET_KEY)
    }

    /**
     * Unknown action codes are ignored, and param1, param2 and the varargs are not used.
     */
    override fun onActionNotified(listener: ISecureStatusListener, actionType: Int, param1: Any?, param2: Any?, vararg parameters: Any?) {
        if (actionType == ACTION_KEY_CHANGED_PASSWORD) {
            listener.onPasswordChanged(isChangedPassword)
        }
        else if (actionType == ACTION_KEY_HAS_PAY_PASSWORD) {
            listener.onPayPasswordChanged(isSetPayPassword)
        }
        else if (actionType == ACTION_KEY_REAL_NAME_SET) {
            listener.onRealNameAuthChanged(isRealNameAuth)
        }
    }
}
