/*
 * Publishes a feed post from picked media: images, a single video, or text only. uploadDynamic
 * picks the branch from the media list and sets the request type (1 image, 2 video, 4 text). It
 * uploads any local images, or the video, plus an optional cover, and then ends in
 * requestDynamicPublish, which sends the post request. Start, progress, success and failure all go
 * out as sticky EventPublish events on the "event_publish_result" bus channel, and a failure also
 * saves the PublishSaveBean as JSON under "sp_publish_save_2". The object keeps shared mutable
 * state (config, active uploader, action), and its work continues in GlobalScope coroutines and
 * SDK callbacks after uploadDynamic returns.
 */
package com.quavivik.ralnotor.square.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Log
import com.google.gson.Gson
import com.quavivik.browser.X5WebBrowserOptions
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.browser.CoreWebBrowserJSEvent
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.http.model.BaseResponseSingleData
import com.quavivik.ralnotor.square.local.EventPublish
import com.quavivik.ralnotor.square.remote.ImageReponsitory
import com.quavivik.ralnotor.square.remote.PublishReponsitory
import com.quavivik.ralnotor.square.remote.model.ImageListNewBean
import com.quavivik.ralnotor.square.remote.model.PublicEditBean
import com.quavivik.ralnotor.square.remote.model.PublishRequestBean
import com.quavivik.ralnotor.square.remote.model.PublishSaveBean
import com.quavivik.ralnotor.square.remote.model.VolcVideoSign
import com.quavivik.ralnotor.square.remote.model.VolcengineConfig
import com.quavivik.ralnotor.square.utils.selector.PictureManager
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.framework.app.RunTimeManager
import com.luck.picture.lib.entity.LocalMedia
import com.ss.bduploader.BDVideoInfo
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object PublishRequestUtil {

    /**
     * Shared by the post-image upload and the cover upload. Both send a list of files and read the
     * ImageListNewBean success and fail lists.
     */
    val imageReponsitory: ImageReponsitory = ImageReponsitory()

    val publishReponsitory: PublishReponsitory = PublishReponsitory()

    /**
     * Set by proceedWithVideoPublish before the upload starts. uploadTXVideo reads vodTemplateId
     * and namespace from it and uses fixed fallbacks when it is null.
     */
    private var volcengineConfig: VolcengineConfig? = null

    /**
     * Holds the uploader of the running video upload so that the callbacks and the setup catch can
     * close it. It is reset to null after success, after failure, or when setup throws.
     */
    private var currentUploader: VodUploadManagerV2? = null

    // 发布成功后要打开的页面地址
    var action: String? = null

    /**
     * 获取火山引擎配置
     */
    suspend fun fetchVolcengineConfig(): BaseResponseSingleData<VolcengineConfig> {
        // Passes the repository result straight through and does not store it in volcengineConfig.
        // The video path gets its config from VolcengineConfigCacheUtil instead.
        return publishReponsitory.requestVolcengineConfig()
    }

    /**
     * 上传动态（统一入口，支持图文/视频）
     */
    fun uploadDynamic(
        mediaList: ArrayList<LocalMedia>?,
        publishRequestBean: PublishRequestBean,
        publishSaveBean: PublishSaveBean,
        action: String? = null
    ) {
        // Stored before any async work because processSuccess may run much later from a coroutine
        // or callback. Passing null clears a page left over from a previous call.
        this.action = action
        // A null or empty list takes the text branch below, so a post with no media is still
        // published.
        if (!mediaList.isNullOrEmpty()) {
            // PictureManager.isImage decides for the whole list. Any list it rejects is handled as
            // a video, and only its first item is used.
            if (PictureManager.isImage(mediaList)) {
                // 图片类型：1
                publishRequestBean.type = 1
                // Holds one entry per media item in the same order. Remote items put their
                // customData here, and local items put a "" placeholder.
                val imageUrls = ArrayList<String>()

                // 已上传或本地文件缺失的图片数量
                var isUploaded = 0
                val imageFiles = ArrayList<File>()
                // Position in imageUrls of each file in imageFiles
                val uploadSlots = ArrayList<Int>()
                // Example: [remote r, local a (exists), local b (missing)] gives imageUrls
                // ["r","",""], imageFiles [a], uploadSlots [1] and isUploaded 2.
                for (bean in mediaList) {
                    val path = bean.path
                    // A path containing "http" marks media that is already on the server. Its
                    // stored ID in customData is reused instead of uploading the file again.
                    if (path.contains("http")) {
                        isUploaded += 1
                        imageUrls.add(bean.customData)
                    } else {
                        val compressPath = bean.compressPath
                        val realp = bean.realPath
                        // Chooses the compressed file first, then realPath, then path. Only the
                        // chosen path is checked for existence.
                        val fallbackPath = when {
                            !compressPath.isNullOrEmpty() -> compressPath
                            !realp.isNullOrEmpty() -> realp
                            else -> bean.path
                        }
                        val file = File(fallbackPath)
                        if (file.exists()) {
                            imageFiles.add(file)
                            uploadSlots.add(imageUrls.size)
                            imageUrls.add("")
                        } else {
                            isUploaded += 1
                            Log.e("PublishRequestUtil", "图片文件不存在: ${file.absolutePath}")
                            imageUrls.add("")
                        }
                    }
                }

                // When nothing is left to upload, the image step is skipped. Example: two remote
                // items give isUploaded 2 == size 2. If every local file is missing, the post is
                // still sent with only "" entries.
                if (isUploaded == mediaList.size) {
                    // 封面可能有更新
                    val coverPath = publishSaveBean.coverPath
                    // The start event shows the saved cover when there is one, otherwise the first
                    // item's path.
                    processStart(if (!coverPath.isNullOrEmpty()) coverPath else mediaList[0].path)

                    // Image IDs are set only after the cover step finishes, because a failed cover
                    // upload must stop the publish before the request is built.
                    uploadCoverIfNeededThen(publishSaveBean, publishRequestBean) {
                        processProgress(50)
                        publishRequestBean.postImageIds = imageUrls
                        requestDynamicPublish(publishRequestBean, publishSaveBean)
                    }
                } else {
                    // 上传图片并等待完成后再请求
                    val path = mediaList[0].path
                    // The preview uses the URL for remote media and realPath for local media,
                    // which is not always the file chosen for upload above.
                    if (path.contains("http")) {
                        processStart(mediaList[0].path)
                    } else {
                        processStart(mediaList[0].realPath)
                    }

                    // Runs off the caller's thread. uploadDynamic returns at once, and the result
                    // arrives through the bus events.
                    GlobalScope.launch {
                        // Only existing files are uploaded, in media order, which is the same
                        // order as uploadSlots.
                        val res = imageReponsitory.uploadImgNew(imageFiles)
                        if (res.isSuccess) {
                            // The data is read as ImageListNewBean. A null body makes both success
                            // and fail null, so no slots are filled and the cover and publish
                            // still go ahead.
                            val success = (res.data as ImageListNewBean?)?.success
                            val fail = (res.data as ImageListNewBean?)?.fail
                            // 按顺序把上传成功的图片ID填入空占位
                            var index = 0
                            // Success items fill the slots of the uploaded files strictly left
                            // to right, so remote IDs keep their positions and new IDs take their
                            // files' slots in order. Example: media [remote r, local a, local b]
                            // starts as ["r", "", ""]; success [x, y] gives ["r", "x", "y"]. Items
                            // beyond the last upload slot are dropped, and a slot left unfilled is
                            // sent as "".
                            success?.forEach { item ->
                                if (index < uploadSlots.size) {
                                    imageUrls[uploadSlots[index]] = item.imageId
                                }
                                index++
                            }

                            // Any failed file aborts the whole publish, even though the successful
                            // IDs were already placed. The cover is not uploaded in that case.
                            if (!fail.isNullOrEmpty()) {
                                processDynamicError(publishSaveBean, "存在违规照片未上传成功")
                            } else {
                                // 封面可能有更新
                                uploadCoverIfNeededThen(publishSaveBean, publishRequestBean) {
                                    processProgress(50)
                                    publishRequestBean.postImageIds = imageUrls
                                    requestDynamicPublish(publishRequestBean, publishSaveBean)
                                }
                            }
                        } else {
                            // A failed request reports an error and saves the draft. No partial
                            // image IDs are kept.
                            processDynamicError(publishSaveBean, "上传照片失败")
                        }
                    }
                }
            } else {
                // 视频类型：2
                publishRequestBean.type = 2
                // A video post uses only the first item. Any further items are ignored.
                val localMedia = mediaList[0]
                
                // 显示开始上传
                processStart(publishSaveBean.coverPath)
                
                // The cover goes first, and the video flow starts only if the cover succeeds or is
                // skipped. A failed cover ends the publish there.
                uploadCoverIfNeededThen(publishSaveBean, publishRequestBean) {
                    // 封面上传完成后，显示进度 15%
                    processProgress(15)
                    // 继续视频上传流程
                    proceedWithVideoPublish(localMedia, publishRequestBean, publishSaveBean)
                }
            }
        } else {
            // 文本类型：4
            publishRequestBean.type = 4
            // A text post sends an explicitly empty ID list instead of leaving the field unset.
            publishRequestBean.postImageIds = mutableListOf()
            
            // 显示开始上传
            processStart(publishSaveBean.coverPath)
            
            // 显示进度 30%
            processProgress(30)
            
            // 封面可能有更新
            uploadCoverIfNeededThen(publishSaveBean, publishRequestBean) {
                // 封面上传完成后，显示进度 50%
                processProgress(50)
                // 继续发布流程
                requestDynamicPublish(publishRequestBean, publishSaveBean)
            }
        }
    }

    /**
     * 继续视频发布流程（封面处理完成后）
     */
    private fun proceedWithVideoPublish(
        localMedia: LocalMedia,
        publishRequestBean: PublishRequestBean,
        publishSaveBean: PublishSaveBean
    ) {
        // customData serves as a marker here. Blank means the video still has to be uploaded.
        // Otherwise it is parsed as PublicEditBean JSON and its mediaId is reused.
        val mediaId = localMedia.customData

        if (mediaId.isNullOrBlank()) {
            // 视频尚未上传，先获取 token，再上传视频
            GlobalScope.launch {
                try {
                    // 获取火山引擎配置（失败时使用默认配置兜底）
                    val context = RunTimeManager.instance().applicationContext

                    // Without an application context neither the config lookup nor the uploader
                    // can run, so the publish fails early and the draft is saved.
                    if (context == null) {
                        processDynamicError(publishSaveBean, "获取上传配置失败：context 为空")
                        return@launch
                    }

                    // Errors from the cache or fetch are logged and treated as "no config". The
                    // null check below then swaps in the default config so the later steps still
                    // run.
                    volcengineConfig = try {
                        VolcengineConfigCacheUtil.getCachedOrFetch(context)
                    } catch (e: Exception) {
                        Log.e("PublishRequestUtil", "获取火山引擎配置异常", e)
                        null
                    }

                    if (volcengineConfig == null) {
                        volcengineConfig = VolcengineConfigCacheUtil.getDefaultConfig()
                        Log.e("PublishRequestUtil", "获取火山引擎配置失败：使用默认配置兜底: $volcengineConfig")
                    } else {
                        Log.d("PublishRequestUtil", "获取火山引擎配置成功: $volcengineConfig")
                    }

                    // 获取视频上传鉴权
                    val title = publishRequestBean.title ?: "TimelineVideo"
                    val fileName = localMedia.fileName
                    val fileSize = localMedia.size
                    val width = localMedia.width
                    val height = localMedia.height
                    val appId = volcengineConfig?.appId ?: "YOUR_VOLC_APP_ID"
                    // 获取 access_token 用户已注册时获取真实的token
                    val accessToken = if (CCAccountSDK.getInstance().isRegisterUser) {
                        CCAccountDataManager.getInstance().accessToken
                    } else {
                        ""
                    }

                    // The token itself is masked. Only whether it is blank is logged.
                    Log.d("token-access_token", "获取视频上传TOKEN时使用的access_token: ${if (accessToken.isNullOrBlank()) "(空)" else "******"}")
                    Log.d("token-access_token", "用户是否已注册: ${CCAccountSDK.getInstance().isRegisterUser}")
                    Log.d("PublishRequestUtil", "========== 获取视频上传TOKEN接口参数 ==========")
                    Log.d("PublishRequestUtil", "接口地址: POST /sns/v1.1/dynamic/volcenging_video_upload_auth")
                    Log.d("PublishRequestUtil", "请求头参数:")
                    Log.d("PublishRequestUtil", "  Content-Type: application/json")
                    Log.d("PublishRequestUtil", "  access_token: ${if (accessToken.isNotBlank()) "******" else "(空)"}")
                    Log.d("PublishRequestUtil", "请求体参数:")
                    Log.d("PublishRequestUtil", "  title: $title")
                    Log.d("PublishRequestUtil", "  fileName: ${fileName ?: "(空)"}")
                    Log.d("PublishRequestUtil", "  fileSize: $fileSize")
                    Log.d("PublishRequestUtil", "  description: description_43603dead693")
                    Log.d("PublishRequestUtil", "  width: $width")
                    Log.d("PublishRequestUtil", "  height: $height")
                    Log.d("PublishRequestUtil", "  appId: $appId")
                    Log.d("PublishRequestUtil", "  source: 1")
                    Log.d("PublishRequestUtil", "==========================================")

                    // A throwing auth call is reported as an error and ends the coroutine. Nothing
                    // has been uploaded at that point.
                    val authResult = try {
                        publishReponsitory.requestVolcengingVideoUploadAuth(
                            title = title,
                            fileName = fileName,
                            fileSize = fileSize,
                            description = "description_43603dead693",
                            width = width,
                            height = height,
                            appId = appId,
                            accessToken = accessToken
                        )
                    } catch (e: Exception) {
                        Log.e("PublishRequestUtil", "调用获取视频上传TOKEN接口异常", e)
                        val msg = "调用获取视频上传TOKEN接口异常: ${e.message}"
                        processDynamicError(publishSaveBean, msg)
                        return@launch
                    }
                    
                    Log.d("PublishRequestUtil", "========== 获取视频上传TOKEN接口响应 ==========")
                    Log.d("PublishRequestUtil", "响应对象是否为null: ${authResult == null}")
                    if (authResult != null) {
                        Log.d("PublishRequestUtil", "isSuccess: ${authResult.isSuccess}")
                        Log.d("PublishRequestUtil", "code: ${authResult.code}")
                        Log.d("PublishRequestUtil", "message: ${authResult.message ?: "(空)"}")
                        Log.d("PublishRequestUtil", "data是否为null: ${authResult.data == null}")
                    } else {
                        Log.d("PublishRequestUtil", "isSuccess: (空)")
                        Log.d("PublishRequestUtil", "code: (空)")
                        Log.d("PublishRequestUtil", "message: (空)")
                        Log.d("PublishRequestUtil", "data: (空)")
                    }

                    // All three checks must pass before the response is used. The else branch
                    // names the first check that failed.
                    if (authResult != null && authResult.isSuccess && authResult.data != null) {
                        // 响应数据详情
                        val videoSign = authResult.data as VolcVideoSign
                        Log.d("PublishRequestUtil", "响应数据详情:")
                        Log.d("PublishRequestUtil", "  dynamicId: ${videoSign.dynamicId ?: "(空)"}")
                        Log.d("PublishRequestUtil", "  mediaId: ${videoSign.mediaId ?: "(空)"}")
                        Log.d("PublishRequestUtil", "  uploadToken: ${if (videoSign.uploadToken == null) "(空)" else "******"}")
                        Log.d("PublishRequestUtil", "==========================================")
                        
                        // 获取到鉴权信息后，初始化 uploader 并上传
                        // 设置 mediaId
                        publishRequestBean.mediaId = videoSign.mediaId.toLongOrNull()
                        Log.d("PublishRequestUtil", "设置 mediaId: ${publishRequestBean.mediaId}")
                        
                        try {
                            // 将 uploadToken（VolcUploadToken对象）转换为JSON字符串
                            val uploadTokenJson = Gson().toJson(videoSign.uploadToken)
                            Log.d("PublishRequestUtil", "uploadToken JSON: ******")
                            Log.d("PublishRequestUtil", "uploadToken详情:")
                            Log.d("PublishRequestUtil", "  accessKeyId: ${videoSign.uploadToken.accessKeyId}")
                            Log.d("PublishRequestUtil", "  currentTime: ${videoSign.uploadToken.currentTime}")
                            Log.d("PublishRequestUtil", "  expiredTime: ${videoSign.uploadToken.expiredTime}")
                            Log.d("PublishRequestUtil", "  secretAccessKey: ******")
                            Log.d("PublishRequestUtil", "  sessionToken: ******")
                            
                            // Candidates are realPath, then path, then compressPath, with blanks
                            // skipped. This is the reverse of the image branch, which prefers the
                            // compressed file.
                            val videoPathCandidates = buildList {
                                if (!localMedia.realPath.isNullOrBlank()) add(localMedia.realPath)
                                if (!localMedia.path.isNullOrBlank()) add(localMedia.path)
                                if (!localMedia.compressPath.isNullOrBlank()) add(localMedia.compressPath)
                            }
                            // The first path whose file exists wins. Each candidate's result is
                            // logged.
                            val actualVideoPath = videoPathCandidates.firstOrNull { path ->
                                if (File(path).exists()) {
                                    Log.d("PublishRequestUtil", "找到有效的视频文件路径: $path")
                                    true
                                } else {
                                    Log.d("PublishRequestUtil", "视频文件不存在: $path")
                                    false
                                }
                            }
                            
                            // When no candidate exists, the error lists every path tried so the
                            // missing file can be traced.
                            if (actualVideoPath.isNullOrBlank()) {
                                val triedPaths = videoPathCandidates.joinToString(", ")
                                processDynamicError(publishSaveBean, "视频文件不存在，尝试的路径: $triedPaths")
                                return@launch
                            }
                            
                            // 20 is where the upload's progress range starts in onProgress.
                            processProgress(20)

                            // 保存 mediaId 和 dynamicId 用于构建 serverParameter
                            val videoMediaId = videoSign.mediaId
                            val videoDynamicId = videoSign.dynamicId
                            
                            // uploadTXVideo returns once the upload has started and catches its
                            // own setup errors. The catch below mainly covers the token
                            // serialization and path lookup above.
                            uploadTXVideo(
                                context = RunTimeManager.instance().applicationContext,
                                publishRequestBean = publishRequestBean,
                                publishSaveBean = publishSaveBean,
                                uploadToken = uploadTokenJson,
                                filePath = actualVideoPath,
                                mediaId = videoMediaId,
                                dynamicId = videoDynamicId
                            )
                        } catch (e: Exception) {
                            Log.e("PublishRequestUtil", "上传视频异常", e)
                            val msg = "上传视频异常: ${e.message}"
                            processDynamicError(publishSaveBean, msg)
                        }
                    } else {
                        // 更详细的错误信息
                        val errorMsg = when {
                            authResult == null -> "接口返回为空"
                            !authResult.isSuccess -> "接口返回失败: code=${authResult.code}, message=${authResult.message}"
                            else -> "接口未返回鉴权信息(data 为空): code=${authResult.code}, message=${authResult.message}"
                        }
                        Log.e("PublishRequestUtil", "获取视频上传TOKEN失败: $errorMsg")
                        processDynamicError(publishSaveBean, "获取视频上传TOKEN失败: $errorMsg")
                    }
                } catch (e: Exception) {
                    // Catches anything not handled by the inner tries, so the coroutine always
                    // ends with an error event rather than silently.
                    Log.e("PublishRequestUtil", "获取视频上传TOKEN异常", e)
                    processDynamicError(publishSaveBean, "获取视频上传TOKEN异常: ${e.message}")
                }
            }
        } else {
            // 视频已经上传过，直接使用 mediaId
            val editBean = Gson().fromJson(localMedia.customData, PublicEditBean::class.java)
            publishRequestBean.mediaId = editBean.mediaId
            requestDynamicPublish(publishRequestBean, publishSaveBean, false)
        }
    }

    /**
     * 上传视频到火山引擎点播
     * 
     * @param context Context
     * @param publishRequestBean 发布请求参数
     * @param publishSaveBean 发布保存数据
     * @param uploadToken 上传Token（JSON格式）
     * @param filePath 视频文件路径
     * @param mediaId 媒体ID（从token接口获取，用于serverParameter）
     * @param dynamicId 动态ID（从token接口获取，用于serverParameter）
     */
    private fun uploadTXVideo(
        context: Context,
        publishRequestBean: PublishRequestBean,
        publishSaveBean: PublishSaveBean,
        uploadToken: String,
        filePath: String,
        mediaId: String? = null,
        dynamicId: String? = null
    ) {
        // 获取配置信息
        val templateId = volcengineConfig?.vodTemplateId ?: "c83c13b00dab489ea7c655e5a0c381d9"
        
        // The spaceName log entry is fixed text. The space actually used is namespace, which is
        // resolved further down.
        Log.d("PublishRequestUtil", "========== 调用上传视频接口参数 ==========")
        Log.d("PublishRequestUtil", "filePath: $filePath")
        Log.d("PublishRequestUtil", "uploadToken: ******")
        Log.d("PublishRequestUtil", "spaceName: space-ralnotor-media (固定值)")
        Log.d("PublishRequestUtil", "templateId: $templateId")
        Log.d("PublishRequestUtil", "mediaId: ${mediaId ?: "(空)"}")
        Log.d("PublishRequestUtil", "dynamicId: ${dynamicId ?: "(空)"}")
        Log.d("PublishRequestUtil", "==========================================")

        try {
            // 检查文件是否存在
            val videoFile = File(filePath)
            // The file is checked again because time may have passed since the caller's check. On
            // failure it returns before any uploader is created.
            if (!videoFile.exists()) {
                Log.e("PublishRequestUtil", "视频文件不存在: $filePath")
                processDynamicError(publishSaveBean, "视频文件不存在: $filePath")
                return
            }
            
            // 解析 uploadToken JSON（VolcUploadToken对象）
            val tokenJson = JSONObject(uploadToken)
            val accessKeyId = tokenJson.getString("accessKeyId")
            val secretAccessKey = tokenJson.getString("secretAccessKey")
            val sessionToken = tokenJson.getString("sessionToken")
            
            // 构建 serverParameter（带上 mediaId 和 dynamicId）
            val serverParameterMap = mutableMapOf<String, String>()
            // Only non-blank IDs are included. Example: mediaId "123" and a blank dynamicId give
            // {"mediaId":"123"}, and if both are blank the upload is made without a
            // serverParameter.
            if (!mediaId.isNullOrBlank()) {
                serverParameterMap["mediaId"] = mediaId
            }
            if (!dynamicId.isNullOrBlank()) {
                serverParameterMap["dynamicId"] = dynamicId
            }
            val serverParameter = if (serverParameterMap.isNotEmpty()) {
                Gson().toJson(serverParameterMap)
            } else {
                null
            }
            
            Log.d("PublishRequestUtil", "========== serverParameter 构建结果 ==========")
            Log.d("PublishRequestUtil", "mediaId: ${mediaId ?: "(空)"}")
            Log.d("PublishRequestUtil", "dynamicId: ${dynamicId ?: "(空)"}")
            Log.d("PublishRequestUtil", "serverParameter: ${serverParameter ?: "(空)"}")
            Log.d("PublishRequestUtil", "=============================================")
            
            // 构建 StsToken
            val stsToken = VodUploadManagerV2.StsToken(
                accessKey = accessKeyId,
                secretKey = secretAccessKey,
                sessionToken = sessionToken
            )

            // 使用 VodUploadManagerV2 创建上传任务
            currentUploader = VodUploadManagerV2.getInstance(context)
            // The namespace comes from config when present, otherwise from a fixed fallback.
            val namespace = volcengineConfig?.namespace ?: "space-ralnotor-media-pro"
            
            currentUploader?.createUploadTask(
                videoPath = filePath,
                stsToken = stsToken,
                spaceName = namespace,
                templateId = templateId,
                serverParameter = serverParameter, // 带上 mediaId 和 dynamicId
                callback = object : VodUploadManagerV2.UploadCallback {
                    override fun onProgress(progress: Int) {
                        // 上传进度，动态更新发布进度
                        // 视频上传进度线性映射到发布进度 20% ~ 90%
                        val publishProgress = 20 + (progress / 100.0 * (90 - 20)).toInt()
                        processProgress(publishProgress)
                        Log.d("PublishRequestUtil", "视频上传进度: ${progress}% (调整后: ${publishProgress}%)")
                    }

                    // The publish uses the mediaId set from the token response. videoInfo is only
                    // logged.
                    override fun onSuccess(videoInfo: BDVideoInfo) {
                        Log.d("PublishRequestUtil", "视频上传完成: videoId=${videoInfo.mVideoId}")
                        
                        // 注意：mediaId 已经在 token 接口返回时设置，不需要从 videoInfo 获取
                        // 因为 mediaId 是调用token接口获得的，而不是SDK返回的
                        Log.d("PublishRequestUtil", "========== 上传成功后的参数 ==========")
                        Log.d("PublishRequestUtil", "mediaId: ${publishRequestBean.mediaId} (从token接口获取)")
                        Log.d("PublishRequestUtil", "type: ${publishRequestBean.type}")
                        Log.d("PublishRequestUtil", "title: ${publishRequestBean.title}")
                        Log.d("PublishRequestUtil", "content: ${publishRequestBean.content}")
                        Log.d("PublishRequestUtil", "=====================================")
                        
                        // 显示进度 90%（视频发布中）
                        processProgress(90)
                        
                        // 视频上传完成后，继续发布动态
                        requestDynamicPublish(publishRequestBean, publishSaveBean)
                        
                        // 关闭 uploader
                        currentUploader?.closeUploader()
                        currentUploader = null
                    }

                    // Reports the SDK's code and message, saves the draft, and releases the
                    // uploader. No retry is made.
                    override fun onFailed(errorCode: Int, errorMsg: String) {
                        Log.e("PublishRequestUtil", "视频上传失败: errorCode=$errorCode, errorMsg=$errorMsg")
                        processDynamicError(publishSaveBean, "上传视频失败: $errorMsg (错误码: $errorCode)")
                        
                        // 关闭 uploader
                        currentUploader?.closeUploader()
                        currentUploader = null
                    }

                    // Only logged, with the value divided by 1024 using integer division.
                    override fun onUploadSpeed(speed: Long) {
                        // 上传速度回调，可以在这里更新 UI
                        Log.d("PublishRequestUtil", "视频上传速度: ${speed / 1024} KB/s")
                    }

                    // Only a warning is logged here. Progress and the result still arrive through
                    // the other callbacks.
                    override fun onResumeError() {
                        // 断点续传失败，会自动回退到普通上传
                        Log.w("PublishRequestUtil", "断点续传失败，回退到普通上传")
                    }
                }
            )

            // 开始上传
            currentUploader?.startUpload()
            Log.d("PublishRequestUtil", "开始上传视频: filePath=$filePath")

        } catch (e: Exception) {
            // Setup failed after the uploader may have been created, so it is closed here and
            // nothing keeps a half-set-up task.
            Log.e("PublishRequestUtil", "上传视频异常", e)
            processDynamicError(publishSaveBean, "上传初始化失败: ${e.message}")
            currentUploader?.closeUploader()
            currentUploader = null
        }
    }

    /**
     * Calls onComplete right away when there is no cover path or the file is gone. Otherwise it
     * uploads the cover in a coroutine and calls onComplete only on success, so onComplete can run
     * on the caller's thread or in a coroutine. Any failure posts an error and saves the draft,
     * and onComplete is never called, which stops the publish that depends on it.
     */
    fun uploadCoverIfNeededThen(
        publishSaveBean: PublishSaveBean,
        publishRequestBean: PublishRequestBean,
        onComplete: () -> Unit
    ) {
        val coverPath = publishSaveBean.coverPath
        if (coverPath.isNullOrEmpty()) {
            onComplete.invoke()
            return
        }
        val coverFile = File(coverPath)
        if (!coverFile.exists()) {
            Log.w("PublishRequestUtil", "封面文件不存在，跳过: $coverPath")
            onComplete.invoke()
            return
        }
        GlobalScope.launch {
            try {
                // inJustDecodeBounds reads only the image size without loading pixels. For a file
                // BitmapFactory cannot decode, outWidth and outHeight are -1, and those values are
                // sent as the cover size.
                val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                BitmapFactory.decodeFile(coverPath, opts)
                val w = opts.outWidth.toLong()
                val h = opts.outHeight.toLong()

                // Uses the same upload call as the post images, but stores the returned imageUrl
                // rather than the imageId.
                val upload = imageReponsitory.uploadImgNew(listOf(coverFile))
                if (upload.isSuccess) {
                    val success = (upload.data as ImageListNewBean?)?.success
                    // Only the first success entry is used, since exactly one file was sent.
                    if (!success.isNullOrEmpty()) {
                        publishRequestBean.cover = success[0].imageUrl
                        publishRequestBean.coverWidth = w
                        publishRequestBean.coverHeight = h
                        Log.d("PublishRequestUtil", "封面图片上传成功，cover=${publishRequestBean.cover}")
                        onComplete.invoke()
                    } else {
                        val fail = (upload.data as ImageListNewBean?)?.fail
                        // Names the first failed file when the service lists one, otherwise uses a
                        // generic retry message.
                        val errorMsg = if (!fail.isNullOrEmpty()) {
                            "封面图片上传失败: ${fail[0].originalFilename}"
                        } else {
                            "封面图片上传失败，请重试"
                        }
                        processDynamicError(publishSaveBean, errorMsg)
                    }
                } else {
                    processDynamicError(publishSaveBean, "封面图片上传失败: ${upload.message ?: "未知错误"}")
                }
            } catch (e: Exception) {
                Log.e("PublishRequestUtil", "封面上传异常", e)
                processDynamicError(publishSaveBean, "封面图片上传异常: ${e.message ?: "未知错误"}")
            }
        }
    }

    /**
     * 请求动态发布
     */
    private fun requestDynamicPublish(
        publishRequestBean: PublishRequestBean,
        publishSaveBean: PublishSaveBean,
        needCacheRemove: Boolean = true
    ) {
        // Every step runs in a coroutine, so the caller returns before the request is sent.
        GlobalScope.launch {
            // The extinfo is used once. It is copied into the request and then cleared, so a later
            // publish does not reuse it. An empty value leaves extContent unchanged.
            val extinfo = PublishUtil.extinfo
            if (extinfo.isNullOrEmpty().not()) {
                publishRequestBean.extContent = PublishUtil.extinfo
                PublishUtil.extinfo = ""
            }
            
            // 只在第一次设置，不覆盖已有的值
            if (publishRequestBean.type == null) {
                // The default type of 2 applies only when no branch set one. Every branch of
                // uploadDynamic sets the type first.
                publishRequestBean.type = 2
            }
            
            // 只在第一次设置，不覆盖已有的值
            if (publishRequestBean.currentUserId == null) {
                // Missing user and seller IDs are sent as 0 rather than left out.
                publishRequestBean.currentUserId = 0L
            }
            
            // 只在第一次设置，不覆盖已有的值
            if (publishRequestBean.currentSellerId == null) {
                publishRequestBean.currentSellerId = 0L
            }

            publishRequestBean.linkId
            
            // 将 PublishRequestBean 转换为 JSON 字符串
            val jsonString = Gson().toJson(publishRequestBean)
            Log.d("PublishRequestUtil", "========== 发布动态请求信息 ==========")
            Log.d("PublishRequestUtil", "  接口: POST /sns/v1.1/dynamic/publish")
            Log.d("PublishRequestUtil", "  实际发送的JSON（Gson会跳过null值）: $jsonString")
            Log.d("PublishRequestUtil", "")
            Log.d("PublishRequestUtil", "  所有字段值（包括null）:")
            Log.d("PublishRequestUtil", "    type: ${publishRequestBean.type}")
            Log.d("PublishRequestUtil", "    mediaId: ${publishRequestBean.mediaId}")
            Log.d("PublishRequestUtil", "    title: ${publishRequestBean.title}")
            Log.d("PublishRequestUtil", "    content: ${publishRequestBean.content}")
            Log.d("PublishRequestUtil", "    currentUserId: ${publishRequestBean.currentUserId}")
            Log.d("PublishRequestUtil", "    currentSellerId: ${publishRequestBean.currentSellerId}")
            Log.d("PublishRequestUtil", "    address: ${publishRequestBean.address}")
            Log.d("PublishRequestUtil", "    city: ${publishRequestBean.city}")
            Log.d("PublishRequestUtil", "    district: ${publishRequestBean.district}")
            Log.d("PublishRequestUtil", "    province: ${publishRequestBean.province}")
            Log.d("PublishRequestUtil", "    latitude: ${publishRequestBean.latitude}")
            Log.d("PublishRequestUtil", "    longitude: ${publishRequestBean.longitude}")
            Log.d("PublishRequestUtil", "    cover: ${publishRequestBean.cover}")
            Log.d("PublishRequestUtil", "    coverWidth: ${publishRequestBean.coverWidth}")
            Log.d("PublishRequestUtil", "    coverHeight: ${publishRequestBean.coverHeight}")
            Log.d("PublishRequestUtil", "    smallGroupId: ${publishRequestBean.smallGroupId}")
            Log.d("PublishRequestUtil", "    dynamicCollectionId: ${publishRequestBean.dynamicCollectionId}")
            Log.d("PublishRequestUtil", "    postImageIds: ${publishRequestBean.postImageIds}")
            Log.d("PublishRequestUtil", "    topicList: ${publishRequestBean.topicList}")
            Log.d("PublishRequestUtil", "    topicCodeList: ${publishRequestBean.topicCodeList}")
            Log.d("PublishRequestUtil", "    product: ${publishRequestBean.product}")
            Log.d("PublishRequestUtil", "    spuList: ${publishRequestBean.spuList}")
            Log.d("PublishRequestUtil", "    markedBrandId: ${publishRequestBean.markedBrandId}")
            Log.d("PublishRequestUtil", "    belongBrandId: ${publishRequestBean.belongBrandId}")
            Log.d("PublishRequestUtil", "    link: ${publishRequestBean.link}")
            Log.d("PublishRequestUtil", "    linkId: ${publishRequestBean.linkId}")
            Log.d("PublishRequestUtil", "    extContent: ${publishRequestBean.extContent}")
            Log.d("PublishRequestUtil", "    faeryAiId: ${publishRequestBean.faeryAiId}")
            Log.d("PublishRequestUtil", "=====================================")
            
            val result =
                publishReponsitory.requestPublishV2(publishRequestBean)

            Log.d("PublishRequestUtil", "========== 发布动态响应 ==========")
            Log.d("PublishRequestUtil", "  isSuccess: ${result.isSuccess}")
            Log.d("PublishRequestUtil", "  code: ${result.code}")
            Log.d("PublishRequestUtil", "  message: ${result.message}")
            Log.d("PublishRequestUtil", "  data: ${result.data}")
            Log.d("PublishRequestUtil", "  请求中的 mediaId: ${publishRequestBean.mediaId}")
            Log.d("PublishRequestUtil", "=====================================")

            // Success needs both a success flag and a non-null data field. A success response with
            // no data is treated as a failure.
            if (result.isSuccess && result.data != null) {
                // 视频发布成功
                Log.d("PublishRequestUtil", "✅ 视频发布成功！")
                // The success event and any action page come first, then a sticky empty string on
                // "event_dynamic_publish" for listeners of finished posts.
                processSuccess()
                ClassXDataBus.with<String>("event_dynamic_publish").postStickyData("")
                // Clears the saved draft after success. The edit path passes false, which keeps
                // it.
                if (needCacheRemove) {
                    PreferenceHelper.instance(AppGlobals.get())
                        .putString("sp_publish_save_2", "")
                }
            } else {
                // 接口返回失败
                val msg = when {
                    // Checks run in order: null response, failed call, then missing data. The last
                    // branch is a general fallback.
                    result == null -> "接口返回为空"
                    !result.isSuccess -> "接口返回失败: code=${result.code}, message=${result.message}"
                    result.data == null -> "接口未返回动态ID(data 为空): code=${result.code}, message=${result.message}"
                    else -> "发布失败: ${result.message}"
                }
                Log.e("PublishRequestUtil", "❌ 视频发布失败: $msg")
                processDynamicError(publishSaveBean, msg)
            }
        }
    }


    // =========================== 发布事件通知 ===========================
    private fun processStart(path: String?, dynamicId: String? = null) {
        // The first argument is the state used in this object: 1 start, 2 progress, 0 success, 3
        // error. Start always reports 10 and carries the preview path. Sticky posting lets a
        // screen that subscribes later still get the latest state.
        val event = EventPublish(1, "", 10, path, dynamicId)
        ClassXDataBus.with<EventPublish>("event_publish_result").postStickyData(event)
    }

    private fun processProgress(progress: Int, dynamicId: String? = null) {
        // Progress events carry no message or path, only the percentage and an optional dynamic
        // ID.
        val event = EventPublish(2, "", progress, updateDynamicId = dynamicId)
        ClassXDataBus.with<EventPublish>("event_publish_result").postStickyData(event)
    }

    /**
     * Posts the finished state at 100. When action was set by the last uploadDynamic call, it then
     * opens that page in the in-app browser.
     */
    private fun processSuccess(dynamicId: String? = null) {
        val event = EventPublish(0, "", 100, updateDynamicId = dynamicId)
        ClassXDataBus.with<EventPublish>("event_publish_result").postStickyData(event)
        // 发布成功后跳转 action 对应的页面
        if (action != null) {
            val atlApplicationContext: Context = RunTimeManager.instance().applicationContext
            val optionsBuilder: X5WebBrowserOptions.X5WebBrowserOptionsBuilder =
                CCBrowserHammer.getInstance()
                    .getWebBrowserOptionsBuilder(atlApplicationContext)
            // The page opens without the default share menu, action bar or loading bar.
            optionsBuilder.setIsShareDefaultMenu(false)
                .setIsShowActionBar(false)
                .setIsShowLoadingProgressBar(false)
            CCBrowserSDK.getInstance().startWebActivity(
                atlApplicationContext,
                action, CoreWebBrowserJSEvent(), optionsBuilder, null
            )
        }
    }

    /**
     * Saves the draft as JSON under "sp_publish_save_2", replacing any earlier draft, so the post
     * can be retried. It then posts the error state with the message and progress 0.
     */
    private fun processDynamicError(publishSaveBean: PublishSaveBean, error: String, dynamicId: String? = null) {
        val result = Gson().toJson(publishSaveBean)
        PreferenceHelper.instance(AppGlobals.get()).putString("sp_publish_save_2", result)
        val event = EventPublish(3, error, 0, updateDynamicId = dynamicId)
        ClassXDataBus.with<EventPublish>("event_publish_result").postStickyData(event)
    }
}
