/*
 * Routes four custom broadcast actions to download and install listeners registered in
 * DownloadNotifier.notifyMap. Each branch rebuilds the DownloadTask2 from the intent and picks a
 * listener key from it: the package name for apk tasks and the task id for anything else. Status
 * broadcasts also refresh WillInstallTracker's current task and keep notifier.downloadingTaskMap
 * in step with starts and removals. The install broadcast marks the tracked task as installed and
 * reports onInstallSuccess to listeners keyed by the installed package name.
 */
package com.sy.adsdk.core.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import com.sy.adsdk.internal.DownloadNotifier
import com.sy.adsdk.internal.DownloadTask2
import com.sy.adsdk.internal.SdkLog
import com.sy.adsdk.internal.WillInstallTracker

class SYDownloadReceiver : BroadcastReceiver() {

    companion object {
        /**
         * This is the fallback used when the "status" extra is absent; 0 matches no branch of the
         * when below, so such a broadcast can refresh the tracker but reaches no listener.
         */
        const val DEFAULT_CODE = 0
    }

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent == null) {
            return
        }
        SdkLog.log("", "action=${intent.action}")
        if (TextUtils.equals("com.sy.adsdk.download.notify_progress", intent.action)) {
            // API 33 and later use the typed getParcelableExtra overload, and older releases fall
            // back to the untyped one; the same split repeats in the status and fail branches.
            val task: DownloadTask2? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("downloadTask", DownloadTask2::class.java)
            } else {
                intent.getParcelableExtra<DownloadTask2>("downloadTask")
            }
            // Missing byte counts arrive as 0 and are passed on unchanged.
            val totalBytes = intent.getLongExtra("totalBytes", 0)
            val downloadedBytes = intent.getLongExtra("downloadedBytes", 0)
            val notifier = DownloadNotifier.get()
            if (task == null) {
                // A broadcast without a task is dropped, because no listener key can be derived
                // without one.
                return
            }
            // Apk tasks are keyed by package name, other tasks by their id
            val listeners = notifier.notifyMap[if (TextUtils.equals(task.fileType, "apk")) task.packageName else task.id]
            if (listeners != null) {
                for (listener in listeners) {
                    listener.onProgress(task, totalBytes, downloadedBytes)
                }
            }
        } else if (TextUtils.equals("com.sy.adsdk.download.notify_status", intent.action)) {
            val task: DownloadTask2? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("downloadTask", DownloadTask2::class.java)
            } else {
                intent.getParcelableExtra<DownloadTask2>("downloadTask")
            }
            val status = intent.getIntExtra("status", DEFAULT_CODE)
            val notifier = DownloadNotifier.get()
            if (task != null) {
                val tracker = WillInstallTracker.get()
                // The tracker key has the form "packageName_version", so package com.a with
                // version 3 gives "com.a_3"; on a match, the tracked task is replaced by this
                // newer copy, which the install branch later reads.
                if (TextUtils.equals(task.packageName + "_" + task.version, tracker.currentTaskKey)) {
                    tracker.currentTask = task
                }
                val key = if (TextUtils.equals(task.fileType, "apk")) task.packageName else task.id
                SdkLog.log("", "updateDownloadStatus, key=$key, status=$status")
                SdkLog.log("", "mNotifyMap = ${notifier.notifyMap}")
                // When nothing is registered under the key, downloadingTaskMap is not updated
                // either, because those updates sit inside the listener loop.
                if (notifier.notifyMap.containsKey(key)) {
                    val listeners = notifier.notifyMap[key]
                    if (listeners != null) {
                        for (listener in listeners) {
                            // Status codes: 2 starts the download and records the task by id, 3
                            // pauses it, 4 completes it, and 5 drops it from downloadingTaskMap
                            // with no callback. 6 reports install start with the file path, and
                            // any other value is ignored. With several listeners, the map put or
                            // remove simply repeats for the same id.
                            when (status) {
                                2 -> {
                                    listener.onDownloadStart(task)
                                    notifier.downloadingTaskMap[task.id] = task
                                }
                                3 -> listener.onDownloadPause(task)
                                4 -> listener.onDownloadComplete(task)
                                5 -> notifier.downloadingTaskMap.remove(task.id)
                                6 -> listener.onInstallStart(task.filePath)
                            }
                        }
                    }
                }
            }
        } else if (TextUtils.equals("com.sy.adsdk.download.notify_fail", intent.action)) {
            val task: DownloadTask2? = if (Build.VERSION.SDK_INT >= 33) {
                intent.getParcelableExtra("downloadTask", DownloadTask2::class.java)
            } else {
                intent.getParcelableExtra<DownloadTask2>("downloadTask")
            }
            val code = intent.getIntExtra("errorCode", 0)
            // A missing errorMsg reaches onDownloadFail as null.
            val msg = intent.getStringExtra("errorMsg")
            val notifier = DownloadNotifier.get()
            if (task == null) {
                return
            }
            val listeners = notifier.notifyMap[if (TextUtils.equals(task.fileType, "apk")) task.packageName else task.id]
            if (listeners != null) {
                for (listener in listeners) {
                    listener.onDownloadFail(task, code, msg)
                }
            }
        } else if (TextUtils.equals("com.sy.adsdk.download.will_install_pkg", intent.action)) {
            val pkg = intent.getStringExtra("installed_pkg")
            // A missing requestId becomes an empty string, so onInstallSuccess never receives
            // null.
            val requestId = intent.getStringExtra("requestId") ?: ""
            if (pkg != null) {
                val notifier = DownloadNotifier.get()
                SdkLog.log("", "通知回调，安装成功 pkgName=$pkg, requestId=$requestId")
                SdkLog.log("", "mNotifyMap=${notifier.notifyMap}")
                val tracker = WillInstallTracker.get()
                val currentTaskKey = tracker.currentTaskKey
                // The "packageName_version" key must begin with the package name and "_", and the
                // tracked task must carry the same package name.
                if (!currentTaskKey.isNullOrEmpty() && currentTaskKey.startsWith(pkg + "_") &&
                    TextUtils.equals(tracker.currentTask?.packageName, pkg)) {
                    // 7 marks the tracked task as installed
                    tracker.currentTask?.status = 7
                }
                // Only the package-name key is checked here, which matches how apk tasks are keyed
                // in the other branches.
                if (notifier.notifyMap.containsKey(pkg)) {
                    val listeners = notifier.notifyMap[pkg]
                    if (listeners != null) {
                        for (listener in listeners) {
                            listener.onInstallSuccess(requestId)
                        }
                    }
                }
            }
        }
    }
}
