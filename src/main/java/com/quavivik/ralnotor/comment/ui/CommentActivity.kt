/*
 * Runs a rich-text editor screen that creates or edits either a comment or an assignment comment,
 * then submits the body HTML and a visibility level through CommentApi. bindViewData picks titles,
 * hints and the type value from the intent category. For edits it either fetches the stored
 * comment through getCommentDetail, which parks it in RichTextEditorMemory, or goes straight to
 * showLastEditorContent, which reads that memory and sets up the single reply-visibility setting.
 * The top-right action leads to addComment or editComment, and both read that setting back through
 * getViewStatus. Attachment deletion and lookup use an Rx service and a request map built from the
 * intent option.
 */
package com.quavivik.ralnotor.comment.ui

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import com.ralnotor.support.tool.rxjava.bind
import com.google.gson.Gson
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.comment.R
import com.quavivik.ralnotor.comment.remote.CommentApi
import com.quavivik.ralnotor.comment.remote.CommentRxApi
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback
import com.quavivik.ralnotor.comment.remote.model.CommentEditResult
import com.quavivik.ralnotor.comment.remote.model.LongResult
import com.quavivik.ralnotor.comment.remote.model.vo.AttachmentInfoVo
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.richtext.business.base.ui.BaseRichTextEditorActivity
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton
import com.quavivik.ralnotor.widget.homework.AttachmentInfo

/**
 * 讨论区
 */
class CommentActivity : BaseRichTextEditorActivity() {

  private val TAG = "CommentActivity"
  /**
   * Sent as the type argument of both submit calls; it starts at 1, and bindViewData sets 2 for
   * the assignment-comment categories, which also makes addComment add assignment fields to its
   * report.
   */
  var type = 1
  /**
   * Compared with intentOption.needReplyStatus; on a match for assignment comments, the visibility
   * setting is forced on and locked.
   */
  val NEED_REPLY_STATUS_ONLY_TEACHER = 1
  /**
   * Built when the activity is constructed, with its base URL taken from the "rating_base_url"
   * config value and the shared token interceptor; used only by the attachment delete and lookup
   * requests.
   */
  private val mCommentRxApi = CCRetrofit.createService(
      CommentRxApi::class.java,
      AppConfigContext.getInstance().getConfigValue("rating_base_url"),
      RetrofitConfig.getRetrofitConfig().getTokenInterceptor())

  override fun bindViewData() {
    when (intentOption?.intentCategory) {
      RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT, RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> {
        type = 2
        navigateBarTitleTextView.text = getString(R.string.cc_comment_editor_navigate_bar_title_assignment_comment)
        navigateBarRightActionTextView.text = getString(R.string.cc_comment_editor_navigate_bar_right_action_assignment_comment)
        inputTitleEditor.visibility = View.GONE
        inputTitleEditorLine.visibility = View.GONE
        editor.visualEditor.setHint(getString(R.string.cc_comment_editor_body_hint_assignment_comment))
      }
      RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.CREATE_COMMENT -> {
        // Business type "2" gets its own title, send label and hint; other business types keep the
        // editor's default hint.
        if ("2" == intentOption?.businessType) {
          navigateBarTitleTextView.text = getString(R.string.cc_comment_editor_title_text)
          navigateBarRightActionTextView.text = getString(R.string.cc_comment_editor_send_text)
          editor.visualEditor.setHint(getString(R.string.cc_comment_editor_hint_text))
        } else {
          navigateBarTitleTextView.text = getString(R.string.cc_comment_editor_navigate_bar_title_comment)
          navigateBarRightActionTextView.text = getString(R.string.cc_comment_editor_navigate_bar_right_action_comment)
        }
        inputTitleEditor.visibility = View.GONE
        inputTitleEditorLine.visibility = View.GONE
      }
      else -> {
      }
    }
    // Only the edit categories can need a server fetch; the loading view stays up until
    // getCommentDetail answers, and retry runs the same request again.
    if (intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT || intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_COMMENT) {
      if (intentOption?.isNeedFetchDataByEditor == true) {
        loadingStatusLayout.showLoading()
        getCommentDetail()
        loadingStatusLayout.setOnRetryListener {
          getCommentDetail()
        }
      } else {
        showLastEditorContent(intentOption?.commentViewStatus == RichTextEditorIntentOption.RichTextEditorCommentViewStatus.SEEN_ONLY_ARTICLE_POSTER)
        loadingStatusLayout.showContent()
      }
    } else {
      // Focus is bound here and again at the end of showLastEditorContent, once the content has
      // loaded.
      bindFocus()
      showLastEditorContent(intentOption?.commentViewStatus == RichTextEditorIntentOption.RichTextEditorCommentViewStatus.SEEN_ONLY_ARTICLE_POSTER)
      loadingStatusLayout.showContent()
    }
    // For business type "2" the toolbar is re-sorted to show the image and audio buttons.
    if ("2" == intentOption?.businessType) {
      editor.toolbar.showToolbarItemsAndReSort(RichTextToolbarButton.IMAGE, RichTextToolbarButton.AUDIO)
    }
  }

