/*
 * Loads a video's chat message JSON file, downloading and saving it first when asked, and reveals
 * its messages in step with playback. On a background scheduler, loadLocalData parses the file,
 * filterData gives each message a pass_time offset and builds the teacher list, and
 * loadCurrentProgressData picks the messages already passed. syncData and updateView then apply
 * the result on the main thread. setProgressChange and switchToOnlyTeacher later walk the same
 * lists through currentIndex and preProgress, and destroy clears pending subscriptions.
 */
package com.quavivik.ralnotor.danmu.ui.contract.presenter

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.utils.DateTimeUtils
import com.quavivik.ralnotor.danmu.remote.api.DanmuApi
import com.quavivik.ralnotor.danmu.ui.DanmuChatMsgManager
import com.quavivik.ralnotor.danmu.ui.contract.DanmuChatMsgContract
import com.quavivik.ralnotor.danmu.ui.vo.ChatMsgVo
import com.quavivik.ralnotor.danmu.ui.vo.DanmuChatWrapper
import com.quavivik.ralnotor.danmu.ui.vo.MsgVo
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.common.util.FileUtils
import com.quavivik.common.util.LogUtils
import com.quavivik.ocs.playv5.core.OCSPlayerManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.nio.charset.Charset
import okhttp3.ResponseBody

class DanmuChatMsgPresenter(var view: DanmuChatMsgContract.View) : DanmuChatMsgContract.Presenter {
    /**
     * Its base URL is the prefix that download strips from the message URL, so only the suffix is
     * requested.
     */
    private val mDownloadApi: DanmuApi = CCRetrofit.createService(
        DanmuApi::class.java,
        "https://files.example/history/",
        RetrofitConfig.getRetrofitConfig().tokenInterceptor
    )
    /**
     * Scans stop at the first message past the progress, so they rely on ascending pass_time order
     * here.
     */
    private var mTotalList: MutableList<MsgVo> = mutableListOf()
    private var mTeacherList: MutableList<MsgVo> = mutableListOf()
    private var mTmpList: MutableList<MsgVo> = mutableListOf()

    /**
     * Counts the messages of the active list already shown, and marks the index where the next
     * forward scan starts.
     */
    private var currentIndex: Int = 0
    /**
     * Holds the last progress handled; a larger new value appends, while an equal or smaller one
     * rebuilds.
     */
    private var preProgress: Long = 0
    private val mDisposables = CompositeDisposable()

    /**
     * Example with pass_times 0, 5000, 9000, 12000, currentIndex 1 and preProgress 4000: progress
     * 10000 appends 5000 and 9000 and sets currentIndex to 3; a later progress of 6000 rebuilds
     * the shown list to 0 and 5000 with currentIndex 2.
     */
    private fun loadCorrespondData(list: MutableList<MsgVo>, progress: Long) {
        if (progress > preProgress) {
            val appendList: MutableList<MsgVo> = mutableListOf()
            var i = currentIndex
            val size = list.size

            // i++ also advances past the failing message, so list[i - 1] is the one just checked.
            while (i < size && list[i++].pass_time <= progress) {
                appendList.add(list[i - 1])
            }
            if (appendList.size > 0) {
                currentIndex += appendList.size
                view.appendContent(appendList)
                mTmpList.addAll(appendList)
                LogUtils.d(
                    "progress",
                    "往后加载了${appendList.size},现在到了第${currentIndex}条"
                )
            }


        } else if (progress <= preProgress) {
            // The shown list may hold messages later than the new position, so it is rebuilt
            // rather than trimmed.
            mTmpList.clear()
            currentIndex = 0
            val size = list.size
            var i = 0

            while (i < size && list[i++].pass_time <= progress) {
                mTmpList.add(list[i - 1])
                currentIndex++
            }

            if (mTmpList.size > 0) {
                LogUtils.d(
                    "progress",
                    "往前挪,,现在到了第${currentIndex}条"
                )
                view.showContent(mTmpList)
            }

        }

        preProgress = progress
    }

    /**
     * Passing preProgress as the progress always takes the rebuild branch, refilling the shown
     * list from the chosen list.
     */
    override fun switchToOnlyTeacher(isTeacher: Boolean) {
        currentIndex = 0
        if (isTeacher) {
            loadCorrespondData(mTeacherList, preProgress)
        } else {
            loadCorrespondData(mTotalList, preProgress)
        }

    }

