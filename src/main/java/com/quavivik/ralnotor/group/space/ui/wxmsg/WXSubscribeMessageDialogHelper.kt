/*
 * Builds and shows alert dialogs that invite the user to turn on WeChat subscribe-message alerts,
 * and decides whether such a guide should be offered. Show counts are kept separately for teachers
 * and students in the default SharedPreferences. The teacher and student show methods add one to
 * the matching count when saveTimes is true. checkNeedShowWXGuide stops offering the guide once
 * the count reaches MAX_SHOW_TIMES, unless told to ignore it, and otherwise asks the WeChat bridge
 * service whether an account is bound. DialogCallback is the listener type used by the guide
 * dialog classes.
 */
package com.quavivik.ralnotor.group.space.ui.wxmsg

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.preference.PreferenceManager

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.service.wx.CCWXService
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog2
import com.quavivik.ralnotor.dialog.CCAlertDialog2
import com.quavivik.ralnotor.group.space.R

class WXSubscribeMessageDialogHelper {

    companion object {
        /**
         * After three recorded shows for a role, checkNeedShowWXGuide reports false unless
         * ignoreShowTimes is set.
         */
        private const val MAX_SHOW_TIMES = 3
        /**
         * The teacher count uses this key as is, and the student count uses it with "_student"
         * appended.
         */
        private const val KEY_SHOW_TIMES = "WXSubscribeMessageDialogHelper_SHOW_TIMES"

        /**
         * Returns a dialog that is already showing. With saveTimes true, the student count goes up
         * by one.
         */
        fun showStudentWXMsgGuideDialog(context: Context, saveTimes: Boolean, callback: CCAlertDialog2.OnDialogListener) : Dialog {
            val builder = CCAlertDialog2.Builder()
            val dialog = builder.setTitleDrawableRes(R.drawable.cc_icon_remind)
                    .setCancelText(context.getString(R.string.cc_group_space_not_open_right_now))
                    .setSureText(context.getString(R.string.cc_group_space_open_alarm))
                    .setSureTextColor(R.color.white)
                    .setMessage(context.getString(R.string.cc_group_space_wechat_alarm))
                    .setContent(context.getString(R.string.cc_group_space_broadcast_message))
                    .create(context)
            builder.setDialogListener(callback)
            dialog.show()

            if (saveTimes) {
                saveShowTimes(context, false)
            }
            return dialog
        }

        /**
         * Same as the student dialog except for its content text and the teacher counter it
         * updates.
         */
        fun showTeacherWXMsgGuideDialog(context: Context, saveTimes: Boolean, callback: CCAlertDialog2.OnDialogListener) : Dialog {
            val builder = CCAlertDialog2.Builder()
            val dialog = builder.setTitleDrawableRes(R.drawable.cc_icon_remind)
                    .setCancelText(context.getString(R.string.cc_group_space_not_open_right_now))
                    .setSureText(context.getString(R.string.cc_group_space_open_alarm))
                    .setSureTextColor(R.color.white)
                    .setMessage(context.getString(R.string.cc_group_space_wechat_alarm))
                    .setContent(context.getString(R.string.cc_group_space_broadcast_teacher_message))
                    .create(context)

            builder.setDialogListener(callback)
            dialog.show()

            if (saveTimes) {
                saveShowTimes(context, true)
            }
            return dialog
        }

        /**
         * Uses the same texts as the student dialog but never changes any show count.
         */
        fun showMeStudyRemindWXMsgGuideDialog(context: Context, callback: CCAlertDialog2.OnDialogListener) : Dialog {
            val builder = CCAlertDialog2.Builder()
            val dialog = builder.setTitleDrawableRes(R.drawable.cc_icon_remind)
                    .setCancelText(context.getString(R.string.cc_group_space_not_open_right_now))
                    .setSureText(context.getString(R.string.cc_group_space_open_alarm))
                    .setSureTextColor(R.color.white)
                    .setMessage(context.getString(R.string.cc_group_space_wechat_alarm))
                    .setContent(context.getString(R.string.cc_group_space_broadcast_message))
                    .create(context)

            builder.setDialogListener(callback)
            dialog.show()

            return dialog
        }

        /**
         * Uses the confirm dialog type, with a WeChat icon on its left button, and records no show
         * count.
         */
        fun showWXMsgSuccessDialog(context: Context, callback: CCAlertConfirmDialog2.OnDialogListener) : Dialog {
            val builder = CCAlertConfirmDialog2.Builder()
            val dialog = builder.setTitleDrawableRes(R.drawable.cc_icon_service)
                    .setButtonLeftDrawableRes(R.drawable.cc_icon_wechat)
                    .setSureText(context.getString(R.string.cc_group_space_wx_receive))
                    .setSureTextColor(R.color.white)
                    .setMessage(context.getString(R.string.cc_group_space_receive_wx_alarm))
                    .setContent(context.getString(R.string.cc_group_space_receive_wx_message))
                    .create(context)

            builder.setDialogListener(callback)
            dialog.show()

            return dialog
        }

        /**
         * Passes false to callback when the activity is finishing, the user is not registered or
         * the count has reached the limit. Otherwise it passes true when WeChat is not bound, and
         * calls failCallBack if the bind check fails. If the WeChat service is missing, neither
         * callback runs.
         */
        fun checkNeedShowWXGuide(activity: Activity, isTeacher: Boolean, ignoreShowTimes: Boolean, callback: (needShow: Boolean) -> Unit,
                                 failCallBack: () -> Unit) {
            if (activity.isFinishing) {
                callback.invoke(false)
                return
            }
            if (!CCAccountSDK.getInstance().isRegisterUser){
                callback.invoke(false)
                return
            }
            // For example, a stored count of 3 with ignoreShowTimes false gives false, while a
            // count of 2 goes on to the bind check.
            if (!ignoreShowTimes && getShowTimes(activity, isTeacher) >= MAX_SHOW_TIMES) {
                callback.invoke(false)
                return
            }
            val wxService = BridgeServiceManager.getInstance().getService(CCWXService::class.java)
            wxService?.checkBindWechat(activity, { result: Boolean, isBind: Boolean ->
                if (activity.isFinishing) {
                    return@checkBindWechat
                }
                // Only isBind decides the answer, and the result flag is not read.
                callback.invoke(!isBind)
            }, {
                failCallBack.invoke()
            })
        }

        private fun saveShowTimes(context: Context, isTeacher: Boolean) {
            // Reads, adds one and writes synchronously with commit. An absent key becomes 1, and a
            // stored 2 becomes 3.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(getPrefKey(isTeacher), getShowTimes(context, isTeacher) + 1).commit()
        }

        private fun getShowTimes(context: Context, isTeacher: Boolean) : Int {
            // A count never saved reads as 0.
            return PreferenceManager.getDefaultSharedPreferences(context).getInt(getPrefKey(isTeacher), 0)
        }

        private fun getPrefKey(isTeacher: Boolean) : String {
            return if (isTeacher) KEY_SHOW_TIMES else "${KEY_SHOW_TIMES}_student"
        }

        /**
         * Each click passes the dialog back so the listener can dismiss it.
         */
        interface DialogCallback {
            fun onClickCenterButton(dialog: Dialog)
            fun onClickCloseButton(dialog: Dialog)
        }
    }
}
