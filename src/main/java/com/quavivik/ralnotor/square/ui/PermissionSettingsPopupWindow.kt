/*
 * Bottom popup for choosing one of three viewing levels for the item identified by dynamicId.
 * Tapping an option moves the check mark at once and then sends the choice to the server. On
 * success the popup reports the new code through onPermissionChanged and closes. On failure it
 * moves the check back to the starting value. Showing the popup dims the host activity's window,
 * and dismissing it restores the window and cancels any request still pending through the shared
 * requestJob.
 */
package com.quavivik.ralnotor.square.ui

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.Toast

import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.api.DynamicApi
import com.quavivik.ralnotor.square.remote.model.PermissionRequest

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 权限设置弹窗
 * 用于设置动态的查看权限
 */
class PermissionSettingsPopupWindow(
    private val mContext: Context,
    private val dynamicId: String,
    private val currentPermission: Int = 1,
    private val onPermissionChanged: ((Int) -> Unit)? = null
) : PopupWindow() {

    /**
     * These codes are sent to the server and drive which check mark is shown.
     */
    companion object {
        const val PERMISSION_PUBLIC = 1
        const val PERMISSION_MUTUAL = 2
        const val PERMISSION_PRIVATE = 3
    }

    /**
     * Created on first use, so a popup that is never tapped never builds the service.
     */
    private val dynamicApi: DynamicApi by lazy {
        CCRetrofit.createService(
            DynamicApi::class.java,
            RetrofitConfig.getRetrofitConfig().tokenInterceptor
        )
    }

    /**
     * Parent of every request coroutine, so dismiss can cancel them all. Because it is a
     * SupervisorJob, one failed request does not cancel it, and later taps can still launch.
     */
    private val requestJob = SupervisorJob()

    private var ivCheckPublic: ImageView? = null
    private var ivCheckMutual: ImageView? = null
    private var ivCheckPrivate: ImageView? = null

    init {
        init()
    }

    /**
     * The check mark views must be found before updateSelection runs, because it skips any that
     * are still null.
     */
    private fun init() {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.dialog_permission_settings, null)

        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        isFocusable = true
        animationStyle = R.style.flippin_app_anim_style

        // 关闭按钮
        view.findViewById<View>(R.id.btn_close).setOnClickListener {
            dismiss()
        }

        // 选项点击
        val optionPublic = view.findViewById<View>(R.id.option_public)
        val optionMutual = view.findViewById<View>(R.id.option_mutual)
        val optionPrivate = view.findViewById<View>(R.id.option_private)

        ivCheckPublic = view.findViewById(R.id.iv_check_public)
        ivCheckMutual = view.findViewById(R.id.iv_check_mutual)
        ivCheckPrivate = view.findViewById(R.id.iv_check_private)

        // 初始化选中状态
        updateSelection(currentPermission)

        optionPublic.setOnClickListener { setPermission(PERMISSION_PUBLIC) }
        optionMutual.setOnClickListener { setPermission(PERMISSION_MUTUAL) }
        optionPrivate.setOnClickListener { setPermission(PERMISSION_PRIVATE) }
    }

    /**
     * currentPermission never changes, so both the no-op check and the rollback compare against
     * the value the popup was built with. For example, with current 1, tapping 3 shows check 3; a
     * failure shows check 1 again.
     */
    private fun setPermission(permissionCode: Int) {
        if (permissionCode == currentPermission) {
            dismiss()
            return
        }

        // 立即更新UI
        updateSelection(permissionCode)

        // 调用API设置权限
        CoroutineScope(Dispatchers.Main + requestJob).launch {
            try {
                val request = PermissionRequest(dynamicId, permissionCode)
                // The network call runs on the IO dispatcher, and the rest of the block resumes on
                // Main so it can touch views and show toasts.
                val response = withContext(Dispatchers.IO) {
                    dynamicApi.setDynamicPermission(request)
                }
                // A destroyed host activity has taken the popup's window with it.
                if ((mContext as? Activity)?.isDestroyed == true) return@launch

                // Success needs both the outer response status and the data flag. Otherwise the
                // selection is rolled back.
                if (response.isSuccess() && response.data?.isSuccess == true) {
                    Toast.makeText(mContext, "权限设置成功", Toast.LENGTH_SHORT).show()
                    onPermissionChanged?.invoke(permissionCode)
                    dismiss()
                } else {
                    // 失败时回滚UI
                    updateSelection(currentPermission)
                    Toast.makeText(
                        mContext,
                        "权限设置失败: ${response.message ?: "未知错误"}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } catch (e: CancellationException) {
                // Cancellation comes from dismiss. It is rethrown so it is not treated as a
                // failure, which would show a toast and roll back.
                throw e
            } catch (e: Exception) {
                // The same destroyed-activity guard applies before the failure path touches views.
                if ((mContext as? Activity)?.isDestroyed == true) return@launch
                // 失败时回滚UI
                updateSelection(currentPermission)
                Toast.makeText(mContext, "权限设置失败: ${e.message}", Toast.LENGTH_SHORT).show()
                Log.e("PermissionSettings", "设置权限失败", e)
            }
        }
    }

    /**
     * Exactly one check is visible for codes 1 to 3. Any other code hides all three.
     */
    private fun updateSelection(permission: Int) {
        ivCheckPublic?.visibility = if (permission == PERMISSION_PUBLIC) View.VISIBLE else View.GONE
        ivCheckMutual?.visibility = if (permission == PERMISSION_MUTUAL) View.VISIBLE else View.GONE
        ivCheckPrivate?.visibility = if (permission == PERMISSION_PRIVATE) View.VISIBLE else View.GONE
    }

    /**
     * Dimming only happens when the context is an Activity that is not finishing. It sets the
     * whole window's alpha to 0.7.
     */
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // 设置蒙层背景
        if (mContext is Activity && !mContext.isFinishing) {
            val window = mContext.window
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.alpha = 0.7f
            window.attributes = params
        }
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Undoes the dimming from showAtLocation and stops pending requests before closing.
     */
    override fun dismiss() {
        // 恢复背景
        if (mContext is Activity && !mContext.isFinishing) {
            val window = mContext.window
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.alpha = 1.0f
            window.attributes = params
        }
        requestJob.cancelChildren()
        super.dismiss()
    }
}
