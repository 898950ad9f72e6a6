/*
 * Requests Android runtime permissions through the PermissionX library from a Fragment or a
 * FragmentActivity, and reports the result to a PermissionXCallback. Each request entry point
 * builds one PermissionX chain that does three things: it shows a reason dialog before the first
 * system prompt, it shows a settings dialog for permissions the library routes to settings, and it
 * reduces the final result to granted or denied. The dialog texts come from string resources
 * picked by permission name. A single permission is mapped through a when, and a list gets text
 * only when it exactly matches the storage group. The message helpers and isPermissionGranted are
 * public and can also be called on their own.
 */
package com.quavivik.ralnotor.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam
import com.permissionx.guolindev.callback.ForwardToSettingsCallback
import com.permissionx.guolindev.callback.RequestCallback

/**
 * 请求 Fragment 管理的 Activity 权限
 *
 * @param permissions 权限列表
 * @param callback 回调
 */
fun Fragment.requestPermissionByPermissionX(permissions: List<String>, callback: PermissionXCallback?) {
    // Builds and starts the request in one chain. requireContext throws if the fragment is not
    // attached, so call this only while it is attached. Both dialog callbacks get their text from
    // the full requested list, not from the denied subset the library passes in.
    PermissionX.init(this)
        .permissions(permissions)
        .onExplainRequestReason(getExplainReasonCallbackWithBeforeParam(requireContext(), permissions))
        .onForwardToSettings(getForwardToSettingsCallback(requireContext(), permissions))
        .explainReasonBeforeRequest()
        .request(getRequestCallback(callback))
}

/**
 * 请求 Fragment 管理的 Activity 权限
 *
 * @param permission 权限名称
 * @param callback 回调
 */
fun Fragment.requestPermissionByPermissionX(permission: String, callback: PermissionXCallback?) {
    // Same chain as the list overload, but the message lookup is keyed directly on the single
    // permission name.
    PermissionX.init(this)
        .permissions(permission)
        .onExplainRequestReason(getExplainReasonCallbackWithBeforeParam(requireContext(), permission))
        .onForwardToSettings(getForwardToSettingsCallback(requireContext(), permission))
        .explainReasonBeforeRequest()
        .request(getRequestCallback(callback))
}

/**
 * 请求 Activity 权限
 *
 * @param permissions 权限列表
 * @param callback 回调
 */
fun FragmentActivity.requestPermissionByPermissionX(permissions: List<String>, callback: PermissionXCallback?) {
    // The activity itself is the Context for the message lookups, so there is no attachment check.
    PermissionX.init(this)
        .permissions(permissions)
        .onExplainRequestReason(getExplainReasonCallbackWithBeforeParam(this, permissions))
        .onForwardToSettings(getForwardToSettingsCallback(this, permissions))
        .explainReasonBeforeRequest()
        .request(getRequestCallback(callback))
}

/**
 * 请求 Activity 权限
 *
 * @param permission 权限名称
 * @param callback 回调
 */
fun FragmentActivity.requestPermissionByPermissionX(permission: String, callback: PermissionXCallback?) {
    // Single-permission variant for activities, with messages from the per-permission lookup.
    PermissionX.init(this)
        .permissions(permission)
        .onExplainRequestReason(getExplainReasonCallbackWithBeforeParam(this, permission))
        .onForwardToSettings(getForwardToSettingsCallback(this, permission))
        .explainReasonBeforeRequest()
        .request(getRequestCallback(callback))
}

/**
 * 请求前的回调
 *
 * @param context
 * @param permissions 权限列表
 */
private fun getExplainReasonCallbackWithBeforeParam(context: Context, permissions: List<String>):
        ExplainReasonCallbackWithBeforeParam =
    ExplainReasonCallbackWithBeforeParam { scope, deniedList, _ ->
        scope.showRequestReasonDialog(
            deniedList,
            getMessageByPermission(context, permissions),
            "允许", "不允许"
        )
    }


/**
 * 请求前的回调
 *
 * @param context
 * @param permission 权限名称
 */
private fun getExplainReasonCallbackWithBeforeParam(context: Context, permission: String):
        ExplainReasonCallbackWithBeforeParam =
    ExplainReasonCallbackWithBeforeParam { scope, deniedList, _ ->
        scope.showRequestReasonDialog(
            deniedList,
            getMessageByPermission(context, permission),
            "允许", "不允许"
        )
    }

/**
 * 请求权限前的提示
 *
 * @param context
 * @param permissions 权限列表
 */
fun getMessageByPermission(context: Context, permissions: List<String>): String {
    // A one-element list delegates to the per-permission mapping, so [CAMERA] gets the camera
    // text. Larger lists are checked against the storage group. For example, [CAMERA,
    // RECORD_AUDIO] matches neither branch and returns an empty string.
    if (permissions.size == 1)
        return getMessageByPermission(context, permissions[0])
    else if (isTiramisuStorage(permissions))
        return context.getString(R.string.permission_message_storage)

    return ""
}

