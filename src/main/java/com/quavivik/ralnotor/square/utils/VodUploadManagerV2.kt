package com.quavivik.ralnotor.square.utils

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.ss.bduploader.BDUploadLog
import com.ss.bduploader.BDUploadUtil
import com.ss.bduploader.BDVideoInfo
import com.ss.bduploader.BDVideoUploader
import com.ss.bduploader.BDVideoUploaderListener

/**
 * 火山引擎视频上传管理器
 *
 * 功能说明：
 * - 封装火山引擎 BDVideoUploader SDK
 * - 提供视频上传、暂停、关闭等功能
 * - 自动处理上传进度回调
 * - 支持断点续传
 * - 单例模式管理
 */
class VodUploadManagerV2 private constructor(context: Context) {

    companion object {
        private const val TAG = "VodUploadManagerV2"

        @Volatile
        private var instance: VodUploadManagerV2? = null

        /**
         * 获取单例实例
         *
         * @param context 上下文
         * @return VodUploadManagerV2 实例
         */
        @JvmStatic
        fun getInstance(context: Context): VodUploadManagerV2 {
            // Double-checked locking. The @Volatile field lets the unlocked first read see a fully
            // built instance, and the second check inside the lock stops two threads from each
            // creating one.
            return instance ?: synchronized(VodUploadManagerV2::class.java) {
                // Only the application context is kept, so the singleton never holds on to an
                // Activity.
                instance ?: VodUploadManagerV2(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }

    /**
     * STS Token 凭证数据类
     *
     * @property accessKey 临时访问密钥 ID
     * @property secretKey 临时访问密钥 Secret
     * @property sessionToken 会话令牌
     */
    data class StsToken(
        val accessKey: String,
        val secretKey: String,
        val sessionToken: String
    )

    /**
     * 上传回调接口
     */
    interface UploadCallback {
        /**
         * 上传进度更新
         *
         * @param progress 进度
         */
        fun onProgress(progress: Int)

        /**
         * 上传成功
         *
         * @param videoInfo 视频信息
         */
        fun onSuccess(videoInfo: BDVideoInfo)

        /**
         * 上传失败
         *
         * @param errorCode 错误码
         * @param errorMsg 错误描述
         */
        fun onFailed(errorCode: Int, errorMsg: String)

        /**
         * 断点续传错误
         */
        fun onResumeError() {}

        /**
         * 实时速度回调
         * @param speed 当前上传速度
         */
        fun onUploadSpeed(speed: Long) {}
    }

    // ==================== 成员变量 ====================

    /** 上下文 */
    private val mContext: Context

    /** 上传资源，与一个资源上传任务相绑定 */
    private var mUploader: BDVideoUploader? = null

    /** 上传回调 */
    private var mCallback: UploadCallback? = null

    // ==================== 初始化 ====================

    init {
        mContext = context.applicationContext

        // 启用调试日志
        enableDebugLog()
    }

    /**
     * 启用调试日志
     */
    private fun enableDebugLog() {
        // 打开 SDK 内部日志
        BDUploadLog.turnOn(1, 1)

        // 启用 Native 日志
        BDUploadUtil.setEnableNativeLog(true)

        // 设置 ALog 日志类型
        BDUploadLog.setLogPrintType(3)

        // 设置日志回调
        BDUploadLog.setALogCallback { level, tag, content ->
            Log.d("VodSDKLog", "[$level] $tag: $content")
        }
    }

    // ==================== 公开方法 ====================

    /**
     * 创建视频上传任务
     *
     * @param videoPath 上传视频路径
     * @param stsToken STS 临时上传凭证
     * @param spaceName 空间名称
     * @param callback 上传回调
     * @throws Exception 创建上传实例异常
     */
    @Throws(Exception::class)
    fun createUploadTask(
        videoPath: String,
        stsToken: StsToken,
        spaceName: String,
        callback: UploadCallback
    ) {
        // Passing null for the template and server parameter means neither is set on the uploader.
        createUploadTask(videoPath, stsToken, spaceName, null, null, callback)
    }

    /**
     * 创建视频上传任务（带参数）
     *
     * @param videoPath 上传视频路径
     * @param stsToken STS 临时上传凭证
     * @param spaceName 空间名称
     * @param templateId 转码模板ID（可选）
     * @param serverParameter 点播上传预转码模板配置（可选）
     * @param callback 上传回调
     * @throws Exception 创建上传实例异常
     */
    @Throws(Exception::class)
    fun createUploadTask(
        videoPath: String,
        stsToken: StsToken,
        spaceName: String,
        templateId: String?,
        serverParameter: String?,
        callback: UploadCallback
    ) {
        // Validation failures use codes -1, -2 and -3. Note that -1 is also used later for a
        // success without info and for a failure without an error code.
        if (TextUtils.isEmpty(videoPath)) {
            callback.onFailed(-1, "视频路径为空")
            return
        }

        // 验证 STS Token 参数
        if (stsToken.accessKey.isBlank() || stsToken.secretKey.isBlank() || stsToken.sessionToken.isBlank()) {
            callback.onFailed(-2, "STS Token 不完整")
            return
        }

        if (TextUtils.isEmpty(spaceName)) {
            callback.onFailed(-3, "空间名称为空")
            return
        }

        // The callback is stored only after all checks pass. A rejected call reports its error on
        // the caller's thread and leaves the earlier callback and uploader untouched.
        mCallback = callback

        // 关闭上一个上传实例
        closeUploader()

        // 创建上传实例
        val uploader = BDVideoUploader()
        mUploader = uploader

        // 设置上传文件绝对路径
        mUploader?.setPathName(videoPath)

        // 设置临时上传密钥（STS临时授权）
        mUploader?.setTopAccessKey(stsToken.accessKey)
        mUploader?.setTopSecretKey(stsToken.secretKey)
        mUploader?.setTopSessionToken(stsToken.sessionToken)

        // 设置空间名称
        mUploader?.setSpaceName(spaceName)

        // 设置文件前缀
        mUploader?.setFilePrefix("volc/")

        // 设置文件扩展名（无扩展名时默认为 mp4）
        val fileName = videoPath.substringAfterLast("/")
        val fileExtension = if (fileName.contains(".")) {
            // For example, "/sdcard/clip.mov" gives "mov", which is sent as ".mov". A file name with
            // no dot falls back to "mp4".
            fileName.substringAfterLast(".")
        } else {
            "mp4"
        }
        // The extension is always passed with exactly one leading dot.
        mUploader?.setFileExtension(if (fileExtension.startsWith(".")) fileExtension else ".$fileExtension")

        // 设置转码模板ID（可选）
        if (!templateId.isNullOrBlank()) {
            mUploader?.setTemplateId(templateId)
        }

        // 设置点播上传预转码模板配置（可选）
        if (!serverParameter.isNullOrBlank()) {
            mUploader?.setServerParameter(serverParameter)
            Log.d(TAG, "设置 serverParameter: $serverParameter")
        }

        // 配置断点续传
        val sdkConfigDir = mContext.filesDir.absolutePath + "/vod_resume"
        // This directory is set globally through BDUploadUtil, under the app's private files dir,
        // so every task shares it.
        BDUploadUtil.setSDKConfigDir(sdkConfigDir)
        // 设置断点续传状态解析模式
        mUploader?.setDiskResumeOption(1)

        // 设置获取点播metadata信息的模式
        mUploader?.setGetMetaMode(1)

        // 设置上传监听器
        mUploader?.setListener(object : BDVideoUploaderListener {

            /**
             * 通知回调，切换到主线程处理
             *
             * @param what 事件类型
             * @param parameter 附加参数
             * @param info 视频信息
             */
            override fun onNotify(what: Int, parameter: Long, info: BDVideoInfo?) {
                // The SDK may call this on its own thread. Callbacks are always delivered on the
                // main thread: directly if already there, otherwise posted. Context.mainExecutor
                // exists only from API 28 (P), so older devices use a main-looper Handler.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        mContext.mainExecutor.execute { if (mUploader === uploader) handleNotify(what, parameter, info) }
                    } else {
                        Handler(Looper.getMainLooper()).post { if (mUploader === uploader) handleNotify(what, parameter, info) }
                    }
                } else if (mUploader === uploader) {
                    handleNotify(what, parameter, info)
                }
            }

            /**
             * 打印上传中日志
             *
             * @param what 类型
             * @param code 返回码
             * @param info 额外信息
             */
            override fun onLog(what: Int, code: Int, info: String?) {
                Log.d(TAG, "SDK Log: what=$what, code=$code, info=$info")
            }

            /**
             * 重试前检查网络
             *
             * @param errorCode 错误码
             * @param tryCount 重试次数
             * @return 固定返回 1
             */
            override fun videoUploadCheckNetState(errorCode: Int, tryCount: Int): Int {
                Log.d(TAG, "重试检查网络：errorCode=$errorCode, tryCount=$tryCount")
                // Returns 1 for every error code and retry count.
                return 1
            }

            /**
             * 上传阶段回调
             *
             * @param stage 上传阶段
             * @param parameter 附加参数
             */
            override fun onUploadVideoStage(stage: Int, parameter: Long) {
                Log.d(TAG, "上传阶段: stage=$stage, parameter=$parameter")
            }

            /**
             * 外部共享数据
             *
             * @param key 数据键
             * @return 不提供外部数据，返回 null
             */
            override fun getStringFromExtern(key: Int): String? {
                return null
            }
        })

        // 启用日志回调
        mUploader?.setEnableLogCallBack(true)
    }

    /**
     * 处理通知回调
     *
     * @param what 事件类型
     * @param parameter 附加参数
     * @param info 视频信息
     */
    private fun handleNotify(what: Int, parameter: Long, info: BDVideoInfo?) {
        when (what) {
            // Success ends the task. The uploader is closed afterwards, so a later startUpload
            // reports -4 until a new task is created.
            0 -> {
                // 上传成功
                Log.d(TAG, "上传成功：Vid=${info?.mVideoId}")
                if (info != null) {
                    mCallback?.onSuccess(info)
                } else {
                    Log.w(TAG, "上传成功但info为null")
                    mCallback?.onFailed(-1, "上传成功但返回信息为空")
                }
                closeUploader()
            }

            1 -> {
                // 上传进度
                val progress = parameter.toInt()
                mCallback?.onProgress(progress)
            }

            // This does not close the uploader, so the same task keeps running.
            120 -> {
                // 断点续传异常（此时回退普通上传）
                Log.w(TAG, "断点续传异常，回退普通上传")
                mCallback?.onResumeError()
            }
            8->{
                val speed = parameter
                mCallback?.onUploadSpeed(speed)
            }

            // The failed task is closed; a retry needs createUploadTask again.
            2 -> {
                // 上传失败
                val errorCode = info?.mErrorCode?.toInt() ?: -1
                val errorMsg = info?.mErrorMsg ?: "未知错误"
                Log.e(TAG, "上传失败：code=$errorCode, msg=$errorMsg")
                mCallback?.onFailed(errorCode, errorMsg)
                closeUploader()
            }

            // Handled like case 0: the same onSuccess path and the same cleanup.
            50 -> {
                // 秒传回调
                Log.d(TAG, "秒传成功：Vid=${info?.mVideoId}")
                if (info != null) {
                    mCallback?.onSuccess(info)
                } else {
                    Log.w(TAG, "秒传成功但info为null")
                    mCallback?.onFailed(-1, "秒传成功但返回信息为空")
                }
                closeUploader()
            }

            else -> {
                Log.d(TAG, "未知回调：what=$what, parameter=$parameter")
            }
        }
    }

    /**
     * 开始上传
     */
    fun startUpload() {
        mUploader?.let {
            it.start()
            Log.d(TAG, "开始上传")
        } ?: run {
            // This is reached before any task exists and after a task has ended or been closed.
            mCallback?.onFailed(-4, "上传实例未创建")
        }
    }

    /**
     * 暂停上传
     */
    fun pauseUpload() {
        // stop keeps the uploader, so startUpload can continue the same task; closeUploader
        // discards it.
        mUploader?.stop()
        Log.d(TAG, "暂停上传")
    }

    /**
     * 关闭上传任务
     */
    fun closeUploader() {
        mUploader?.close()
        // After this, getUploadSpeed returns 0 and startUpload reports -4.
        mUploader = null
        Log.d(TAG, "终止上传并释放资源")
    }

    /**
     * 获取上传速度
     * @return 上传速度，无上传实例时为 0
     */
    fun getUploadSpeed(): Long {
        return mUploader?.fetchUploadSpeed() ?: 0L
    }

    /**
     * 释放资源
     *
     * 清理 Uploader 和回调引用
     */
    fun release() {
        closeUploader()
        mCallback = null
        // Clearing the singleton makes the next getInstance build a fresh manager, which also runs
        // enableDebugLog again.
        instance = null
    }
}