  /**
   * Must run before a submit, because it replaces the settings list with the single item that
   * getViewStatus and addComment look up; viewStatus is only the item's starting checked state.
   */
  fun showLastEditorContent(viewStatus: Boolean) {
    val replyOnlyTopicAuthor = editor.toolbar.mPopoverSettings.REPLY_ONLY_TOPIC_AUTHOR
    replyOnlyTopicAuthor.checked = viewStatus
    if (intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT || intentOption?.intentCategory == RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT) {
      replyOnlyTopicAuthor.titleResId = R.string.cc_comment_setting_item_only_teacher
      // For example, needReplyStatus 1 on an assignment comment leaves the item checked and
      // disabled, even when viewStatus is false.
      if (intentOption?.needReplyStatus == NEED_REPLY_STATUS_ONLY_TEACHER) {
        replyOnlyTopicAuthor.checked = true
        replyOnlyTopicAuthor.isEnable = false
      }
    } else {
      replyOnlyTopicAuthor.titleResId = R.string.richtexteditor_popover_settings_item_reply_only_topic_author
    }
    editor.toolbar.mSettingsPopoverItems = mutableListOf(replyOnlyTopicAuthor)
    val contentMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
    // EDIT_COMMENT always overwrites the body, with an empty string when memory holds nothing;
    // every other category loads only a non-empty cached body, so an empty cache leaves the editor
    // untouched.
    if (intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_COMMENT ||
        !TextUtils.isEmpty(contentMemory?.bodyHtml)) {
      // 有销毁前有缓存的时候进来设置编辑器
      // 如果内存中已经有存储,那么以内存中的优先......
      editor.visualEditor.fromHtml(contentMemory?.bodyHtml?.trim() ?: "")
    }
    // Runs after fromHtml, so the history is initialised from whatever body was just loaded.
    editor.initSourceEditorHistory()
    // 再次调用保证数据加载之后的焦点显示
    bindFocus()
  }

  override fun onClick(v: View?) {
    super.onClick(v)
    // Only the top-bar right action submits; create categories add a new comment and edit
    // categories update the existing one.
    if (v?.id == R.id.topbar_right_action_view) {
      when (intentOption?.intentCategory) {
        RichTextEditorIntentCategory.CREATE_COMMENT, RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> addComment()
        RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT -> editComment()
        else -> {
        }
      }
    }
  }

  /**
   * Create categories always report a false result to the parent and return false, so they never
   * reach the empty check or the give-up alert. Edits return true when the user made no real
   * change. Otherwise an empty title and body return true, and anything else shows the alert and
   * returns false.
   */
  override fun userWillGoBack(): Boolean {
    when (intentOption?.intentCategory) {
      RichTextEditorIntentCategory.CREATE_COMMENT, RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> {
        tellParentEditorResult(false)
        return false
      }
      RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT -> if (mEditWatch?.userContentReallyChange != true) {
        return true
      }
      else -> {
      }
    }
    val title = inputTitleEditor.text
    if (title.isEmpty() && editor.visualEditor.isEmpty) {
      return true
    }
    showGiveUpAlert()
    return false
  }

  override fun bodyLength(): Int {
    // A null editor text counts as length 0.
    return editor.visualEditor.text?.length ?: 0
  }

