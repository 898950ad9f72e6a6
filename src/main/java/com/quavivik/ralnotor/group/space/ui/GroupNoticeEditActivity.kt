/*
 * Hosts the group-notice editor on top of the shared rich-text editor activity. It covers an older
 * notice style with a jump button and link, and newer notices shown either as a dialog card or as
 * a message. The intent category held in intentOption drives everything: labels, hints, setting
 * panels, toolbar items, whether detail is fetched first, and which fields are uploaded. The mode
 * picker rewrites that category in place. Jump settings (openUrl, curTitle, curLink) and the card
 * switch (openCard) are filled from editor memory, the fetched detail or the settings screen, and
 * are sent with every create or edit request. Publishing checks emoji counts and media, posts a
 * parameter map through NoticeApi, and passes the outcome to the base class's success or failure
 * handlers.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.api.im.notice.model.NoticeVO
import com.quavivik.ralnotor.api.notice.NoticeApi
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_NOTICE
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_NOTICE
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_NEWER_NOTICE
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_NEWER_NOTICE
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.dialog.CCAlertConfirmDialog
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.view.NoticeDialog
import com.quavivik.ralnotor.group.space.view.NoticeModeIntroDialog
import com.quavivik.ralnotor.group.space.view.OnNoticeDialogClickListener
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.richtext.business.base.ui.BaseRichTextEditorActivity
import com.quavivik.ralnotor.richtext.business.base.ui.RichTextEditorMemory
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.SoftKeyboardStateWatcher
import com.quavivik.ralnotor.widget.BottomItemDialog

import java.util.HashMap

/**
 * 公告编辑器界面
 */
@Suppress("DEPRECATION")
class GroupNoticeEditActivity : BaseRichTextEditorActivity() {

  // 公告服务
  private val noticeApi = CCRetrofit.createService(NoticeApi::class.java,
    AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"),
    RetrofitConfig.getRetrofitConfig().tokenInterceptor)
  // 公告配置
  private lateinit var noticeVO: NoticeVO

  /**
   * Created in initView from rootView. Its listener is added there and removed in onDestroy, so
   * the keyboard toggles the setting panels only while the activity lives.
   */
  private var mSoftKeyboardStateWatcher: SoftKeyboardStateWatcher? = null
  /// view
  // 新版公告页面
  private lateinit var newerNoticeContainer: LinearLayout
  // 跳转公告页面
  private lateinit var noticeContainer: RelativeLayout
  // 系统公告开关
  private lateinit var selectImage: ImageView
  // 系统公告样例
  private lateinit var sampleText: TextView
  private lateinit var relativeContainer: RelativeLayout
  // 公告类型RL容器
  private lateinit var noticeMode: RelativeLayout
  // 小黄色问号
  private lateinit var noticeIntroIcon: ImageView
  // 公告类型描述
  private lateinit var noticeIntroTip1: TextView
  /**
   * Second tip line; both tip lines are filled by updateModeAndTipView from the current category.
   */
  private lateinit var noticeIntroTip2: TextView
  // 公告类型选择弹窗
  private lateinit var noticeModeChoose: TextView
  // 替换示例确认弹窗
  private var mDialog: Dialog? = null
  /**
   * Mode picker bottom sheet, rebuilt on each tap of noticeModeChoose and dismissed in onDestroy
   * if still showing.
   */
  private var mNoticeModeDialog: BottomItemDialog? = null
  /**
   * Warning shown by checkContainImgAndAudio when a message-mode notice holds images or audio.
   */
  private var mConfirmDialog:Dialog? = null
  /// 以下是公告设置
  // 是否选择跳转
  private var openUrl = false
  // 跳转按钮标题
  private var curTitle = ""
  // 跳转链接
  private var curLink = ""
  // 系统公告卡片是否选择
  private var openCard = false
  // 公告编辑是否发生变化
  private var isChange = false
  // 默认新版公告内容（示例的内容）
  private var defaultNewerContent = ""
  // 默认新版公告标题
  private var defaultNewerTitle = ""

  /**
   * Releases the audio engine once Foreground no longer reports this class as the app's top
   * activity; while it still is, the engine is kept.
   */
  override fun onStop() {
    super.onStop()
    if (Foreground.get(this).isAppTopActivity(GroupNoticeEditActivity::class.java.name).not()) {
      AudioEngineManager.releaseAudioEngine(this, "foreground onStop(leave): $this")
    }
  }

  /**
   * Detaches the keyboard listener, then dismisses any of the three dialogs still showing so none
   * outlives the destroyed activity's window.
   */
  override fun onDestroy() {
    super.onDestroy()
    mSoftKeyboardStateWatcher?.removeSoftKeyboardStateListener(softKeyboardStateListener)
    mDialog?.apply {
      if (isShowing){
        dismiss()
      }
    }
    mNoticeModeDialog?.apply {
      if (isShowing){
        dismiss()
      }
    }
    mConfirmDialog?.apply {
      if (isShowing){
        dismiss()
      }
    }
  }

