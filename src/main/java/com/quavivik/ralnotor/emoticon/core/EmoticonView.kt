/*
 * Runs an emoticon and sticker panel: it inflates a layout holding a paging func view, an
 * indicator and a bottom toolbar, and registers itself as the listener of all three. Page changes
 * flow from the func view to the indicator and are saved per group in SelectHistoryHelper, while
 * toolbar and indicator clicks come back as posted setPageIndex calls. Emoticon clicks and
 * previews arrive through the weak listeners stored in AdapterShared and either edit the EditText
 * passed to registerView or go to the registered EmoticonViewListener. Group data loads 50 ms
 * after construction, and only then does the view register for change notifications.
 */
package com.quavivik.ralnotor.emoticon.core

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.quavivik.ralnotor.emoticon.core.adapter.AdapterShared
import com.quavivik.ralnotor.emoticon.core.adapter.PageSetAdapter
import com.quavivik.ralnotor.emoticon.core.bi.BICallback
import com.quavivik.ralnotor.emoticon.core.bi.BIHelper
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon
import com.quavivik.ralnotor.emoticon.core.data.model.EmoticonGroup
import com.quavivik.ralnotor.emoticon.core.data.page.PageEntity
import com.quavivik.ralnotor.emoticon.core.data.page.PageSetEntity
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickActionType
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickListener
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonViewListener
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils
import com.quavivik.ralnotor.emoticon.core.utils.SelectHistoryHelper
import com.quavivik.ralnotor.emoticon.core.utils.bind
import com.quavivik.ralnotor.emoticon.core.utils.legal
import com.quavivik.ralnotor.emoticon.core.utils.notify.EmoticonDataChangeListener
import com.quavivik.ralnotor.emoticon.core.utils.notify.EmoticonDataChangeManager
import com.quavivik.ralnotor.emoticon.core.utils.notify.EmoticonDataChangeUpdateStrategy
import com.quavivik.ralnotor.emoticon.core.widget.EmoticonsFuncView
import com.quavivik.ralnotor.emoticon.core.widget.EmoticonsIndicatorView
import com.quavivik.ralnotor.emoticon.core.widget.EmoticonsToolBarView
import com.quavivik.ralnotor.emoticon.core.widget.preview.EmoticonPreviewListener

import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * 自定义控件
 */
class EmoticonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,darkMode:Boolean = false
): RelativeLayout(context, attrs, defStyleAttr),EmoticonDataChangeListener,EmoticonsFuncView.OnEmoticonsPageViewListener,
    EmoticonsToolBarView.OnToolBarItemClickListener, EmoticonClickListener<Emoticon>, EmoticonPreviewListener,
    EmoticonsIndicatorView.IndicatorViewClickListener {

    /**
     * Held weakly so this view does not keep the callback alive; every report passes get(), which
     * is null after collection or after unreginsterrBIImpl.
     */
    private var mBICallback: WeakReference<BICallback>? = null
    private var mEmoticonViewListener:WeakReference<EmoticonViewListener>? = null
    /**
     * Target of the insert and delete actions; while it is null, those actions return without
     * doing anything.
     */
    private var mEtContent: EditText? = null



    /**
     * Each lazy is first read in init, after the layout has been inflated, so the bound ids exist
     * by then.
     */
    private val emoticonsFuncViewLazy:Lazy<EmoticonsFuncView> = this. bind(R.id.view_epv)
    private val emoticonsIndicatorViewLazy: Lazy<EmoticonsIndicatorView> = this.bind(R.id.view_eiv)
    private val emoticonsToolBarViewLazy: Lazy<EmoticonsToolBarView> = this.bind(R.id.view_etv)

    /**
     * 显示表情数据
     */
    private val mAllEmoticonGroups: MutableList<EmoticonGroup> = mutableListOf()

    /**
     * Shared with the func view once setupEmoticons attaches it, and it holds the page sets that
     * the toolbar, history lookups and change handling search by uuid.
     */
    val pageSetAdapter = PageSetAdapter()

    /**
     * Assigned in init before the func view receives it and before any callback can run, so every
     * listener method may use it.
     */
    private lateinit var mSelectHistoryHelper: SelectHistoryHelper

    private fun getMEmoticonsFuncView(): EmoticonsFuncView {
        return emoticonsFuncViewLazy.value
    }

    private fun getMEmoticonsIndicatorView(): EmoticonsIndicatorView {
        return emoticonsIndicatorViewLazy.value
    }

    private fun getMEmoticonsToolBarView(): EmoticonsToolBarView {
        return emoticonsToolBarViewLazy.value
    }

    /**
     * AdapterShared keeps a single weak click slot and a single weak preview slot, so building
     * another EmoticonView replaces them and clicks then reach the newest instance.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.cc_emoticon_view, this)


        mSelectHistoryHelper = SelectHistoryHelper(context)
        getMEmoticonsFuncView().also {
            it.setOnIndicatorListener(this)
            it.setSelectHistoryHelper(mSelectHistoryHelper)
        }
        getMEmoticonsToolBarView().setOnToolBarItemClickListener(this)
        getMEmoticonsIndicatorView().setIndicatorViewClickListener(this)
        // The adapter gets the mode before any pages are added to it in setupEmoticons.
        pageSetAdapter.setLightDarkModel(darkMode)
        setLightDarkMode(darkMode)
        // 添加表情监听
        AdapterShared.weakEmoticonClickListener = WeakReference(this)
        // 添加预览监听
        AdapterShared.weakPreviewListener = WeakReference(this)
        // 延迟加载表情数据
        setupEmoticons()
    }

    /**
     * Called when paging crosses into another group: it reports the bar event with the flag true
     * and highlights that group's toolbar button.
     */
    override fun emoticonSetChanged(pageSetEntity: PageSetEntity<out PageEntity<*>>?) {
        BIHelper.reportBIDataForBarClick(mBICallback?.get(),pageSetEntity,true)
        getMEmoticonsToolBarView().setToolBtnSelect(pageSetEntity?.uuid)
    }

    /**
     * Saving the position per group uuid lets a later toolbar click or restore return to this
     * page.
     */
    override fun playTo(position: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?) {
        mSelectHistoryHelper.saveSelect(pageSetEntity?.uuid,position)
        getMEmoticonsIndicatorView().playTo(position, pageSetEntity);
    }

    override fun playBy(oldPosition: Int, newPosition: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?) {
        mSelectHistoryHelper.saveSelect(pageSetEntity?.uuid,newPosition)
        getMEmoticonsIndicatorView().playBy(oldPosition, newPosition, pageSetEntity)
    }



    /**
     * Reports with the flag false, then picks the page on the next message loop pass:
     * min(max(pageCount-1, 0), savedPosition). For example, 3 pages with a saved 5 gives min(2, 5)
     * = 2, and an empty group gives 0 for any saved value of 0 or more.
     */
    override fun onToolBarItemClick(pageSetEntity: PageSetEntity<out PageEntity<*>>?) {
        BIHelper.reportBIDataForBarClick(mBICallback?.get(),pageSetEntity,false)
        post {
            val pageIndex = min(
                max((pageSetEntity?.getPageCount(true) ?: 0) -1, 0),
                mSelectHistoryHelper.getSelectPositionById(pageSetEntity?.uuid)
            )
            // Marks this group as the last selected one, which getLastPageSet and
            // onChangeByGroupId read.
            mSelectHistoryHelper.saveCurrentSelect(pageSetEntity?.uuid)
            // The recent group is rebuilt synchronously before it is shown, so emoticons added
            // since the last visit appear.
            if (pageSetEntity?.uuid == EmoticonConstants.EMOTICON_GROUP_ID_RECENT) {
                pageSetAdapter.updatePageSetSync(0,false)
            }
            getMEmoticonsFuncView().setPageIndex(pageSetEntity, pageIndex)
        }
    }

    /**
     * 指示器点击事件处理
     */
    override fun onIndicatorViewClick(nextPosition: Int, pageSetEntity: PageSetEntity<out PageEntity<*>>?) {
        // Posted, like the toolbar path, so the page switch runs after the current click has
        // finished.
        post {
            getMEmoticonsFuncView().setPageIndex(pageSetEntity, nextPosition)
        }
    }

    /**
     * 获取表情数据
     */
    private fun setupEmoticons() {
        // After 50 ms it adds pages for every group, mirrors the groups, adds a toolbar item for
        // each page set, attaches the adapter, restores the last group and page, and only then
        // registers for data changes. Changes raised before this point do not reach this view.
        postDelayed({
            //所有表情数据
            val allEmoticonGroups = EmoticonProxyImpl.sharedEmoticonProxyImpl.getAllEmoticonGroups()
            pageSetAdapter.add(
                AdapterShared.createPage(
                    *allEmoticonGroups.toTypedArray()
                )
            )

            mAllEmoticonGroups.clear()
            mAllEmoticonGroups.addAll(allEmoticonGroups)
            val pageSetEntityList = pageSetAdapter.pageSetEntityList
            updateBottomBar(pageSetEntityList.toList())

            getMEmoticonsFuncView().adapter = pageSetAdapter

            pageSetAdapter.setViewPagerWeakReference(WeakReference(getMEmoticonsFuncView()))

            val lastPageSet = getLastPageSet(mSelectHistoryHelper.getLastSelectId())

            getMEmoticonsFuncView().setPageIndex(lastPageSet.first, lastPageSet.second)

            pageSetAdapter.notifyDataSetChanged()
            /**添加表情数据监听*/
            EmoticonDataChangeManager.register(this)

        }, 50)
    }

    /**
     * The fallback is the custom emoji group at page 0; if no page set has that uuid, the group is
     * null.
     */
    private fun getLastPageSetDefault(view:EmoticonView): Pair<PageSetEntity<*>?,Int> {
        val lastPageSetEnity = view.pageSetAdapter.pageSetEntityList.find { pageSetEntity -> EmoticonConstants.EMOTICON_GROUP_ID_CUSTIOM_EMOJ == pageSetEntity.uuid }
        val lastPosition = 0
        return Pair(lastPageSetEnity,lastPosition)
    }

    /**
     * 获取上一次的位置信息
     */
    fun getLastPageSet(lastId:String?): Pair<PageSetEntity<*>?,Int> {

        // A null or empty saved id falls back to the default.
        if (TextUtils.isEmpty(lastId)) {
            return getLastPageSetDefault(this)
        }
        val lastPageSetEnity = pageSetAdapter.pageSetEntityList.find { pageSetEntity -> lastId == pageSetEntity.uuid }
        if (lastPageSetEnity == null) {
            return getLastPageSetDefault(this)
        } else {
            var lastPosition = mSelectHistoryHelper.getSelectPositionById(lastId)
            // A saved page past the end is clamped and written back. For example, a group that
            // shrank to 2 pages with a saved 3 becomes 1.
            if (lastPosition >= lastPageSetEnity.getPageCount(true)) {
                lastPosition = max(0,lastPageSetEnity.getPageCount(true)-1)
                mSelectHistoryHelper.saveSelect(lastId,lastPosition)
            }
            return Pair(lastPageSetEnity,lastPosition)
        }
    }


    /**
     * The adapter rebuilds the group by the given strategy; the indicator is refreshed only when
     * the changed group is the one last selected.
     */
    override fun onChangeByGroupId(groupId: String,emoticonDataChangeUpdateStrategy:EmoticonDataChangeUpdateStrategy) {
        pageSetAdapter.onChangeByGroupId(groupId,emoticonDataChangeUpdateStrategy)
        if (mSelectHistoryHelper.getLastSelectId() == groupId) {
            getMEmoticonsIndicatorView().updatePageSetEntity(mSelectHistoryHelper.getSelectPositionById(groupId))
        }
    }

    /**
     * Only the newly created page sets, matched by group id equal to uuid, get toolbar items, so
     * existing buttons are not added twice.
     */
    override fun onAddGroup(vararg emoticonGroup: EmoticonGroup) {
        try {
            mAllEmoticonGroups.addAll(emoticonGroup)
            pageSetAdapter.add(AdapterShared.createPage(*emoticonGroup))
            val groupIdArray = emoticonGroup.map { emoticonGroup -> emoticonGroup.id }
            val newPageSet = pageSetAdapter.pageSetEntityList.filter { groupIdArray.contains(it.uuid) }
            updateBottomBar(newPageSet.toList())
        } catch (e:Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A long-press preview is only reported, with fromLongPreview true; nothing is inserted.
     */
    override fun onEmoticonPreview(emoticon: Emoticon) {
        doChooseEmoticonBI(emoticon,true)
    }

    /**
     * 表情点击事件
     */
    override fun onEmoticonClick(emoticon: Emoticon?, actionType: EmoticonClickActionType) {
        Log.d("EmoticonView", "onEmoticonClick: $actionType")
        when (actionType) {
            EmoticonClickActionType.SETTING -> {
                AddEmoticonStickersActivity.startActivity(context)
                BIHelper.reportBIDataForFavoritePanelSettingClick(mBICallback?.get())
            }
            EmoticonClickActionType.DELETE -> {
                // Checks the text before the cursor for a trailing custom emoticon, then for a
                // system country emoji, and deletes result.second characters ending at the cursor.
                // For example, a cursor at 8 with a 6-character match deletes 2 to 8. Otherwise it
                // sends a DEL key event.
                val edittext = mEtContent?.editableText ?: return
                val curIdx = mEtContent?.selectionStart ?: 0
                // A selectionStart of -1 means there is no cursor, so nothing is deleted.
                if (curIdx < 0) return
                val newCurIdx: String = edittext.toString().substring(0, curIdx)
                val result = EmoticonResourceUtils.endWithEmoticon(newCurIdx)
                if (result.first) {
                    mEtContent?.text?.delete(curIdx - result.second, curIdx)
                } else {
                       val resultSystemCountry =
                           EmoticonResourceUtils.endWithSystemCountryEmoj(newCurIdx)
                        if (resultSystemCountry.first) {
                            mEtContent?.text?.delete(
                                curIdx - resultSystemCountry.second,
                                curIdx
                            )
                        } else {
                            mEtContent?.dispatchKeyEvent(
                                KeyEvent(
                                    KeyEvent.ACTION_DOWN,
                                    KeyEvent.KEYCODE_DEL
                                )
                            )
                        }
                }
            }
            // Inserts the raw code string at the cursor, clamped to 0.
            EmoticonClickActionType.EMOTICON_TEXT -> if (emoticon == null) return else {
                val editable = mEtContent?.editableText ?: return
                editable.insert(max(mEtContent?.selectionStart ?: 0, 0), emoticon.code)
                doChooseEmoticonBI(emoticon,false)
            }
            EmoticonClickActionType.EMOTICON -> if (emoticon == null) return else {
                val editable = mEtContent?.editableText ?: return
                val curIdx = max(mEtContent?.selectionStart ?: 0, 0)
                // Inserts whatever addFace builds for the emoticon, rather than its plain code.
                editable.insert(curIdx, EmoticonResourceUtils.addFace(context, emoticon))
                doChooseEmoticonBI(emoticon,false)
            }
            // Stickers are not inserted: an emoticon that fails legal() is logged and dropped, a
            // valid one goes straight to the listener, and the report and recent-list update are
            // posted afterwards.
            EmoticonClickActionType.STICKER -> {
                if (emoticon == null) return
                val legal = emoticon.legal()
                if (!legal) {
                    Log.e("EmoticonView", "onEmoticonClick legal emoticon: $emoticon")
                    return
                }
                mEmoticonViewListener?.get()?.onEmoticonItemClick(emoticon)
                post{
                    doChooseEmoticonBI(emoticon,false)
                    EmoticonProxyImpl.sharedEmoticonProxyImpl.addRecentEmoticon(emoticon)
                }
            }
            else -> {}
        }
    }

    /**
     * The group and page are read through getLastPageSet, so a report can also clamp and re-save
     * an out-of-range position.
     */
    private fun doChooseEmoticonBI(emoticon: Emoticon, fromLongPreview:Boolean) {
        val lastPageSet = getLastPageSet(mSelectHistoryHelper.getLastSelectId())
        BIHelper.reportBIDataForStickerChoose(mBICallback?.get(),emoticon, lastPageSet.first, lastPageSet.second,fromLongPreview)
    }

    /**
     * 初始化页签
     */
    private fun updateBottomBar(it: List<PageSetEntity<*>>) {
        // Appends one toolbar item per page set, in list order.
        for (pageSetEntity in it) {
            getMEmoticonsToolBarView().addToolItemView(pageSetEntity)
        }
    }

    /**
     * 注册编辑框
     */
    fun registerView(etContent: EditText) {
        mEtContent = etContent
    }

    fun registerListener(emoticonViewListener: EmoticonViewListener) {
        mEmoticonViewListener = WeakReference(emoticonViewListener)
    }

    fun registerBIImpl(biCallback:BICallback) {
        this.mBICallback = WeakReference(biCallback)
    }


    /**
     * Later reports receive null from the callback.
     */
    fun unreginsterrBIImpl() {
        this.mBICallback = null
    }

    fun unreginsterrListener() {
        mEmoticonViewListener = null
    }

    /**
     * Changes the three child widgets and the toolbar background only; the adapter mode set in
     * init stays as it was.
     */
    fun setLightDarkMode(boolean: Boolean) {
        getMEmoticonsFuncView().setLightDarkMode(boolean)
        getMEmoticonsIndicatorView().setLightDarkMode(boolean)
        getMEmoticonsToolBarView().setLightDarkMode(boolean)
        getMEmoticonsToolBarView().setBackgroundColor(ContextCompat.getColor(context,if (boolean) R.color.cc_emoticon_toolbar_btn_normal_dark else R.color.cc_emoticon_toolbar_btn_normal))
    }
}
