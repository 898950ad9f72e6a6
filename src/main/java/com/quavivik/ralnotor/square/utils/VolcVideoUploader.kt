/*
 * Starts a video upload by loading an uploader class and its listener interface by name at runtime
 * and driving both through reflection, so this code compiles without those classes present.
 * uploadVideo creates the uploader and reads credentials from a JSON token. It then calls the
 * setters, installs a java.lang.reflect.Proxy as the listener and calls start, in that order. The
 * proxy turns each onNotify event code into an UploadListener call and closes the uploader after a
 * failure, a completion or an instant upload. Setup errors reach the caller twice: as onError with
 * code -1 and as a thrown RuntimeException.
 */
package com.quavivik.ralnotor.square.utils

import android.util.Log
import java.lang.reflect.Proxy
import org.json.JSONObject

/**
 * 火山云视频上传工具
 * 
 * 使用方法：
 * ```kotlin
 * VolcVideoUploader.uploadVideo(
 *     filePath = "/path/to/video.mp4",
 *     uploadToken = "...",
 *     listener = object : VolcVideoUploader.UploadListener {
 *         override fun onProgress(progress: Int) {
 *             // 更新进度
 *         }
 *         override fun onComplete(info: Any?) {
 *             // 上传成功
 *         }
 *         override fun onError(errorCode: Int, errorMsg: String, info: Any?) {
 *             // 上传失败
 *         }
 *     }
 * )
 * ```
 */
object VolcVideoUploader {
    
    /**
     * Log tag used by every message in this object.
     */
    private const val TAG = "VolcVideoUploader"
    
    /**
     * 上传监听器
     */
    interface UploadListener {
        /**
         * 上传进度回调
         * @param progress 上传进度（0-100）
         */
        fun onProgress(progress: Int)
        
        /**
         * 上传成功回调
         */
        fun onComplete(info: Any?)
        
        /**
         * 上传失败回调
         * @param errorCode 错误码
         * @param errorMsg 错误信息
         * @param info 详细信息
         */
        fun onError(errorCode: Int, errorMsg: String, info: Any?)
        
        /**
         * 上传速度回调
         * @param speed 每秒字节数
         */
        fun onSpeed(speed: Long) {}
    }
    
