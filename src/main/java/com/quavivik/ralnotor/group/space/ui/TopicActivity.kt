/*
 * Runs a rich-text editor screen in four modes chosen by intentOption.intentCategory: create
 * topic, edit topic, create assignment and edit assignment. bindViewData sets up the title bar,
 * toolbar settings and businessInfoType for the mode, then setupArticleContent fills the editor
 * from the server, from RichTextEditorMemory, or from a crash draft read on a worker thread. Topic
 * modes submit straight through ArticleApi. Assignment modes save the content and extend data into
 * RichTextEditorMemory and open AssignmentSettingActivity; the screen then finishes when the
 * assignment notification registered in onCreate arrives. Sub-screens return results through
 * onActivityResult, which updates the permission fields and marks content as changed.
 */
package com.quavivik.ralnotor.group.space.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.ralnotor.support.tool.rxjava.bind
import com.google.gson.Gson
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCommentRouter
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.constant.CCCommentRouterConstants
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleReplyStatus
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorArticleViewStatus
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputAssignmentExtendData
import com.quavivik.ralnotor.comment.remote.CommentRxApi
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentInfoVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.ArticleApi
import com.quavivik.ralnotor.group.space.remote.model.AddAssignmentResult
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.model.business.ResponseSimpleResultVo
import com.quavivik.ralnotor.richtext.business.base.ui.BaseRichTextEditorActivity
import com.quavivik.ralnotor.richtext.business.base.ui.EditorCrashDraft
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem
import com.quavivik.ralnotor.widget.homework.AttachmentInfo
import io.reactivex.functions.Consumer
import kotlin.concurrent.thread

/**
 * @类目的 发布话题页面
 */

open class TopicActivity : BaseRichTextEditorActivity() {
    private val TAG = "TopicActivity"
    /**
     * Built once when the activity is constructed, from the "rating_base_url" config value plus
     * the token interceptor. It serves only the attachment lookup and attachment delete calls near
     * the end of the class.
     */
    private val mCommentRxApi = CCRetrofit.createService(CommentRxApi::class.java, AppConfigContext.getInstance().getConfigValue("rating_base_url"), RetrofitConfig.getRetrofitConfig().getTokenInterceptor())
    /**
     * Stays 1 for topic modes, and bindViewData sets it to 2 for both assignment modes. It is sent
     * as the article type by addArticle and editArticle and copied into the assignment extend
     * data.
     */
    var type: Int = 1
    /**
     * Starts as PUBLIC. Create modes switch it to PRIVATE_ONLY_MEMBERS for non-public groups.
     * showLastEditorContent reloads it from memory, and the permission-settings result overwrites
     * it. Its value is sent to the server.
     */
    var viewStatus: RichTextEditorArticleViewStatus = RichTextEditorArticleViewStatus.PUBLIC
    /**
     * Defaults to MEMBERS here, but showLastEditorContent falls back to PUBLIC when memory holds
     * no reply status. The permission-settings result can replace it.
     */
    var replyViewStatus: RichTextEditorArticleReplyStatus = RichTextEditorArticleReplyStatus.MEMBERS
    //可用的查看权限
    var availableViewStatus: List<RichTextEditorArticleViewStatus> = mutableListOf()
    //可用的回复权限
    var availableReplyViewStatus: List<RichTextEditorArticleReplyStatus> = mutableListOf()
    /**
     * Assigning this runs updatePAvailable, so both available-permission lists follow the group
     * type. The initializer writes the backing field without calling the setter, so the lists stay
     * empty until the first real assignment in bindViewData, setupArticleContent or
     * getArticleDetail.
     */
    var businessInfoType: Int = CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
        get() = field
        set(value) {
            field = value
            updatePAvailable()
        }

