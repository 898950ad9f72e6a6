/*
 * Opens the post-publishing page in two ways. The first way is an optional upload-config lookup on
 * a background coroutine, which then hands off to the main thread; from there the code checks for
 * a saved draft in preferences and starts PublishDynamicActivity. The second way checks storage or
 * media permissions, opens the media picker, and passes the chosen items to the same page. Every
 * route ends in goToPublish, which builds the Intent extras. Both entry methods overwrite the
 * shared extinfo field first, and the page can only be launched from an Activity context.
 */
package com.quavivik.ralnotor.square.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.ui.PublishDynamicActivity
import com.quavivik.ralnotor.square.utils.selector.PictureManager
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import java.io.Serializable
import java.util.ArrayList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 发布动态功能工具类
 * 提供完整的动态发布功能，包括权限检查、文件选择和发布页面跳转
 */
object PublishUtil {


    /**
     * Shared mutable value that each entry call replaces before doing anything else. Within this
     * object it is only written and never read, so the value left behind is the one from the
     * latest call.
     */
    var extinfo:String = ""

    /**
     * 发布动态入口方法（带火山引擎配置检查）
     * 首先检查并获取火山引擎配置，然后启动发布流程
     *
     * @param context 上下文
     * @param topicName 话题名称
     * @param action 动作
     * @param extinfo 扩展信息
     */
    fun publishDynamicWithConfigCheck(
        context: Context,
        topicName: String? = null,
        action: String? = null,
        extinfo: String = ""
    ) {
        // The caller's thread returns right after launching the coroutine, so the publish page
        // opens later, once the config lookup has finished.
        Log.d("PublishUtil", "publishDynamicWithConfigCheck: 开始执行，检查火山引擎配置")

        // 设置扩展信息
        PublishUtil.extinfo = extinfo

        // 启动协程检查火山引擎配置
        GlobalScope.launch {
            // The coroutine starts in GlobalScope with no dispatcher, so it runs on
            // Dispatchers.Default. publishDynamic is posted to the main looper, so its exceptions
            // do not land in this catch.
            try {
                // 获取火山引擎配置，优先使用缓存
                val config = VolcengineConfigCacheUtil.getCachedOrFetch(context)

                // A null config only changes the log line and publishing continues. Only an
                // exception thrown by the lookup stops the flow.
                if (config != null) {
                    Log.d(
                        "PublishUtil",
                        "publishDynamicWithConfigCheck: 获取火山引擎配置成功"
                    )
                } else {
                    Log.e(
                        "PublishUtil",
                        "publishDynamicWithConfigCheck: 获取火山引擎配置失败，使用默认配置兜底"
                    )
                }

                // 启动发布流程
                android.os.Handler(android.os.Looper.getMainLooper()).post {
                    // This re-enters through publishDynamic on the main thread so the Activity
                    // start and any Toast run there. extinfo is passed again and the field is
                    // written a second time with the same value.
                    publishDynamic(context, topicName, action, extinfo)
                }

            } catch (e: Exception) {
                // On this path publishDynamic is never called, so the user sees only the Toast and
                // no page opens.
                Log.e(
                    "PublishUtil",
                    "publishDynamicWithConfigCheck: 获取火山引擎配置异常",
                    e
                )
                // 在主线程中显示错误提示
                val handler = android.os.Handler(android.os.Looper.getMainLooper())
                handler.post {
                    ToastUtils.showToast(context, "获取上传配置失败，请检查网络连接", Toast.LENGTH_SHORT)
                }
            }
        }
    }