  private fun addComment() {
    // The intentOption!! uses further down depend on this null check.
    if (!isEffectiveAction() || null == intentOption) {
      return
    }
    val replyOnlyTopicAuthor = editor.toolbar.mPopoverSettings.REPLY_ONLY_TOPIC_AUTHOR
    // False when the visibility item is not in the current settings list.
    val isContestOnlyTopicAuthor = editor.toolbar.mSettingsPopoverItems.firstOrNull { it == replyOnlyTopicAuthor }?.checked ?: false
    val contentVO = parserVisualEditorContent()
    Gson().toJson(BriefVO(contentVO.third, contentVO.first, contentVO.second, contentVO.fourth.second, contentVO.fourth.third, contentVO.fourth.first))
    // An empty source is reported as "space" in the event below.
    val submitAssignmentSource = com.quavivik.ralnotor.bridge.BridgeServiceManager
        .getInstance()
        .getService(CCGroupZoneRouter::class.java)
        .getSubmitAssignmentSource()
    // Example: a checked setting with CREATE_ASSIGNMENT_COMMENT reports iscontest "true" and type
    // "assignment"; other categories report an empty type. The image and audio counts come from
    // the parsed editor content.
    val buildEvent = BIReportHammer.create().buildEvent(this, "thread_addcomment_submit").addExtData("iscontest", if (isContestOnlyTopicAuthor) "true" else "false").addExtData("threadid", intentOption?.commentParentTopicId.toString()).addExtData("image_num", contentVO.fourth.second).addExtData("audio_num", contentVO.fourth.third).addExtData("submit_source", if (TextUtils.isEmpty(submitAssignmentSource)) "space" else submitAssignmentSource).addExtData("type", if (intentOption?.intentCategory == RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT) "assignment" else "")
    // Type 2 reports assignment_type "custom" and type 3 reports "pager", with the parent topic id
    // sent as assignmentid.
    if (type == 3 || type == 2) {
      buildEvent.addExtData("assignmentid", intentOption?.commentParentTopicId.toString()).addExtData("assignment_type", if (type == 3) "pager" else "custom")
    }
    buildEvent.commit()
    showLoading()
    // Every empty paragraph is turned into a line-break paragraph, so "<p>a</p><p></p>" is sent as
    // "<p>a</p><p><br></p>". On success the new id is stored before the parent is told the result;
    // failures go to handleFailAction.
    CommentApi.addComment(intentOption!!.businessType, editor.visualEditor.toPlainHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"), intentOption!!.commentParentTopicId, doCalculateSimpleParent(), type, getViewStatus(), object : RemoteServiceCallback<LongResult>() {
      override fun onRemoteServiceSuccess(result: LongResult) {
        serverResultId = result.data.id
        hideLoading()
        tellParentEditorResult()
      }

      override fun onRemoteServiceFailure(result: Int, resultMsg: String?): Boolean {
        handleFailAction(result, resultMsg)
        return false
      }
    })
  }

  private fun editComment() {
    if (!isEffectiveAction() || null == intentOption) {
      return
    }
    showLoading()
    // Sends the same transformed body as addComment plus the existing comment id. On success the
    // server result is stored before handleSuccessAction runs.
    CommentApi.editComment(intentOption!!.commentId, intentOption!!.businessType, editor.visualEditor.toPlainHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"), intentOption!!.commentParentTopicId, doCalculateSimpleParent(), type, getViewStatus(), object : RemoteServiceCallback<CommentEditResult>() {
      override fun onRemoteServiceSuccess(result: CommentEditResult) {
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
   * 根据ID获取评论详情
   */
  private fun getCommentDetail() {
    // Without an intent option it returns without sending any request.
    val option = intentOption ?: return
    CommentApi.getCommentDetail(option.businessType, option.commentId, option.commentParentTopicId,
        object : RemoteServiceCallback<CommentEditResult>() {

          override fun onRemoteServiceSuccess(result: CommentEditResult) {
            // Late responses are ignored once the activity is finishing.
            if (isFinishing) {
              return
            }
            val commentVO = result.data
            // Stored in editor memory so that the showLastEditorContent call below reads this body
            // back through getDataFromEditorInnerMemory.
            val content = RichTextEditorContent(option.topicId, null, commentVO?.content, commentVO?.simpleContent, null, null)
            RichTextEditorMemory.keepDataToEditorInnerMemory(option, content)
            // Server values map as 1 to poster-only and 2 to seen-after-reply; any other value,
            // null included, becomes public. Only the poster-only case checks the setting below.
            val viewStatus = when (commentVO?.viewStatus) {
              1 -> RichTextEditorIntentOption.RichTextEditorCommentViewStatus.SEEN_ONLY_ARTICLE_POSTER
              2 -> RichTextEditorIntentOption.RichTextEditorCommentViewStatus.SEEN_AFTER_REPLY_ARTICLE
              else -> RichTextEditorIntentOption.RichTextEditorCommentViewStatus.PUBLIC
            }

            commentVO?.let {
              // The attachment view is shown only when the comment has attachments.
              if (it.isAttachmentNotEmpty) {
                visibleAttachmentView(serverAttachInfoConvert(it.attachInfo))
              }
            }

            showLastEditorContent(viewStatus == RichTextEditorIntentOption.RichTextEditorCommentViewStatus.SEEN_ONLY_ARTICLE_POSTER)
            loadingStatusLayout.showContent()
          }

          override fun onRemoteServiceFailure(result: Int, resultMsg: String?): Boolean {
            if (isFinishing) {
              return false
            }
            when (result) {
              // Offline, parse-error, unknown and code 0 show the local network tip; any other
              // code shows the server's message. Returning true follows showing the error layout.
              SERVER_STATUS_OFFLINE, SERVER_STATUS_PARSER_ERROR, SERVER_STATUS_UNKNOWN, 0 -> loadingStatusLayout.setErrorText(resources.getString(R.string.cc_comment_toast_network_error_tip))
              else -> loadingStatusLayout.setErrorText(resultMsg)
            }
            loadingStatusLayout.showError()
            return true
          }
        })
  }

  /**
   * Keeps the input order; the file path becomes fileUrl, and no expiry time is set here.
   */
  private fun serverAttachInfoConvert(items: List<AttachmentInfoVo>): List<AttachmentInfo> {
    val result = mutableListOf<AttachmentInfo>()
    items.forEach {
      val id = it.fileId
      val size = it.fileSize
      val url = it.filePath
      val name = it.fileName
      result.add(AttachmentInfo(fileId = id, fileName = name, fileUrl = url, fileSize = size))
    }

    return result
  }

  override fun supportAttachmentView() = true

  /**
   * 获取公开级别： 0 对所有人可见[公开], 1 只对发帖人可见[只对主贴作者可见], 2 回复后可见[回复后可见]
   *
   * @return 级别ID
   */
  private fun getViewStatus(): Int {
    val replyOnlyTopicAuthor = editor.toolbar.mPopoverSettings.REPLY_ONLY_TOPIC_AUTHOR
    val checked = editor.toolbar.mSettingsPopoverItems.firstOrNull { it == replyOnlyTopicAuthor }?.checked ?: false
    return when (intentOption?.intentCategory) {
      // Assignment comments map unchecked to 2 and ordinary comments map it to 0; checked is 1 in
      // both, and unknown categories send 0.
      RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT, RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> if (checked) 1 else 2
      RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.CREATE_COMMENT -> if (checked) 1 else 0
      else -> 0
    }
  }


  override fun onStop() {
    super.onStop()
    // The audio engine is released only when Foreground does not report CommentActivity as the
    // app's top activity.
    if (!Foreground.get(this).isAppTopActivity(CommentActivity::class.java.name)) {
      AudioEngineManager.releaseAudioEngine(this, "foreground onStop(leave): " + this)
    }
  }

  override fun gotoAttachmentDownloadActivity(intentData: RichTextEditorIntentOption, bean: AttachmentInfo) {
    BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)?.run {
      // With a blank fileUrl, the download is located by parent topic id and comment id; otherwise
      // the URL is passed directly. Nothing happens when the router service is null.
      if (bean.fileUrl.isNullOrBlank()) {
        gotoAssignmentAttachmentDownloadActivity(this@CommentActivity, intentData.commentParentTopicId.toString(), intentData.commentId.toString(), bean.fileId, bean.fileName, bean.fileSize, bean.expiredTime)
      } else {
        gotoAssignmentAttachmentDownloadActivity(this@CommentActivity, bean.fileId, bean.fileName, bean.fileUrl, bean.fileSize, bean.expiredTime)
      }
    }
  }

  override fun requestDeleteAttachment(attachmentInfo: AttachmentInfo) {
    // The single fileId is parsed with toLong, which throws for a non-numeric id. A success
    // removes the attachment locally and re-enables the right action; a response without success
    // shows a toast, and a transport failure shows its message only when non-null.
    mCommentRxApi.deleteStudentAttachment("1", getReqMap(mutableListOf<Long>().apply { add(attachmentInfo.fileId.toLong()) })).transform().subscribe({
      if (it?.isSuccess == true) {
        deleteAttachment(attachmentInfo.fileId)
        updateRightActionTextViewEnable(true)
      } else {
        ToastUtils.showShortToast(this@CommentActivity, R.string.cc_comment_attachment_del_failed)
      }
    }, object : RemoteConsumer() {
      override fun onFail(errorCode: Int, message: String?) {
        message?.let {
          ToastUtils.showShortToast(this@CommentActivity, it)
        }
      }
    }).bind(this)
  }

  @SuppressLint("CheckResult")
  override fun getAttachmentFileInfo(fileId: String) {
    val ids: MutableList<Long> = mutableListOf()
    ids.add(fileId.toLong())
    // Opens the first returned file's URL in the image viewer; a null or empty list does nothing,
    // and errors are only logged.
    mCommentRxApi.getAttachmentInfo("1", getReqMap(ids)).transform().subscribe({ item ->
      item?.fileInfo?.let {
        if (it.isNotEmpty()) {
          gotoImageViewActivity(it[0].url)
        }
      }
    }, {
      LogUtils.d(TAG, "获取附件文件信息出错 ${it.message}")
    }).bind(this)
  }

  /**
   * Without an intent option this returns an empty map, so the request carries no object, comment
   * or file ids.
   */
  private fun getReqMap(ids: List<Long>): Map<String, Any> {
    return intentOption?.let {
      mapOf<String, Any>("objectId" to it.commentParentTopicId, "commentId" to it.commentId, "fileIds" to ids)
    } ?: mutableMapOf()
  }
}
