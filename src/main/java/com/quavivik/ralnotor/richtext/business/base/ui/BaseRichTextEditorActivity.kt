/*
 * Hosts a rich text editor screen, built on the Aztec editor, for creating or editing content such
 * as topics, assignments, comments, notices or group intros. The kind of content comes from a
 * RichTextEditorIntentOption extra read in onCreate. Media inserted from the toolbar becomes spans
 * carrying an id and an upload status, and each upload callback finds and updates its span by that
 * id. The intent category decides the validation limits in isEffectiveAction, which toolbar and
 * action buttons are enabled, and how saveEditorResult stores HTML and a JSON brief in
 * RichTextEditorMemory. tellParentEditorResult then returns a result intent and finishes, while
 * subclasses supply layout data, attachment support and the server calls.
 */
package com.quavivik.ralnotor.richtext.business.base.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.dreamtobe.kpswitch.util.KeyboardUtil
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout

import com.ralnotor.support.tool.rxjava.bind
import com.google.gson.Gson
import com.quavivik.ralnotor.FileTypeParse
import com.quavivik.ralnotor.audiocomponent.AudioRecordComponent
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputCommentExtendData
import com.quavivik.ralnotor.bridge.router.model.RichTextOutputServerExtendData
import com.quavivik.ralnotor.bridge.service.reserve.CCDataChangeObserveService
import com.quavivik.ralnotor.bridge.service.reserve.DataChangeModel
import com.quavivik.ralnotor.common.executor.HJExecutorManager
import com.quavivik.ralnotor.common.tablet.LargeWindowUtils
import com.quavivik.ralnotor.common.tablet.WindowBreakPointType
import com.quavivik.ralnotor.common.tablet.WindowSizeVo
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback
import com.quavivik.ralnotor.core.dialog.DialogUtils
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.richtext.business.base.R
import com.quavivik.ralnotor.richtext.business.base.service.IMediaService
import com.quavivik.ralnotor.richtext.business.base.utils.CrashHandler
import com.quavivik.ralnotor.richtext.business.base.utils.Four
import com.quavivik.ralnotor.richtext.business.base.utils.RichTextEditorWatcher
import com.quavivik.ralnotor.richtext.business.base.utils.RichTextItemWatcher
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.richtext.business.base.vo.MediaInfoVO
import com.quavivik.ralnotor.richtexteditor.RichTextEditor
import com.quavivik.ralnotor.richtexteditor.RichTextEditorToolbar
import com.quavivik.ralnotor.richtexteditor.RichTextSourceViewEditText
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor
import com.quavivik.ralnotor.richtexteditor.SimpleAudioTappedImpl
import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton
import com.quavivik.ralnotor.richtexteditor.listener.IToolbarClickListener
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.quavivik.ralnotor.uikit.utils.ViewUsableHeightUtils
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.LoadingStatusLayout
import com.quavivik.ralnotor.widget.homework.AttachmentInfo
import com.quavivik.ralnotor.widget.homework.HomeWorkAttachmentView
import com.quavivik.common.util.DisplayUtils

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.Serializable
import java.util.concurrent.TimeUnit

import kotlin.concurrent.thread

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.glideloader.GlideImageLoader
import org.wordpress.aztec.glideloader.GlideVideoThumbnailLoader
import org.wordpress.aztec.plugins.shortcodes.CaptionShortcodePlugin
import org.wordpress.aztec.plugins.shortcodes.VideoShortcodePlugin
import org.wordpress.aztec.plugins.shortcodes.handlers.CaptionHandler
import org.wordpress.aztec.plugins.wpcomments.WordPressCommentsPlugin
import org.wordpress.aztec.plugins.wpcomments.toolbar.MoreToolbarButton
import org.wordpress.aztec.plugins.wpcomments.toolbar.PageToolbarButton
import org.wordpress.aztec.spans.AztecAudioSpan
import org.wordpress.aztec.spans.AztecImageSpan
import org.wordpress.aztec.spans.AztecMediaSpan
import org.wordpress.aztec.spans.ISpecialMarkSpan
import org.wordpress.aztec.spans.MediaUploadStatus
import org.wordpress.aztec.util.height
import org.wordpress.aztec.util.width
import org.wordpress.aztec.watchers.BlockElementWatcher
import org.xml.sax.Attributes

/**
 * Subclasses must implement supportAttachmentView, userWillGoBack and bindViewData. The activity
 * registers itself as the editor's IME-back, image-tap, media-delete and toolbar listener, as the
 * click listener of the top bar and reply tip, as the watcher's block checker, and as the crash
 * interceptor.
 */