    /**
     * Only a non-null notification closes the screen; a null result is ignored. It must stay
     * registered while the activity is alive, which is why onCreate and onDestroy pair the
     * register and unregister calls.
     */
    private val mAssignmentAddObserver = ConcurrentPublisher.Observer<ZoneNotifyVO> { result ->
        //发布作业结束当前页
        result?.run {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //通知中心
        GroupZoneUINotify.getInstance().registerAssignmentHandleSuccessNotify(mAssignmentAddObserver)
    }

    override fun bindViewData() {
        // A null intentOption or any other category falls to the empty else branch, so only
        // setupArticleContent runs.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_TOPIC -> {
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_topic)
                navigateBarRightActionTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_right_action_topic)
                // New topics start with chat sync ticked; addArticle reads this flag back from the
                // popover items as isSyncChat.
                editor.toolbar.mPopoverSettings.SYNC_CHAT.checked = true
                editor.toolbar.mSettingsPopoverItems = mutableListOf<IPopoverItem>(editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN, editor.toolbar.mPopoverSettings.TOPIC_PERMISSIONS, editor.toolbar.mPopoverSettings.SYNC_CHAT)
                // This assignment triggers updatePAvailable. For any group type other than public,
                // the default view permission narrows to members only.
                businessInfoType = intentOption?.businessInfoType ?: CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
                if (businessInfoType != CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC) {
                    viewStatus = RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS
                }
                // The title field can't take focus from touch mode until the user touches it. The
                // listener returns false so the touch still reaches the field. As a result, the
                // body editor below gets the initial focus.
                inputTitleEditor.setFocusableInTouchMode(false)
                inputTitleEditor.setOnTouchListener { _, _ ->
                    inputTitleEditor.setFocusableInTouchMode(true)
                    false
                }
                editor.visualEditor.requestFocus()
            }
            RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_TOPIC -> {
                //编辑话题
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_topic)
                navigateBarRightActionTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_right_action_topic)
                // Shows only the permissions entry at first. showLastEditorContent later replaces
                // the list with reply-visible plus permissions for every category except
                // EDIT_ASSIGNMENT.
                editor.toolbar.mSettingsPopoverItems = mutableListOf<IPopoverItem>(editor.toolbar.mPopoverSettings.TOPIC_PERMISSIONS)
            }
            RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT -> {
                //创建作业
                type = 2
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_assignment)
                navigateBarRightActionTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_right_action_next_assignment)
                inputTitleEditor.setHint(getString(R.string.cc_group_space_editor_title_hint_assignment))
                editor.visualEditor.setHint(getString(R.string.cc_group_space_editor_body_hint_assignment))

                // Assignments hide the settings popover, so reply-visible and chat sync are never
                // offered in these modes.
                editor.toolbar.hideToolbarSettingsItem()
                businessInfoType = intentOption?.businessInfoType ?: CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
                if (businessInfoType != CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC) {
                    viewStatus = RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS
                }
                inputTitleEditor.requestFocus()
                editor.visualEditor.clearFocus()
                // For assignments, the bottom reply tip is always visible, so it is filled in
                // right away with the answer prompt or the stored part content.
                updateBottomBarReplyTip()
            }
            RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                //编辑作业
                type = 2
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_assignment)
                navigateBarRightActionTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_right_action_next_assignment)
                // The right action is enabled at once for assignment edits. businessInfoType is
                // not set in this branch; setupArticleContent or getArticleDetail sets it.
                updateRightActionTextViewEnable(true)
                editor.toolbar.hideToolbarSettingsItem()
                inputTitleEditor.setHint(getString(R.string.cc_group_space_editor_title_hint_assignment))
                editor.visualEditor.setHint(getString(R.string.cc_group_space_editor_body_hint_assignment))
            }
            else -> {}
        }
        // Runs after the mode-specific UI setup, because content loading reads the toolbar items
        // and permission fields prepared above.
        setupArticleContent()
    }

    /**
     * Edit modes load an existing article: from the server when the caller asks for a fetch,
     * otherwise from RichTextEditorMemory. Create modes look for a crash draft stored under the
     * businessId.
     */
    private fun setupArticleContent() {
        //打开的编辑器：编辑话题 or 编辑作业
        if (intentOption?.intentCategory == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_TOPIC || intentOption?.intentCategory == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT) {
            if (intentOption?.isNeedFetchDataByEditor == true) {
                //文章详情
                loadingStatusLayout.showLoading()
                getArticleDetail()
                // The retry button repeats the same detail request after a failed load.
                loadingStatusLayout.setOnRetryListener { _ -> getArticleDetail() }
            } else {
                // Without a fetch, the caller's businessInfoType is used directly, which also
                // refreshes the permission choices before the stored content is shown.
                businessInfoType = intentOption?.businessInfoType ?: CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC
                showLastEditorContent()
                loadingStatusLayout.showContent()
            }
        } else {
            //对于创建界面 需先根据草稿决策是否需要展示loading
            //如果有，则需要根据草稿内容再刷新
            //没有，绑定焦点
            val key = (intentOption?.businessId ?: 0L).toString()
            val hasDraft = EditorCrashDraft.hasDraft(this@TopicActivity, key)
            if (hasDraft) {
                loadingStatusLayout.showLoading()
                // The draft is read and parsed off the main thread. isFinishing is checked on the
                // worker and again inside each posted block, because the activity can close
                // between the two steps.
                thread {
                    val result = EditorCrashDraft.readDraft(this@TopicActivity, key)
                    // Returning here also skips the deleteDraft call at the end of this block, so
                    // the draft is kept if the screen closes during the read.
                    if (isFinishing) return@thread
                    if (TextUtils.isEmpty(result)) {
                        runBlockOnMainUI {
                            if (isFinishing) return@runBlockOnMainUI
                            loadingStatusLayout.showContent()
                            bindFocus()
                        }
                    } else {
                        // Parsing is done before switching threads. A result that parses to null
                        // is handled like an empty draft: the plain content is shown and focus is
                        // bound.
                        val content = JSONUtils.fromJsonString(result, RichTextEditorContent::class.java)
                        runBlockOnMainUI {
                            if (isFinishing) return@runBlockOnMainUI
                            if (content == null) {
                                loadingStatusLayout.showContent()
                                bindFocus()
                            } else {
                                // The draft is written into editor memory first, because
                                // showLastEditorContent reads its data from there.
                                RichTextEditorMemory.keepDataToEditorInnerMemory(intentOption, content)
                                showLastEditorContent()
                                loadingStatusLayout.showContent()
                            }
                        }
                    }

                    //读取后删除草稿
                    EditorCrashDraft.deleteDraft(this@TopicActivity, key)
                }
            } else {
                loadingStatusLayout.showContent()
                bindFocus()
            }
        }
    }

    /**
     * Maps the group type to the permission choices passed to the settings screen. For example,
     * GROUP_CHARGE offers view PUBLIC and PRIVATE_ONLY_MEMBERS with all three reply options, while
     * GROUP_REMOED offers PRIVATE_ONLY_AUTHOR and drops MEMBERS from the reply options. An
     * unmatched type leaves the previous lists as they were.
     */
    private fun updatePAvailable() {
        if (businessInfoType == CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PUBLIC) {
            this.availableViewStatus = mutableListOf(RichTextEditorArticleViewStatus.PUBLIC)
            this.availableReplyViewStatus = mutableListOf(RichTextEditorArticleReplyStatus.PUBLIC, RichTextEditorArticleReplyStatus.MEMBERS, RichTextEditorArticleReplyStatus.UNAVAILABLE)
        } else if (businessInfoType == CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_CHARGE) {
            this.availableViewStatus = mutableListOf(RichTextEditorArticleViewStatus.PUBLIC, RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS)
            this.availableReplyViewStatus = mutableListOf(RichTextEditorArticleReplyStatus.PUBLIC, RichTextEditorArticleReplyStatus.MEMBERS, RichTextEditorArticleReplyStatus.UNAVAILABLE)
        } else if (businessInfoType == CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_PRIVATE) {
            this.availableViewStatus = mutableListOf(RichTextEditorArticleViewStatus.PUBLIC, RichTextEditorArticleViewStatus.PRIVATE_ONLY_MEMBERS)
            this.availableReplyViewStatus = mutableListOf(RichTextEditorArticleReplyStatus.PUBLIC, RichTextEditorArticleReplyStatus.MEMBERS, RichTextEditorArticleReplyStatus.UNAVAILABLE)
        } else if (businessInfoType == CCCommentRouterConstants.BUSINESS_INFO_TYPE_GROUP_REMOED) {
            this.availableViewStatus = mutableListOf(RichTextEditorArticleViewStatus.PUBLIC, RichTextEditorArticleViewStatus.PRIVATE_ONLY_AUTHOR)
            this.availableReplyViewStatus = mutableListOf(RichTextEditorArticleReplyStatus.PUBLIC, RichTextEditorArticleReplyStatus.UNAVAILABLE)
        }
    }

    /**
     * A new main-looper Handler is created on each call, and the block is always posted. It runs
     * on a later main-loop pass even when the caller is already on the main thread.
     */
    private fun runBlockOnMainUI(runnable: Runnable) {
        val mainHandler = Handler(Looper.getMainLooper())
        mainHandler.post {
            runnable.run()
        }
    }

    /**
     * Fills the editor from RichTextEditorMemory. Missing fields become a PUBLIC view status, a
     * PUBLIC reply status, an empty title and an empty body, and the body HTML is trimmed before
     * loading. initSourceEditorHistory is called after fromHtml, so it sees the loaded body.
     */
    protected fun showLastEditorContent() {
        val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
        viewStatus = dataFromEditorInnerMemory?.viewStatus ?: RichTextEditorArticleViewStatus.PUBLIC
        replyViewStatus = dataFromEditorInnerMemory?.replyViewStatus ?: RichTextEditorArticleReplyStatus.PUBLIC
        inputTitleEditor.setText(dataFromEditorInnerMemory?.title ?: "")
        editor.visualEditor.fromHtml(dataFromEditorInnerMemory?.bodyHtml?.trim() ?: "")
        editor.initSourceEditorHistory()
        // Outside EDIT_ASSIGNMENT, the popover list is rebuilt as reply-visible plus permissions,
        // with reply-visible ticked when memory holds part content. This drops SYNC_CHAT from the
        // list, so a topic restored from a draft submits with chat sync off.
        if (intentOption?.intentCategory != RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT) {
            val addReplySeen = editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN
            addReplySeen.checked = !TextUtils.isEmpty(dataFromEditorInnerMemory?.partContentHtml)
            editor.toolbar.mSettingsPopoverItems = mutableListOf<IPopoverItem>(addReplySeen, editor.toolbar.mPopoverSettings.TOPIC_PERMISSIONS)
        }
        // Passing true re-syncs the reply-visible tick from memory before the tip visibility is
        // decided.
        updateBottomBarReplyTip(true)
        bindFocus()
    }

    /**
     * Assignment modes always show the tip row. Topic modes show it only while reply-visible is
     * ticked. The row text is the trimmed partSimpleContent when it has visible text, otherwise a
     * default string. For example, "  abc " shows "abc", while "   " passes the first check but
     * trims to empty, so the default is shown.
     */
    protected fun updateBottomBarReplyTip(isInit: Boolean = false) {
        val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
        if (isInit) {
            // If reply-visible is not in the current list, firstOrNull yields null and the tick is
            // left alone.
            editor.toolbar.mSettingsPopoverItems?.firstOrNull {
                it == editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN
            }?.checked = !TextUtils.isEmpty(dataFromEditorInnerMemory?.partContentHtml)
        }
        val isAddReplySeen = editor.toolbar.mSettingsPopoverItems?.firstOrNull {
            it == editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN
        }?.checked ?: false
        val isPartContentChecked = !TextUtils.isEmpty(dataFromEditorInnerMemory?.partSimpleContent)
        val tip = dataFromEditorInnerMemory?.partSimpleContent?.trim()
        if (intentOption?.intentCategory == RichTextEditorIntentCategory.CREATE_ASSIGNMENT || intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_ASSIGNMENT) {
            bottomBarReplyEditTip.visibility = View.VISIBLE
            if (isPartContentChecked && !TextUtils.isEmpty(tip)) {
                bottomBarReplyContentTextView.text = tip
            } else {
                bottomBarReplyContentTextView.text = getString(R.string.cc_richtext_business_base_bottom_bar_add_answer)
            }
        } else {
            if (!isAddReplySeen) {
                bottomBarReplyEditTip.visibility = View.GONE
            } else {
                bottomBarReplyEditTip.visibility = View.VISIBLE
            }
            if (isPartContentChecked && !TextUtils.isEmpty(tip)) {
                bottomBarReplyContentTextView.text = tip
            } else {
                bottomBarReplyContentTextView.text = getString(R.string.cc_richtext_business_base_bottom_bar)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        //移除通知中心
        GroupZoneUINotify.getInstance().unregisterAssignmentHandleSuccessNotify(mAssignmentAddObserver)
    }

    override fun onToolbarClickPopoverSettings(popoverItem: IPopoverItem) {
        // The tip is refreshed before navigating, so it reflects the new tick state. The
        // child-topic editor opens only when the item has just been ticked. If the router service
        // isn't registered, nothing happens.
        if (popoverItem == editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN) {
            updateBottomBarReplyTip()
            if (editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN.checked) {
                val grouwZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                grouwZoneRouter?.gotoCreateChildTopic(this, uniqueDataId)
            }
        } else if (popoverItem == editor.toolbar.mPopoverSettings.TOPIC_PERMISSIONS) {
            val router = BridgeServiceManager.getInstance().getService(CCCommentRouter::class.java)
            // The permissions screen receives both available lists built by updatePAvailable
            // together with the current selections.
            router?.gotoPermissionsSetting(this, availableViewStatus, viewStatus, availableReplyViewStatus, replyViewStatus)
        }
    }

    override fun onClick(v: View?) {
        // super.onClick runs first, so base-class handling of shared views happens before this
        // screen's dispatch.
        super.onClick(v)
        when (v?.id) {
            R.id.topbar_right_action_view -> {
                // The right action submits topics directly, while both assignment modes first move
                // on to the settings screen.
                when (intentOption?.intentCategory) {
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_TOPIC -> {
                        addArticle()
                    }
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_TOPIC -> {
                        editArticle()
                    }
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT -> {
                        gotoProgramSetting()
                    }
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                        gotoEditProgramSetting()
                    }
                    else -> {}
                }
            }
            R.id.bottom_bar_reply_edit -> {
                val grouwZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                grouwZoneRouter?.gotoCreateChildTopic(this, uniqueDataId)
            }
        }
    }

    /**
     * Returning true lets the back action proceed. Edit modes with no real user change leave at
     * once. Otherwise, an empty title and empty body block leaving only if content really changed,
     * and any text at all blocks it. For example, creating a topic with title "a" shows the
     * give-up alert and returns false.
     */
    override fun userWillGoBack(): Boolean {
        //编辑界面内容未变更时直接返回
        if ((intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_TOPIC) || (intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_ASSIGNMENT)) {
            if (mEditWatch?.userContentReallyChange != true) {
                return true
            }
        }
        val notAllowBack = if (inputTitleEditor.getText().length == 0 && editor.visualEditor.isEmpty()) {
            mEditWatch?.userContentReallyChange == true
        } else {
            true
        }
        Log.e("TAG", "notAllowBack: $notAllowBack")
        if (notAllowBack) {
            // Handler() binds to the calling thread's looper. Posting defers the alert until this
            // back handling has returned.
            Handler().post { showGiveUpAlert() }
        }
        return !notAllowBack
    }

    /**
     * Saves the create-assignment draft and opens assignment settings; isEffectiveAction can stop
     * it. The body HTML has each "<p></p>" replaced by "<p><br></p>", so "<p>a</p><p></p>" becomes
     * "<p>a</p><p><br></p>", and part content comes from memory.
     */
    protected fun gotoProgramSetting() {
        if (!isEffectiveAction()) {
            return
        }
        val option = intentOption ?: return
        val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(option)
        // "1" when richTextEditorContent holds part content, otherwise "0". The value travels in
        // the extend data as viewNeedReply.
        val simpleReply = if (!TextUtils.isEmpty(richTextEditorContent?.partContentHtml)) "1" else "0"

        val serverData = RichTextEditorContent(
            serverResultId,
            inputTitleEditor.getText().toString(),
            editor.visualEditor.toPlainHtml(false).replace("<p></p>", "<p><br></p>"),
            doCalculateSimpleParent(),
            dataFromEditorInnerMemory?.partContentHtml,
            dataFromEditorInnerMemory?.partSimpleContent
        )
        // Memory is updated, then saved as output, then the saved output entry is looked up to
        // attach extend data. If the lookup returns null, no extend data is attached.
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, serverData)
        //同时更新缓存
        RichTextEditorMemory.saveEditorOutputData(option)
        RichTextEditorMemory.getEditorOutputData(uniqueDataId)?.extendData = buildOutputExtendContent(option.topicId, simpleReply, option.uniqueDataId, option.businessId, option.businessType, editor.visualEditor.toPlainHtml(false).replace("<p></p>", "<p><br></p>"), dataFromEditorInnerMemory?.partContentHtml, doCalculateSimpleParent(), inputTitleEditor.getText().toString(), type, availableViewStatus, viewStatus, availableReplyViewStatus, replyViewStatus, dataFromEditorInnerMemory?.sourceId, dataFromEditorInnerMemory?.sourceInfo, dataFromEditorInnerMemory?.publishStatus, dataFromEditorInnerMemory?.sourceType)
        // false marks this as a new assignment; gotoEditProgramSetting passes true.
        AssignmentSettingActivity.start(this@TopicActivity, option.uniqueDataId, false)
    }

    /**
     * Same save-and-open flow as gotoProgramSetting, but simpleReply can take three values: "0"
     * when memory has no part content; "1" when it has part content and richTextEditorContent is
     * set, which onActivityResult does after a reply-content change; otherwise null.
     */
    protected fun gotoEditProgramSetting() {
        if (!isEffectiveAction()) {
            return
        }
        val option = intentOption ?: return

        val serverDataUpdate = richTextEditorContent != null
        val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(option)
        val partContentChecked = !TextUtils.isEmpty(dataFromEditorInnerMemory?.partContentHtml)
        val isPartContentChecked: String? = if (partContentChecked && serverDataUpdate) {
            "1"
        } else {
            null
        }
        val simpleReply = if (TextUtils.isEmpty(dataFromEditorInnerMemory?.partContentHtml)) {
            "0"
        } else {
            isPartContentChecked
        }
        val serverData = RichTextEditorContent(
            serverResultId,
            inputTitleEditor.getText().toString(),
            editor.visualEditor.toPlainHtml(false).replace("<p></p>", "<p><br></p>"),
            doCalculateSimpleParent(),
            dataFromEditorInnerMemory?.partContentHtml,
            dataFromEditorInnerMemory?.partSimpleContent
        )
        RichTextEditorMemory.keepDataToEditorInnerMemory(option, serverData)
        //同时更新缓存
        RichTextEditorMemory.saveEditorOutputData(option)
        RichTextEditorMemory.getEditorOutputData(uniqueDataId)?.extendData = buildOutputExtendContent(option.topicId, simpleReply, option.uniqueDataId, option.businessId, option.businessType, editor.visualEditor.toPlainHtml(false).replace("<p></p>", "<p><br></p>"), dataFromEditorInnerMemory?.partContentHtml, doCalculateSimpleParent(), inputTitleEditor.getText().toString(), type, availableViewStatus, viewStatus, availableReplyViewStatus, replyViewStatus, dataFromEditorInnerMemory?.sourceId, dataFromEditorInnerMemory?.sourceInfo, dataFromEditorInnerMemory?.publishStatus, dataFromEditorInnerMemory?.sourceType)
        AssignmentSettingActivity.start(this@TopicActivity, option.uniqueDataId, true)
    }

    /**
     * Packs its arguments, in order, into RichTextOutputAssignmentExtendData, which the assignment
     * settings screen reads back from the editor output data.
     */
    fun buildOutputExtendContent(topicId: Long, viewNeedReply: String?, uniqueDataId: String, businessId: Long, businessType: String, content: String, partContent: String?, simpleContent: String, title: String, type: Int, availableViewStatus: List<RichTextEditorArticleViewStatus>, currentViewStatus: RichTextEditorArticleViewStatus, availableReplyViewStatus: List<RichTextEditorArticleReplyStatus>, currentReplyViewStatus: RichTextEditorArticleReplyStatus, sourceId: Long?, sourceInfo: String?, publishStatus: Int?, sourceType: Int?): RichTextOutputAssignmentExtendData {
        return RichTextOutputAssignmentExtendData(topicId, viewNeedReply, businessId, businessType, content, partContent, simpleContent, title, type, availableViewStatus, currentViewStatus, availableReplyViewStatus, currentReplyViewStatus, sourceId, sourceInfo, publishStatus, sourceType)
    }

    /**
     * Publishes a new topic. It reads the reply-visible and chat-sync ticks from the current
     * popover items, where absent items count as false, reports a submit event, then calls the add
     * API.
     */
    protected fun addArticle() {
        if (!isEffectiveAction()) {
            return
        }
        val option = intentOption ?: return

        val isAddReplySeen = editor.toolbar.mSettingsPopoverItems?.firstOrNull {
            it == editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN
        }?.checked ?: false
        val isSyncChat = editor.toolbar.mSettingsPopoverItems?.firstOrNull {
            it == editor.toolbar.mPopoverSettings.SYNC_CHAT
        }?.checked ?: false
        //统计
        val imageAndAudio = parserVisualEditorContent()
        Gson().toJson(BriefVO(
                imageAndAudio.third,
                imageAndAudio.first,
                imageAndAudio.second,
                imageAndAudio.fourth.second,
                imageAndAudio.fourth.third,
                imageAndAudio.fourth.first))

        BIReportHammer.create()
                .buildEvent(this@TopicActivity, "add_thread_submit")
                .addExtData("is_replyview", if (isAddReplySeen) "true" else "false")
                .addExtData("is_synchat", if (isSyncChat) "true" else "false")
                .addExtData("groupid", option.businessId)
                .addExtData("image_num", imageAndAudio.fourth.second)
                .addExtData("audio_num", imageAndAudio.fourth.third)
                .addExtData("type", if (option.intentCategory == RichTextEditorIntentCategory.CREATE_ASSIGNMENT) "assignment" else "")
                .commit()

        // simpleReply is "1" only when reply-visible is ticked and richTextEditorContent holds
        // part content. Here the part content comes from richTextEditorContent, while the edit
        // path reads memory.
        val simpleReply = if (isAddReplySeen && !TextUtils.isEmpty(richTextEditorContent?.partContentHtml)) "1" else "0"
        showLoading()
        ArticleApi.addArticle(option.businessId, option.businessType, inputTitleEditor.getText().toString(), editor.visualEditor.toPlainHtml(false).replace("<p></p>", "<p><br></p>"), richTextEditorContent?.partContentHtml, replyViewStatus.value, doCalculateSimpleParent(), type, simpleReply, viewStatus.value, isSyncChat, object : RemoteServiceCallback<AddAssignmentResult>() {
            override fun onRemoteServiceSuccess(result: AddAssignmentResult) {
                // The new article id is stored before handleSuccessAction runs, so it can use that
                // id.
                serverResultId = result.data.id
                handleSuccessAction()
            }

            override fun onRemoteServiceFailure(result: Int, resultMsg: String?): Boolean {
                handleFailAction(result, resultMsg)
                // Returns false after handleFailAction, not true as the detail loader does.
                return false
            }
        })
    }

    protected fun editArticle() {
        if (!isEffectiveAction()) {
            return
        }
        val option = intentOption ?: return

        // Part content is taken from editor memory, and simpleReply ends up as "0", "1" or null,
        // following the same pattern as gotoEditProgramSetting with the reply-visible tick added.
        val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(option)
        val isAddReplySeen = editor.toolbar.mSettingsPopoverItems?.firstOrNull {
            it == editor.toolbar.mPopoverSettings.ADD_REPLY_SEEN
        }?.checked ?: false
        val partContentChecked: String? = if (isAddReplySeen && !TextUtils.isEmpty(dataFromEditorInnerMemory?.partContentHtml) && richTextEditorContent != null) {
            "1"
        } else {
            null
        }
        val simpleReply = if (!isAddReplySeen || TextUtils.isEmpty(dataFromEditorInnerMemory?.partContentHtml)) {
            "0"
        } else {
            partContentChecked
        }
        showLoading()
        ArticleApi.editArticle(option.topicId, option.businessType, inputTitleEditor.getText().toString(), editor.visualEditor.toPlainHtml(false).replace("<p></p>", "<p><br></p>"), dataFromEditorInnerMemory?.partContentHtml, replyViewStatus.value, viewStatus.value, doCalculateSimpleParent(), type, simpleReply, object : RemoteServiceCallback<ArticleEditResult>() {
            override fun onRemoteServiceSuccess(result: ArticleEditResult) {
                // The edit response is kept in editActionServerResultVO before handleSuccessAction
                // runs.
                editActionServerResultVO = result
                handleSuccessAction()
            }

            override fun onRemoteServiceFailure(result: Int, resultMsg: String?): Boolean {
                handleFailAction(result, resultMsg)
                return false
            }
        })
    }

    /**
     * Loads the article for editing. No data shows the error view. A type other than 1 or 2
     * disables the right action, shows a version-not-supported message and hides the retry button.
     * Otherwise the content goes into memory and is shown with its attachments.
     */
    private fun getArticleDetail() {
        val option = intentOption ?: return
        ArticleApi.getArticleDetail(option.businessType, option.topicId, object : RemoteServiceCallback<ArticleEditResult>() {
            override fun onRemoteServiceSuccess(result: ArticleEditResult) {
                if (isFinishing) return

                val data = result.data
                if (data == null) {
                    loadingStatusLayout.showError()
                    return
                }

                if (!isSupportType(data.type)) {
                    updateRightActionTextViewEnable(false)
                    loadingStatusLayout.setErrorText(resources.getString(R.string.cc_group_space_post_error_version_no_support))
                    loadingStatusLayout.setErrorImage(resources.getDrawable(R.drawable.cc_pubres_vacant_11))
                    loadingStatusLayout.setErrorViewVisible(R.id.promoter_apply_net_retry_tv, View.GONE)
                    loadingStatusLayout.showError()
                    return
                }

                // View and reply statuses are converted from the server codes, and sourceInfo is
                // stored as a JSON string. The sixth field, partSimpleContent, is left null.
                val serverData = RichTextEditorContent(
                    option.topicId,
                    data.title,
                    data.content,
                    data.simpleContent,
                    data.partContent,
                    null,
                    RichTextEditorArticleViewStatus.getViewStatus(data.viewStatus),
                    RichTextEditorArticleReplyStatus.getReplyStatus(data.replyStatus),
                    data.sourceId,
                    Gson().toJson(data.sourceInfo),
                    data.publishStatus,
                    data.sourceType)

                // Set before showLastEditorContent, so the permission lists match the article's
                // group before the screen shows them.
                businessInfoType = data.businessInfoType
                //刷编辑器内存
                RichTextEditorMemory.keepDataToEditorInnerMemory(option, serverData)
                showLastEditorContent()
                //展示附件
                showAttachment(data.attachInfo)
                loadingStatusLayout.showContent()
            }

            override fun onRemoteServiceFailure(result: Int, resultMsg: String?): Boolean {
                if (isFinishing) {
                    return false
                }
                updateRightActionTextViewEnable(false)
                // Offline, parser, unknown and zero codes show the generic network message; any
                // other code shows the server's own message. The method returns true after showing
                // its own error and false when the screen is finishing.
                if (result == SERVER_STATUS_OFFLINE || result == SERVER_STATUS_PARSER_ERROR || result == SERVER_STATUS_UNKNOWN || result == 0) {
                    loadingStatusLayout.setErrorText(resources.getString(R.string.cc_comment_toast_network_error_tip))
                } else {
                    loadingStatusLayout.setErrorText(resultMsg)
                }
                loadingStatusLayout.showError()
                return true
            }
        })
    }

    /**
     * An empty list shows nothing. An expired attachment gets -1L as its expiry value, while the
     * others keep lastExpireDay.
     */
    private fun showAttachment(attachInfoList: List<AttachmentInfoVo>) {
        if (attachInfoList.isEmpty()) {
            return
        }
        val attachInfoBeanList = mutableListOf<AttachmentInfo>()
        attachInfoList.forEach {
            attachInfoBeanList.add(AttachmentInfo(
                    it.fileId,
                    it.fileName,
                    "",
                    "",
                    it.fileSize,
                    if (it.isHasExpire) -1L else it.lastExpireDay))
        }
        visibleAttachmentView(attachInfoBeanList)
    }

    private fun isSupportType(type: Int): Boolean {
        // These are the same values this screen sends as type: 1 for topics and 2 for assignments.
        return type == 1 || type == 2
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result from the reply-content editor. A change marks the content as really changed and
        // makes sure richTextEditorContent exists: it becomes a copy of memory, or an empty
        // placeholder with id 0. An existing object instead takes the new part fields from memory.
        if (requestCode == CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE) {
            val contentChange = data?.getBooleanExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA_CONTENT_CHANGE, false) == true
            //回复内容已变更
            if (contentChange) {
                val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
                mEditWatch?.setUserContentReallyChange()
                if (richTextEditorContent == null) {
                    richTextEditorContent = if (dataFromEditorInnerMemory == null) {
                        RichTextEditorContent(0L, "", "", null, null, null)
                    } else {
                        dataFromEditorInnerMemory.copy()
                    }
                } else {
                    richTextEditorContent?.partContentHtml = dataFromEditorInnerMemory?.partContentHtml
                    richTextEditorContent?.partSimpleContent = dataFromEditorInnerMemory?.partSimpleContent
                }
                // richTextEditorContent is non-null here because both branches above leave it set.
                RichTextEditorMemory.keepDataToEditorInnerMemory(intentOption, richTextEditorContent!!)
                updateRightActionTextViewEnable(true)
            }
            val runnable = Runnable {
                updateBottomBarReplyTip()
            }
            // Posting to the text view defers the tip refresh to a later UI pass. It runs whether
            // or not the content changed.
            bottomBarReplyContentTextView.post(runnable)
        } else if (requestCode == CCCommentRouterConstants.KEY_INTENT_REQUEST_CODE) {
            // Result from the permission screen. A missing extra falls back to PUBLIC, and valueOf
            // throws IllegalArgumentException for a name outside the enum. The local named
            // replyViewStatus holds the view status, so the field is reached through
            // this@TopicActivity.
            val replyViewStatus = data?.getStringExtra(CCCommentRouterConstants.KEY_INTENT_RESULT_VIEWSTATUS) ?: RichTextEditorArticleViewStatus.PUBLIC.name
            val status = RichTextEditorArticleViewStatus.valueOf(replyViewStatus)
            // Only a different choice counts as an edit, so reopening the permission screen and
            // confirming the same values leaves the change flag untouched.
            if (status != viewStatus) {
                mEditWatch?.setUserContentReallyChange()
                updateRightActionTextViewEnable(true)
            }
            viewStatus = status
            val pAvaliablevalue = data?.getStringExtra(CCCommentRouterConstants.KEY_INTENT_RESULT_REPLYSTATUS) ?: RichTextEditorArticleReplyStatus.PUBLIC.name
            val replyStatus = RichTextEditorArticleReplyStatus.valueOf(pAvaliablevalue)
            if (replyStatus != this@TopicActivity.replyViewStatus) {
                updateRightActionTextViewEnable(true)
                mEditWatch?.setUserContentReallyChange()
            }
            this@TopicActivity.replyViewStatus = replyStatus
        }
    }

    override fun onStop() {
        super.onStop()
        // The audio engine is released only when no TopicActivity is the app's top activity.
        // Stopping because another editor of the same class sits on top keeps the engine alive.
        if (!Foreground.get(this).isAppTopActivity(TopicActivity::class.java.name)) {
            AudioEngineManager.releaseAudioEngine(this, "foreground onStop(leave): $this")
        }
    }

    override fun supportAttachmentView(): Boolean {
        return true
    }

    override fun gotoAttachmentDownloadActivity(intentData: RichTextEditorIntentOption, bean: AttachmentInfo) {
        val grouwZoneRouter = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
        grouwZoneRouter?.run {
            // A blank fileUrl means a server-side file, which is downloaded by topicId and fileId
            // with an empty URL. Otherwise the fileId and fileUrl are used. Nothing happens if the
            // router service is missing.
            if (bean.fileUrl.isNullOrBlank()) {
                //fileUrl 为空，则使用topicId && fileId下载
                gotoAssignmentAttachmentDownloadActivity(this@TopicActivity, intentData.topicId.toString(), "", bean.fileId, bean.fileName, bean.fileSize, bean.expiredTime)
            } else {
                //fileUrl 不为空，则使用fileId && fileUrl下载
                gotoAssignmentAttachmentDownloadActivity(this@TopicActivity, bean.fileId, bean.fileName, bean.fileUrl, bean.fileSize, bean.expiredTime)
            }
        }
    }

    override fun getAttachmentFileInfo(fileId: String) {
        // fileId must be numeric, because toLong throws NumberFormatException otherwise. The
        // lookup sends the topicId under "objectId".
        val ids = mutableListOf(fileId.toLong())
        val reqMap = getReqMap(false, ids)
        val disposable = mCommentRxApi.getAttachmentInfo("1", reqMap).transform().subscribe({ result ->
            val fileInfo = result?.fileInfo
            if (fileInfo != null && fileInfo.isNotEmpty()) {
                // Only the first returned file's URL is opened; an empty or null list does
                // nothing, and errors are only logged.
                gotoImageViewActivity(fileInfo[0].url)
            }
        }, { throwable -> LogUtils.d(TAG, "获取附件文件信息出错 ${throwable.message}") })
        disposable.bind(this)
    }

    override fun requestDeleteAttachment(attachmentInfo: AttachmentInfo) {
        // A missing intentOption sends an empty topicId string.
        val topicId = intentOption?.topicId?.toString() ?: ""
        val ids = mutableListOf(attachmentInfo.fileId.toLong())
        val reqMap = getReqMap(true, ids)
        // The application context is captured for the error toast, while the failure toast inside
        // the success callback uses the activity.
        val appContext = applicationContext
        val disposable = mCommentRxApi.deleteTeacherAttachment("1", topicId, reqMap).transform().subscribe(Consumer<ResponseSimpleResultVo?> { result ->
            if (result?.isSuccess == true) {
                // The local list changes only after the server confirms the delete, and the right
                // action is enabled so the edit can be saved.
                deleteAttachment(attachmentInfo.fileId)
                updateRightActionTextViewEnable(true)
                return@Consumer
            }
            //操作失败
            ToastUtils.showShortToast(this@TopicActivity, com.quavivik.ralnotor.comment.R.string.cc_comment_attachment_del_failed)
        }, object : Consumer<Throwable> {
            override fun accept(throwable: Throwable) {
                //请求出错
                ToastUtils.showShortToast(appContext, com.quavivik.ralnotor.comment.R.string.cc_comment_attachment_del_failed)
            }
        })
        disposable.bind(this)
    }

    /**
     * Builds the attachment request body. A delete keys the topicId as "id", while a lookup keys
     * it as "objectId". For example, deleting file 15 from topic 7 gives {id=7, fileIds=[15]}.
     * Without an intentOption the map is empty, so it has no fileIds.
     */
    private fun getReqMap(isDelete: Boolean, fileIds: List<Long>): Map<String, Any?> {
        val intentOption = intentOption ?: return mutableMapOf()
        val reqMap = mutableMapOf<String, Any?>()
        if (isDelete) {
            reqMap["id"] = intentOption.topicId
        } else {
            reqMap["objectId"] = intentOption.topicId
        }
        reqMap["fileIds"] = fileIds
        return reqMap
    }


}
