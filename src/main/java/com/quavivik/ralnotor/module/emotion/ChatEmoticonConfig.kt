/*
 * Connects the shared EmoticonProxyImpl to the account and sticker backend, acting as its
 * EmoticonService and supplying a SQLite data proxy whose database name is tied to the current
 * user. setupEmoticon stores the context, installs the data proxy, optionally adds a bilingual
 * asset group, and subscribes to account changes and sticker add/delete notifications. Favorite
 * add, delete and sync requests go through the user proxy, with callbacks delivered on the main
 * thread. Sync and push notifications write favorites into the local database, then store the new
 * favorite version per user. cleanChatEmoticonConfig undoes the subscriptions, and the companion
 * reset discards the singleton.
 */
package com.quavivik.ralnotor.module.emotion

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager
import com.quavivik.ralnotor.account.notify.ListenerPriority
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.sticker.StickerChangeListenerManager
import com.quavivik.ralnotor.common.callback.ProxyCallBack
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.emoticon.core.EmoticonConstants
import com.quavivik.ralnotor.emoticon.core.EmoticonProxyImpl
import com.quavivik.ralnotor.emoticon.core.EmoticonService
import com.quavivik.ralnotor.emoticon.core.EmoticonServiceSync
import com.quavivik.ralnotor.emoticon.core.EmoticonSyncStrategy
import com.quavivik.ralnotor.emoticon.core.data.EmoticonDataProxy
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils
import com.quavivik.ralnotor.emoticon.database.EmoticonDataProxyImpl
import com.quavivik.ralnotor.emoticon.database.sqlite.EmoticonSQL
import com.quavivik.ralnotor.emoticon.database.sqlite.SQLiteConfig
import com.quavivik.ralnotor.emoticon.database.utils.DatabaseParser
import com.quavivik.ralnotor.module.emotion.mmp.CCChatEmoticonMMPConfig
import com.quavivik.ralnotor.sharedpreferences.SPCTDataContext
import com.quavivik.pb.user.PacketUser

class ChatEmoticonConfig : EmoticonService {

    /**
     * jsonVersion is sent with every favorite add, and the min/max pair bounds the sticker JSON
     * versions asked for during sync; no method of this class assigns them, so they hold their
     * initial values.
     */
    private var jsonVersion: Int = 0
    private var localAcceptEmoticonJsonMaxVersion: Int = 0
    private var localAcceptEmoticonJsonMinVersion: Int = 0

    /**
     * Assigned only by setupEmoticon; the account listener and getDataProxy read it, so reaching
     * them first throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    /**
     * Created in setupEmoticon, so cleanup only touches it when setup has run.
     */
    private var mmpConfig: CCChatEmoticonMMPConfig? = null

    /**
     * On an account switch, the database name changes with the new userId, so a fresh data proxy
     * is installed before reloading recent and favorite emoticons locally and syncing with the
     * server.
     */
    private val accountChangedListener = object : OnAccountChangedListener(ListenerPriority.LOWEST) {
        override fun onAccountChanged() {
            super.onAccountChanged()
            val emoticonProxyImpl = EmoticonProxyImpl.getSharedEmoticonProxyImpl()
            emoticonProxyImpl.setupProxy(context, getDataProxy())
            emoticonProxyImpl.reload(EmoticonSyncStrategy.LOAD_RECENT_AND_FAVORITE_LOCAL_AND_SYNC_SERVER)
        }
    }