    /**
     * 上传视频文件（使用反射 + Proxy 动态代理接口）
     * 
     * @param filePath 本地视频文件路径
     * @param uploadToken 上传Token（JSON格式）
     * @param spaceName 空间名称（可选）
     * @param fileExtension 文件扩展名（默认 .mp4）
     * @param filePrefix 文件前缀（可选）
     * @param listener 上传监听器
     * @return BDVideoUploader 实例
     * @throws RuntimeException 如果 SDK 未找到或上传初始化失败
     */
    fun uploadVideo(
        filePath: String,
        uploadToken: String,
        spaceName: String? = null,
        fileExtension: String = ".mp4",
        filePrefix: String? = null,
        listener: UploadListener
    ): Any {
        // A failed class lookup, a token parse error or a failed reflective call during setup
        // lands in one of the catch clauses below.
        try {
            // 使用反射创建 BDVideoUploader 实例
            // 类名：com.prirovio.ttuploader2.BDVideoUploader
            val uploaderClass = Class.forName("com.prirovio.ttuploader2.BDVideoUploader")
            // newInstance needs an accessible no-argument constructor; if it fails, the generic
            // catch handles it.
            val uploaderInstance = uploaderClass.newInstance()
            
            // 解析 uploadToken（JSON格式，字段名大小写两种写法均可）
            val tokenJson = JSONObject(uploadToken)
            // optString returns an empty string for a missing key, so ifEmpty falls back to the
            // camelCase key; for example {"accessKeyId":"A"} yields "A". If both keys are missing,
            // the empty value is still passed to the setter.
            val accessKey = tokenJson.optString("AccessKeyId").ifEmpty { tokenJson.optString("accessKeyId") }
            // Same PascalCase-then-camelCase lookup as the access key; a malformed token already
            // failed in the JSONObject constructor above.
            val secretKey = tokenJson.optString("SecretAccessKey").ifEmpty { tokenJson.optString("secretAccessKey") }
            val sessionToken = tokenJson.optString("SessionToken").ifEmpty { tokenJson.optString("sessionToken") }
            
            // Only the first 10 characters of the access key are logged; the secret and session
            // token show only whether they are present.
            Log.d(TAG, "解析Token: accessKey=${accessKey.take(10)}..., secretKey=${if (secretKey.isEmpty()) "" else "***"}, sessionToken=${if (sessionToken.isEmpty()) "" else "***"}")
            
            // 设置文件路径和 Token（使用反射：setPathName, setTopAccessKey, setTopSecretKey, setTopSessionToken）
            uploaderClass.getMethod("setPathName", String::class.java).invoke(uploaderInstance, filePath)
            // getMethod finds a public method taking exactly one String; a missing method throws
            // NoSuchMethodException, which the generic catch handles.
            uploaderClass.getMethod("setTopAccessKey", String::class.java).invoke(uploaderInstance, accessKey)
            uploaderClass.getMethod("setTopSecretKey", String::class.java).invoke(uploaderInstance, secretKey)
            uploaderClass.getMethod("setTopSessionToken", String::class.java).invoke(uploaderInstance, sessionToken)
            
            // 设置可选参数
            if (spaceName != null) {
                // The optional setters run only for non-null arguments, so the uploader's own
                // values stay in place otherwise.
                uploaderClass.getMethod("setSpaceName", String::class.java).invoke(uploaderInstance, spaceName)
            }
            if (filePrefix != null) {
                uploaderClass.getMethod("setFilePrefix", String::class.java).invoke(uploaderInstance, filePrefix)
            }
            // The extension is always set and defaults to ".mp4".
            uploaderClass.getMethod("setFileExtension", String::class.java).invoke(uploaderInstance, fileExtension)
            
            // 创建监听器对象（使用 Proxy 动态实现接口）
            // 接口名：com.prirovio.ttuploader2.BDVideoUploaderListener
            // 监听器方法：
            // - onNotify(what: Int, code: Long, info: BDVideoUploaderInfo)
            //   * what=2: 上传失败 → listener.onError(code, errorMsg, info)
            //   * what=0: 上传完成 → listener.onComplete(info)
            //   * what=50: 秒传成功 → listener.onComplete(info)
            //   * what=1: 上传进度 → listener.onProgress(progress)
            //   * what=8: 上传速度 → listener.onSpeed(speed)
            // - onLog(what: Int, code: Int, info: ...)
            // - videoUploadCheckNetState(errorCode: Int, tryCount: Int) -> Int
            // - getStringFromExtern -> null
            val listenerClass = Class.forName("com.prirovio.ttuploader2.BDVideoUploaderListener")
            // The proxy implements only the listener interface and uses that interface's class
            // loader; calls are routed by method name, and unmatched names return null.
            val listenerInstance = Proxy.newProxyInstance(
                listenerClass.classLoader,
                arrayOf(listenerClass)
            ) { proxy, method, args ->
                when (method.name) {
                    "onNotify" -> {
                        // onNotify(what: Int, code: Long, info: BDVideoUploaderInfo)
                        val what = args[0] as Int
                        // The casts expect a boxed Integer and Long; any other argument type
                        // throws ClassCastException inside the handler.
                        val code = args[1] as Long
                        val info = args[2]
                        
                        // The 'what' code picks the event: 0, 2 and 50 end the upload and close
                        // the uploader, 1 and 8 report progress, 120 is only logged, and any other
                        // value is ignored.
                        when (what) {
                            // For failures, the Long code is narrowed with toInt, which keeps only
                            // its low 32 bits.
                            2 -> {
                                // 上传失败
                                val errorCode = code.toInt()
                                // The message comes from info's getMErrorMsg getter; if info is
                                // null, the value is not a String, or reflection throws, the text
                                // falls back to "上传失败".
                                val errorMsg = try {
                                    info?.javaClass?.getMethod("getMErrorMsg")?.invoke(info) as? String ?: "上传失败"
                                } catch (e: Exception) {
                                    "上传失败"
                                }
                                Log.e(TAG, "视频上传失败: errorCode=$errorCode, errorMsg=$errorMsg")
                                // The listener is notified before close, so it receives info while
                                // the uploader is still open.
                                listener.onError(errorCode, errorMsg, info)
                                // 关闭上传器
                                uploaderClass.getMethod("close").invoke(uploaderInstance)
                            }
                            // Normal completion: videoId and mid are read only for the log, and
                            // the listener gets the raw info object.
                            0 -> {
                                // 上传完成
                                val videoId = info?.javaClass?.getMethod("getMVideoId")?.invoke(info) as? String
                                val mid = info?.javaClass?.getMethod("getMMid")?.invoke(info) as? String
                                Log.d(TAG, "视频上传完成: videoId=$videoId, mid=$mid")
                                listener.onComplete(info)
                                // 关闭上传器
                                uploaderClass.getMethod("close").invoke(uploaderInstance)
                            }
                            // Instant upload does the same work as normal completion, so the
                            // listener cannot tell the two apart.
                            50 -> {
                                // 秒传成功
                                val videoId = info?.javaClass?.getMethod("getMVideoId")?.invoke(info) as? String
                                val mid = info?.javaClass?.getMethod("getMMid")?.invoke(info) as? String
                                Log.d(TAG, "视频秒传完成: videoId=$videoId, mid=$mid")
                                listener.onComplete(info)
                                // 关闭上传器
                                uploaderClass.getMethod("close").invoke(uploaderInstance)
                            }
                            8 -> {
                                // 上传速度
                                val speed = code
                                // Speed arrives in bytes per second; integer division means 3000
                                // logs as 2 KB/s, while the listener still receives 3000.
                                Log.d(TAG, "上传速度: ${speed / 1024} KB/s")
                                listener.onSpeed(speed)
                            }
                            // The code is treated as a percentage; for example 42L becomes
                            // onProgress(42).
                            1 -> {
                                // 上传进度（code 是进度值 0-100）
                                val progress = code.toInt()
                                Log.d(TAG, "上传进度: $progress%")
                                listener.onProgress(progress)
                            }
                            // The listener is not called here and the uploader stays open.
                            120 -> {
                                // 断点续传失败，回退到普通上传
                                Log.w(TAG, "断点续传失败，回退到普通上传")
                            }
                            else -> {
                                // 其他 what 值，忽略
                            }
                        }
                        // onNotify yields null, which suits a method with no return value.
                        null
                    }
                    "onLog" -> {
                        // onLog(what: Int, code: Int, info: ...)
                        // 日志回调，用于调试
                        val what = args[0] as Int
                        val code = args[1] as Int
                        val info = args[2]
                        // Info is logged only when it is a String; otherwise the log shows null.
                        Log.d(TAG, "上传日志: what=$what, code=$code, info=${info as? String}")
                        null
                    }
                    "videoUploadCheckNetState" -> {
                        // videoUploadCheckNetState(errorCode: Int, tryCount: Int) -> Int
                        // 检测网络状态
                        val errorCode = args[0] as Int
                        val tryCount = args[1] as Int
                        Log.d(TAG, "检查网络状态: errorCode=$errorCode, tryCount=$tryCount")
                        // Every network check returns 1, whatever the error code or try count.
                        return@newProxyInstance 1
                    }
                    "getStringFromExtern" -> null
                    else -> null
                }
            }
            
            // 设置监听器
            uploaderClass.getMethod("setListener", listenerClass).invoke(uploaderInstance, listenerInstance)
            
            // 开始上传
            uploaderClass.getMethod("start").invoke(uploaderInstance)
            
            // This is logged after start returns, so it may appear after early callbacks.
            Log.d(TAG, "开始上传视频: filePath=$filePath")
            
            // 返回 BDVideoUploader 实例
            return uploaderInstance
        } catch (e: ClassNotFoundException) {
            // This clause is checked first, so a missing uploader class or listener interface gets
            // its own message.
            Log.e(TAG, "找不到火山上传SDK类，请确保已添加依赖并同步Gradle项目", e)
            // The listener gets -1 with null info, and the method still throws afterwards.
            listener.onError(-1, "SDK类未找到，请检查依赖配置", null)
            // The original exception is kept as the cause.
            throw RuntimeException("火山上传SDK未找到，请确保已添加依赖: com.bytedanceapi:ttsdk-ttuploader:1.48.2.10", e)
        } catch (e: Exception) {
            Log.e(TAG, "上传视频异常", e)
            // If e.message is null, the text reads "上传初始化失败: null".
            listener.onError(-1, "上传初始化失败: ${e.message}", null)
            // Any setup exception, including reflective or JSON errors, is rethrown wrapped with
            // its cause.
            throw RuntimeException("上传初始化失败", e)
        }
    }
}