  /**
   * 初始化控件
   */
  private fun initView() {
    // The watcher is built first so the addSoftKeyboardStateListener call at the end has a target;
    // bindViewData calls this before touching any of these views.
    mSoftKeyboardStateWatcher = SoftKeyboardStateWatcher(rootView)
    newerNoticeContainer = findViewById(R.id.ll_newer_notice_setting_container)
    noticeContainer = findViewById(R.id.rl_notice_setting_container)
    selectImage = findViewById(R.id.image_select)
    sampleText = findViewById(R.id.topbar_right_action_sample)
    relativeContainer = findViewById(R.id.relative_container)
    // 公告内容设置
    noticeMode = findViewById(R.id.notice_mode)
    noticeIntroIcon = findViewById(R.id.notice_intro_icon)
    noticeIntroTip1 = findViewById(R.id.notice_mode_tip1)
    noticeIntroTip2 = findViewById(R.id.notice_mode_tip2)
    noticeModeChoose = findViewById(R.id.notice_mode_choose)
    // 初始化监听事件
    noticeContainer.setOnClickListener(this)
    selectImage.setOnClickListener(this)
    // 模拟数据按钮
    sampleText.setOnClickListener(this)
    mSoftKeyboardStateWatcher?.addSoftKeyboardStateListener(softKeyboardStateListener)
  }

  /**
   * 初始化默认数据
   *
   */
  private fun initDefaultData() {
    // Loaded before initView and before any content is shown, because showLastEditorContent,
    // showSample and displaySample all read both defaults.
    defaultNewerContent = getString(R.string.cc_group_space_notice_sample_content)
    defaultNewerTitle = getString(R.string.cc_group_space_zone_newer_notice_title_text)
  }

  override fun getLayoutResourceId(): Int {
    return R.layout.cc_group_space_notice_editor_activity
  }

  override fun supportAttachmentView(): Boolean {
    return false
  }

  /**
   * Whenever the base class shows or hides its own bottom bar, the setting panels follow the same
   * visibility.
   */
  override fun processCustomBottomBar(visible: Boolean) {
    super.processCustomBottomBar(visible)
    updateSettingArea(visible)
  }

  /**
   * Order matters here: defaults, then views, then category-specific labels, then content, because
   * showLastEditorContent needs both the defaults and the views. Edit categories show a loading
   * state and fetch detail, with retry calling the same fetch. Create categories restore content
   * from editor memory straight away.
   */
  override fun bindViewData() {
    initDefaultData()
    initView()
    when (intentOption?.intentCategory) {
      RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
      RichTextEditorIntentCategory.EDIT_NEWER_NOTICE,
      RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG,
      RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> {
        // Newer-notice branch: the sample button is shown, the title starts as the default title,
        // and the mode row appears.
        sampleText.visibility = View.VISIBLE
        // 系统公告
        navigateBarTitleTextView.text = ""
        navigateBarRightActionTextView.text = getString(R.string.cc_group_space_zone_notice_publish)
        inputTitleEditor.hint = getString(R.string.cc_group_space_zone_newer_notice_title_hint)
        inputTitleEditor.setText(R.string.cc_group_space_zone_newer_notice_title_text)
        editor.visualEditor.hint = getString(R.string.cc_group_space_zone_newer_notice_content_hint)
        noticeMode.visibility = View.VISIBLE
        // The intro and mode-picker listeners are wired only in this branch, so the older style
        // never reacts to those views.
        noticeIntroIcon.setOnClickListener(this)
        noticeModeChoose.setOnClickListener(this)
        updateModeAndTipView()
      }
      else -> {
        // 跳转公告
        sampleText.visibility = View.GONE
        navigateBarTitleTextView.text = getString(R.string.cc_group_space_zone_notice_title)
        navigateBarRightActionTextView.text = getString(R.string.cc_group_space_zone_notice_publish)
        inputTitleEditor.hint = getString(R.string.cc_group_space_zone_notice_title_hint)
        editor.visualEditor.hint = getString(R.string.cc_group_space_zone_notice_content_hint)
        noticeMode.visibility = View.GONE
      }
    }

    if (intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NOTICE
      || intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NEWER_NOTICE
      || intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG) {
      // The content view appears only after getNoticeDetail succeeds; a failure switches to the
      // error layout, whose retry calls the fetch again.
      loadingStatusLayout.showLoading()
      getNoticeDetail()
      loadingStatusLayout.setOnRetryListener {
        getNoticeDetail()
      }
    } else {
      // Create categories have nothing to fetch, so whatever is stored in editor memory is shown
      // at once.
      showLastEditorContent()
      loadingStatusLayout.showContent()
    }

    // Panels start visible; afterwards the keyboard watcher and processCustomBottomBar toggle
    // them.
    updateSettingArea(true)

    // Only image, audio and link buttons are offered; message mode hides the whole toolbar through
    // showToolbarItems and hideToolbarItems.
    editor.toolbar.showToolbarItemsAndReSort(
      // 图片/语音/外链
      RichTextToolbarButton.IMAGE,
      RichTextToolbarButton.AUDIO,
      RichTextToolbarButton.LINK,
    )

    // Create-newer categories start with a prefilled title, so focus goes to the body. The title
    // cannot take focus by touch until it is first touched, and the listener returns false so that
    // touch is still handled normally.
    if (intentOption?.intentCategory != RichTextEditorIntentCategory.CREATE_NEWER_NOTICE
      && intentOption?.intentCategory != RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG) {
      inputTitleEditor.requestFocus()
      editor.visualEditor.clearFocus()
    } else {
      inputTitleEditor.isFocusableInTouchMode = false
      inputTitleEditor.setOnTouchListener { v, event ->
        inputTitleEditor.isFocusableInTouchMode = true
        false
      }
      editor.visualEditor.requestFocus() }
  }

