/*
 * Runs a rich-text editor screen that creates or edits topics and assignments, with each mode
 * picked from the launch option's intent category. bindViewData sets titles, hints, focus and the
 * settings popover for the category, then setupArticleContent fills the editor from a leftover
 * draft file, from a remote detail fetch, or from the draft store. The draft store, keyed by
 * intentOption, is the shared state: loading, the reply-editor result and the bottom reply tip all
 * read or write it. The right action button submits through addArticle or editArticle, and
 * userWillGoBack uses the edit watcher to decide whether leaving needs confirmation.
 */
package com.quavivik.ralnotor.group.space.ui.richtexteditor

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.remote.model.ArticleEditResult
import com.quavivik.ralnotor.group.space.remote.model.LongResult
import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem
import common.AnalyticsEvent
import common.ArticleNavigator
import common.ArticleRemoteApi
import common.DraftFileStore
import common.JsonUtils
import common.ReplyEditorContract
import common.ResponseCallback
import common.RichTextDraftStore
import common.ServiceManager
import kotlin.concurrent.thread
import kotlin.text.Regex

open class TopicActivity : BaseRichTextEditorActivity() {
    /**
     * Sent as the type argument to both submit calls; it stays 1 unless bindViewData hits an
     * assignment category, which sets it to 2, so bindViewData must run before any submit.
     */
    var type = 1


    /**
     * 加载编辑器内容
     */
    override fun bindViewData() {
        // A null option or an unlisted category takes the empty else branch, keeps the layout
        // defaults, and still goes on to setupArticleContent.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_TOPIC -> {
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_topic)
                navigateBarRightActionTextView.text =
                        getString(R.string.cc_group_space_editor_navigate_bar_right_action_topic)