    override fun setProgressChange(progress: Long) {
        if (view.isOnlTeacher()) {
            loadCorrespondData(mTeacherList, progress)
        } else {
            loadCorrespondData(mTotalList, progress)
        }
    }

    /**
     * With island false, the top tip message shows at once; needReDownload chooses between
     * fetching the file and reading the one at filePath.
     */
    override fun loadData(chatMsgInfoVo: DanmuChatMsgInfoModel, island: Boolean, videoId: Long) {
        if (!island) {
            showTopTipMsg()
        }
        if (chatMsgInfoVo.needReDownload) {
            download(
                chatMsgInfoVo.msgUrl,
                chatMsgInfoVo.filePath,
                chatMsgInfoVo.videoStartDate,
                chatMsgInfoVo, videoId
            )
        } else {
            loadLocalDataAsync(chatMsgInfoVo.filePath, chatMsgInfoVo.videoStartDate)
        }
    }

    /**
     * A totalList of size 1 holds only the top tip message, so it counts as empty.
     */
    private fun updateView(wrapper: DanmuChatWrapper) {
        view.updateSwitch(wrapper.allowTeacher)
        if (wrapper.totalList.size > 1) {
            if (wrapper.tmpList.size > 0) {
                view.showContent(wrapper.tmpList)
            } else
                showTopTipMsg()
        } else {
            view.showEmpty()
        }
    }

    private fun syncData(wrapper: DanmuChatWrapper) {
        mTotalList.clear()
        mTotalList.addAll(wrapper.totalList)

        mTeacherList.clear()
        mTeacherList.addAll(wrapper.teacherList)

        mTmpList.clear()
        mTmpList.addAll(wrapper.tmpList)

        currentIndex = wrapper.currentIndex
    }