  /**
   * 更新类型和提示语View
   *
   */
  private fun updateModeAndTipView() {
    // Sets mode text, tips, toolbar and panels for the two message categories and the two dialog
    // categories; other categories are left as they are. Example: after the picker switches
    // CREATE_NEWER_NOTICE to CREATE_NEWER_NOTICE_MSG, the toolbar and both panels are hidden.
    when (intentOption?.intentCategory) {
      RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG,
      RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> {
        noticeModeChoose.text = resources.getString(R.string.cc_group_space_notice_mode_msg)
        noticeIntroTip1.text = resources.getString(R.string.cc_group_space_notice_mode_msg_tip1)
        noticeIntroTip2.text = resources.getString(R.string.cc_group_space_notice_mode_msg_tip2)
        hideToolbarItems()
        newerNoticeContainer.visibility = View.GONE
        noticeContainer.visibility = View.GONE
      }
      RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
      RichTextEditorIntentCategory.EDIT_NEWER_NOTICE -> {
        noticeModeChoose.text = resources.getString(R.string.cc_group_space_notice_mode_dialog)
        noticeIntroTip1.text = resources.getString(R.string.cc_group_space_notice_mode_dialog_tip1)
        noticeIntroTip2.text = resources.getString(R.string.cc_group_space_notice_mode_dialog_tip2)
        showToolbarItems()
        newerNoticeContainer.visibility = View.VISIBLE
        noticeContainer.visibility = View.GONE
      }
      else -> {}
    }
  }

  /**
   * Returning true lets the base class go back; returning false keeps the screen open and posts
   * the give-up alert.
   */
  override fun userWillGoBack(): Boolean {
    val isEditNotice = intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NOTICE
      || intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NEWER_NOTICE
      || intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG
    val isEditContent = mEditWatch?.userContentReallyChange ?: false
    // An edit category with no content change and no card toggle leaves at once, with no alert.
    if (isEditNotice && !isEditContent && !isChange) return true

    // Any card toggle blocks leaving. With both title and body empty, only a real content change
    // blocks it; any text at all blocks it. Example: a newer create whose title still holds the
    // default title is not empty, so back always asks first.
    val notAllowBack = if (isChange) {
      true
    } else if (inputTitleEditor.text.isEmpty() && editor.visualEditor.isEmpty) {
      mEditWatch?.userContentReallyChange ?: false
    } else {
      true
    }
    Log.e("TAG", "notAllowBack: $notAllowBack")
    //不允许返回时弹出放弃编辑提示
    if (notAllowBack) {
      // Posted so the alert opens after the current back handling has returned.
      Handler().post { showGiveUpAlert() }
    }
    return !notAllowBack
  }

  /**
   * 处理选择公告卡片
   */
  private fun processGuideSelect() {
    // The only place isChange is set, so toggling the card is what userWillGoBack counts as a
    // setting change.
    isChange = true
    //取反操作
    selectImage.isSelected = !selectImage.isSelected
    openCard = selectImage.isSelected
    //同时判断文字编辑器的内容,只要不为空就可以发。
    if (!editor.visualEditor.isEmpty) {
      updateRightActionTextViewEnable(true)
    }
  }

