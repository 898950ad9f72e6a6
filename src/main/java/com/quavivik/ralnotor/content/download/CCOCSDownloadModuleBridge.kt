/*
 * Wires the OCS download module into the app's module lifecycle. onSyncInit registers the router
 * and service implementations with BridgeServiceManager, initialises the download context,
 * configures OCSRunTime and OCSDownloadManager, then binds the current user, while onDestroy
 * unregisters both bridge interfaces. Login and logout both rebind the user and clear per-user
 * download status caches on the executor scheduler, and logout also tears down download
 * notifications. A data migration check is subscribed during initialisation, and only a successful
 * result completes the data and starts the download monitor service.
 */
package com.quavivik.ralnotor.content.download

import android.app.Application
import android.content.Intent
import com.quavivik.OCSRunTime
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCOCSDownloadRouter
import com.quavivik.ralnotor.bridge.service.download.CCOCSDownloadService
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.rxjava.RxJavaHelper
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.content.download.cache.OCSDownloadCacheCenter
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataComplementHelper
import com.quavivik.ralnotor.content.download.migrate.OCSDownloadDataMigrateHelper
import com.quavivik.ralnotor.content.download.service.DownloadMonitorService
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.core.BaseModuleBridge
import com.quavivik.ralnotor.core.uitls.FileStorageUtils
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext
import com.quavivik.common.preference.PreferenceHelper
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.ocs.download.OCSDownloadManager
import com.quavivik.ocs.player.utils.SharedPrefUtils
import io.reactivex.Observable

/**
 * 下载 OCS 模块
 */
class CCOCSDownloadModuleBridge : BaseModuleBridge() {

    override fun getModuleName(): String = "ocs"

    override fun onSyncInit(application: Application) {
        super.onSyncInit(application)
        // The same start time feeds the sync event report and the log, so the measured span covers
        // registration, initialisation and user binding.
        val tmpStartTime = System.currentTimeMillis()
        // Registered here and removed in onDestroy, so the two bridge interfaces resolve to these
        // implementations only between those two calls.
        BridgeServiceManager.getInstance().register(CCOCSDownloadRouter::class.java, CCOCSDownloadRouterImpl())
        BridgeServiceManager.getInstance().register(CCOCSDownloadService::class.java, CCOCSDownloadServiceImpl())
        CCOCSDownloadContext.getInstance().init(application)
        // initOCS must come before bindOCS, because bindOCS calls onUserChanged on the OCSRunTime
        // that initOCS loads into RunTimeManager and initialises.
        initOCS(application)
        bindOCS()
        biModuleSyncEvent(application, System.currentTimeMillis() - tmpStartTime)
        LogUtils.d("CCModuleBridge", "Download initTask.onSyncTask use time:" + (System.currentTimeMillis() - tmpStartTime))
    }

    override fun onDestroy() {
        super.onDestroy()
        BridgeServiceManager.getInstance().unregister(CCOCSDownloadRouter::class.java)
        BridgeServiceManager.getInstance().unregister(CCOCSDownloadService::class.java)
    }

    /**
     * Login keeps existing download notifications while logout destroys them; both return a cold
     * Observable that does nothing until subscribed.
     */
    override fun onLogin(application: Application): Observable<Boolean> = buildOcs(false)

    override fun onLogout(application: Application): Observable<Boolean> = buildOcs(true)