    /**
     * 发布动态入口方法
     * 根据 SharedPreferences 中是否有发布动态信息来决定流程
     * 
     * @param context 上下文
     * @param topicName 话题名称
     * @param action 进入发布动态页面时的动作参数，将原封不动地传递给发布页面
     * @param extinfo 扩展信息，保存到 extinfo
     */
    fun publishDynamic(context: Context, topicName: String? = null, action: String? = null, extinfo: String = "") {
        Log.d("PublishUtil", "publishDynamic: 开始执行")

        // 设置扩展信息
        PublishUtil.extinfo = extinfo

        // 获取 SharedPreferences
        val preferenceHelper = com.quavivik.common.preference.PreferenceHelper.instance(context)
        // A stored value that is not blank counts as a draft. For example, "" or "  " gives isEdit
        // = false, and any other text gives isEdit = true. The stored text itself is not passed
        // on.
        val publishSp = preferenceHelper.getString("sp_publish_save_2", "")

        Log.d("PublishUtil", "publishDynamic: publishSp = $publishSp, context is Activity = ${context is Activity}")
        
        // startActivity from goToPublish needs an Activity. A plain Context, such as an
        // application context, gets a Toast and nothing opens.
        if (context is Activity) {
            // 直接跳转到发布页面，根据 publishSp 判断是否是编辑模式
            val isEdit = !publishSp.isNullOrBlank()
            Log.d("PublishUtil", "publishDynamic: 直接跳转到发布动态页，hasDraft = $isEdit")
            // This route sends no media and no cover path, so the page gets null for both extras
            // and only the draft flag tells it what to show.
            goToPublish(context, isEdit, topicName, null, null, action)
        } else {
            Log.e("PublishUtil", "publishDynamic: context 不是 Activity，无法启动发布页")
            Toast.makeText(context, "无法启动发布功能", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * 检查权限
     * 根据 Android 版本检查相应的存储权限
     *
     * @param activity Activity 上下文
     * @param topicName 话题名称，用于跳转发布页面时传递
     * @param action 动作参数，将传递给发布页面
     */
    fun checkPermission(activity: Activity, topicName: String? = null, action: String? = null) {
        // Every permission in the list must be granted to skip the prompt. On API 33 and above,
        // missing either image or video access is enough to show the banner and request both.
        Log.d("PublishUtil", "checkPermission: 开始检查权限")

        // 根据 Android 版本确定需要检查的权限
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ - 需要分别请求图片和视频权限
            listOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO
            )
        } else {
            // Android 12 及以下使用旧权限
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

        // 检查权限是否已授予
        val isGranted = permissions.all {
            ContextCompat.checkSelfPermission(
                activity,
                it
            ) == PackageManager.PERMISSION_GRANTED
        }

        // When access is already granted, no banner is added and the picker opens straight away.
        if (isGranted) {
            // 权限已授予，直接启动相册选择器
            Log.d("PublishUtil", "checkPermission: 权限已授予，直接启动选择器")
            selectPhotoOrVideo(activity, topicName, action)
        } else {
            Log.d("PublishUtil", "checkPermission: 权限未授予，显示提示框")
            // 未授权，显示提示框并请求权限
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                // Both API branches run the same steps. Only the permission list chosen above
                // differs between them.
                val permissionStr =
                    activity.resources.getString(R.string.ralnotor_app_permission_strorage_alert)
                // The cast assumes the window's decor view is a FrameLayout. The banner is laid
                // over the content at full width, and its top margin is twice the converted 16dp
                // padding.
                val rootView = activity.window.decorView as android.widget.FrameLayout
                val tv = android.widget.TextView(activity)
                val lp = android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
                )
                val padding = DensityUtil.dip2px(activity, 16f)
                lp.topMargin = padding * 2
                lp.marginStart = padding
                lp.marginEnd = padding
                tv.setPadding(padding, padding, padding, padding)
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16f)
                tv.text = permissionStr
                // Taken as ARGB ints, -0x333334 is 0xFFCCCCCC, an opaque light grey, and
                // -0x1000000 below is 0xFF000000, opaque black.
                tv.setBackgroundColor(-0x333334)
                tv.setTextColor(-0x1000000)
                rootView.addView(tv, lp)
                tv.visibility = View.VISIBLE
                // The banner stays on screen until the listener answers, and both callbacks remove
                // it. Because removal happens only there, a request that never calls back would
                // leave the banner showing.
                com.quavivik.permissiondispatcher.CheckPermission.instance(activity)
                    .check(
                        com.quavivik.permissiondispatcher.PermissionItem(*permissions.toTypedArray())
                            .needGotoSetting(true),
                        object : com.quavivik.permissiondispatcher.PermissionListener {
                            // After a denial nothing else happens: no picker and no message.
                            override fun permissionDenied() {
                                rootView.removeView(tv)
                                Log.d("PublishUtil", "checkPermission: 权限被拒绝")
                            }

                            // After a grant, the flow continues just as it does when permission
                            // was already held.
                            override fun permissionGranted() {
                                rootView.removeView(tv)
                                Log.d("PublishUtil", "checkPermission: 权限授予，准备启动选择器")
                                selectPhotoOrVideo(activity, topicName, action)
                            }
                        })
            } else {
                // Same steps as the branch above, using the single READ_EXTERNAL_STORAGE
                // permission.
                val permissionStr =
                    activity.resources.getString(R.string.ralnotor_app_permission_strorage_alert)
                val rootView = activity.window.decorView as android.widget.FrameLayout
                val tv = android.widget.TextView(activity)
                val lp = android.widget.FrameLayout.LayoutParams(
                    android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                    android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
                )
                val padding = DensityUtil.dip2px(activity, 16f)
                lp.topMargin = padding * 2
                lp.marginStart = padding
                lp.marginEnd = padding
                tv.setPadding(padding, padding, padding, padding)
                tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 16f)
                tv.text = permissionStr
                tv.setBackgroundColor(-0x333334)
                tv.setTextColor(-0x1000000)
                rootView.addView(tv, lp)
                tv.visibility = View.VISIBLE
                com.quavivik.permissiondispatcher.CheckPermission.instance(activity)
                    .check(
                        com.quavivik.permissiondispatcher.PermissionItem(*permissions.toTypedArray())
                            .needGotoSetting(true),
                        object : com.quavivik.permissiondispatcher.PermissionListener {
                            // After a denial the banner is removed and nothing else follows.
                            override fun permissionDenied() {
                                rootView.removeView(tv)
                                Log.d("PublishUtil", "checkPermission: 权限被拒绝")
                            }

                            // After a grant the banner is removed and the picker opens.
                            override fun permissionGranted() {
                                rootView.removeView(tv)
                                Log.d("PublishUtil", "checkPermission: 权限授予，准备启动选择器")
                                selectPhotoOrVideo(activity, topicName, action)
                            }
                        })
            }
        }
    }
    
    /**
     * 启动相册选择器
     * 使用 PictureSelector 库打开图片/视频选择器，选择完成后跳转到发布页
     *
     * @param activity Activity 上下文
     * @param topicName 话题名称
     * @param action 动作参数
     */
    fun selectPhotoOrVideo(activity: Activity, topicName: String?, action: String? = null) {
        // The try covers the call that opens the picker, so a failure while starting it ends in
        // the Toast below instead of reaching the caller.
        try {
            Log.d("PublishUtil", "selectPhotoOrVideo: 使用 PictureSelector 库打开选择器")

            // 使用 PictureSelector 选择图片/视频
            PictureManager.selectPhotoOrVideo(activity, object : OnResultCallbackListener<com.luck.picture.lib.entity.LocalMedia> {
                // The result list goes to goToPublish unchanged, with isEdit forced to false, so
                // an empty list still opens the page with no media.
                override fun onResult(result: ArrayList<com.luck.picture.lib.entity.LocalMedia>) {
                    Log.d("PublishUtil", "selectPhotoOrVideo: 选择完成，结果数量 = ${result.size}")

                    // 跳转到发布页，isEdit为false，传入话题名称和选中的媒体文件列表
                    goToPublish(activity, false, topicName, result, null, action)
                }
                
                // Cancelling opens no page and leaves no state behind.
                override fun onCancel() {
                    // 用户取消选择
                    Log.d("PublishUtil", "selectPhotoOrVideo: 用户取消了选择")
                }
            })
            Log.d("PublishUtil", "selectPhotoOrVideo: PictureSelector 选择器已启动")
        } catch (e: Exception) {
            Log.e("PublishUtil", "selectPhotoOrVideo: 启动失败", e)
            e.printStackTrace()
            Log.e("PublishUtil", "selectPhotoOrVideo: 异常信息 = ${e.message}, 异常类型 = ${e.javaClass.simpleName}")
            // The message is put into the text as is, so an exception with no message shows "null"
            // in the Toast.
            Toast.makeText(activity, "启动媒体选择器失败: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * 跳转到发布页
     * 启动 PublishDynamicActivity 并传递相关参数
     *
     * @param activity Activity 上下文
     * @param isEdit 是否从草稿进入的标志
     * @param topicName 话题名称
     * @param mediaList 选中的媒体文件列表
     * @param coverPath 封面路径
     * @param action 进入发布动态页面时的动作参数，将原封不动地传递给发布页面
     */
    fun goToPublish(activity: Activity, isEdit: Boolean, topicName: String?, mediaList: ArrayList<out Parcelable>? = null, coverPath: String? = null, action: String? = null) {
        // Every route in this object ends here, and the extra keys below are what
        // PublishDynamicActivity receives.
        val intent = Intent(activity, PublishDynamicActivity::class.java)
        // isEdit is true only on the draft route from publishDynamic. The picker route always
        // passes false.
        intent.putExtra("isEdit", isEdit)
        // topicName and coverPath are added even when null, so the keys are present but hold null.
        intent.putExtra("topicName", topicName)
        intent.putExtra("coverPath", coverPath)
        // 传递 LocalMedia 列表
        intent.putExtra("mediaList", mediaList as Serializable?)
        // 传递 action 参数，原封不动传递给发布动态页面
        if (action != null) {
            intent.putExtra("action", action)
        }
        // The page is started without flags or a result request, so nothing comes back to this
        // object after launch.
        activity.startActivity(intent)
    }
}