abstract class BaseRichTextEditorActivity : BaseActivity(), AztecText.OnImeBackListener,
    AztecText.OnImageTappedListener, AztecText.OnMediaDeletedListener, IToolbarClickListener,
    View.OnClickListener, RichTextEditorWatcher.CheckBlock, CrashHandler.CrashIntercept {
    /**
     * Assigned in setupEditor, which onCreate runs before setupView because setupView attaches a
     * touch listener to editor.visualEditor.
     */
    lateinit var editor: RichTextEditor

    /**
     * Read from the launching intent in onCreate, which finishes at once when it is missing. Later
     * code still reads it with safe calls, and a null category matches only else branches.
     */
    var intentOption: RichTextEditorIntentOption? = null
    /**
     * Used as the stored id for the create categories (topic, assignment, notice, comment, group
     * intro); edit categories instead reuse the id already kept in RichTextEditorMemory.
     */
    var serverResultId: Long = 0

    // 编辑类请求服务器返回之后的结果(部分修改之后需要返回新对象到外层)
    var editActionServerResultVO: Any? = null

    var richTextEditorContent: RichTextEditorContent? = null


    /**
     * Inflated from getLayoutResourceId with no parent and set as the content view.
     */
    lateinit var rootView: View

    lateinit var loadingStatusLayout: LoadingStatusLayout;
    lateinit var navigateBarCloseView: TextView

    lateinit var navigateBarTitleTextView: TextView
    lateinit var navigateBarRightActionTextView: TextView
    lateinit var inputTitleEditor: EditText
    lateinit var inputTitleEditorLine: View

    lateinit var bottomBarParentView: View
    lateinit var bottomBarReplyContentTextView: TextView
    lateinit var bottomBarReplyEditTip: View
    lateinit var bottomToolBarLine: View

    lateinit var recordComponent: AudioRecordComponent
    /**
     * Shown while recording and hidden again when the record component collapses; its visibility
     * also decides whether the touch listener swallows taps on the editors.
     */
    lateinit var recordComponentParentView: View

    /**
     * Initialized in setupView only when supportAttachmentView returns true, and the same holds
     * for the three layout fields below; every method that touches them checks
     * supportAttachmentView first.
     */
    lateinit var mAttachmentView: HomeWorkAttachmentView
    private lateinit var mKpSwitchPanelLinearLayout: KPSwitchPanelLinearLayout
    private lateinit var mRlContentRoot: RelativeLayout
    private lateinit var mFlEditRoot: FrameLayout

    /**
     * True while the attachment view sits inside the keyboard panel layout rather than the content
     * root; changeAttachmentLevel uses it to skip a move that was already done.
     */
    private var attachmentViewinScroll: Boolean = false
    private var mLoadingDialog: Dialog? = null
    /**
     * Plays tapped audio spans and uploads recorded audio; its config holds the audio upload URL
     * built in setupEditor.
     */
    private lateinit var mSimpleAudioTappedImpl: SimpleAudioTappedImpl

    private val TAG = "BaseRichTextEditorActiv"

    /**
     * Maximum body length, as counted by bodyLength, for topics and assignments.
     */
    internal val CONTENT_LENGHT_MAX_E = 80000

    /**
     * Maximum body length for CREATE_REPLY_SEEN, the only limit that category checks.
     */
    internal val CONTENT_LENGHT_MAX_T = 30000

    /**
     * Minimum body length for topics and assignments; a body with any media span passes even when
     * it is shorter.
     */
    internal val CONTENT_LENGHT_MIN = 10

    /**
     * A comment body must be 1 to 20000 characters as counted by bodyLength.
     */
    internal val COMMENT_CONTENT_LENGHT_MIN = 1
    internal val COMMENT_CONTENT_LENGHT_MAX = 20000

    /**
     * Notice bodies must be 15 to 500 characters; 500 also caps the brief text of notice
     * categories in parserVisualEditorContent.
     */
    internal val NOTICE_CONTENT_LENGHT_MIN = 15
    protected val NOTICE_CONTENT_LENGHT_MAX = 500

    /**
     * Group intros check only this upper bound.
     */
    internal val GROUP_INTRO_CONTENT_LENGHT_MAX = 5000

    /**
     * Once the text holds this many image spans, the image toolbar button is disabled, except for
     * group intros.
     */
    internal val IMAGE_INSERT_MAX = 9

    /**
     * Audio limit, applied only to the notice categories in updateAudioInsertMaxLimit.
     */
    internal val AUDIO_INSERT_MAX = 1
    /**
     * Number of images kept in a brief; group intros keep GROUP_INTRO_IMAGE_BRIEF_MAX images
     * instead.
     */
    internal val IMAGE_BRIEF_MAX = 3

    internal val GROUP_INTRO_IMAGE_BRIEF_MAX = 10

    /**
     * Brief text length for categories other than group intros and notices; isBodyIncludeRichTag
     * also treats text longer than this as rich.
     */
    internal val BRIEF_TEXT_LENGTH = 300

    internal val GROUP_INTRO_BRIEF_TEXT_LENGTH = 2000

    //小于此尺寸的图片将认为不符合摘要规则忽略
    internal val BRIEF_IMAGE_MIN_WIDTH = 120
    internal val BRIEF_IMAGE_MIN_HEIGHT = 120

    /**
     * Created in bindFocus. Its userContentReallyChange flag becomes the content-change extra in
     * tellParentEditorResult, and false is sent when bindFocus never ran.
     */
    var mEditWatch: RichTextEditorWatcher? = null

    /**
     * Minimum height in dp given to the edit area when the attachment view moves into the keyboard
     * panel.
     */
    private val CONTENT_SCROLL_HEIGHT = 400f

    /**
     * Key for reading output data from RichTextEditorMemory, also returned in the result intent.
     * onCreate overwrites the class-name default with the option's value, or with an empty string
     * when that value is null.
     */
    var uniqueDataId = BaseRichTextEditorActivity::class.java.simpleName


    /**
     * Its intercept hook is set to this activity in onCreate and cleared by reset in onDestroy.
     */
    private var crashHandler: CrashHandler = CrashHandler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        rootView = layoutInflater.inflate(getLayoutResourceId(), null)
        setContentView(rootView)
        // A translucent pixel format with a transparent window background lets areas the layout
        // does not cover show whatever is behind the window.
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A missing or wrongly typed extra gives null through the safe cast. The screen then
        // closes with a toast before any view lookups, so no lateinit field is touched on that
        // path.
        intentOption = intent.getSerializableExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_OPTION) as? RichTextEditorIntentOption
        if (intentOption == null) {
            ToastUtils.showLongToast(this, "wrong option")
            finish()
            return
        }

        // From here on, a crash reaches onCrashIntercept, which saves a draft.
        crashHandler.mCrashIntercept = this

        uniqueDataId = intentOption?.uniqueDataId ?: ""

        // setupEditor must run first, because setupView reads editor.visualEditor and ends by
        // calling bindViewData.
        setupEditor()
        setupView()
    }

    /**
     * 创建了子类去提供自定义的界面
     */
    protected open fun getLayoutResourceId(): Int {
        // Inflated once in onCreate; any layout returned by an override must still contain every
        // id that setupEditor and setupView look up.
        return R.layout.cc_richtext_business_base_activity
    }

    /**
     * Looks up the views and wires listeners for the record component and touch interception. It
     * disables the right action until content validates, then calls bindViewData last, so
     * subclasses see every field assigned.
     */
    fun setupView() {
        loadingStatusLayout = findViewById(R.id.editor_status_view_layout)
        navigateBarCloseView = findViewById(R.id.topbar_left_quit)
        navigateBarTitleTextView = findViewById(R.id.topbar_title)
        navigateBarRightActionTextView = findViewById(R.id.topbar_right_action_view)
        navigateBarCloseView.setOnClickListener(this)
        navigateBarRightActionTextView.setOnClickListener(this)

        inputTitleEditor = findViewById(R.id.edit_title_input)
        inputTitleEditorLine = findViewById(R.id.edit_title_input_bottom_line)

        bottomBarParentView = findViewById(R.id.bottom_bar)
        bottomBarReplyEditTip = findViewById(R.id.bottom_bar_reply_edit)
        bottomBarReplyContentTextView = findViewById(R.id.bottom_bar_reply_text)

        recordComponent = findViewById(R.id.editor_audio_component)
        recordComponentParentView = findViewById(R.id.editor_audio_component_root_view)

        bottomToolBarLine = findViewById(R.id.toolbar_line)

        // The attachment-only fields stay uninitialized when this is false.
        if (supportAttachmentView()) {
            mAttachmentView = findViewById(R.id.comment_attachment_items)
            mKpSwitchPanelLinearLayout = findViewById(R.id.root_view)
            mRlContentRoot = findViewById(R.id.fl_richtext_content_root)
            mFlEditRoot = findViewById(R.id.edit_root_view)
            setupAttachmentView()
        }
        // Passes 180000 as the recording limit; the completion callback set in onToolbarClickAudio
        // divides the duration it receives by 1000.
        recordComponent.setMaxTimeNumber(180000L)
        // When the recorder collapses, this undoes onToolbarClickAudio: the bottom bar returns,
        // the recorder parent is hidden, the close button and right action are re-enabled, and the
        // keyboard reopens on the body editor. The right action is enabled here regardless of
        // content.
        recordComponent.componentVisibilityChange = { isExpand: Boolean ->
            Log.d("tag", "componentVisibilityChange: $isExpand")
            if (!isExpand) {
                updateRightActionTextViewEnable(true)
                processCustomBottomBar(true)
                bottomBarParentView.visibility = View.VISIBLE
                recordComponentParentView.visibility = View.GONE
                navigateBarCloseView.isEnabled = true
                showSortInput()
            }
        }

        // 录制界面显示时，拦截编辑区域的按下和抬起事件
        val onTouchListener = object : View.OnTouchListener {
            private var lastIsDownEvent: Boolean = false
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val action = event?.action
                // ACTION_DOWN and ACTION_UP are consumed only while the record panel is visible,
                // so the editors cannot take focus or move the caret during recording. ACTION_MOVE
                // and ACTION_CANCEL always pass through.
                if (action != null && action == MotionEvent.ACTION_MOVE) {

                    lastIsDownEvent = false
                    return false
                } else if (action != null && action == MotionEvent.ACTION_DOWN) {
                    lastIsDownEvent = true
                    // 录制界面可见时拦截
                    return recordComponentParentView.visibility == View.VISIBLE
                } else if (action != null && action == MotionEvent.ACTION_UP) {
                    lastIsDownEvent = false
                    return recordComponentParentView.visibility == View.VISIBLE
                } else if (action != null && action == MotionEvent.ACTION_CANCEL) {
                    lastIsDownEvent = false
                    return false
                }
                return false
            }
        }

        // The same listener instance serves both the body editor and the title field.
        editor.visualEditor.setOnTouchListener(onTouchListener)
        inputTitleEditor.setOnTouchListener(onTouchListener)

        bottomBarReplyEditTip.setOnClickListener(this)

        // The right action starts disabled; onCheck and the toolbar callbacks enable it once the
        // content qualifies.
        updateRightActionTextViewEnable(false)
        bindViewData()
        // When the status bar helper reports support, the first child of the content frame is
        // handed to ViewUsableHeightUtils; onWindowSizeChanged repeats this on tablets.
        if (StatusBarUtils.isSupportSetiing()) {
            var contentView = findViewById<ViewGroup>(android.R.id.content)
            ViewUsableHeightUtils.assistActivity(contentView.getChildAt(0));
        }
    }

    /**
     * Needs inputTitleEditor and editor, so it works only after setupView. It installs the title
     * focus listener, then a new watcher that reports to onCheck; calling it again replaces the
     * previous watcher.
     */
    fun bindFocus() {
        blockFocusChange()
        mEditWatch = RichTextEditorWatcher()
        mEditWatch?.checkBlock = this
        mEditWatch?.bindViews(inputTitleEditor, editor.visualEditor)
    }

    /**
     * Finds the visual editor, source editor and toolbar by id. It builds the editor through
     * RichTextEditor.Factory with Glide loaders, this activity's listeners and the plugins, turns
     * off Calypso mode, and focuses the visual editor.
     */
    fun setupEditor() {
        val visualEditor = findViewById<RichTextVisualEditor>(R.id.visualeditor)
        val sourceEditor = findViewById<RichTextSourceViewEditText>(R.id.source)
        val toolbar = findViewById<RichTextEditorToolbar>(R.id.toolbar)
        // The audio upload URL is the configured ct_program_url value followed by a fixed path and
        // query.
        val url = """${AppConfigContext.getInstance().getConfigValue("ct_program_url")}/file/v1/audio?type=zone"""
        mSimpleAudioTappedImpl = SimpleAudioTappedImpl(visualEditor)
        mSimpleAudioTappedImpl.config = SimpleAudioTappedImpl.SimpleAudioTappedConfig(url)
        editor = RichTextEditor.Factory.with(
            visualEditor,
            sourceEditor,
            toolbar, this
        )
            .setImageGetter(GlideImageLoader(this))
            .setVideoThumbnailGetter(GlideVideoThumbnailLoader(this))
            .setOnImeBackListener(this)
            .setHistoryListener(toolbar)
            .setOnImageTappedListener(this)
            .setOnMediaDeletedListener(this)
            .setOnAudioTappedListener(mSimpleAudioTappedImpl)  //录音播放全部由接入接入层自行完成
            .addPlugin(WordPressCommentsPlugin(visualEditor))
            .addPlugin(MoreToolbarButton(visualEditor))
            .addPlugin(PageToolbarButton(visualEditor))
            .addPlugin(CaptionShortcodePlugin())
            .addPlugin(VideoShortcodePlugin())


        // installing here will only allow VisualEditor to use CaptionHandler outside HTML view
        editor.visualEditor.setCalypsoMode(false)
        editor.sourceEditor?.setCalypsoMode(false)
        // The caption handler is installed on the visual editor only.
        BlockElementWatcher(visualEditor).add(CaptionHandler(visualEditor)).install(visualEditor)

        // set initial visual editor for consistency (it is one by default)
        editor.visualEditor.requestFocus()
    }

    private fun setupAttachmentView() {
        if (!supportAttachmentView()) return
        if (mAttachmentView == null) return
        mAttachmentView.inEditor = true
        // Clicks that do not request deletion are ignored here, so the viewing branch in
        // handleAttachmentClick is not reached from this listener.
        mAttachmentView.setOnAttachmentClickListener { _, position, bean, isDelete ->
            if (isDelete) { //需要删除附件时，需要先确认一下
                handleAttachmentClick(position, bean, isDelete)
            }
        }
    }

    /**
     * Does nothing when intentOption is null. A delete stores the position for the confirm dialog.
     * Viewing an image opens it directly when its URL is known, and otherwise asks the subclass
     * for file info; any other file type goes to the download hook.
     */
    private fun handleAttachmentClick(position: Int, bean: AttachmentInfo, isDelete: Boolean) {
        val intentData = this.intentOption ?: return
        if (isDelete) { //删除
            this.deleteAttachmentPosition = position
            confirmToDeleteAttachment()
        } else { //查看附件（打开/下载）
            if (FileTypeParse.isFileTypeImg(bean.fileName)) {
                if (bean.fileUrl.isNullOrBlank()) {
                    this.getAttachmentFileInfo(bean.fileId)
                } else {
                    gotoImageViewActivity(bean.fileUrl)
                }
            } else {
                this.gotoAttachmentDownloadActivity(intentData, bean)
            }
        }
    }

    /**
     * Wraps the single URL in a one-item list for the photo viewer; nothing happens when the
     * router service is not registered.
     */
    fun gotoImageViewActivity(imgUrl: String) {
        val bridgeInstance = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
        val arrayList: java.util.ArrayList<String> = java.util.ArrayList<String>()
        arrayList.add(imgUrl)
        bridgeInstance?.gotoPhotoViewActivity(this, imgUrl, arrayList)
    }

    /**
     * 跳转附件下载页面
     */
    open fun gotoAttachmentDownloadActivity(intentData: RichTextEditorIntentOption, bean: AttachmentInfo) {

    }

    /**
     * The confirm dialog, the position it acts on, and the file ids deleted in this session;
     * tellParentDeleteAttachments reports those ids to observers.
     */
    private var mDeleteAttachmentDialog: CCAlertDialog? = null
    /**
     * Stays -1 until a delete is requested.
     */
    private var deleteAttachmentPosition = -1 //记录待删除的位置
    private val mDeleteAttachmentIds: MutableList<String> = ArrayList() //待删除的附件Id

    /**
     * 确认在本页面删除附件
     */
    private fun confirmToDeleteAttachment() {
        // Closes any dialog still showing, so only one exists, then builds and shows a new one.
        if (!supportAttachmentView()) return
        if (mAttachmentView == null) return

        if (mDeleteAttachmentDialog != null && mDeleteAttachmentDialog?.isShowing == true) {
            mDeleteAttachmentDialog?.dismiss()
            this.mDeleteAttachmentDialog = null
        }

        this.mDeleteAttachmentDialog = CCAlertDialog.Builder()
            .setMessage(getString(R.string.cc_richtext_business_base_delete_attachment_ask))
            .setCancelText(getString(R.string.cc_richtext_business_base_delete_attachment_negative))
            .setSureText(getString(R.string.cc_richtext_business_base_delete_attachment_positive))
            .setDialogListener(object : CCAlertDialog.OnDialogListener {
                override fun onPositive(dialog: DialogInterface?) {
                    // Confirming does not remove the item yet. It passes the attachment at the
                    // stored position to requestDeleteAttachment, and the view changes only when
                    // deleteAttachment is called back.
                    mAttachmentView.getAttachmentInfo(deleteAttachmentPosition)?.let { bean ->
                        requestDeleteAttachment(bean)
                    }
                    mDeleteAttachmentDialog?.dismiss()
                    mDeleteAttachmentDialog = null
                }

                override fun onNegative(dialog: DialogInterface?) {
                    mDeleteAttachmentDialog?.dismiss()
                    mDeleteAttachmentDialog = null
                }
            }).create(this)
        mDeleteAttachmentDialog?.show()
    }

    /**
     * 请求删除附件 - 由子类重写
     */
    open fun requestDeleteAttachment(attachmentInfo: AttachmentInfo) {
        // The default only logs. Subclasses perform the request and, on success, call
        // deleteAttachment with the file id.
        LogUtils.d(TAG, " delete attachment " + attachmentInfo.toString())
    }

    /**
     * 确认删除附件后表层回调
     */
    fun deleteAttachment(deleteFileId: String) {
        // Records the id and removes the item at deleteAttachmentPosition, which is the position
        // stored by the most recent delete request.
        if (!supportAttachmentView()) return
        if (mAttachmentView == null) return

        // 收集需要删除的附件Id
        mDeleteAttachmentIds.add(deleteFileId)
        mAttachmentView.removeAttachment(deleteAttachmentPosition)
    }

    /**
     * 远程请求获取附件信息
     */
    open fun getAttachmentFileInfo(fileId: String) {
        //NOTE 子类重写此方法
    }

    /**
     * 子类需要返回内部是否可以使用附件控件
     */
    abstract fun supportAttachmentView(): Boolean


    /**
     * 用于把附件控件展示出来
     */
    fun visibleAttachmentView(attachments: List<AttachmentInfo>) {
        // Adds the given attachments. Only a non-empty list also hooks the keyboard panel, so the
        // view can move between layouts as the panel changes.
        if (!supportAttachmentView()) return
        if (mAttachmentView == null) return
        if (attachments.isNotEmpty()) {
            // The boolean passed to this callback becomes toContentArea in changeAttachmentLevel.
            KeyboardUtil.attach(this, mKpSwitchPanelLinearLayout) { setAttachmentViewMode: Boolean ->
                changeAttachmentLevel(setAttachmentViewMode)
            }
        }
        mAttachmentView.addAttachments(attachments)
    }

    // 切换附件控件所在的层级
    private fun changeAttachmentLevel(toContentArea: Boolean) {
        // Moves the attachment view between the content root and the keyboard panel layout; the
        // flag makes repeated calls in the same direction no-ops.
        if (!supportAttachmentView()) return
        if (mAttachmentView == null) return
        // 附件控件移入键盘面板布局，与编辑区域一起显示
        if (toContentArea) {
            if (attachmentViewinScroll) return
            // 移除附件控件
            mRlContentRoot.removeView(mAttachmentView)

            // 移入键盘面板布局
            mKpSwitchPanelLinearLayout.addView(mAttachmentView)

            // 动态高度
            val layoutParams = mFlEditRoot.layoutParams
            // The edit area is raised to at least 400 dp, converted to pixels, and given weight 1;
            // a taller edit area is left as it is. The cast requires the edit root to carry
            // LinearLayout params.
            if (layoutParams.height < DisplayUtils.dp2px(CONTENT_SCROLL_HEIGHT)) {
                (layoutParams as LinearLayout.LayoutParams).height =
                    DisplayUtils.dp2px(CONTENT_SCROLL_HEIGHT)
                layoutParams.weight = 1f
            }
            attachmentViewinScroll = true
        } else {
            if (!attachmentViewinScroll) return

            mKpSwitchPanelLinearLayout.removeView(mAttachmentView)

            mRlContentRoot.addView(mAttachmentView)
            // 对齐 bottom_bar
            val layoutParams = mAttachmentView.layoutParams as RelativeLayout.LayoutParams
            // Back in the RelativeLayout, the view is placed above the bottom bar.
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.bottom_bar)
            attachmentViewinScroll = false
        }
    }

    /**
     * Sends nothing when no attachment was deleted. Otherwise it posts one change with the
     * DELETE_ATTACHMENT key, the count as a string and the id list. It runs on both the result
     * path and the close and back paths.
     */
    private fun tellParentDeleteAttachments() {
        if (mDeleteAttachmentIds.isEmpty()) return
        val model = DataChangeModel("DELETE_ATTACHMENT", mDeleteAttachmentIds.size.toString(), mDeleteAttachmentIds)
        BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).notifyDataChange(model)
    }

    /**
     * While the title field has focus, the formatting buttons are hidden; when it loses focus they
     * return.
     */
    fun blockFocusChange() {
        inputTitleEditor.onFocusChangeListener = View.OnFocusChangeListener { v, _ ->
            if (v.hasFocus()) { hideToolbarItems() } else { showToolbarItems() }
        }
    }

    /**
     * After the buttons are shown, both limit checks run again, so IMAGE and AUDIO come back
     * enabled or disabled according to the current span counts.
     */
    protected open fun showToolbarItems() {
        editor.toolbar
            .showToolbarItems(
                RichTextToolbarButton.IMAGE,
                RichTextToolbarButton.TEXT_STYLE,
                RichTextToolbarButton.AUDIO,
                RichTextToolbarButton.TEXT_LINE,
                RichTextToolbarButton.UNDO,
                RichTextToolbarButton.REDO,
                RichTextToolbarButton.LINK
            )
        updateImageInsertMaxLimit()
        updateAudioInsertMaxLimit()
        editor.toolbar.visibility = View.VISIBLE
        bottomToolBarLine.visibility = View.VISIBLE
    }

    /**
     * The buttons are hidden but the toolbar itself stays visible, except for assignment create
     * and edit, where the toolbar and its divider are removed entirely.
     */
    protected open fun hideToolbarItems() {
        editor.toolbar
            .hideToolbarItems(
                RichTextToolbarButton.IMAGE,
                RichTextToolbarButton.TEXT_STYLE,
                RichTextToolbarButton.AUDIO,
                RichTextToolbarButton.TEXT_LINE,
                RichTextToolbarButton.UNDO,
                RichTextToolbarButton.REDO,
                RichTextToolbarButton.LINK
            )
        if (intentOption?.intentCategory != RichTextEditorIntentCategory.CREATE_ASSIGNMENT &&
            intentOption?.intentCategory != RichTextEditorIntentCategory.EDIT_ASSIGNMENT
        ) {
            editor.toolbar.visibility = View.VISIBLE
            bottomToolBarLine.visibility = View.VISIBLE
        } else {
            editor.toolbar.visibility = View.GONE
            bottomToolBarLine.visibility = View.GONE
        }
    }

    // region 继承拓展

    abstract fun userWillGoBack(): Boolean

    /**
     * 录制界面显示/隐藏时，由子类处理自定义的底部栏
     */
    protected open fun processCustomBottomBar(visible: Boolean) {
    }

    // endregion

    private fun saveEditorResult() {
        // Writes the current editor content into RichTextEditorMemory, keyed by intentOption, with
        // fields chosen by category; every branch except CREATE_REPLY_SEEN also calls
        // saveEditorOutputData. HTML comes from toPlainHtml with each empty paragraph given a line
        // break, so "<p>a</p><p></p>" becomes "<p>a</p><p><br></p>". Categories without a branch
        // save nothing.
        when (intentOption?.intentCategory) {
            // Reply-seen content goes only into the part fields. A new entry is created when
            // memory holds none; otherwise the existing entry's part HTML and part brief text are
            // updated in place.
            RichTextEditorIntentCategory.CREATE_REPLY_SEEN -> {
                // 部分/总体内容
                val stepResultTriple = parserVisualEditorContent()
                val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
                if (dataFromEditorInnerMemory == null) {
                    val customHtml = editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>")

                    RichTextEditorMemory.keepDataToEditorInnerMemory(
                        intentOption,
                        RichTextEditorContent(
                            0,
                            "", "",
                            "",
                            partContentHtml = customHtml,
                            partSimpleContent = stepResultTriple.third,
                        )
                    )
                } else {
                    dataFromEditorInnerMemory.partContentHtml = editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>")
                    dataFromEditorInnerMemory.partSimpleContent = stepResultTriple.third
                }
            }

            // New items store serverResultId, the title, the HTML and the brief JSON, and keep any
            // part fields already in memory.
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG,
            RichTextEditorIntentCategory.CREATE_TOPIC, RichTextEditorIntentCategory.CREATE_ASSIGNMENT,
            RichTextEditorIntentCategory.CREATE_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE
            -> {
                val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
                RichTextEditorMemory.keepDataToEditorInnerMemory(
                    intentOption,
                    RichTextEditorContent(
                        serverResultId,
                        inputTitleEditor.text.toString(),
                        editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        partContentHtml = dataFromEditorInnerMemory?.partContentHtml,
                        dataFromEditorInnerMemory?.partSimpleContent
                    )
                )
                RichTextEditorMemory.saveEditorOutputData(intentOption)
            }
            // Comments store no title and empty part fields.
            RichTextEditorIntentCategory.CREATE_COMMENT, RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> {
                RichTextEditorMemory.keepDataToEditorInnerMemory(
                    intentOption,
                    RichTextEditorContent(
                        serverResultId,
                        "",
                        editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        "", ""
                    )
                )
                RichTextEditorMemory.saveEditorOutputData(intentOption)
                // The REPLY_ONLY_TOPIC_AUTHOR setting is read from the toolbar popover items; it
                // is false when the items are null or the setting is absent.
                var checked = editor.toolbar.mSettingsPopoverItems?.firstOrNull {
                    it == editor.toolbar.mPopoverSettings.REPLY_ONLY_TOPIC_AUTHOR
                }?.checked ?: false
                // The output extend data is replaced by comment extend data. It holds that flag
                // plus the serverResultId from the previous server extend data, or 0 when there is
                // none or it has another type.
                val extendData = RichTextEditorMemory.getEditorOutputData(uniqueDataId)?.extendData as? RichTextOutputServerExtendData
                val outputExtendData = RichTextOutputCommentExtendData(checked)
                outputExtendData.serverResultId = extendData?.serverResultId ?: 0L
                RichTextEditorMemory.getEditorOutputData(uniqueDataId)?.extendData = outputExtendData

            }

            // Edits keep the id already stored in memory (0 when nothing is stored) and carry over
            // the part fields.
            RichTextEditorIntentCategory.EDIT_TOPIC, RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
                RichTextEditorMemory.keepDataToEditorInnerMemory(
                    intentOption,
                    RichTextEditorContent(
                        dataFromEditorInnerMemory?.id ?: 0L,
                        inputTitleEditor.text.toString(),
                        editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        partContentHtml = dataFromEditorInnerMemory?.partContentHtml,
                        dataFromEditorInnerMemory?.partSimpleContent
                    )
                )
                RichTextEditorMemory.saveEditorOutputData(intentOption)
                val extendData = RichTextEditorMemory.getEditorOutputData(uniqueDataId)?.extendData as? RichTextOutputServerExtendData


                // The edit request's server result is attached to the output only when the extend
                // data is a RichTextOutputServerExtendData.
                extendData?.editActionServerResultVO = editActionServerResultVO
            }

            // Notice edits are stored like topic edits but attach no server result.
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG,
            RichTextEditorIntentCategory.EDIT_NOTICE, RichTextEditorIntentCategory.EDIT_NEWER_NOTICE -> {
                val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
                RichTextEditorMemory.keepDataToEditorInnerMemory(
                    intentOption,
                    RichTextEditorContent(
                        dataFromEditorInnerMemory?.id ?: 0L,
                        inputTitleEditor.text.toString(),
                        editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        partContentHtml = dataFromEditorInnerMemory?.partContentHtml,
                        dataFromEditorInnerMemory?.partSimpleContent
                    )
                )
                RichTextEditorMemory.saveEditorOutputData(intentOption)
            }
            // Comment edits store only the id and the HTML; the brief and part fields are empty.
            RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT -> {
                val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
                RichTextEditorMemory.keepDataToEditorInnerMemory(
                    intentOption,
                    RichTextEditorContent(
                        dataFromEditorInnerMemory?.id ?: 0L,
                        "",
                        editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                        "", "", ""
                    )
                )
                RichTextEditorMemory.saveEditorOutputData(intentOption)
                val extendData = RichTextEditorMemory.getEditorOutputData(uniqueDataId)?.extendData as? RichTextOutputServerExtendData
                extendData?.editActionServerResultVO = editActionServerResultVO
            }

            // Group intro create and edit compute a brief but leave the part fields empty; create
            // uses serverResultId, and edit uses the stored id.
            RichTextEditorIntentCategory.CREATE_GROUP_INTRO -> {
                RichTextEditorMemory.keepDataToEditorInnerMemory(
                    intentOption, RichTextEditorContent(
                        serverResultId,
                        "",
                        editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        "", ""
                    )
                )
                RichTextEditorMemory.saveEditorOutputData(intentOption)
            }

            RichTextEditorIntentCategory.EDIT_GROUP_INTRO -> {
                val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
                RichTextEditorMemory.keepDataToEditorInnerMemory(
                    intentOption,
                    RichTextEditorContent(
                        dataFromEditorInnerMemory?.id ?: 0L,
                        "",
                        editor.visualEditor.toPlainHtml(false).replace(Regex("<p></p>"), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        "", ""
                    )
                )
                RichTextEditorMemory.saveEditorOutputData(intentOption)
            }
            else -> {}
        }
    }

    /**
     * Order matters here. Deleted attachment ids are posted first, then the content is saved so
     * the memory read below sees it, then a newer notice title change is sent. The result intent
     * carries the content-change flag, uniqueDataId and a back result whose content holds only the
     * id and title; the HTML and brief stay empty there and are written to RichTextEditorMemory
     * instead.
     */
    fun tellParentEditorResult(isResultOk: Boolean = true) {
        tellParentDeleteAttachments()
        this.saveEditorResult()
        this.notifyNewerNoticeTitle()
        val dataFromEditorInnerMemory = RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)
        val intent = Intent()
        intent.putExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA_CONTENT_CHANGE, mEditWatch?.userContentReallyChange ?: false)
        intent.putExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA_UNIQUE_ID, uniqueDataId)
        intent.putExtra(
            CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA,
            RichTextEditorIntentBackResult(
                RichTextEditorContent(
                    dataFromEditorInnerMemory?.id ?: 0L,
                    inputTitleEditor.text.toString(),
                    "", "", "", ""
                ),
                intentOption?.intentCategory
            ) as Serializable
        )
        // RESULT_OK by default; callers pass false to return RESULT_CANCELED with the same data.
        setResult(if (isResultOk) Activity.RESULT_OK else Activity.RESULT_CANCELED, intent)
        finish()
    }

    /**
     * 新版 公告 向协同外部发送 title 变更
     */
    private fun notifyNewerNoticeTitle() {
        // Only the four newer notice categories with a non-null businessId post the title; every
        // other category returns without a message.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG, RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG, RichTextEditorIntentCategory.EDIT_NEWER_NOTICE -> {
                intentOption?.businessId?.let {
                    val model = DataChangeModel("NewerNotice", intentOption?.businessId.toString(), "", inputTitleEditor.text.toString())
                    BridgeServiceManager.getInstance().getService(CCDataChangeObserveService::class.java).notifyDataChange(model)
                }
            }
            else -> return
        }
    }

    /**
     * Every close path runs through here, so the slide-out-to-bottom transition is applied whether
     * the result was saved, cancelled or abandoned.
     */
    override fun finish() {
        super.finish()
        // 关闭动画
        this.overridePendingTransition(
            R.anim.cc_richtext_business_base_intent_anim_nothing,
            R.anim.cc_richtext_business_base_intent_anim_out_to_bottom
        )
    }

    // region 编辑器操作完成事件回调

    override fun onImeBack() {

    }

    // endregion

    fun showGiveUpAlert() {
        // Choosing exit cancels with no data and closes without saving or reporting deleted
        // attachments; choosing continue does nothing.
        DialogUtils.showCommonAlertDialog(
            this,
            getString(R.string.cc_richtext_business_base_exit_alert_message),
            getString(R.string.cc_richtext_business_base_exit_alert_bt_exit),
            getString(R.string.cc_richtext_business_base_exit_alert_bt_continue),
            object : CommonDialogCallback {
                override fun doPositiveAction() {
                    // 舍弃编辑内容
                    this@BaseRichTextEditorActivity.setResult(Activity.RESULT_CANCELED, null)
                    this@BaseRichTextEditorActivity.finish()
                }

                override fun doNegativeAction() {}
            })
    }

    // region 系统事件回调
    override fun onClick(v: View?) {
        // Only the close button is handled here; the right action and reply tip are registered
        // with this listener but fall through unless a subclass overrides onClick. The screen
        // closes only when userWillGoBack agrees, deleted attachment ids are reported first, and
        // no content is saved on this path.
        when (v?.id) {
            R.id.topbar_left_quit -> {
                if (userWillGoBack()) {
                    tellParentDeleteAttachments()
                    this.finish()
                }
            }
        }
    }

    /**
     * Back is always consumed, so the default back handling never runs. The screen closes only
     * when userWillGoBack returns true, with the same attachment report as the close button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userWillGoBack()) {
                tellParentDeleteAttachments()
                this.finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // endregion

    // selectionPopover回调
    override fun onToolbarClickStyle(textFormat: ITextFormat) {
        // A style change counts as a real edit, and enables the right action, only for reply-seen,
        // topic edit and comment edit; other categories rely on onCheck.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_REPLY_SEEN,
            RichTextEditorIntentCategory.EDIT_TOPIC, RichTextEditorIntentCategory.EDIT_COMMENT -> {
                mEditWatch?.setUserContentReallyChange()
                updateRightActionTextViewEnable(true)
            }

            else -> {}
        }
    }

    //选中href popover回调
    override fun onToolbarClickPopoverSettings(popoverItem: IPopoverItem) {
        // Popover settings mark a change only when editing a topic or a comment.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.EDIT_TOPIC, RichTextEditorIntentCategory.EDIT_COMMENT -> {
                mEditWatch?.setUserContentReallyChange()
                updateRightActionTextViewEnable(true)
            }

            else -> {}
        }
    }

    // region 工具条操作回调
    override fun onToolbarClickImage() {
        // Offers gallery, camera and cancel; position 2, or any other index, does nothing.
        val builder = BottomItemDialog.Builder()
        builder.setContext(this@BaseRichTextEditorActivity)
            .setTitle(getString(R.string.cc_richtext_business_base_image_alert_title))
            .setItems(
                arrayListOf(
                    getString(R.string.cc_richtext_business_base_image_alert_item_gallery),
                    getString(R.string.cc_richtext_business_base_image_alert_item_camera),
                    getString(R.string.cc_richtext_business_base_image_alert_item_cancel)
                )
            )
            .setLineHeight(8) // 设置线条宽度
            .setLineColor(resources.getColor(R.color.cc_richtext_business_base_dialog_item_color)) // 设置线条颜色
            .setOnItemClickListener(object : BottomItemDialog.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    when (position) {
                        0 -> {
                            //选择照片
                            BridgeServiceManager.getInstance().getService(IMediaService::class.java)
                                ?.gotoPickPhoto(this@BaseRichTextEditorActivity) { mediaInfoVOList ->
                                    currentIndex = System.currentTimeMillis().toString() + "_"
                                    // A fresh time-based prefix is set before the picked images
                                    // are inserted, and every image in the batch stores it as
                                    // sort_index.
                                    mediaInfoVOList?.forEach { insertImageAndSimulateUpload(it) }
                                }
                        }
                        // The camera result comes back through onActivityResult with this request
                        // code.
                        1 -> {
                            //跳转至拍照的Activity
                            BridgeServiceManager.getInstance().getService(IMediaService::class.java)?.gotoTakePhoto(
                                this@BaseRichTextEditorActivity,
                                CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE_MEDIA_TAKE_PHOTOT
                            )
                        }
                    }
                }
            })
            .build().show()
    }

    /**
     * Recording is refused when an audio channel permission checker exists and disallows it; with
     * no checker, recording always proceeds.
     */
    override fun onToolbarClickAudio() {
        if (AudioEngineManager.mIAudioChannelPermission != null &&
            !AudioEngineManager.mIAudioChannelPermission!!.allowedRecord(
                this
            )
        ) {
            Log.d("tag", "user action : onToolbarClickAudio ,but allowedRecord false, maybe is living ？")
            return
        }
        // INVISIBLE keeps the bottom bar's space in the layout while the recorder panel shows. The
        // close button and right action stay disabled until the recorder collapses.
        bottomBarParentView.visibility = View.INVISIBLE
        recordComponentParentView.visibility = View.VISIBLE
        recordComponent.visibility = View.VISIBLE
        navigateBarCloseView.isEnabled = false
        updateRightActionTextViewEnable(false)

        hideSortInput()

        // The duration passed to the callback is divided by 1000 before insertion. For example,
        // 65400 becomes 65, because integer division drops the remainder.
        recordComponent.externalUploaderCallback = { filePath: String, duration: Long -> //录制完成
            Log.d("tag", "externalUploaderCallback: output: $filePath , duration: $duration")
            insertAudioAndUpload(filePath, duration / 1000)
        }
        // Subclasses hear about the hidden bottom bar 200 ms later on the main thread; bind ties
        // the subscription to this activity.
        Observable.just(1).delay(200, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            processCustomBottomBar(false)
        }.bind(this)
    }

    /**
     * Called last in setupView, after every view field is assigned.
     */
    abstract fun bindViewData()

    // endregion
    // region AztecText.OnImageTappedListener 重写
    override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
        // 如果是上传失败的，可以点击重试
        if (attrs.hasAttribute("status_upload") && attrs.getValue(
                "status_upload"
            ) == MediaUploadStatus.UPLOAD_ERROR.name
        ) {
            // Only a span whose status_upload equals UPLOAD_ERROR restarts. The retry reuses the
            // span's id and attributes, so no new span is inserted.
            val mediaId = attrs.getValue("id")
            insertMediaAndSimulateUpload(mediaId, attrs)
        }
    }

    /**
     * Releases any player kept for the deleted media's url. Both insert limits are then recounted
     * 300 ms later, rather than inside the delete callback.
     */
    override fun onMediaDeleted(attrs: AztecAttributes) {
        AudioEngineManager.deleteAudioPlayer(this, attrs.getValue("url"))
        Handler().postDelayed({
            updateImageInsertMaxLimit()
            updateAudioInsertMaxLimit()
        }, 300)
    }
    // endregion
    // region RichTextEditorWatcher.CheckBlock 重写
    override fun onCheck(views: MutableList<RichTextItemWatcher>) {
        // Watcher callback that recomputes whether the right action is enabled. Emptiness uses the
        // raw editable text rather than bodyLength, so whitespace alone also enables it.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_TOPIC, RichTextEditorIntentCategory.EDIT_TOPIC,
            RichTextEditorIntentCategory.CREATE_COMMENT, RichTextEditorIntentCategory.EDIT_COMMENT,
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT,
            RichTextEditorIntentCategory.CREATE_NOTICE, RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG,
            RichTextEditorIntentCategory.EDIT_NOTICE, RichTextEditorIntentCategory.EDIT_NEWER_NOTICE,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> {
                updateRightActionTextViewEnable(editor.visualEditor.editableText.toString().isNotEmpty())
            }

            RichTextEditorIntentCategory.CREATE_ASSIGNMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                // Assignments also need a non-empty title.
                updateRightActionTextViewEnable((editor.visualEditor.editableText.toString().isNotEmpty()) && (inputTitleEditor.text.isNotEmpty()))
            }

            RichTextEditorIntentCategory.CREATE_GROUP_INTRO, RichTextEditorIntentCategory.EDIT_GROUP_INTRO -> {
                // Group intros are always enabled here; isEffectiveAction checks only their
                // maximum length.
                updateRightActionTextViewEnable(true)
            }

            else -> {}
        }
    }
    // endregion

    protected fun hideSortInput() {
        // Focus moves from the body editor to the edit root view so no text field holds it; the
        // soft keyboard is then hidden using the editor's window token.
        editor.visualEditor.clearFocus()
        findViewById<View>(R.id.edit_root_view).requestFocus()
        val imm =
            editor.visualEditor.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editor.visualEditor.windowToken, 0)
    }

    /**
     * Focus is requested before the keyboard is shown, because showSoftInput acts on the view it
     * is given, which should be the focused one.
     */
    protected fun showSortInput() {
        editor.visualEditor.requestFocus()
        val imm =
            editor.visualEditor.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editor.visualEditor, 0)
    }

    // region 事务操作
    protected fun updateRightActionTextViewEnable(enable: Boolean) {
        navigateBarRightActionTextView.isEnabled = enable
        navigateBarRightActionTextView.isActivated = enable
    }

    /**
     * 插入图片并上传
     */
    fun insertImageAndSimulateUpload(
        mediaInfoVO: MediaInfoVO,
        needRequestFocus: Boolean = true,
        needSort: Boolean = true
    ) {
        // An Enter key is dispatched first, so the image starts on a new line. The upload begins
        // in the insertImage callback with the new span's attributes. With needRequestFocus, the
        // caret moves just past the image after 500 ms, and errors from that move are printed and
        // ignored.
        postNewEnterEvent()
        val pair = generateAttributesForMedia(mediaInfoVO, false)
        val mediaId = pair.first
        val attributes = pair.second
        // sort_index is the shared batch prefix in currentIndex, not a per-image value; camera
        // inserts pass needSort false and skip it.
        if (needSort) {
            attributes.setValue("sort_index", currentIndex)
        }
        editor.visualEditor.insertImage(mediaInfoVO.filePath, attributes) { imageSpan: AztecImageSpan ->
            insertMediaAndSimulateUpload(mediaId, imageSpan.attributes)
            if (needRequestFocus) {
                Handler().postDelayed({
                    try {
                        editor.visualEditor.requestFocus()
                        editor.visualEditor.setSelection(editor.visualEditor.editableText.getSpanEnd(imageSpan) + 1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 500)
            }
        }
        updateImageInsertMaxLimit()
    }

    protected fun updateImageInsertMaxLimit() {
        // Counts all image spans in the body. With IMAGE_INSERT_MAX at 9, nine images disable the
        // button and eight keep it enabled; group intro categories always keep it enabled.
        val panelShow =
            if ((editor.visualEditor.text
                    ?.getSpans(
                        0,
                        editor.visualEditor.text?.length ?: 0,
                        AztecImageSpan::class.java
                    )?.size ?: 0) >= IMAGE_INSERT_MAX
            ) true else false

        val panelShow2 = when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_GROUP_INTRO -> false
            RichTextEditorIntentCategory.EDIT_GROUP_INTRO -> false
            else -> panelShow
        }
        editor.toolbar.updateToolbarItemsEnable(!panelShow2, RichTextToolbarButton.IMAGE)
    }

    protected fun updateAudioInsertMaxLimit() {
        // Only CREATE_NOTICE, CREATE_NEWER_NOTICE, EDIT_NOTICE and EDIT_NEWER_NOTICE are limited,
        // to one audio span. Every other category returns early and leaves the button state
        // untouched.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_NOTICE, RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
            RichTextEditorIntentCategory.EDIT_NOTICE, RichTextEditorIntentCategory.EDIT_NEWER_NOTICE,
            -> {
            }
            else -> return
        }

        val panelShow =
            if ((editor.visualEditor.text
                    ?.getSpans(
                        0,
                        editor.visualEditor.text?.length ?: 0,
                        AztecAudioSpan::class.java
                    )?.size ?: 0) >= AUDIO_INSERT_MAX
            ) true else false
        editor.toolbar.updateToolbarItemsEnable(!panelShow, RichTextToolbarButton.AUDIO)
    }

    private fun insertAudioAndUpload(filePath: String, duration: Long) {
        // The id comes from the editor's upload id cache, and the local path is registered under
        // it before insertion. The status starts at UPLOADING, and the duration is the divided
        // value from the record callback.
        val mediaId = editor.visualEditor.uploadIdListCache.createNewId()
        val attributes = AztecAttributes()
        attributes.setValue("src", filePath)
        attributes.setValue("id", mediaId)
        attributes.setValue("status_upload", MediaUploadStatus.UPLOADING.name)
        attributes.setValue("duration", duration.toString() + "")
        editor.visualEditor.uploadIdListCache.addToCache(mediaId, filePath)
        val aztecAudioSpan = editor.visualEditor.insertAudio(attributes)
        // Unlike image insertion, Enter is posted after the audio span is inserted; the caret
        // moves past the span 500 ms later.
        postNewEnterEvent()
        Handler().postDelayed({
            try {
                editor.visualEditor.requestFocus()
                editor.visualEditor.setSelection(editor.visualEditor.editableText.getSpanEnd(aztecAudioSpan) + 1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, 500)

        // The upload itself, and its status updates, are left to SimpleAudioTappedImpl.
        mSimpleAudioTappedImpl.uploadAudio(attributes)
        updateAudioInsertMaxLimit()
    }

    /**
     * 上传图片，并按上传进度刷新图片的上传状态
     */
    private fun insertMediaAndSimulateUpload(id: String, attrs: AztecAttributes) {
        // Every lookup below finds the span by its id attribute, so it still works after the text
        // shifts. A span that no longer exists gets no update, through the safe calls.
        val insertMediaPredicate = object : AztecText.AttributePredicate {
            override fun matches(attributes: Attributes): Boolean {
                return attributes.getValue("id") == id
            }
        }
        val imageSpan = editor.visualEditor.getImageSpan(insertMediaPredicate)
        // The span switches to its uploading look, and the text is refreshed before the upload
        // starts.
        imageSpan?.showUploading()
        editor.visualEditor.refreshText()

        var subscribe: ObservableEmitter<String>? = null
        // The emitter is captured when the subscription starts, and progress callbacks push the id
        // into it. Debounce keeps only the last push in any 500 ms quiet window, and the observer
        // rebuilds the media span on the main thread. Completion, sent on success or error,
        // triggers one final refreshText.
        Observable.create<String> { emit: ObservableEmitter<String> ->
            subscribe = emit
        }
            // 防抖动
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(HJExecutorManager.executeScheduler())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { text: String? ->
                    Log.d("RichTextEditor", "refreshText: $text")
                    // Every push carries the id, so this check passes for each debounced value
                    // unless the id is empty.
                    if (!TextUtils.isEmpty(text)) {
                        editor.visualEditor.resetAttributedMediaSpan(insertMediaPredicate)
                    }
                },
                { throwable ->
                    throwable.printStackTrace()
                },
                {
                    editor.visualEditor.refreshText()
                }).bind(this)

        // Last accepted progress for this upload only; it starts at 0 on each call.
        var last = 0

        val filePath = attrs.getValue("src")


        // Progress of 10000 or more is treated as complete. Nothing happens when the media service
        // is not registered, and callbacks that arrive while the activity is finishing are
        // dropped.
        BridgeServiceManager.getInstance()
            .getService(IMediaService::class.java)?.uploadPhoto(
                filePath,
                { percent: Int ->
                    if (isFinishing)
                        return@uploadPhoto
                    // 进度变化过小时不刷新
                    if ((percent - last) < 50 && (percent < 10000)) {
                        return@uploadPhoto
                    }
                    // Reached only when progress rose by at least 50 since the last accepted
                    // value, or reached 10000. Starting from 0, a report of 30 is skipped and 60
                    // is accepted; after that, 100 is skipped and 110 is accepted.
                    last = percent

                    val post = editor.visualEditor.getImageSpan(insertMediaPredicate)
                    post?.updateUploadingProgress(percent)

                    // On completion the overlays are cleared. Media carrying the video attribute
                    // has that attribute removed from attrs and gets a centered play icon overlay.
                    if (percent >= 10000) {
                        editor.visualEditor.clearOverlays(insertMediaPredicate)
                        if (attrs.hasAttribute("video")) {
                            attrs.removeAttribute(attrs.getIndex("video"))
                            editor.visualEditor.setOverlay(insertMediaPredicate, 0, ContextCompat.getDrawable(this, android.R.drawable.ic_media_play), Gravity.CENTER)
                        }
                    }
                    subscribe?.onNext(id)
                },
                { task ->
                    if (isFinishing)
                        return@uploadPhoto
                    // Success with an empty URL leaves the span in its uploading state and the
                    // stream open.
                    if (!TextUtils.isEmpty(task.url)) {
                        editor.visualEditor.getImageSpan(insertMediaPredicate)?.showUploaded(url = task.url)
                        subscribe?.onNext(id)
                        subscribe?.onComplete()
                    }
                },
                { code, message ->
                    if (isFinishing)
                        return@uploadPhoto
                    // An error switches the span to its error display and closes the stream;
                    // onImageTapped retries only spans whose status_upload is UPLOAD_ERROR.
                    editor.visualEditor.getImageSpan(insertMediaPredicate)
                        ?.showUploadError()
                    subscribe?.onNext(id)
                    subscribe?.onComplete()
                }
            )
    }

    /**
     * Sends a full key press, down then up, through the visual editor, so it handles Enter as
     * typed input.
     */
    private fun postNewEnterEvent() {
        editor.visualEditor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        editor.visualEditor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /**
     * Builds src and a fresh cache id. Width and height are written only when positive, so a
     * picker result with width 0 leaves that attribute out. isVideo adds the video flag that
     * upload completion turns into a play overlay.
     */
    private fun generateAttributesForMedia(mediaInfoVO: MediaInfoVO, isVideo: Boolean): Pair<String, AztecAttributes> {
        val mediaId = editor.visualEditor.uploadIdListCache.createNewId()
        val attributes = AztecAttributes()
        attributes.setValue("src", mediaInfoVO.filePath)
        attributes.setValue("id", mediaId)
        if (mediaInfoVO.width > 0) {
            attributes.setValue("width", mediaInfoVO.width.toString() + "")
        }
        if (mediaInfoVO.height > 0) {
            attributes.setValue("height", mediaInfoVO.height.toString() + "")
        }
        if (isVideo) {
            attributes.setValue("video", "true")
        }
        return Pair(mediaId, attributes)
    }

    /**
     * 判定是否 计算成功，有效
     */
    fun isEffectiveAction(): Boolean {
        // Checks the per-category limits using bodyLength, and shows a toast and returns false on
        // the first failure. For example, a 5-character topic body fails unless it has a media
        // span, and a notice titled "Ab" fails the title check.
        when (this.intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_REPLY_SEEN -> {
                // Reply-seen checks only the 30000 maximum.
                if (bodyLength() > CONTENT_LENGHT_MAX_T) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_max_length)
                    return false
                }
            }

            RichTextEditorIntentCategory.CREATE_TOPIC, RichTextEditorIntentCategory.EDIT_TOPIC -> {
                // A media span waives only the minimum; the 80000 maximum still applies.
                if (bodyLength() < CONTENT_LENGHT_MIN && !hasMediaSpan()) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_min_length)
                    return false
                }
                if (bodyLength() > CONTENT_LENGHT_MAX_E) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_max_length)
                    return false
                }
            }

            RichTextEditorIntentCategory.CREATE_ASSIGNMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                if (inputTitleEditor.text.toString().isEmpty()) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_title_empty)
                    return false
                }
                if (bodyLength() < CONTENT_LENGHT_MIN && !hasMediaSpan()) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_min_length)
                    return false
                }
                if (bodyLength() > CONTENT_LENGHT_MAX_E) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_max_length)
                    return false
                }
            }

            RichTextEditorIntentCategory.CREATE_COMMENT, RichTextEditorIntentCategory.EDIT_COMMENT -> {
                if (bodyLength() < COMMENT_CONTENT_LENGHT_MIN) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_min_length_comment)
                    return false
                }
                if (bodyLength() > COMMENT_CONTENT_LENGHT_MAX) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_max_length)
                    return false
                }
            }

            RichTextEditorIntentCategory.CREATE_NOTICE, RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG,
            RichTextEditorIntentCategory.EDIT_NOTICE, RichTextEditorIntentCategory.EDIT_NEWER_NOTICE,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> {
                if (inputTitleEditor.text.toString().isEmpty()) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_title_empty)
                    return false
                }
                // Notices need a title of at least 4 characters and a body of 15 to 500.
                if (inputTitleEditor.text.length < 4) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_title_toast_min_length)
                    return false
                }
                if (bodyLength() < NOTICE_CONTENT_LENGHT_MIN) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_notice_content_toast_min_length)
                    return false
                }
                if (bodyLength() > NOTICE_CONTENT_LENGHT_MAX) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_max_length)
                    return false
                }
            }

            RichTextEditorIntentCategory.CREATE_GROUP_INTRO, RichTextEditorIntentCategory.EDIT_GROUP_INTRO -> {
                if (bodyLength() > GROUP_INTRO_CONTENT_LENGHT_MAX) {
                    ToastUtils.showLongToast(this, R.string.cc_richtext_business_base_toast_max_length)
                    return false
                }
            }

            else -> {

            }
        }

        // Applies to every category, including those with no limits above. Any media span not yet
        // UPLOADED blocks submission, and group intros get their own message.
        if (hasUploadingMediaFile()) {
            var toastMessageId = R.string.cc_richtext_business_base_toast_has_uncomplete_media
            when (intentOption?.intentCategory) {
                RichTextEditorIntentCategory.CREATE_GROUP_INTRO, RichTextEditorIntentCategory.EDIT_GROUP_INTRO -> {
                    toastMessageId = R.string.cc_richtext_business_base_toast_group_intro_has_uncomplete_media
                }
                else -> {

                }
            }
            ToastUtils.showLongToast(this, toastMessageId)
            return false
        }
        return true
    }

    /**
     * 正文内容清空多余的替换的文字
     */
    open fun bodyLength(): Int {
        try {
            var spannableStringBuilder = SpannableStringBuilder(Editable.Factory.getInstance().newEditable(editor.visualEditor.text))
            val aztecMediaSpans = spannableStringBuilder.getSpans(0, spannableStringBuilder.length, AztecMediaSpan::class.java)
            for (mediaSpan in aztecMediaSpans) {
                // Each span's range is read from the copy after earlier deletions, so the offsets
                // stay current.
                spannableStringBuilder = spannableStringBuilder.delete(spannableStringBuilder.getSpanStart(mediaSpan), spannableStringBuilder.getSpanEnd(mediaSpan))
            }
            val es = spannableStringBuilder.toString().replace("\n", "").replace(Regex("\\u200B"), "").replace(Regex("\\uFEFF"), "").trim()
            return es.length
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return 0
    }

    fun hasUploadingMediaFile(): Boolean {
        // Spans without a status_upload attribute count as finished. Any status other than
        // UPLOADED, such as UPLOADING or UPLOAD_ERROR, counts as pending, and an exception yields
        // false.
        try {
            editor.visualEditor.text?.getSpans(0, editor.visualEditor.text?.length ?: 0, AztecMediaSpan::class.java)?.forEach {
                if (it.attributes.hasAttribute("status_upload")) {
                    val upLoadStatus = it.attributes.getValue("status_upload")
                    if (upLoadStatus != MediaUploadStatus.UPLOADED.name) {
                        return true
                    }
                }
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        return false
    }

    // 是否有图片元素
    fun hasImageSpan(): Boolean {
        // Null text gives false.
        editor.visualEditor.text?.getSpans(0, editor.visualEditor.text?.length ?: 0, AztecImageSpan::class.java)?.let {
            return it.isNotEmpty()
        }
        return false
    }

    /**
     * Covers images and audio alike, since both are media spans, as parserVisualEditorContent
     * shows.
     */
    fun hasMediaSpan(): Boolean {
        editor.visualEditor.text?.getSpans(0, editor.visualEditor.text?.length ?: 0, AztecMediaSpan::class.java)?.let {
            return it.isNotEmpty()
        }
        return false
    }

    /**
     * 抽离计算文章摘要
     */
    fun doCalculateSimpleParent(): String {
        // Serializes the parsed brief to JSON with Gson. Fields are passed in this order: text,
        // images, audios, image count, audio count, then the rich flag, taken from the Four and
        // its inner Triple.
        val stepResultTriple = parserVisualEditorContent()
        val ormConvertInnerJson = Gson().toJson(BriefVO(stepResultTriple.third, stepResultTriple.first, stepResultTriple.second, stepResultTriple.fourth.second, stepResultTriple.fourth.third, stepResultTriple.fourth.first))
        Log.d("tag", "doCalculateSimpleParent data : $ormConvertInnerJson")
        return ormConvertInnerJson
    }

    /**
     * 将富文本内容解析成摘要内容
     */
    fun parserVisualEditorContent(): Four<List<BriefImageItemVO>, List<BriefAudioItemVO>, String, Triple<Boolean, Int, Int>> {
        // Works on a copy, so the editor text is not changed. Each media span is replaced in the
        // copy by a label. The result holds the capped images, all audio items, the truncated
        // one-line text, and a Triple of rich flag, image count and audio count.
        val s = Editable.Factory.getInstance().newEditable(editor.visualEditor.text)
        val builder = SpannableStringBuilder(s)
        Log.d("tag", "parserVisualEditorContent origin : $builder")
        // Despite the name, this array holds every media span, images and audio.
        val images = builder.getSpans(0, builder.length, AztecMediaSpan::class.java)

        var imageCount = 0
        var audioCount = 0

        val parserImageArray = arrayListOf<Pair<Int, BriefImageItemVO>>()
        val parserAudioArray = arrayListOf<Pair<Int, BriefAudioItemVO>>()

        for (index in images) {
            try {
                // Offsets are read from the copy after earlier replacements, so the recorded
                // positions still order spans as they appear.
                val start = builder.getSpanStart(index)
                val end = builder.getSpanEnd(index)
                when (index) {
                    is AztecImageSpan -> {
                        var imageMinWidth = BRIEF_IMAGE_MIN_WIDTH
                        var imageMinHeight = BRIEF_IMAGE_MIN_HEIGHT
                        when (intentOption?.intentCategory) {
                            // 群简介图片放宽限制
                            RichTextEditorIntentCategory.EDIT_GROUP_INTRO,
                            RichTextEditorIntentCategory.CREATE_GROUP_INTRO -> {
                                imageMinWidth = 0
                                imageMinHeight = 0
                            }
                            else -> {

                            }
                        }
                        // Images smaller than 120 by 120 are still replaced by a label but are
                        // neither listed nor counted. For example, a 100 by 300 image in a topic
                        // is dropped from the brief, while group intros accept any size.
                        if (index.attributes.width() >= imageMinWidth && index.attributes.height() >= imageMinHeight) {
                            val innerImageItem = BriefImageItemVO(
                                filePath = index.attributes.getValue("src"),
                                width = index.attributes.width(),
                                height = index.attributes.height()
                            )
                            parserImageArray.add(Pair(start, innerImageItem))
                            imageCount++
                        }
                        val indexName = when (intentOption?.intentCategory) {
                            RichTextEditorIntentCategory.EDIT_GROUP_INTRO,
                            RichTextEditorIntentCategory.CREATE_GROUP_INTRO -> {
                                ""
                            }
                            else -> {
                                "[图片]"
                            }
                        }
                        // Group intros replace an image with nothing; other categories insert a
                        // bracketed image label.
                        builder.replace(start, end, indexName)
                    }
                    is AztecAudioSpan -> {
                        // Audio is counted before its attributes are parsed. A span with a missing
                        // or non-numeric duration still adds to audioCount but not to the audio
                        // list.
                        audioCount++
                        builder.replace(start, end, "[音频]")
                        try {
                            val filePath = index.attributes.getValue("src")
                            val duration = index.attributes.getValue("duration").toLong()
                            parserAudioArray.add(Pair(start, BriefAudioItemVO(filePath, duration, "audio/mp3")))
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
            }
        }
        // Text after all replacements; it also feeds isBodyIncludeRichTag when there is no media
        // span.
        val beforeReplaceImageRawText = builder.toString()
        // Brief text limit: 2000 for group intros, 500 for notices, 300 otherwise.
        val prefBodyTagsRemove = when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.EDIT_GROUP_INTRO,
            RichTextEditorIntentCategory.CREATE_GROUP_INTRO -> {
                GROUP_INTRO_BRIEF_TEXT_LENGTH
            }
            RichTextEditorIntentCategory.CREATE_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE, RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG,
            RichTextEditorIntentCategory.EDIT_NOTICE,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE, RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG
            -> {
                NOTICE_CONTENT_LENGHT_MAX
            }
            else -> {
                BRIEF_TEXT_LENGTH
            }
        }
        // Newlines become spaces before trimming and truncation, so a body "a\nb" yields "a b".
        val afterReplaceImageSimpleContent = beforeReplaceImageRawText.replace("\n", " ").trim()
            .take(prefBodyTagsRemove)
        Log.d("tag", "parserVisualEditorContent prefText : $afterReplaceImageSimpleContent")
        if (parserImageArray.size > 1) {
            parserImageArray.sortBy { it.first }
        }
        if (parserAudioArray.size > 1) {
            parserAudioArray.sortBy { it.first }
        }
        val prefImageNumber = when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.EDIT_GROUP_INTRO,
            RichTextEditorIntentCategory.CREATE_GROUP_INTRO -> GROUP_INTRO_IMAGE_BRIEF_MAX

            else -> IMAGE_BRIEF_MAX

        }
        // Only the first 3 images by position are kept, or 10 for group intros; audio is not
        // capped.
        val parserImageArrayInner = parserImageArray.map { it.second }.take(prefImageNumber)
        val parserAudioArrayInner = parserAudioArray.map { it.second }
        // The rich flag is true whenever any media span existed; otherwise isBodyIncludeRichTag
        // decides.
        return Four(
            parserImageArrayInner,
            parserAudioArrayInner,
            afterReplaceImageSimpleContent,
            Triple(if (images.isEmpty()) isBodyIncludeRichTag(beforeReplaceImageRawText) else true, imageCount, audioCount)
        )
    }

    /**
     * Called only when the body has no media spans. Empty text is not rich. Text longer than
     * BRIEF_TEXT_LENGTH, or text differing from the editor text, counts as rich; otherwise the
     * body is rich only when it holds an ISpecialMarkSpan.
     */
    private fun isBodyIncludeRichTag(afterReplaceImageSimpleContent: String): Boolean {
        if (TextUtils.isEmpty(afterReplaceImageSimpleContent)) {
            return false
        }
        if (afterReplaceImageSimpleContent.length > BRIEF_TEXT_LENGTH) {
            return true
        }
        // TextUtils.equals compares characters, so the String and the Editable can match even
        // though their types differ.
        if (!TextUtils.equals(afterReplaceImageSimpleContent, editor.visualEditor.text)) {
            return true
        }
        var s = Editable.Factory.getInstance().newEditable(editor.visualEditor.text)
        var builder = SpannableStringBuilder(s)
        val innerImages = builder.getSpans(0, builder.length, ISpecialMarkSpan::class.java)
        return innerImages?.isNotEmpty() ?: false
    }
    // endregion

    // region
    fun handleSuccessAction() {
        // Ignored once the activity is finishing. Otherwise it hides the loading dialog and shows
        // a category-specific success toast where one exists (none for new comments, assignment
        // comments, reply-seen or group intros). It then returns RESULT_OK through
        // tellParentEditorResult.
        if (this.isFinishing) return
        hideLoading()
        val text = when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_TOPIC -> getString(R.string.cc_richtext_business_base_server_action_success_add_topic)
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT -> getString(R.string.cc_richtext_business_base_server_action_success_add_assignment)
            RichTextEditorIntentCategory.EDIT_TOPIC -> getString(R.string.cc_richtext_business_base_server_action_success_edit_topic)
            RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> getString(R.string.cc_richtext_business_base_server_action_success_edit_assignment)
            RichTextEditorIntentCategory.EDIT_COMMENT -> getString(R.string.cc_richtext_business_base_server_action_success_edit_comment)
            RichTextEditorIntentCategory.CREATE_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE,
            RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG -> getString(
                R.string.cc_richtext_business_base_server_action_success_add_notice
            )
            RichTextEditorIntentCategory.EDIT_NOTICE,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE,
            RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG -> getString(
                R.string.cc_richtext_business_base_server_action_success_edit_notice
            )
            else -> null
        }
        text?.let { ToastUtils.showLongToast(this, it) }
        this.tellParentEditorResult()
    }

    /**
     * The screen stays open, and the message is shown only when it is non-empty.
     */
    fun handleFailAction(httpCode: Int, errorMessage: String?) {
        if (this.isFinishing) return
        hideLoading()
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtils.showShortToast(this, errorMessage)
        }
    }

    /**
     * The first call creates and shows the dialog; later calls reuse it by dismissing and showing
     * it again.
     */
    fun showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = showLoadingDialog(this)
        } else {
            mLoadingDialog?.dismiss()
            mLoadingDialog?.show()
        }
    }

    /**
     * Returns early when the dialog exists but is not showing.
     */
    fun hideLoading() {
        mLoadingDialog?.let {
            if (!it.isShowing) return
        }
        mLoadingDialog?.dismiss()
    }

    /**
     * The dialog cannot be cancelled by back or by touching outside, so only code dismisses it.
     * The text view is shown only for non-empty text, and the default text is empty.
     */
    private fun showLoadingDialog(context: Context, text: String = ""): Dialog {
        val loadingDialog = Dialog(context, R.style.cc_richtext_business_base_loading_dialog_style)
        loadingDialog.setContentView(R.layout.cc_richtext_business_base_editor_dialog_loading)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(false)
        val window = loadingDialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!TextUtils.isEmpty(text)) {
            val textView = loadingDialog.findViewById<TextView>(R.id.textView)
            textView.visibility = View.VISIBLE
            textView.text = text
        }
        loadingDialog.show()
        return loadingDialog
    }
    // endregion
    @Suppress("DEPRECATION", "DEPRECATION", "DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the camera request is handled here. A cancelled capture or a null media result
        // inserts nothing, and exceptions during handling are printed.
        if (requestCode == CCGroupRichTextEditorRouterConstants.KEY_INTENT_REQUEST_CODE_MEDIA_TAKE_PHOTOT) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            try {
                // 调用Activity处理Camera拍出的照片
                val mediaInfoVO = BridgeServiceManager.getInstance()
                    .getService(IMediaService::class.java)?.handleTakePhotoResult(this, data)
                mediaInfoVO ?: return
                currentIndex = System.currentTimeMillis().toString() + "_"
                // Camera images are inserted without sort_index, even though currentIndex is
                // updated.
                insertImageAndSimulateUpload(mediaInfoVO, needSort = false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Clears the delete dialog and the collected ids, drops this option's editor cache from
     * RichTextEditorMemory, and resets the crash handler.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mDeleteAttachmentDialog != null && mDeleteAttachmentDialog?.isShowing == true) {
            mDeleteAttachmentDialog?.dismiss()
        }
        mDeleteAttachmentDialog = null
        mDeleteAttachmentIds.clear()
        RichTextEditorMemory.destroyEditorCache(intentOption)
        crashHandler.reset()
    }

    /**
     * Batch prefix made of the current millisecond time and an underscore, set before each gallery
     * or camera insert.
     */
    var currentIndex: String = ""
    override fun onCrashIntercept(thread: Thread?, ex: Throwable?) {
        // Nothing is saved when businessId is exactly 0; a null businessId does not equal 0L, so
        // it proceeds.
        if (intentOption?.businessId == 0L) {
            return
        }
        // The content is written to memory first, so the draft thread below serializes the latest
        // editor state.
        saveEditorResult()
        // The draft is stored as JSON, keyed by businessId, on a new thread that prepares its own
        // Looper.
        thread(start = true) {
            Looper.prepare()
            EditorCrashDraft.saveCrashDraft(applicationContext, intentOption?.businessId.toString(), JSONUtils.toJsonString(RichTextEditorMemory.getDataFromEditorInnerMemory(intentOption)))
            Looper.loop()
        }
    }

    override fun onWindowSizeChanged(
        windowBreakPointType: WindowBreakPointType?,
        isInMagicWindow: Boolean,
        windowSizeVo: WindowSizeVo?
    ) {
        super.onWindowSizeChanged(windowBreakPointType, isInMagicWindow, windowSizeVo)
        // On tablets, a size change round-trips the body through toPlainHtml and fromHtml so it is
        // laid out again, and reapplies the usable-height helper.
        if (LargeWindowUtils.isTablet()) {
            var html = editor.visualEditor.toPlainHtml(false)
            editor.visualEditor.fromHtml(html)
            if (StatusBarUtils.isSupportSetiing()) {
                var contentView = findViewById<ViewGroup>(android.R.id.content)
                ViewUsableHeightUtils.assistActivity(contentView.getChildAt(0));
            }
        }
    }
}