    companion object {
        /**
         * Volatile, so the instance written inside the lock is visible to the unlocked first check
         * in getSharedChatEmoticonConfig.
         */
        @Volatile
        private var instance: ChatEmoticonConfig? = null

        /**
         * 获取ChatEmoticonConfig共享实例
         */
        @JvmStatic
        fun getSharedChatEmoticonConfig(): ChatEmoticonConfig {
            // The first check skips the lock once an instance exists, and the second check inside
            // the lock stops two racing threads from each creating one.
            if (null == instance) {
                synchronized(this) {
                    if (null == instance) {
                        instance = ChatEmoticonConfig()
                    }
                    return instance!!
                }
            }
            return instance!!
        }

        @JvmStatic
        fun restChatEmoticonConfig() {
            // Resets the proxy first, then removes the old instance's listeners; the next getter
            // call builds a new instance that needs setupEmoticon again.
            synchronized(this) {
                EmoticonProxyImpl.restEmoticonProxyImpl()
                instance?.cleanChatEmoticonConfig()
                instance = null
            }
        }
    }

    /**
     * 初始化ChatEmoticonConfig
     *
     * @param content
     */
    fun setupEmoticon(content: Context) {
        // Must be stored before getDataProxy, which builds its database proxy from context.
        this.context = content
        // 注册emoticon服务和数据库代理
        val proxyImpl = EmoticonProxyImpl.getSharedEmoticonProxyImpl()
        proxyImpl.setupProxy(content, getDataProxy(), this@ChatEmoticonConfig)

        mmpConfig = CCChatEmoticonMMPConfig()
        // The bilingual group is loaded from assets only when the MMP config enables it, and a
        // null load is skipped.
        if (mmpConfig!!.isBilingualGroupEnable(context)) {
            val bilingualGroup = EmoticonResourceUtils.loadEmoticonGroupFromAssets("bilingual", context, true)
            if (bilingualGroup != null) {
                proxyImpl.addEmoticonGroup(bilingualGroup)
            }
        }
        // These registrations are paired with the unregister calls in cleanChatEmoticonConfig.
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener)
        StickerChangeListenerManager.getShareInstance().register(mStickerAddObserver, PacketUser.UserInfoAddStickerNtf::class.java)
        StickerChangeListenerManager.getShareInstance().register(mStickerDeleteListener, PacketUser.UserInfoDelStickerNtf::class.java)
    }

    fun cleanChatEmoticonConfig() {
        mmpConfig?.cleanIfNecessary()
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener)
        StickerChangeListenerManager.getShareInstance().unRegister(mStickerAddObserver)
        StickerChangeListenerManager.getShareInstance().unRegister(mStickerDeleteListener)
    }

    // region [ EmoticonService methods ]

    override fun addFavoriteEmoticon(emoticon: Emoticon, requestCallback: (status: Int) -> Unit) {
        // Server type codes: URL emoticons are sent as 4 and every other type as 3, the same codes
        // the converters below map back.
        val type = if (EmoticonType.URL == emoticon.type) 4 else 3
        // Converting to database JSON can throw, and that case reports
        // TCP_STATUS_CODE_FAVORITE_FAIL without any request.
        try {
            val emoticonJson = DatabaseParser.convertEmoticonToDBJsonValue(emoticon)
            val userProxy = ProxyFactory.getInstance().userProxy
            userProxy.addFavoriteSticker(type, jsonVersion, emoticonJson, ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    requestCallback.invoke(EmoticonConstants.TCP_STATUS_CODE_FAVORITE_SUCCESS)
                }

                override fun onFailure(result: Int?, resultMsg: String?) {
                    // The server's error code is passed through, and a null code falls back to the
                    // generic fail status.
                    requestCallback.invoke(result ?: EmoticonConstants.TCP_STATUS_CODE_FAVORITE_FAIL)
                }
            }))
        } catch (ex: Exception) {
            ex.printStackTrace()
            requestCallback.invoke(EmoticonConstants.TCP_STATUS_CODE_FAVORITE_FAIL)
        }
    }

    override fun deleteFavoriteEmoticons(emoticons: List<Emoticon>, requestCallback: (isSuccess: Boolean) -> Unit) {
        val userProxy = ProxyFactory.getInstance().userProxy
        // Only the ids go to the server.
        val ids = emoticons.map {
            it.id
        }
        userProxy.deleteMyFavoriteStickers(ids, ThreadTransformUtils.CurrentThread2MainThread(object : ProxyCallBack<Boolean> {
            override fun onSuccess(result: Boolean?) {
                // A null success result is reported as false.
                requestCallback.invoke(result ?: false)
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                requestCallback.invoke(false)
            }
        }))
    }

    override fun syncFavoriteEmoticons(requestCallback: (serviceSync: EmoticonServiceSync, emoticons: List<Emoticon>?) -> Unit) {

        // Unregistered users get ERROR immediately, with no request.
        if (!CCAccountSDK.getInstance().isRegisterUser) {
            requestCallback(EmoticonServiceSync.ERROR, emptyList())
            return
        }

        // The locally stored version is sent so the server can answer with the same version when
        // nothing changed.
        val favoriteVersion = getEmoticonFavoriteVersion()

        val userProxy = ProxyFactory.getInstance().userProxy
        userProxy.requestMyFavoriteStickers(localAcceptEmoticonJsonMinVersion, localAcceptEmoticonJsonMaxVersion, favoriteVersion, object : ProxyCallBack<PacketUser.UserInfoMyStickersRsp> {
            override fun onSuccess(result: PacketUser.UserInfoMyStickersRsp?) {
                // An unchanged version yields SAME and leaves the database untouched; results are
                // posted to the main looper because this callback is not wrapped for the main
                // thread.
                if (result != null && favoriteVersion == result.version) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        requestCallback(EmoticonServiceSync.SAME, emptyList())
                    }
                    return
                }

                // A null response returns here without invoking requestCallback.
                if (null == result) return

                // Server stickers become favorites ordered newest first by lastUpdateTime.
                val requestResult = result.stickersList.map {
                    convertStickerItemToFavoriteEmoticon(it)
                }.sortedByDescending {
                    it.lastUpdateTime
                }

                // 更新到数据库
                val emoticonDataProxy = EmoticonProxyImpl.getSharedEmoticonProxyImpl().mEmoticonDataProxy
                // The version is stored only if the database write succeeded, so after a failed
                // write the next sync still sends the old version and refetches.
                if (emoticonDataProxy?.updateFavoriteEmoticons(requestResult) ?: false) {
                    updateEmoticonFavoriteVersion(result.version)
                }

                val handler = Handler(Looper.getMainLooper())
                // CHANGE is reported with the server list whether or not the database write
                // succeeded.
                handler.post { requestCallback(EmoticonServiceSync.CHANGE, requestResult) }
            }

            override fun onFailure(result: Int?, resultMsg: String?) {
                val handler = Handler(Looper.getMainLooper())
                handler.post { requestCallback(EmoticonServiceSync.ERROR, emptyList()) }
            }
        })
    }

    // endregion

    /**
     * 收藏表情添加的通知
     */
    private val mStickerAddObserver = ConcurrentPublisher.Observer<PacketUser.UserInfoAddStickerNtf> {
        // Inserts the pushed sticker, reloads favorites from the local database only, and adopts
        // the notification's version so the next sync starts from it; nothing changes if the
        // insert fails or no data proxy is set.
        val emoticon = convertStickerAddNotifyItemToFavoriteEmoticon(it!!)
        val emoticonDataProxy = EmoticonProxyImpl.getSharedEmoticonProxyImpl().mEmoticonDataProxy
        if (emoticonDataProxy?.addFavoriteEmoticon(emoticon) ?: false) {
            EmoticonProxyImpl.getSharedEmoticonProxyImpl().reload(EmoticonSyncStrategy.LOAD_FAVORITE_LOCAL_ONLY)
            updateEmoticonFavoriteVersion(it.version)
        }
    }

    /**
     * 收藏表情删除的通知
     */
    private val mStickerDeleteListener = ConcurrentPublisher.Observer<PacketUser.UserInfoDelStickerNtf> {
        val emoticonDataProxy = EmoticonProxyImpl.getSharedEmoticonProxyImpl().mEmoticonDataProxy
        // A missing data proxy counts as failure, which skips the reload and version update.
        val success = emoticonDataProxy?.deleteFavoriteEmoticons(it!!.stickerIdsList) ?: false
        if (success) {
            EmoticonProxyImpl.getSharedEmoticonProxyImpl().reload(EmoticonSyncStrategy.LOAD_FAVORITE_LOCAL_ONLY)
            updateEmoticonFavoriteVersion(it.version)
        }
    }

    // region [ Private methods ]

    /**
     * 获得和当前用户相关的数据proxy
     * @return
     */
    private fun getDataProxy(): EmoticonDataProxy {
        // Each call creates a new proxy bound to the current user's database file and schema SQL.
        return EmoticonDataProxyImpl(context, SQLiteConfig.Builder()
                .setDatabaseName(getEmoticonDBName())
                .setDatabaseAllSql(EmoticonSQL.SQL_ALL)
                .build())
    }

    /**
     *  根据当前登录账号的信息，获取数据库文件名
     */
    private fun getEmoticonDBName(): String {
        // For example, userId 12345 gives "cc_emoticon_12345.db", so each account keeps separate
        // emoticon data.
        return "cc_emoticon_" + CCAccountSDK.getInstance().userId + ".db"
    }

    /**
     * 获取当前最新的收藏表情版本号
     * @return
     */
    private fun getEmoticonFavoriteVersion(): Int {
        // The version is keyed by the userId string, so switching accounts reads that account's
        // own version.
        return SPCTDataContext.getInstance().getStickerVersion(CCAccountSDK.getInstance().userId.toString())
    }

    /**
     * 更新收藏表情的版本号
     *
     * @param version
     */
    internal fun updateEmoticonFavoriteVersion(version: Int) {
        SPCTDataContext.getInstance().setStickerVersion(CCAccountSDK.getInstance().userId.toString(), version)
    }

    /**
     * 把请求到的Sticker转换成收藏表情类型
     * @param item
     * @return
     */
    internal fun convertStickerItemToFavoriteEmoticon(item: PacketUser.UserInfoMyStickersRsp.StickerItem): Emoticon {
        // Server type 3 becomes CODE and 4 becomes URL; any other value leaves the Emoticon's
        // default type.
        val emoticon = Emoticon()
        emoticon.lastUpdateTime = item.time
        emoticon.id = item.id
        emoticon.accessVersion = item.accessVer
        emoticon.access = item.access
        if (item.type == 3) {
            emoticon.type = EmoticonType.CODE
        } else if (item.type == 4) {
            emoticon.type = EmoticonType.URL
        }
        // Parse errors are swallowed, so the emoticon keeps just the fields copied above.
        try {
            DatabaseParser.convertDBJsonValueToEmoticon(item.access, emoticon)
        } catch (ex: Exception) {

        }
        return emoticon
    }

    /**
     * 把添加通知中的Sticker转换成收藏表情类型
     * @param item
     * @return
     */
    private fun convertStickerAddNotifyItemToFavoriteEmoticon(item: PacketUser.UserInfoAddStickerNtf): Emoticon {
        // Same mapping as convertStickerItemToFavoriteEmoticon, reading the notification's
        // sticker-prefixed fields.
        val emoticon = Emoticon()
        emoticon.lastUpdateTime = item.stickerTime
        emoticon.id = item.stickerId
        emoticon.accessVersion = item.stickerAccessVer
        emoticon.access = item.stickerAccess
        if (item.stickerType == 3) {
            emoticon.type = EmoticonType.CODE
        } else if (item.stickerType == 4) {
            emoticon.type = EmoticonType.URL
        }
        try {
            DatabaseParser.convertDBJsonValueToEmoticon(item.stickerAccess, emoticon)
        } catch (ex: Exception) {

        }
        return emoticon
    }

    // endregion

}
