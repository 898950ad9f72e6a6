/*
 * Keeps emoticon state in memory as one shared instance: the recent and favorite lists, the loaded
 * groups, and a lookup map from code or icon URI to emoticon. setupProxy must run first. It
 * registers the recent and favorite groups, loads the asset groups in a fixed order, then queues a
 * local reload. Database reads and writes run one at a time on a single-thread executor, and their
 * results are posted to a main-looper Handler. The Handler replaces the in-memory list, fills in
 * missing icon URIs from the lookup map and notifies EmoticonDataChangeManager. Favorite add and
 * delete go to EmoticonService, and the in-memory favorites change only when a reload or sync
 * result is applied.
 */
package com.quavivik.ralnotor.emoticon.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log

import com.quavivik.ralnotor.emoticon.core.data.EmoticonDataProxy
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroupType
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonType
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonAncientResource
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.ImageBase
import com.quavivik.ralnotor.emoticon.core.utils.notify.EmoticonDataChangeManager
import com.quavivik.ralnotor.emoticon.core.utils.notify.EmoticonDataChangeUpdateStrategy
import com.quavivik.ralnotor.emoticon.core.utils.notify.NotifyAction

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EmoticonProxyImpl : EmoticonProxy {
    companion object {
        @Volatile
        private var instance: EmoticonProxyImpl? = null

        @JvmStatic
        fun getSharedEmoticonProxyImpl(): EmoticonProxyImpl {
            // The volatile read skips the lock once the instance exists. Inside the lock the field
            // is read again, so two threads that both pass the first check still create only one
            // instance.
            return instance ?: synchronized(this) {
                instance
                    ?: EmoticonProxyImpl().also {
                        instance = it
                    }
            }
        }

        /** The shared instance, as the Kotlin callers read it. */
        @get:JvmName("sharedEmoticonProxyImpl")
        val sharedEmoticonProxyImpl: EmoticonProxyImpl
            get() = getSharedEmoticonProxyImpl()

        /**
         * Clears the shared instance, so the next getSharedEmoticonProxyImpl call builds a fresh
         * object with empty lists and groups. References already held elsewhere keep the old
         * object and its executor.
         */
        @JvmStatic
        fun restEmoticonProxyImpl() {
            synchronized(this) {
                instance = null
            }
        }
    }

    /**
     * Read on the executor thread for every database call. When it is null, writes are skipped and
     * loads yield empty lists, which clear the matching in-memory list when applied.
     */
    var mEmoticonDataProxy: EmoticonDataProxy? = null
    /**
     * When null, favorite add and delete requests do nothing, their callbacks never fire and
     * server sync is skipped.
     */
    private var mEmoticonService: EmoticonService? = null
    /**
     * Newest first, capped at EMOTICON_RECENT_MAX_COUNT by addRecentEmoticon. Because it is
     * copy-on-write, a reader iterating it works on a snapshot while the main thread replaces the
     * contents.
     */
    private val mRecentEmoticons = CopyOnWriteArrayList<Emoticon>()
    private val mFavoriteEmoticons = CopyOnWriteArrayList<Emoticon>()
    private val mEmoticonGroups = Collections.synchronizedList(arrayListOf<EmoticonGroup>())
    private val mAllAncientEmoticons = EmoticonAncientResource.getAllAncientEmoticons()
    /**
     * Filled only by the three-argument setupProxy, with the customemoticon group followed by the
     * ancient emoticons, and used there to rebuild mAllEmoticonMap.
     */
    var mAllSmallEmoticons: MutableList<Emoticon> = ArrayList()
    /**
     * Emoji from the emoji text asset group, keyed by code.
     */
    val mSystemEmojis = HashMap<String, Emoticon>()
    /**
     * Maps a CODE-type emoticon by its code and any other type by its icon URI.
     * setFavoriteOrRecentEmoticonsToLocalRes copies icon URIs out of it.
     */
    val mAllEmoticonMap = HashMap<String, Emoticon>()
    private val mRecentGroup = EmoticonGroup(
        EmoticonConstants.EMOTICON_GROUP_ID_RECENT, EmoticonGroupType.STICKER, "recent",
        ImageBase.Scheme.DRAWABLE.toUri("cc_emoticon_tab_recent"), mRecentEmoticons
    )
    private val mFavoriteGroup = EmoticonGroup(
        EmoticonConstants.EMOTICON_GROUP_ID_FAVORITE, EmoticonGroupType.STICKER, "favorite",
        ImageBase.Scheme.DRAWABLE.toUri("cc_emoticon_tab_favorite"), mFavoriteEmoticons
    )
    /**
     * A single worker, created on first use, so database loads and writes run one at a time in
     * submission order.
     */
    private val mExec: ExecutorService by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val MESSAGE_UPDATE_FAVORITE = 1000
    private val MESSAGE_UPDATE_RECENT = 1001

    /**
     * Runs on the main looper, so list replacement and change notifications happen on the main
     * thread in the order messages were posted. An exception from an update is printed and the
     * message is dropped.
     */
    private val mMainHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(inputMessage: Message) {
            try {
                when (inputMessage.what) {
                    MESSAGE_UPDATE_FAVORITE -> {
                        updateFavorites((inputMessage.obj as? List<Emoticon>) ?: emptyList())
                    }

                    MESSAGE_UPDATE_RECENT -> {
                        updateRecent((inputMessage.obj as? List<Emoticon>) ?: emptyList())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setupProxy(
        context: Context,
        dataProxy: EmoticonDataProxy?,
        service: EmoticonService?
    ) {
        mEmoticonDataProxy = dataProxy
        mEmoticonService = service
        mRecentGroup.emptyText = context.getString(R.string.cc_emoticon_tx_empty_recent)
        mFavoriteGroup.emptyText = context.getString(R.string.cc_emoticon_tx_empty_favorite)

        // 添加最近/收藏表情组
        addEmoticonGroupToMemory(mRecentGroup, mFavoriteGroup)
        // 添加 customemoticon 表情组
        EmoticonResourceUtils.loadEmoticonGroupFromAssets("customemoticon", context, true)?.let {
            // 加载 emoji 文本表情组
            val textEmoticons = EmoticonResourceUtils.loadEmoticonTextGroupFromAssets("emoji", context) ?: return
            // Reached only when both the customemoticon and emoji groups loaded. If either is
            // null, the whole setupProxy returns, skipping cc, hh, zz and the reload.
            textEmoticons.emoticons.forEach { emoticon ->
                mSystemEmojis.set(emoticon.code, emoticon)
            }
            mAllSmallEmoticons.addAll(it.emoticons)
            mAllSmallEmoticons.addAll(mAllAncientEmoticons)
            // Clearing drops any entries put there before. The map is then keyed by code for every
            // custom and ancient emoticon whatever its type, and addEmoticonGroupToMemory
            // afterwards re-adds the custom group by its own keying rule.
            mAllEmoticonMap.clear()
            mAllSmallEmoticons.forEach {
                mAllEmoticonMap[it.code] = it
            }
            addEmoticonGroupToMemory(it)
            addEmoticonGroupToMemory(textEmoticons)
        } ?: return
        // 添加 cc 表情组
        addEmoticonGroupToMemory(
            EmoticonResourceUtils.loadEmoticonGroupFromAssets(
                "cc", context, true
            ) ?: return
        )
        // hh 表情组
        addEmoticonGroupToMemory(
            EmoticonResourceUtils.loadEmoticonGroupFromAssets(
                "hh", context, true
            ) ?: return
        )
        // zz 表情组
        addEmoticonGroupToMemory(
            EmoticonResourceUtils.loadEmoticonGroupFromAssets(
                "zz", context, true
            ) ?: return
        )

        // 加载最近、收藏表情
        reload(EmoticonSyncStrategy.LOAD_RECENT_AND_FAVORITE_LOCAL_ONLY)
    }

    /**
     * Only logs and stores the data proxy. It registers no groups and queues no reload, so nothing
     * is loaded until reload is called.
     */
    fun setupProxy(
        context: Context,
        dataProxy: EmoticonDataProxy?,
    ) {
        Log.d("EmoticonProxyImpl", "setupProxy context: $context")
        mEmoticonDataProxy = dataProxy
    }

    /**
     * 获取收藏表情组
     *
     * @return 收藏表情组 List
     */
    override fun getFavoriteEmoticons(): List<Emoticon> {
        return mFavoriteEmoticons
    }

    /**
     * 添加收藏
     *
     * @param emoticon       表情
     * @param resultCallback 回调
     */
    override fun addFavoriteEmoticon(
        emoticon: Emoticon, resultCallback: ((result: Int) -> Unit)?
    ) {
        // An emoticon already in the in-memory favorites is reported as success at once, without
        // asking the service.
        if (isFavoriteEmoticon(emoticon)) {
            resultCallback?.invoke(EmoticonConstants.TCP_STATUS_CODE_FAVORITE_SUCCESS)
            return
        }
        mEmoticonService?.addFavoriteEmoticon(emoticon) {
            resultCallback?.invoke(it)
        }
    }

    /**
     * 删除收藏，有回调版本
     *
     * @param emoticon       待删除的表情
     * @param resultCallback 回调
     */
    override fun deleteFavoriteEmoticon(
        emoticon: Emoticon, resultCallback: ((result: Boolean) -> Unit)?
    ) {
        deleteFavoriteEmoticons(mutableListOf(emoticon), resultCallback)
    }

    /**
     * 删除收藏：有回调
     *
     * @param emoticons      收藏列表
     * @param resultCallback 回调
     */
    override fun deleteFavoriteEmoticons(
        emoticons: List<Emoticon>, resultCallback: ((result: Boolean) -> Unit)?
    ) {
        // The in-memory favorites are not changed here; they change only when a later reload or
        // sync result is applied.
        mEmoticonService?.deleteFavoriteEmoticons(emoticons) {
            resultCallback?.invoke(it)
        }
    }

    /**
     * 是否是收藏
     *
     * @param emoticon 表情
     * @return 是否是收藏
     */
    override fun isFavoriteEmoticon(emoticon: Emoticon): Boolean {
        if (mFavoriteEmoticons.isEmpty()) {
            return false
        }
        // Matching uses equals, so the result depends on how Emoticon defines equality.
        return mFavoriteEmoticons.any { it == emoticon }
    }

    /**
     * 获取最近添加的表情组
     *
     * @return 最近使用的表情组
     */
    override fun getRecentEmoticons(): List<Emoticon> {
        return mRecentEmoticons
    }

    /**
     * 添加最近使用
     *
     * @param emoticon 表情
     */
    override fun addRecentEmoticon(emoticon: Emoticon): Boolean {
        try {
            // Seconds since the epoch, stored as an Int; for example, 1_700_000_000_123 ms becomes
            // 1_700_000_000.
            emoticon.lastUpdateTime = (System.currentTimeMillis() / 1000).toInt()
            if (mRecentEmoticons.isEmpty()) {
                mRecentEmoticons.add(emoticon)
                EmoticonDataChangeManager.notify(
                    NotifyAction.GROUP_UPDATE, *arrayOf(
                        mRecentGroup.id, EmoticonDataChangeUpdateStrategy.LAZY_UPDATE_VIEW_WILL_SHOW
                    )
                )
                // The database write is queued on the executor behind any load already waiting
                // there.
                addRecentEmoticonToLocalDatabase(emoticon)
                return true
            }

            val findEmoticon = mRecentEmoticons.firstOrNull { it == emoticon }
            if (findEmoticon == null) {
                // New emoticons go to the front. If the cap were 3, adding D to [A, B, C] gives
                // [D, A, B, C], and then C is removed.
                mRecentEmoticons.add(0, emoticon)
                if (mRecentEmoticons.size > EmoticonConstants.EMOTICON_RECENT_MAX_COUNT) {
                    // 淘汰末尾表情
                    mRecentEmoticons.removeAt(mRecentEmoticons.size - 1)
                }
                EmoticonDataChangeManager.notify(
                    NotifyAction.GROUP_UPDATE, *arrayOf(
                        mRecentGroup.id, EmoticonDataChangeUpdateStrategy.LAZY_UPDATE_VIEW_WILL_SHOW
                    )
                )
                addRecentEmoticonToLocalDatabase(emoticon)
                return true
            } else {
                // An emoticon already present moves to the front, so the size does not change.
                // This path notifies with LAZY_UPDATE_NEXT_OPEN instead of
                // LAZY_UPDATE_VIEW_WILL_SHOW.
                mRecentEmoticons.remove(findEmoticon)
                mRecentEmoticons.add(0, emoticon)
                EmoticonDataChangeManager.notify(
                    NotifyAction.GROUP_UPDATE, *arrayOf(
                        mRecentGroup.id, EmoticonDataChangeUpdateStrategy.LAZY_UPDATE_NEXT_OPEN
                    )
                )
                addRecentEmoticonToLocalDatabase(emoticon)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Reached only after an exception, so every path returns true.
        return true
    }

    private fun addRecentEmoticonToLocalDatabase(emoticon: Emoticon) {
        mExec.execute {
            mEmoticonDataProxy?.addRecentEmoticon(emoticon)
        }
    }

    /**
     * Groups of type EMOTICON_TEXT are listed but not indexed. Any other group's emoticons
     * overwrite earlier map entries that have the same code or URI.
     */
    private fun addEmoticonGroupToMemory(vararg emoticonGroup: EmoticonGroup) {
        mEmoticonGroups.addAll(emoticonGroup)
        emoticonGroup.forEach {
            if (it.type != EmoticonGroupType.EMOTICON_TEXT) {
                it.emoticons.forEach { emoticon ->
                    if (emoticon.type == EmoticonType.CODE) {
                        mAllEmoticonMap[emoticon.code] = emoticon
                    } else {
                        mAllEmoticonMap[emoticon.iconUri] = emoticon
                    }
                }
            }
        }
    }

    override fun addEmoticonGroup(vararg emoticonGroup: EmoticonGroup) {
        // 添加
        addEmoticonGroupToMemory(*emoticonGroup)
        // 广播添加事件
        EmoticonDataChangeManager.notify(NotifyAction.GROUP_ADD, *arrayOf(emoticonGroup))
    }

    override fun getAllEmoticonGroups(): List<EmoticonGroup> {
        // Returns the synchronized wrapper itself, so callers see later additions. Under
        // Collections.synchronizedList rules, iterating it requires holding its lock.
        return mEmoticonGroups
    }

    override fun reload(syncStrategy: EmoticonSyncStrategy) {
        // Local loads run on the executor; each load posts its result to the main handler rather
        // than changing the list directly.
        mExec.execute {
            when (syncStrategy) {
                EmoticonSyncStrategy.LOAD_RECENT_AND_FAVORITE_LOCAL_ONLY,
                EmoticonSyncStrategy.LOAD_RECENT_AND_FAVORITE_LOCAL_AND_SYNC_SERVER,
                -> {
                    // 加载最近
                    loadRecentEmoticonsFromLocal()
                    // 加载收藏
                    loadFavoriteEmoticonsFromLocal()
                }
                // Other strategies queue no local load.
                EmoticonSyncStrategy.LOAD_FAVORITE_LOCAL_ONLY,
                -> {
                    loadFavoriteEmoticonsFromLocal()
                }

                else -> {
                }
            }
        }
        // Server sync starts at once, not after the local load. Its result is queued behind the
        // local load, so the server favorites land last.
        if (syncStrategy == EmoticonSyncStrategy.LOAD_RECENT_AND_FAVORITE_LOCAL_AND_SYNC_SERVER) {
            // 网络同步
            mEmoticonService?.syncFavoriteEmoticons { syncStatus, emoticons ->
                if (syncStatus == EmoticonServiceSync.CHANGE) {
                    // A CHANGE result with a null list becomes empty, which clears the in-memory
                    // favorites when applied. Any other sync status is ignored.
                    val synced = emoticons ?: emptyList()
                    mExec.execute {
                        mMainHandler.sendMessage(Message().apply {
                            what = MESSAGE_UPDATE_FAVORITE
                            obj = synced
                        })
                    }
                }
            }
        }
    }

    // 从本地数据库查询最近使用的表情组
    private fun loadRecentEmoticonsFromLocal() {
        // toList takes a new list, so the posted message does not share a list object with the
        // data proxy's return value.
        val emoticons = mEmoticonDataProxy?.getRecentEmoticons()?.toList() ?: emptyList()
        val message = Message().apply {
            what = MESSAGE_UPDATE_RECENT
            obj = emoticons
        }
        mMainHandler.sendMessage(message)
    }

    // 从本地数据库查询收藏的表情组
    private fun loadFavoriteEmoticonsFromLocal() {
        val emoticons = mEmoticonDataProxy?.getFavoriteEmoticons()?.toList() ?: emptyList()
        val message = Message().apply {
            what = MESSAGE_UPDATE_FAVORITE
            obj = emoticons
        }
        mMainHandler.sendMessage(message);
    }

    /**
     * Called only from the main handler. It replaces the whole list with the loaded or synced
     * result, patches the icon URIs, then force-updates the favorite group.
     */
    private fun updateFavorites(emoticons: List<Emoticon>) {
        // 更新到内存
        mFavoriteEmoticons.clear()
        mFavoriteEmoticons.addAll(emoticons)
        // 给无iconUri的表情设置本地res中对应的iconUri
        setFavoriteOrRecentEmoticonsToLocalRes(mFavoriteEmoticons)
        // 广播到EmoticonDataChange，刷新内存表情
        EmoticonDataChangeManager.notify(
            NotifyAction.GROUP_UPDATE, *arrayOf(
                mFavoriteGroup.id, EmoticonDataChangeUpdateStrategy.FORCE_UPDATE
            )
        )
    }

    /**
     * The only caller uses the default FORCE_UPDATE strategy.
     */
    private fun updateRecent(
        recent: List<Emoticon>,
        updateStrategy: EmoticonDataChangeUpdateStrategy = EmoticonDataChangeUpdateStrategy.FORCE_UPDATE,
    ) {
        // 更新到内存
        mRecentEmoticons.clear()
        mRecentEmoticons.addAll(recent)
        // 给无iconUri的表情设置本地res中对应的iconUri
        setFavoriteOrRecentEmoticonsToLocalRes(mRecentEmoticons)
        // 广播到EmoticonDataChange，刷新内存表情
        EmoticonDataChangeManager.notify(
            NotifyAction.GROUP_UPDATE, *arrayOf(
                mRecentGroup.id, updateStrategy
            )
        )
    }

    /**
     * An unknown CODE emoticon is registered as it is. A known one takes iconUri and iconThumbUri
     * from the registered entry, so a recent emoticon saved with only code x shows the asset icon
     * of x. Other types are registered under their icon URI, replacing any earlier entry for that
     * URI.
     */
    private fun setFavoriteOrRecentEmoticonsToLocalRes(emoticons: List<Emoticon>) {
        emoticons.forEach {
            if (it.type == EmoticonType.CODE) {
                if (!mAllEmoticonMap.containsKey(it.code)) {
                    mAllEmoticonMap[it.code] = it
                    return@forEach
                }
                it.iconUri = mAllEmoticonMap[it.code]?.iconUri
                it.iconThumbUri = mAllEmoticonMap[it.code]?.iconThumbUri
            } else {
                mAllEmoticonMap[it.iconUri] = it
            }
        }
    }
}