    private fun initOCS(application: Application) {
        val tmpInitOcsTime = System.currentTimeMillis()
        RunTimeManager.instance().load(OCSRunTime::class.java, OCSRunTime.instance())
        OCSRunTime.instance().init(application, HJEnvironment.getEnvCode(application))

        // The Wi-Fi download setting is looked up by the user id current at init time, and
        // buildOcs does not call setDownloadNetwork again, so a later user switch keeps this mode.
        val downloadNetwork = if (SPDefaultContext.getInstance().getSettingDownloadWifi(CCAccountSDK.getInstance().getUserId().toLong())) {
            10
        } else {
            1
        }
        val downloadPath = FileStorageUtils.getContentDownloadPath(application)
        // The same directory is stored under download_store_dir in preferences and set on
        // OCSDownloadManager, so both read one path.
        PreferenceHelper.instance(application).putString("download_store_dir", downloadPath)

        SharedPrefUtils.putInt("com.quavivik.osc.slide_gesture_mode", 1)

        OCSDownloadManager.instance().init()
        OCSDownloadManager.instance().downloadDir = downloadPath
        OCSDownloadManager.instance().setDownloadNetwork(downloadNetwork)
        OCSDownloadManager.instance().setRepeatDownload(true)

        LogUtils.d("CCModuleBridge", "downloadDir= ${OCSDownloadManager.instance().downloadDir}")

        val tmpDataMigrateTime = System.currentTimeMillis()
        // Only a true result sets the migration flag, runs the data complement step and starts the
        // monitor service; a false result or an error only logs timings, leaving the service
        // unstarted.
        OCSDownloadDataMigrateHelper.checkDataMigrate()
            .compose(RxJavaHelper.HJ_MAIN())
            .subscribe({ result ->
                if (result) {
                    LogUtils.d("OCSDownloadDataMigrateHelper", "ocs init checkDataMigrate true")
                    OCSDownloadSpHelper.setOCSDownloadDataDigration(application, true)
                    OCSDownloadDataComplementHelper.checkDataComplement(application)

                    startDownloadMonitorService(application)
                } else {
                    LogUtils.d("OCSDownloadDataMigrateHelper", "ocs init checkDataMigrate failed")
                }
                LogUtils.d("OCSDownloadDataMigrateHelper", "ocs init dataMigrate end  time:" + (System.currentTimeMillis() - tmpDataMigrateTime))
                LogUtils.d("OCSDownloadDataMigrateHelper", "ocs init use  time:" + (System.currentTimeMillis() - tmpInitOcsTime))
            }, { throwable ->
                throwable.printStackTrace()

                val tmpDataMigrateEndTime = System.currentTimeMillis()
                val errorMsg = throwable.message
                LogUtils.e("OCSDownloadDataMigrateHelper", errorMsg)
                LogUtils.d("OCSDownloadDataMigrateHelper", "ocs init dataMigrate end  time:" + (tmpDataMigrateEndTime - tmpDataMigrateTime))
                LogUtils.d("OCSDownloadDataMigrateHelper", "ocs init use  time:" + (System.currentTimeMillis() - tmpInitOcsTime))
            })
    }

    /**
     * 启动下载监听的服务
     */
    private fun startDownloadMonitorService(application: Application?) {
        // A null application returns silently, and any Throwable from startService is printed and
        // swallowed, so a failed start does not propagate out of the migration callback.
        if (application == null) {
            return
        }
        try {
            val intent = Intent()
            intent.setClass(application.applicationContext, DownloadMonitorService::class.java)
            application.startService(intent)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * 同步 OCS SDK 内登录态
     */
    private fun bindOCS() {
        // Registered users get changeLessonJustDownloadForLoginUser with their id and pass their
        // access token to OCSRunTime, while other users pass their id with an empty token.
        val tmpUserId = CCAccountSDK.getInstance().getUserId()
        LogUtils.d("AccountService", "bindOCS(): tmpUserId = $tmpUserId")
        if (CCAccountSDK.getInstance().isRegisterUser()) {
            SPDefaultContext.getInstance().changeLessonJustDownloadForLoginUser(tmpUserId.toLong())
        }
        OCSRunTime.instance().onUserChanged(
            tmpUserId.toString(),
            if (CCAccountSDK.getInstance().isRegisterUser())
                CCAccountDataManager.getInstance().getAccessToken()
            else ""
        )
    }

    private fun clearOCSDownloadCache() {
        // 清除之前用户的下载缓存【这里是用户切换的时候执行，包括游客账号所有用户账号】
        OCSDownloadCacheCenter.clearUserDownloadStatusCache()
    }

    private fun buildOcs(clearNotification: Boolean): Observable<Boolean> {
        // Steps run in order: rebind OCS, drop cached download statuses, point
        // DownloadNotificationManager at the new user id, optionally destroy notifications, then
        // emit a single true and complete.
        return Observable.create<Boolean> {
            val startTime = System.currentTimeMillis()
            bindOCS()
            // 清除之前用户的下载缓存【这里是用户切换的时候执行，包括游客账号所有用户账号】
            clearOCSDownloadCache()
            // 设置下载通知管理器的当前用户
            DownloadNotificationManager.currentUserId = CCAccountSDK.getInstance().getUserId().toString()

            if (clearNotification) {
                DownloadNotificationManager.destroy()
            }
            // The block itself only ever emits true; an exception thrown by any earlier step
            // reaches the subscriber as onError through Observable.create instead of a value.
            it.onNext(true)
            it.onComplete()
            LogUtils.d("CCModuleBridge", "content onLogin.subscribe use time:" + (System.currentTimeMillis() - startTime))
        }.subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(HJExecutorManager.executeScheduler())
    }
}