  /**
   * Overrides the base so message categories keep the toolbar and its divider hidden even when the
   * base asks to show them.
   */
  override fun showToolbarItems() {
    //消息类型的公告禁止使用 图片/语音/外链
    if (intentOption?.intentCategory == RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG
      || intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG) {
      editor.toolbar.visibility = View.GONE
      bottomToolBarLine.visibility = View.GONE
    } else {
      editor.toolbar.visibility = View.VISIBLE
      bottomToolBarLine.visibility = View.VISIBLE
      updateImageInsertMaxLimit()
      updateAudioInsertMaxLimit()
    }
  }

  override fun hideToolbarItems() {
    editor.toolbar.visibility = View.GONE
    bottomToolBarLine.visibility = View.GONE
  }

  /**
   * The base class handles its own clicks first; this adds publish plus the setting, card, sample,
   * intro and mode views.
   */
  override fun onClick(v: View?) {
    super.onClick(v)
    when (v?.id) {
      // 发布公告
      com.quavivik.ralnotor.comment.R.id.topbar_right_action_view -> {
        // Counts come from the fourth element of parserVisualEditorContent: its second value is
        // the emoji count, its third the emotion count.
        val totalEmojiCount = parserVisualEditorContent().fourth.second
        val totalEmotionCount = parserVisualEditorContent().fourth.third
        when (intentOption?.intentCategory) {
          // Older CREATE_NOTICE uploads noticeType 2 and both newer create modes upload 1; message
          // mode is told apart by noticeTypeExtend instead.
          CREATE_NOTICE, CREATE_NEWER_NOTICE, CREATE_NEWER_NOTICE_MSG -> {
            //发布公告
            val noticeType = if (intentOption?.intentCategory == CREATE_NOTICE)
              2 else 1

            //是否公告广告化  跳转的按钮不为空  或者开启系统卡片
            val isAdvance = openUrl || openCard

            // At most 9 emojis and 1 emotion are allowed: 10 emojis, or 2 emotions, shows a toast
            // and nothing is sent.
            if (totalEmojiCount > 9 || totalEmotionCount > 1) {
              ToastUtils.showShortToast(this, R.string.cc_group_space_notice_publish_max)
              return
            }
            // createNotice may still stop on its own guards. The add_notice event below is
            // committed either way, with advanced true when a jump link or the card is on.
            createNotice(noticeType)

            //埋点
            BIReportHammer.create().buildEvent(this, "add_notice")
              .addExtData("groupid", intentOption?.businessId ?: 0L)
              .addExtData("type", noticeType).addExtData("advanced", isAdvance)
              .addExtData("source", "android").commit()
          }
          // Edit mirrors create: EDIT_NOTICE uploads type 2 and the newer edits upload 1, with the
          // same emoji limits, but no event is reported.
          RichTextEditorIntentCategory.EDIT_NOTICE,
          RichTextEditorIntentCategory.EDIT_NEWER_NOTICE,
          RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> {
            //编辑公告
            val noticeType = if (intentOption?.intentCategory == RichTextEditorIntentCategory.EDIT_NOTICE)
              2 else 1
            //本地限制表情数量，超出不允许编辑
            if (totalEmojiCount > 9 || totalEmotionCount > 1) {
              ToastUtils.showShortToast(this, R.string.cc_group_space_notice_publish_max)
              return
            }
            editNotice(noticeType)
          }
          else -> {}
        }
      }
      // 跳转公告设置
      R.id.rl_notice_setting_container -> gotoNoticeSetting()
      // 系统公告开关
      R.id.image_select -> processGuideSelect()
      // 通用文案模拟数据
      R.id.topbar_right_action_sample -> showSample()
      // 小黄色问号点击弹出对应q&a
      R.id.notice_intro_icon -> NoticeModeIntroDialog(this).show()
      // 公告类型选择
      R.id.notice_mode_choose -> showModeChooseDialog()
    }
  }