    /**
     * Errors are only logged; the subscription joins mDisposables, so destroy cancels it.
     */
    private fun loadLocalDataAsync(path: String, videoStartDate: String) {
        mDisposables.add(
            Observable.create<DanmuChatWrapper> {
                val wrapper = DanmuChatWrapper()
                loadLocalData(path, videoStartDate, wrapper)

                it.onNext(wrapper)
                it.onComplete()

            }.flatMap {
                if (it.totalList.size > 0) {
                    loadCurrentProgressData(it)
                }
                Observable.just(it)
            }.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    syncData(it)
                    updateView(it)

                }, {
                    LogUtils.e("DanmuChatMsgFragment", "loadLocalDataAsync fail : ${it.message}")
                })

        )
    }


    /**
     * Adds to tmpList the prefix of the active list that falls within the player position,
     * counting it in currentIndex; a reported -1 adds nothing.
     */
    private fun loadCurrentProgressData(wrapper: DanmuChatWrapper) {
        var i = 0
        val progress = OCSPlayerManager.getInstance().progress
        if (progress != -1) {
            val list = if (view.isOnlTeacher()) {
                wrapper.teacherList
            } else {
                wrapper.totalList
            }
            val size = list.size
            while (i < size && list[i++].pass_time <= progress) {
                wrapper.tmpList.add(list[i - 1])
                wrapper.currentIndex++
            }
        }
    }

    /**
     * A missing file, empty data or a JsonSyntaxException leaves the wrapper empty, which
     * updateView shows as empty.
     */
    private fun loadLocalData(path: String, videoStartTime: String, wrapper: DanmuChatWrapper) {
        val file = File(path)
        if (file.exists()) {
            val fis = FileInputStream(file)
            var buf = ByteArray(fis.available())
            fis.read(buf)
            var jsonStr = String(buf, Charset.defaultCharset())
            fis.close()
            try {
                val chatMsgVo = Gson().fromJson<ChatMsgVo>(jsonStr, object : TypeToken<ChatMsgVo>() {

                }.type)
                if (chatMsgVo != null && !chatMsgVo.data.isNullOrEmpty()) {
                    val list = chatMsgVo.data!!
                    filterData(videoStartTime, list, wrapper)
                    val msgVo = buildTopTipMsg()
                    // The same top tip object goes first in both lists; its pass_time of 0 puts it
                    // in every progress prefix.
                    wrapper.totalList.add(0, msgVo)
                    wrapper.teacherList.add(0, msgVo)
                    wrapper.allowTeacher = chatMsgVo.allowTeacher()
                }
            } catch (e: JsonSyntaxException) {
                LogUtils.d("DanmuChatMsgFragment", "JsonSyntaxException")
            }

        } else {
            LogUtils.d("DanmuChatMsgFragment", "local file is not exist")
        }
    }

    private fun buildTopTipMsg(): MsgVo {
        val msgVo = MsgVo()
        msgVo.t = 99
        msgVo.pass_time = 0
        return msgVo
    }

    /**
     * Records the item in mTmpList and advances currentIndex, so a forward scan then starts past
     * index 0.
     */
    private fun showTopTipMsg() {
        val list = mutableListOf<MsgVo>()
        val topMsg = buildTopTipMsg()
        list.add(topMsg)
        mTmpList.add(topMsg)
        currentIndex++
        view.showContent(list)
    }

    /**
     * Returns without adding anything when videoStartTime cannot be parsed, and drops messages
     * whose d cannot be parsed. A start value of 1000 and a message value of 6000 give a pass_time
     * of 5000; messages before the start get negative values.
     */
    private fun filterData(videoStartTime: String, list: List<MsgVo>, wrapper: DanmuChatWrapper) {
        val time1 = DateTimeUtils.convertTimeStrToDate(videoStartTime) ?: return

        for (msg in list) {
            val date = msg.d ?: ""
            if (DateTimeUtils.convertTimeStrToDate(date) != null) {
                val time2 = DateTimeUtils.convertTimeStrToDate(msg.d).time
                msg.pass_time = time2 - time1.time
                wrapper.totalList.add(msg)
                // Messages with i of 1, 2 or 4 go to both lists; all others go only to totalList.
                if (msg.i != null &&
                    (msg.i == 2 ||
                            msg.i == 1 ||
                            msg.i == 4)
                ) {
                    wrapper.teacherList.add(msg)
                }
            }
        }
    }


    /**
     * Runs only when the URL contains the service base prefix; saving, updateOldSp, parsing and
     * progress picking run on the background scheduler, and the view update runs on the main
     * thread.
     */
    private fun download(url: String, filePath: String, videoStartTime: String, chatMsgInfoVo: DanmuChatMsgInfoModel, videoId: Long) {
        if(url.contains("https://files.example/history/")) {
            var suffix = url.replace("https://files.example/history/","")
            mDisposables.add(mDownloadApi.download(suffix)
                .flatMap {
                    // saveToDisk catches its own exceptions, so a failed write still continues to
                    // updateOldSp and parsing.
                    saveToDisk(filePath, it)
                    DanmuChatMsgManager.updateOldSp(chatMsgInfoVo, videoId, Gson())
                    Observable.just(filePath)
                }.flatMap {
                    val wrapper = DanmuChatWrapper()
                    loadLocalData(it, videoStartTime, wrapper)
                    Observable.just(wrapper)
                }
                .flatMap {
                    if (it.totalList.size > 0) {
                        loadCurrentProgressData(it)
                    }
                    Observable.just(it)
                }.subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    syncData(it)
                     updateView(it)
                }, {
                    LogUtils.e("DanmuChatMsgFragment", "download fail : ${it.message}")
                })

            )
        }else{
            LogUtils.d("DanmuChatMsgFragment", "download url is wrong")
        }


    }

    /**
     * Copies in 2048-byte chunks, creating the file when it is missing; on any exception the path
     * goes to FileUtils.delete, and both streams close in finally.
     */
    private fun saveToDisk(path: String, body: ResponseBody) {
        var ins: InputStream? = null
        var fos: FileOutputStream? = null

        try {

            val buff = ByteArray(2048)
            var len = 0
            ins = body.byteStream()

            val file = File(path)
            if (!file.exists()) {
                FileUtils.createFile(path)
            }
            fos = FileOutputStream(file)
            while (ins.read(buff).also { len = it } != -1) {
                fos.write(buff, 0, len)
            }
            fos.flush()


        } catch (e: Exception) {
            FileUtils.delete(path)
            e.printStackTrace()
        } finally {
            ins?.close()
            fos?.close()
        }
    }

    /**
     * Disposes pending load and download chains so their callbacks stop reaching the view.
     */
    fun destroy() {
        mDisposables.clear()
    }
}