                // New topics start with messageSyncHoValueSetting selected and both items in the
                // popover; if showLastEditorContent later runs, it replaces this list with
                // messageViewSetting alone.
                editor.settings.settingItems
                        .messageSyncHoValueSetting.isSelected = true
                editor.settings
                        .mSettingsPopoverItems = listOf<IPopoverItem>(
                        editor.settings.settingItems.messageViewSetting, editor.settings.settingItems.messageSyncHoValueSetting
                )
                // The title cannot take focus from touch until first touched, so the body keeps
                // the focus requested below; the listener returns false so the touch still reaches
                // the title and places the cursor.
                inputTitleEditor.isFocusableInTouchMode = false
                inputTitleEditor.setOnTouchListener { _, _ ->
                    inputTitleEditor.isFocusableInTouchMode = true
                    false
                }
                editor.bodyEditText.requestFocus()
            }
            RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_TOPIC -> {
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_topic)
                navigateBarRightActionTextView.text =
                        getString(R.string.cc_group_space_editor_navigate_bar_right_action_topic)
            }
            RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT -> {
                type = 2
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_assignment)
                navigateBarRightActionTextView.text =
                        getString(R.string.cc_group_space_editor_navigate_bar_right_action_assignment)
                inputTitleEditor.hint = getString(R.string.cc_group_space_editor_title_hint_assignment)
                editor.bodyEditText.hint = getString(R.string.cc_group_space_editor_body_hint_assignment)

                editor.settings.settingItems
                        .messageSyncHoValueSetting.isSelected = true
                editor.settings
                        .mSettingsPopoverItems = listOf<IPopoverItem>(
                        editor.settings.settingItems.messageViewSetting, editor.settings.settingItems.messageSyncHoValueSetting
                )
                // Assignments start in the title instead, the reverse of new topics.
                inputTitleEditor.requestFocus()
                editor.bodyEditText.clearFocus()

            }
            RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                type = 2
                navigateBarTitleTextView.text = getString(R.string.cc_group_space_editor_navigate_bar_title_assignment)
                navigateBarRightActionTextView.text =
                        getString(R.string.cc_group_space_editor_navigate_bar_right_action_assignment)
                inputTitleEditor.hint = getString(R.string.cc_group_space_editor_title_hint_assignment)
                editor.bodyEditText.hint = getString(R.string.cc_group_space_editor_body_hint_assignment)
            }
            else -> {
            }
        }
        setupArticleContent()
    }

    private fun setupArticleContent() {
        // Create categories, and a null or unlisted category, take the leftover-draft path; only
        // the two edit categories load existing content.
        if (!(intentOption?.intentCategory == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_TOPIC
                        || intentOption?.intentCategory == RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT)
        ) {
            // The file is named by businessId in decimal, e.g. 42 gives "42", and a missing option
            // or id gives "0".
            val crashDraftFileName = "${(intentOption?.businessId ?: 0L)}"
            if (DraftFileStore.exists(this, crashDraftFileName)) {
                loadingStatusLayout.showLoading()
                // 在子线程读取崩溃草稿文件，读取后删除
                thread {
                    // File reading happens off the main thread; every UI change goes through
                    // runBlockOnMainUI and is checked again against isFinishing there.
                    var noticeFileContent = DraftFileStore.read(this, crashDraftFileName)
                    if (isFinishing) {
                        return@thread
                    }
                    // An empty file just opens a blank editor with watchers attached.
                    if (TextUtils.isEmpty(noticeFileContent)) {
                        runBlockOnMainUI(Runnable {
                            if (isFinishing) {
                                return@Runnable
                            }
                            loadingStatusLayout.showContent()
                            setupWatchers()
                        })
                    } else {
                        // Parsing also happens on the worker thread; a null result is handled like
                        // an empty file.
                        val content = JsonUtils.fromJson(
                            noticeFileContent,
                            RichTextEditorContent::class.java
                        )
                        runBlockOnMainUI(Runnable {
                            if (isFinishing) {
                                return@Runnable  // ignore
                            }
                            if (content == null) {
                                loadingStatusLayout.showContent()
                                setupWatchers()
                            } else {
                                // store to draft file
                                RichTextDraftStore.saveContent(intentOption, content)
                                // showLastEditorContent reads back from the draft store, so the
                                // save above is what makes the restored content appear; it also
                                // calls setupWatchers itself.
                                showLastEditorContent()
                                loadingStatusLayout.showContent()
                            }
                        })
                    }
                    // Deletion runs on the worker right after posting, without waiting for the
                    // posted blocks, which hold the already parsed content; when the thread
                    // returned early because the activity was finishing, the file is kept.
                    DraftFileStore.delete(this, crashDraftFileName)
                }
            } else {
                loadingStatusLayout.showContent()
                setupWatchers()
            }
        } else {
            // When the editor must fetch, the loading view stays up until getArticleDetail
            // finishes, and its retry listener repeats the same fetch.
            if (intentOption != null && intentOption!!.isNeedFetchDataByEditor) {
                loadingStatusLayout.showLoading()
                getArticleDetail()
                loadingStatusLayout.setOnRetryListener { getArticleDetail() }
            } else {
                // Otherwise the content to edit must already be in the draft store.
                showLastEditorContent()
                loadingStatusLayout.showContent()
            }
        }
    }

    /**
     * Posting to the main looper means the block always runs later, even when this is called from
     * the main thread.
     */
    private fun runBlockOnMainUI(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post { runnable.run() }
    }

    /**
     * 显示上次编辑器内容
     */
    protected fun showLastEditorContent() {
        // A missing draft yields an empty title and body.
        val content = RichTextDraftStore.getContent(intentOption)
        inputTitleEditor.setText(content?.title ?: "")
        editor.bodyEditText.setBodyHtml(content?.bodyHtml?.trim()?.toString() ?: "")
        editor.syncStatusAndSettings()

        // messageViewSetting is selected exactly when the draft has non-empty partContentHtml, and
        // it becomes the only popover item.
        var messageViewSetting = editor.settings.settingItems.messageViewSetting
        messageViewSetting.isSelected = !TextUtils.isEmpty(content?.partContentHtml)
        editor.settings.mSettingsPopoverItems = listOf<IPopoverItem>(messageViewSetting)
        updateBottomBarReplyTip(true)
        setupWatchers()
    }

    /**
     * 更新底部栏回复提示
     */
    protected fun updateBottomBarReplyTip(isInit: Boolean = false) {
        // The draft store is read on every call, so the tip reflects whatever was last saved
        // there.
        val content = RichTextDraftStore.getContent(intentOption)
        if (isInit) {
            // With isInit, the item's selection is first re-derived from the draft before the
            // visibility below is decided.
            var messageViewSetting = editor.settings.popoverItems
                    .firstOrNull { it == editor.settings.settingItems.messageViewSetting }
            messageViewSetting?.isSelected = !TextUtils.isEmpty(content?.partContentHtml)
        }

        // The tip's visibility follows messageViewSetting; if that item is not in popoverItems it
        // counts as unselected and the tip is hidden.
        val isMessageSyncVisitorSelected = editor.settings.popoverItems
                .firstOrNull { it == editor.settings.settingItems.messageViewSetting }?.isSelected ?: false
        val hasValue = !TextUtils.isEmpty(content?.partSimpleContent)

        // 控制是循环提示控件可见状态
        if (!isMessageSyncVisitorSelected) {
            // 同步到访客模式未开启，则隐藏识别回复栏。
            bottomBarReplyEditTip.visibility = View.GONE
        } else {
            // 同步到访客模式已开启，则显示回复栏，并展示提示文案。
            bottomBarReplyEditTip.visibility = View.VISIBLE
        }

        // The text checks partSimpleContent, not partContentHtml, so a draft with HTML but an
        // empty simple text still shows the default string.
        if (hasValue) {
            // 如果存在回复内容，则把当前回复的内容放置在展示区
            bottomBarReplyContentTextView.text = content?.partSimpleContent?.trim()?.toString()
        } else {
            // 如果没有回复内容，则把默认的文案内容放在展示区
            bottomBarReplyContentTextView.text = getString(R.string.cc_group_space_editor_bottom_bar)
        }
    }

    //======================================================
    //region 工具栏代理
    //======================================================

    override fun onToolbarClickPopoverSettings(popoverItem: IPopoverItem) {
        // Only messageViewSetting reacts; the tip is refreshed first from its new selection, and
        // turning it on opens the reply editor keyed by uniqueDataId.
        if (popoverItem == editor.settings.settingItems.messageViewSetting) {
            updateBottomBarReplyTip()
            // 选中后打开回复内容编辑
            if (editor.settings.settingItems.messageViewSetting.isSelected) {
                val articleNavigator = ServiceManager.getInstance().getService(ArticleNavigator::class.java)
                articleNavigator?.openReplyEditor(this, uniqueDataId)
            }
        }
    }

    override fun onClick(view: View?) {
        // The base class handles the click first; this override then adds the right action and
        // reply-edit buttons.
        super.onClick(view)
        when (view?.id) {
            R.id.topbar_right_action_view -> {
                when (intentOption?.intentCategory) {
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_TOPIC,
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT -> {

                        //<埋点>论坛添加帖子
                        val messageViewSetting = editor.settings.popoverItems
                            .firstOrNull { it == editor.settings.settingItems.messageViewSetting }?.isSelected ?: false
                        val messageSyncHoValueSetting = editor.settings.popoverItems
                            .firstOrNull { it == editor.settings.settingItems.messageSyncHoValueSetting }?.isSelected ?: false
                        AnalyticsEvent.create().event(this, "add_thread_submit")
                            .put("is_replyview", if (messageViewSetting) "true" else "false")
                            .put("is_synchat", if (messageSyncHoValueSetting) "true" else "false")
                            .put("groupid", intentOption?.businessId ?: 0)
                            .put(
                                "type",
                                if (intentOption?.intentCategory == RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_ASSIGNMENT)
                                    "assignment" else ""
                            )
                            .post()
                        // The event is posted before addArticle, so it is recorded even when
                        // addArticle returns early at isEffectiveAction.
                        addArticle()
                    }
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_TOPIC,
                    RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> editArticle()
                    else -> {
                    }
                }
            }
            // This button opens the same reply editor whatever the messageViewSetting selection
            // is.
            R.id.bottom_bar_reply_edit -> {
                val articleNavigator = ServiceManager.getInstance().getService(ArticleNavigator::class.java)
                articleNavigator?.openReplyEditor(this, uniqueDataId)
            }
        }
    }

    /**
     * Returns true when the screen may close at once; false means an alert was queued instead.
     */
    override fun userWillGoBack(): Boolean {
        when (intentOption?.intentCategory) {
            // In edit modes an unchanged or absent watcher lets the user leave without any check
            // on the fields.
            RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_TOPIC, RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                // 什么也不改就可以退出
                if (mEditWatch?.hasChanged() != true) {
                    return true
                }
            }
            else -> {
            }
        }
        // Back is blocked by default. The check below can relax it: with an empty title and an
        // empty body, the block depends on the watcher alone, and a null watcher allows
        // back.
        var notAllowBack = true
        // Any text in the title or body keeps back blocked; e.g. empty fields with a watcher
        // reporting a change still block and show the alert.
        if (TextUtils.isEmpty(inputTitleEditor.text) && !editor.bodyEditText.hasValue()) {
            // 什么也没改，不拦截返回事件
            notAllowBack = mEditWatch?.hasChanged() ?: false
        }

        Log.e("TAG", "notAllowBack: $notAllowBack")
        if (notAllowBack) {
            // The alert is posted so it appears after this method has returned its answer.
            Handler().post {
                showGiveUpAlert()
            }
        }

        return !notAllowBack
    }

    /**
     * 发帖
     */
    protected fun addArticle() {
        // isEffectiveAction can stop the submit before anything is sent.
        if (!isEffectiveAction()) {
            return
        }
        intentOption?.let { option ->
            var messageSync = "0"
            val isMessageViewSelected = editor.settings.popoverItems
                .firstOrNull { it == editor.settings.settingItems.messageViewSetting }?.isSelected ?: false
            if (isMessageViewSelected && !TextUtils.isEmpty(richTextEditorContent?.partContentHtml)) {
                messageSync = "1"
            }
            // onSubmitStart is called before the request is made, and the callbacks then finish
            // through handleSuccessAction or handleFailAction.
            onSubmitStart()
            // Empty paragraphs are sent as line breaks, e.g. "<p>a</p><p></p>" becomes
            // "<p>a</p><p><br></p>"; the reply status is always MEMBERS, and the final flag is the
            // messageSyncHoValueSetting selection.
            ArticleRemoteApi.submitArticle(
                option.businessId,
                option.businessType,
                inputTitleEditor.text.toString(),
                editor.bodyEditText.getBodyHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                richTextEditorContent?.partContentHtml,
                RichTextEditorIntentOption.RichTextEditorArticleReplyStatus.MEMBERS.value,
                doCalculateSimpleParent(),
                type,
                messageSync,
                option.articleViewStatus.value,
                editor.settings.popoverItems
                    .firstOrNull { it == editor.settings.settingItems.messageSyncHoValueSetting }?.isSelected ?: false,
                object : ResponseCallback<LongResult>() {

                    override fun onSuccess(result: LongResult) {
                        // The new id from the server is stored before the shared success handling
                        // runs.
                        setServerResultId(result.data.id)
                        handleSuccessAction()
                    }

                    override fun onFail(code: Int, message: String?): Boolean {
                        handleFailAction(code, message)
                        return false
                    }

                })
        }
    }

    /**
     * 编辑文章
     */
    protected fun editArticle() {
        if (!isEffectiveAction()) {
            return
        }
        intentOption?.let { option ->
            val realHadMessageForward = richTextEditorContent != null
            // Unlike addArticle, the reply HTML sent here comes from the draft store, not from
            // richTextEditorContent.
            var d = RichTextDraftStore.getContent(option)
            val isMessageViewSelected = editor.settings.popoverItems
                .firstOrNull { it == editor.settings.settingItems.messageViewSetting }?.isSelected ?: false
            // Traced: selected, draft HTML and content present gives "1"; unselected or no HTML
            // gives "0"; selected with HTML but no richTextEditorContent leaves null.
            var messageOff: String? = null
            if (isMessageViewSelected && !TextUtils.isEmpty(d?.partContentHtml) && realHadMessageForward) {
                messageOff = "1"
            }
            if (!isMessageViewSelected || TextUtils.isEmpty(d?.partContentHtml)) {
                messageOff = "0"
            }
            onSubmitStart()
            // Updates address the article by topicId rather than businessId and pass null for the
            // reply status.
            ArticleRemoteApi.updateArticle(option.topicId, option.businessType, inputTitleEditor.text.toString()
                , editor.bodyEditText.getBodyHtml(false).replace(Regex("<p></p>"), "<p><br></p>")
                , d?.partContentHtml, null, doCalculateSimpleParent(), type, messageOff,
                object : ResponseCallback<ArticleEditResult>() {
                    override fun onSuccess(result: ArticleEditResult) {
                        setEditActionServerResultVO(result)
                        handleSuccessAction()
                    }

                    override fun onFail(code: Int, message: String?): Boolean {
                        handleFailAction(code, message)
                        return false
                    }

                })
        }
    }

    /**
     * 请求获取论坛详情
     */
    private fun getArticleDetail() {
        intentOption?.let { option ->
            val businessType = option.businessType
            ArticleRemoteApi.fetchArticleDetail(businessType, option.topicId, object : ResponseCallback<ArticleEditResult>() {

                override fun onSuccess(result: ArticleEditResult) {
                    if (isFinishing) {
                        return
                    }
                    // 实例化一个内容
                    var articleEdit = result.data
                    // In the argument order of the constructor call in onActivityResult,
                    // partContent fills the partContentHtml slot and the simple reply text is
                    // null, so the bottom tip shows its default text.
                    val content = RichTextEditorContent(
                        option.topicId,
                        articleEdit?.title, articleEdit?.content,
                        articleEdit?.simpleContent,
                        articleEdit?.partContent,
                        null
                    )
                    // 存储草稿
                    RichTextDraftStore.saveContent(option, content)
                    // The fetched content is saved before showLastEditorContent, which only reads
                    // it back from the draft store.
                    showLastEditorContent()
                    loadingStatusLayout.showContent()
                }

                override fun onFail(code: Int, message: String?): Boolean {
                    if (isFinishing) {
                        return false
                    }
                    // Network, timeout, connection errors and code 0 share one generic message;
                    // any other code shows the server's message, which may be null.
                    if (code == CODE_NETWORK_ERROR || code == CODE_TIMEOUT_ERROR || code == CODE_CONNECTION_ERROR || code == 0) {
                        loadingStatusLayout.setErrorText(resources.getString(R.string.cc_group_space_network_error_tip))
                    } else {
                        // 提示信息
                        loadingStatusLayout.setErrorText(message)
                    }
                    loadingStatusLayout.showError()
                    // This callback returns true after showing its own error view, while the
                    // submit callbacks return false.
                    return true
                }

            })
        }
    }

    //======================================================
    //region Activity Result
    //======================================================

    /**
     * activity result callback
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the reply editor's request code is handled; resultCode is not checked, only the
        // extraReplySelected flag.
        when (requestCode) {
            ReplyEditorContract.requestCode -> {
                // hint selected result
                if (data?.getBooleanExtra(ReplyEditorContract.extraReplySelected, false) == true) {
                    // The reply parts are read back from the draft store.
                    val intermediateValue = RichTextDraftStore.getContent(intentOption)
                    // Marking the watcher changed makes userWillGoBack ask before leaving and lets
                    // an edit submit send the new reply.
                    mEditWatch?.markChanged()
                    if (richTextEditorContent == null) {
                        // A first reply creates content with the draft's id, or 0, and empty title
                        // and body; later replies overwrite only the two reply fields.
                        richTextEditorContent = RichTextEditorContent(
                            intermediateValue?.id ?: 0, "", "",
                            intermediateValue?.simpleContent, intermediateValue?.partContentHtml, intermediateValue?.partSimpleContent
                        )
                    } else {
                        richTextEditorContent?.partContentHtml = intermediateValue?.partContentHtml
                        richTextEditorContent?.partSimpleContent = intermediateValue?.partSimpleContent
                    }
                    // The merged content is written back to the draft store so editArticle and the
                    // bottom tip see it.
                    RichTextDraftStore.saveContent(intentOption, richTextEditorContent!!)
                    updateRightActionTextViewEnable(true)
                }
                // The tip refresh is posted to the view and runs whether or not a reply was
                // selected.
                bottomBarReplyContentTextView.post {
                    updateBottomBarReplyTip()
                }
            }
        }
    }
}