  /**
   * 显示公告类型选择弹窗
   *
   */
  private fun showModeChooseDialog() {
    // Items are indexed 0 for dialog mode, 1 for message mode and 2 for cancel. The
    // noticetype_click event is committed for every item, cancel included, with type 1 for item 0
    // and 2 otherwise.
    mNoticeModeDialog = BottomItemDialog.Builder()
      .setContext(this)
      .setItems(
        listOf(
          getString(R.string.cc_group_space_notice_mode_dialog),
          getString(R.string.cc_group_space_notice_mode_msg),
          getString(R.string.cc_group_space_cancel)
        )
      )
      .setLineHeight(8)
      .setLineColor(resources.getColor(R.color.cc_core_dialog_fengexin_color))
      .setOnItemClickListener { item ->
        val category = intentOption?.intentCategory
        // Item 0 only moves a message category back to its dialog counterpart, and item 1 does the
        // reverse; picking the current mode or cancel leaves the category unchanged. Example:
        // EDIT_NEWER_NOTICE with item 1 becomes EDIT_NEWER_NOTICE_MSG.
        if (item == 0) {
          when (category) {
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG -> {
              intentOption?.intentCategory = RichTextEditorIntentCategory.CREATE_NEWER_NOTICE
              updateModeCorresponding()
            }
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> {
              intentOption?.intentCategory = RichTextEditorIntentCategory.EDIT_NEWER_NOTICE
              updateModeCorresponding()
            }
            else -> {}
          }
        } else if (item == 1){
          when (category) {
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE -> {
              intentOption?.intentCategory = RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG
              updateModeCorresponding()
            }
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE -> {
              intentOption?.intentCategory = RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG
              updateModeCorresponding()
            }
            else -> {}
          }
        }
        // 埋点
        BIReportHammer.create()
          .buildEvent(this, "noticetype_click")
          .addExtData("userid", CCAccountSDK.getInstance().userId)
          .addExtData("type", if (item == 0) 1 else 2)
          .commit()
      }
      .build()
    mNoticeModeDialog?.show()
  }

  /**
   * Marks the content as changed so userWillGoBack asks before leaving, enables publish even
   * without edits, then refreshes the mode views.
   */
  private fun updateModeCorresponding() {
    // Editor设成content change true
    mEditWatch?.setUserContentReallyChange()
    // 确定按钮 true
    updateRightActionTextViewEnable(true)
    // 更新样式
    updateModeAndTipView()
  }

  /**
   * Only the settings screen's request code with RESULT_OK is read. The triple carries, in order,
   * the jump switch, the button text and the link. A cancelled screen or a missing triple keeps
   * the previous values.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == CCGroupRichTextEditorRouterConstants.KEY_INTENT_NOTIFY_SETTING_REQUEST_CODE
      && resultCode == Activity.RESULT_OK) {
      val triple = data?.getSerializableExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA) as Triple<*,*,*>?
      if (triple != null) {
        openUrl = triple.first as Boolean
        curTitle = triple.second as String
        curLink = triple.third as String
      }
    }
  }


  /**
   * Passes the current jump settings so the settings screen opens with them; its result comes back
   * through onActivityResult under the same request code.
   */
  private fun gotoNoticeSetting() {
    // 跳转设置页面
    val intent = Intent(this, NoticeSettingActivity::class.java)
    intent.putExtra("notice_select", openUrl)
    intent.putExtra("notice_title", curTitle)
    intent.putExtra("notice_link", curLink)
    this@GroupNoticeEditActivity.startActivityForResult(
        intent,
        CCGroupRichTextEditorRouterConstants.KEY_INTENT_NOTIFY_SETTING_REQUEST_CODE
    )
    AnimUtils.startActivityFromRightAnim(this)
  }

  /*
   * 设置区域显示
   */
  private fun updateSettingArea(visible: Boolean) {
    // With visible false, both panels are hidden. Otherwise the older categories show the jump
    // panel, the non-message newer categories show the card panel, and message categories show
    // neither.
    val isCreate = visible &&
        ((intentOption?.intentCategory == CREATE_NOTICE
            || intentOption?.intentCategory == EDIT_NOTICE))
    val isCreateNewer = visible && (intentOption?.intentCategory == CREATE_NEWER_NOTICE
            || intentOption?.intentCategory == EDIT_NEWER_NOTICE)
    newerNoticeContainer.visibility = if (isCreateNewer) View.VISIBLE else View.GONE
    noticeContainer.visibility = if (isCreate) View.VISIBLE else View.GONE
  }