/**
 * True only when the list has the same size as PermissionGroup.PERMISSIONS_STORAGE_TIRAMISU and
 * contains every entry of it, in any order. A list that holds a duplicate in place of a group
 * entry fails the contains check, even though its size matches.
 */
private fun isTiramisuStorage(permissions: List<String>): Boolean =
    if (PermissionGroup.PERMISSIONS_STORAGE_TIRAMISU.size == permissions.size
    ) {
        var isTiramisuStorage = true
        for (tiramisuStoragePermission in PermissionGroup.PERMISSIONS_STORAGE_TIRAMISU) {
            // There is no early exit, and once the flag is false it stays false for the rest of
            // the loop.
            if (!permissions.contains(tiramisuStoragePermission))
                isTiramisuStorage = false
        }
        isTiramisuStorage
    } else false

/**
 * 请求权限前的提示，针对单个权限进行提示
 *
 * @param context
 * @param permission 权限名称
 */
fun getMessageByPermission(context: Context, permission: String): String {
    // Checked before the when because the when has no notification branch. Below API 33,
    // POST_NOTIFICATIONS falls through to the empty result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission == Manifest.permission.POST_NOTIFICATIONS) {
        return context.getString(R.string.permission_message_notification)
    }
    // Any permission without a branch here returns an empty string. This includes every storage
    // permission other than WRITE_EXTERNAL_STORAGE.
    return when (permission) {
        Manifest.permission.CAMERA -> context.getString(R.string.permission_message_camera)
        Manifest.permission.RECORD_AUDIO -> context.getString(R.string.permission_message_audio)
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_message_storage)
        else -> ""
    }
}

/**
 * 权限跳转
 *
 * @param context
 * @param permissions 权限列表
 */
private fun getForwardToSettingsCallback(context: Context, permissions: List<String>): ForwardToSettingsCallback =
    ForwardToSettingsCallback { scope, deniedList ->
        scope.showForwardToSettingsDialog(
            deniedList,
            getMessageToRetainByPermission(context, permissions),
            "立即设置", "下次再说"
        )
    }

/**
 * 权限跳转
 *
 * @param context
 * @param permission 权限名称
 */
private fun getForwardToSettingsCallback(context: Context, permission: String): ForwardToSettingsCallback =
    ForwardToSettingsCallback { scope, deniedList ->
        scope.showForwardToSettingsDialog(
            deniedList,
            getMessageToRetainByPermission(context, permission),
            "立即设置", "下次再说"
        )
    }


/**
 * 请求权限后仍然被拒绝时的提示
 *
 * @param context
 * @param permissions 权限列表
 */
fun getMessageToRetainByPermission(context: Context, permissions: List<String>): String {
    // Mirrors getMessageByPermission for lists, but picks the _again resources that the settings
    // dialog shows.
    if (permissions.size == 1)
        return getMessageToRetainByPermission(context, permissions[0])
    else if (isTiramisuStorage(permissions))
        return context.getString(R.string.permission_message_storage_again)
    return ""
}

/**
 * 请求权限后仍然被拒绝，针对单个权限进行提示
 *
 * @param context
 * @param permission 权限名称
 */
fun getMessageToRetainByPermission(context: Context, permission: String): String {
    // Uses the same API 33 gate as the first-request lookup, and each branch returns the matching
    // _again resource.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && permission == Manifest.permission.POST_NOTIFICATIONS) {
        return context.getString(R.string.permission_message_notification_again)
    }
    return when (permission) {
        Manifest.permission.CAMERA -> context.getString(R.string.permission_message_camera_again)
        Manifest.permission.RECORD_AUDIO -> context.getString(R.string.permission_message_audio_again)
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> context.getString(R.string.permission_message_storage_again)
        else -> ""
    }
}

/**
 * Description: 单个权限是否允许
 *
 * @param context
 * @param permission
 */
fun isPermissionGranted(context: Context, permission: String): Boolean {
    // Only reads the current grant state and never prompts the user.
    val permissionCheck = ActivityCompat.checkSelfPermission(context, permission)
    return permissionCheck == PackageManager.PERMISSION_GRANTED
}

/**
 * Only allGranted is read. If any requested permission is denied, permissionDenied is called even
 * when the others were granted. A null callback means the result is dropped.
 */
private fun getRequestCallback(callback: PermissionXCallback?): RequestCallback =
    RequestCallback { allGranted, _, _ ->
        if (allGranted) {
            callback?.permissionGranted()
        } else {
            callback?.permissionDenied()
        }
    }