  /**
   * 回显编辑器数据
   *
   */
  private fun showLastEditorContent() {
    //创建类型的公告绑定焦点
    if (intentOption?.intentCategory == CREATE_NOTICE
      || intentOption?.intentCategory == CREATE_NEWER_NOTICE
      || intentOption?.intentCategory == CREATE_NEWER_NOTICE_MSG) {
      // Create categories bind focus before content is loaded, edit categories after it.
      bindFocus()
    }

    val inputTitle = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)?.title ?: ""
    // An empty stored title falls back to the default title only for CREATE_NEWER_NOTICE and
    // CREATE_NEWER_NOTICE_MSG. Every other category keeps the empty title.
    inputTitleEditor.setText(
      if (TextUtils.isEmpty(inputTitle)
        && (intentOption?.intentCategory == CREATE_NEWER_NOTICE
          || intentOption?.intentCategory == CREATE_NEWER_NOTICE_MSG)) defaultNewerTitle else inputTitle
    )
    // The body comes from the same memory entry, trimmed, and is empty when absent. The editor
    // history is reset after the body is replaced, as displaySample also does.
    editor.visualEditor.fromHtml(
      (RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
        ?.bodyHtml ?: "").trim()
    )
    editor.initSourceEditorHistory()
    // Extend data is cast to NoticeExtendData. Only CREATE_NOTICE restores jump settings and only
    // CREATE_NEWER_NOTICE restores the card; edit categories get both from getNoticeDetail
    // instead.
    val noticeData = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)?.extendData
    noticeData?.let {
      val notice = noticeData as NoticeExtendData
      when (intentOption?.intentCategory) {
        CREATE_NOTICE -> {
          openUrl = notice.openRedirectUrl
          curTitle = notice.redirectBtnTex
          curLink = notice.redirectUrl
        }
        CREATE_NEWER_NOTICE -> {
          openCard = notice.openRedirectCard
          selectImage.isSelected = openCard
        }
        else -> {}
      }
    }

    //编辑类型的公告绑定焦点
    if (intentOption?.intentCategory == EDIT_NOTICE
      || intentOption?.intentCategory == EDIT_NEWER_NOTICE
      || intentOption?.intentCategory == EDIT_NEWER_NOTICE_MSG) {
      bindFocus()
    }
  }

  /**
   * 处理顶部模拟数据点击事件
   */
  private fun showSample() {
    // Previews the default title and content, with the group id or 0, through the group-zone
    // router's notice dialog. If the service or the dialog is null, nothing shows and no listener
    // is set.
    val service = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
    val json = NoticeExtendData()
    json.groupId = intentOption?.businessId ?: 0
    json.noticeType = -1
    json.noticeTitle = defaultNewerTitle
    json.noticeContent = defaultNewerContent
    val dialog: Dialog? = service?.showNoticeDialog(this, json)
    (dialog as NoticeDialog?)?.listener = object : OnNoticeDialogClickListener {
      override fun onUseSample() {
        useSample()
      }

    }
  }

  /**
   * 使用模拟数据
   */
  private fun useSample() {
    // Only the body is checked: an empty body is overwritten at once, while any text asks first,
    // whatever the title holds.
    if (TextUtils.isEmpty(editor.visualEditor.text)) {
      displaySample()
    } else {
      showReplaceDialog()
    }
  }


  /**
   * 显示模拟数据替换对话框
   */
  private fun showReplaceDialog() {
    // A showing dialog is closed before a new one is built, so mDialog tracks at most one.
    if (mDialog != null && mDialog!!.isShowing) {
      mDialog?.dismiss()
      mDialog = null
    }
    mDialog = CCAlertDialog.Builder()
      .setCancelText(getString(R.string.cc_group_space_cancel))
      .setSureText(getString(R.string.cc_group_space_notice_replace))
      .setSureTextColor(R.color.cc_richtext_business_base_app_color)
      .setDialogListener(object : CCAlertDialog.OnDialogListener {
        // Both buttons dismiss and clear mDialog, so onDestroy finds nothing left to close.
        override fun onPositive(dialog: DialogInterface) {
          displaySample()
          dialog.dismiss()
          mDialog = null
        }

        override fun onNegative(dialog: DialogInterface) {
          dialog.dismiss()
          mDialog = null
        }
      })
      .setMessage(
        getString(R.string.cc_group_space_notice_replace_confirm)
      ).create(this)
    mDialog?.show()
  }

  /**
   * 显示模拟数据
   */
  private fun displaySample() {
    //关闭跳转公告链接
    openUrl = false
    // The sample replaces the settings too: the jump switch, text and link are cleared and the
    // card is turned off, along with the new title and body.
    curTitle = ""
    curLink = ""
    //关闭公告卡片
    openCard = false
    selectImage.isSelected = openCard
    // The title is set and focused before the body is replaced, so the cursor lands on the title
    // after the sample loads.
    inputTitleEditor.setText(defaultNewerTitle)
    inputTitleEditor.requestFocus()
    editor.visualEditor.fromHtml(defaultNewerContent)
    editor.initSourceEditorHistory()
  }

  /**
   * 公告详情
   */
  private fun getNoticeDetail() {
    // Without an intent option nothing is fetched, and the loading state stays.
    val option = intentOption ?: return
    this.noticeApi.getNoticeDetail(option.topicId)
        .transform()
        .subscribe({ data ->
          // 活动被回收,不执行后续逻辑
          if (isFinishing) {
            return@subscribe
          }
          // A null body is treated as an error, so the retry listener can fetch again.
          if (data == null) {
            loadingStatusLayout.showError()
            return@subscribe
          }
          noticeVO = data
          // Server flags count as on only when they equal 1; null texts become empty strings.
          openUrl = data.openRedirectUrl == 1
          curTitle = data.redirectBtnText ?: ""
          curLink = data.redirectUrl ?: ""
          openCard = data.openRedirectCard == 1
          selectImage.isSelected = openCard
          // The detail is written to editor memory and read back by showLastEditorContent, so edit
          // and create share one display path.
          val content = RichTextEditorContent(option.topicId,
            data.noticeTitle, data.noticeContent, data.simpleContent, null, null)
          RichTextEditorMemory.keepDataToEditorInnerMemory(option, content)
          showLastEditorContent()
          loadingStatusLayout.showContent()
        }, object: RemoteConsumer(){
          // Disables publish and shows the error layout; network-class codes get a fixed text,
          // other codes get the server message.
          override fun onFail(errorCode: Int, message: String?) {
            // 活动被回收,不执行后续逻辑
            if (isFinishing) {
              return
            }
            // 更新右上角发布按钮状态
            updateRightActionTextViewEnable(false)
            // 判断错误码 -3/-2/-1/0表示网络问题导致请求失败
            if (errorCode == -3 || errorCode == -2 || errorCode == -1 || errorCode == 0) {
              loadingStatusLayout.setErrorText(
                  resources.getString(R.string.cc_comment_toast_network_error_tip)
              )
            } else {
              loadingStatusLayout.setErrorText(message)
            }
            loadingStatusLayout.showError()
          }
        }).bind(this)
  }


  /**
   * 创建公告
   * @param type 公告类型
   */
  private fun createNotice(type: Int) {
    // Guards run before showLoading: base isEffectiveAction first, then the media check (which
    // shows its own dialog), then a null option. None of them leaves a loading state behind.
    if (!isEffectiveAction()) {
      return
    }
    if (checkContainImgAndAudio()) return
    val option = intentOption ?: return
    showLoading()
    // The simple content is parsed as BriefVO JSON. Its text is cut to the first
    // NOTICE_CONTENT_LENGHT_MAX characters, and a null text is sent as an empty string.
    val simplehtml = doCalculateSimpleParent()
    val briefVO = JSONUtils.fromJsonString(simplehtml, BriefVO::class.java)
    var simpletext = briefVO?.text
    if(!simpletext.isNullOrEmpty() && simpletext.length > NOTICE_CONTENT_LENGHT_MAX){
      simpletext = simpletext.subSequence(0,NOTICE_CONTENT_LENGHT_MAX).toString()
    }
    val param = HashMap<String, Any>()
    param["groupId"] = option.businessId
    param["noticeTitle"] = inputTitleEditor.text.toString()
    // Each empty paragraph becomes one holding a line break in the uploaded HTML.
    param["noticeContent"] = editor.visualEditor.toPlainHtml(false).replace("<p></p>".toRegex(), "<p><br></p>")
    param["noticeType"] = type
    // noticeTypeExtend marks message mode, and openRedirectCard is 1 only for a switched-on card
    // in a dialog category. Example: CREATE_NEWER_NOTICE_MSG sends type 1, extend 1 and card 0.
    param["noticeTypeExtend"] = getNoticeTypeExtend()
    param["openRedirectCard"] = uploadOpenCard()
    // Jump settings are sent as 1 or 0 plus raw text and link, whatever the category; newer
    // categories normally leave them cleared or as fetched.
    param["openRedirectUrl"] = if (openUrl) 1 else 0
    param["redirectBtnText"] = curTitle
    param["redirectUrl"] = curLink
    param["simpleContent"] = simplehtml
    param["textContent"] = simpletext ?: ""
    noticeApi.createNotice(param)
        .transform()
        .subscribe({ data ->
          if (isFinishing) {
            return@subscribe
          }
          // The returned noticeId is stored as serverResultId before the base success handler
          // runs.
          serverResultId = data!!.noticeId
          handleSuccessAction()
        }, object : RemoteConsumer() {
          override fun onFail(errorCode: Int, message: String?) {
            // Known codes pick a specific toast and others get a generic one; the base failure
            // handler and a debug log follow in every case.
            when (errorCode) {
              -3410005 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_already_exit
              )
              -3410008 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_authority_error
              )
              -3410009 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_support_cc
              )
              -40200 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_sensitive_word_error
              )
              else -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_failure
              )
            }
            handleFailAction(errorCode, message)
            LogUtils.d("GroupNoticeEditActivity", "createNotice(errorCode: $errorCode; message: $message)")
          }
        })
        .bind(this)
  }

  /**
   * 获取新版公告卡片的开关
   * 上传字段(0关闭,1开启)
   *
   * @return
   */
  private fun uploadOpenCard(): Int {
    // Only CREATE_NEWER_NOTICE and EDIT_NEWER_NOTICE send the card state; every other category
    // sends 0 regardless of openCard.
    return if (intentOption?.intentCategory == CREATE_NEWER_NOTICE
      || intentOption?.intentCategory == EDIT_NEWER_NOTICE) {
        if (openCard) {
          1
        } else {
          0
        }
      } else {
        0
      }

  }

  /**
   * 获取公告类型的扩展
   * 上传字段(消息类型的公告为1,其余为0)
   *
   * @return
   */
  private fun getNoticeTypeExtend(): Int {
    // Returns 1 for the two message categories and 0 for the rest.
    return if (intentOption?.intentCategory == CREATE_NEWER_NOTICE_MSG
      || intentOption?.intentCategory == EDIT_NEWER_NOTICE_MSG) {
      1
    } else {
      0
    }
  }

  /**
   * 消息类型的公告禁止添加媒体集
   *
   * @return true:包含图片与音频  false:不包含任意的/不是消息类型的公告
   */
  private fun checkContainImgAndAudio(): Boolean {
    // Applies only to message categories: an image or media span opens mConfirmDialog and returns
    // true, which makes createNotice and editNotice stop before loading starts.
    return if (intentOption?.intentCategory == CREATE_NEWER_NOTICE_MSG
      || intentOption?.intentCategory == EDIT_NEWER_NOTICE_MSG){
      if (hasImageSpan() || hasMediaSpan()) {
        mConfirmDialog = CCAlertConfirmDialog.Builder()
          .setMessage(resources.getString(R.string.cc_group_space_notice_contain_img_audio_hint))
          .setSureText(resources.getString(R.string.cc_pubres_action_ok))
          .setDialogListener { dialog -> dialog.dismiss() }
          .create(this)
        mConfirmDialog?.show()
        true
      } else {
        false
      }
    } else {
      false
    }
  }

  /**
   * Uses the same guards, truncation and HTML rewrite as createNotice, but the notice is keyed by
   * noticeId, taken from the intent option's topicId, instead of groupId.
   */
  private fun editNotice(type: Int) {
    if (!isEffectiveAction()) {
      return
    }
    if (checkContainImgAndAudio()) return
    val option = intentOption ?: return
    showLoading()
    val simplehtml = doCalculateSimpleParent()
    val briefVO = JSONUtils.fromJsonString(simplehtml, BriefVO::class.java)
    var simpletext = briefVO?.text
    if(!simpletext.isNullOrEmpty() && simpletext.length >  NOTICE_CONTENT_LENGHT_MAX){
      simpletext = simpletext.subSequence(0,NOTICE_CONTENT_LENGHT_MAX).toString()
    }
    val param = HashMap<String, Any>()
    param["noticeId"] = option.topicId
    param["noticeTitle"] = inputTitleEditor.text.toString()
    param["noticeContent"] = editor.visualEditor.toPlainHtml(false).replace("<p></p>".toRegex(), "<p><br></p>")
    param["openRedirectCard"] = uploadOpenCard()
    param["openRedirectUrl"] = if (openUrl) 1 else 0
    param["redirectBtnText"] = curTitle
    param["redirectUrl"] = curLink
    param["simpleContent"] = simplehtml
    param["textContent"] = simpletext ?: ""
    param["noticeType"] = type
    param["noticeTypeExtend"] = getNoticeTypeExtend()
    noticeApi.editNotice(param)
        .transform()
        .subscribe({
          if (isFinishing) {
            return@subscribe
          }
          // Unlike create, no id is read from the response; the base success handler runs
          // directly.
          handleSuccessAction()
        }, object : RemoteConsumer() {
          override fun onFail(errorCode: Int, message: String?) {
            // The mapped codes differ from createNotice: -3410005 is not mapped here and -40400
            // is; any unmapped code gets the generic toast.
            when (errorCode) {
              -3410008 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_authority_error
              )
              -3410009 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_support_cc
              )
              -40200 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_sensitive_word_error
              )
              -40400 -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_nonexistence
              )
              else -> ToastUtils.showShortToast(
                  this@GroupNoticeEditActivity,
                  R.string.cc_group_space_notice_publish_failure
              )
            }
            handleFailAction(errorCode, message)
            LogUtils.d("GroupNoticeEditActivity", "editNotice(errorCode: $errorCode; message: $message)")
          }
        })
        .bind(this)
  }

  /**
   * While the keyboard is up the setting panels are hidden, and they return when it closes,
   * following the same category rules as updateSettingArea.
   */
  private val softKeyboardStateListener = object : SoftKeyboardStateWatcher.SoftKeyboardStateListener {
    override fun onSoftKeyboardOpened(keyboardHeightInPx: Int) {
      updateSettingArea(false)
    }

    override fun onSoftKeyboardClosed() {
      updateSettingArea(true)
    }

  }
}
