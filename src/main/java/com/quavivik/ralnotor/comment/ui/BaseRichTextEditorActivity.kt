/*
 * Hosts a rich text editor screen for creating and editing topics, assignments, comments and
 * replies, and switches its rules on the intent category passed in the launching intent. onCreate
 * reads that option, builds the editor with its plugins and listeners, binds the views, and then
 * lets the subclass fill them through bindViewData. Toolbar callbacks insert images, which arrive
 * through onActivityResult, and recorded audio as media spans, and upload callbacks update those
 * spans. onCheck keeps the right action enabled only while the content is submittable, and
 * isEffectiveAction enforces length and upload rules. saveEditorResult writes the content into
 * ContentRepository under the option, and tellParentEditorResult returns a result intent and
 * finishes.
 */
package com.quavivik.ralnotor.comment.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.content.ContextCompat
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
import android.widget.TextView

import com.google.gson.Gson
import com.quavivik.ralnotor.audiocomponent.AudioRecordComponent
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption.RichTextEditorIntentCategory
import com.quavivik.ralnotor.comment.R
import com.quavivik.ralnotor.richtext.business.base.vo.BriefAudioItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefImageItemVO
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.richtext.business.base.vo.MediaInfoVO
import com.quavivik.ralnotor.comment.utils.CrashHandler
import com.quavivik.ralnotor.richtext.business.base.utils.Four
import com.quavivik.ralnotor.comment.utils.RichTextEditorWatcher
import com.quavivik.ralnotor.comment.utils.RichTextItemWatcher
import com.quavivik.ralnotor.richtexteditor.RichTextEditor
import com.quavivik.ralnotor.richtexteditor.RichTextEditorToolbar
import com.quavivik.ralnotor.richtexteditor.RichTextSourceViewEditText
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor
import com.quavivik.ralnotor.richtexteditor.SimpleAudioTappedImpl
import com.quavivik.ralnotor.richtexteditor.data.IPopoverItem
import com.quavivik.ralnotor.richtexteditor.data.RichTextToolbarButton
import com.quavivik.ralnotor.richtexteditor.listener.IToolbarClickListener
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.widget.BottomItemDialog
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import common.AppConfig
import common.ContentRepository
import common.CrashReporter
import common.DeviceUtils
import common.DialogCallback
import common.DialogHelper
import common.IntentKeys
import common.JSONUtils
import common.MediaPickerService
import common.ServiceLocator
import common.ToastUtils
import common.ViewUtils

import java.io.Serializable

import o.ibx
import o.ica
import o.icb
import o.ici
import o.icj
import o.icm
import o.idm
import o.iec
import o.ied

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.glideloader.GlideImageLoader
import org.wordpress.aztec.glideloader.GlideVideoThumbnailLoader
import org.wordpress.aztec.spans.AztecAudioSpan
import org.wordpress.aztec.spans.AztecImageSpan
import org.wordpress.aztec.spans.AztecMediaSpan
import org.wordpress.aztec.spans.MediaUploadStatus

/**
 * Desc: 富文本编辑器
 */
abstract class BaseRichTextEditorActivity : AbstractActivity(),
        AztecText.OnImeBackListener, AztecText.OnImageTappedListener,
        AztecText.OnMediaDeletedListener, IToolbarClickListener,
        View.OnClickListener, RichTextEditorWatcher.CheckBlock, CrashHandler.CrashIntercept {

    /**
     * 加载状态布局
     */
    lateinit var loadingStatusLayout: LoadingStatusLayout

    /**
     * 顶部导航条布局
     */
    lateinit var navigateBarCloseView: TextView

    /**
     * 顶部导航条布局
     */
    lateinit var navigateBarTitleTextView: TextView

    /**
     * 顶部导航条布局
     */
    lateinit var navigateBarRightActionTextView: TextView

    /**
     * 标题布局
     */
    lateinit var inputTitleEditor: EditText

    /**
     * 标题下的分割线布局
     */
    lateinit var inputTitleEditorLine: View

    /**
     * 底部弹出布局
     */
    lateinit var bottomBarParentView: View

    /**
     * 底部弹出版本下的标题布局
     */
    lateinit var bottomBarReplyEditTip: View

    /**
     * 底部弹出版本下的标题显示内容布局
     */
    lateinit var bottomBarReplyContentTextView: TextView

    /**
     * 录音机布局
     */
    lateinit var recordComponent: AudioRecordComponent

    /**
     * 录音机布局的容器
     */
    lateinit var recordComponentParentView: View

    /**
     * 富文本编辑器的核心代码
     */
    lateinit var editor: RichTextEditor

    /**
     * 富文本的变化监听器
     */
    var mEditWatch: RichTextEditorWatcher? = null

    /**
     * 当前的固定的Action类型
     */
    var intentOption: RichTextEditorIntentOption? = null

    /**
     * 富文本内容
     */
    var richTextEditorContent: RichTextEditorContent? = null

    /**
     * 请求服务端服务之后返回的id
     */
    var serverResultId: Long = 0L

    /**
     * 编辑操作服务端返回的信息
     */
    var editActionServerResultVO: Any? = null

    //region attribute

    /**
     * 话题和作业正文最小长度
     */
    internal val CONTENT_LENGHT_MIN = 10

    /**
     * 话题和作业正文最大长度
     */
    internal val CONTENT_LENGHT_MAX_T = 80000

    /**
     * 摘要中最多图片个数
     */
    internal val IMAGE_BRIEF_MAX = 3

    /**
     * 最多插图个数
     */
    internal val IMAGE_INSERT_MAX = 9

    /**
     * 回复正文最大长度
     */
    internal val CONTENT_LENGHT_MAX_E = 30000

    /**
     * parserVisualEditorContent compares an image span's attribute-derived value against this
     * threshold; a span below it, or below BRIEF_IMAGE_MIN_HEIGHT, is still replaced by
     * placeholder text but is not added to the brief image list.
     */
    internal val BRIEF_IMAGE_MIN_WIDTH = 120

    /**
     * Height counterpart of BRIEF_IMAGE_MIN_WIDTH; both thresholds must be met for an image to
     * enter the brief.
     */
    internal val BRIEF_IMAGE_MIN_HEIGHT = 120

    /**
     * 摘要文字长度
     */
    internal val BRIEF_TEXT_LENGTH = 300

    /**
     * Used for EDIT_COMMENT and CREATE_COMMENT, where bodyLength must be at least 1. Because
     * bodyLength strips media spans and newlines, a comment holding only images or audio counts as
     * 0 and is rejected.
     */
    internal val COMMENT_CONTENT_LENGHT_MIN = 1

    /**
     * Upper bound on bodyLength for EDIT_COMMENT and CREATE_COMMENT. For example, 20001 counted
     * characters triggers the max-length toast.
     */
    internal val COMMENT_CONTENT_LENGHT_MAX = 20000

    //endregion

    var editorPermissionsChangeController: EditorPermissionsChangeController? = null

    /**
     * 音频Span点击实现
     */
    private lateinit var mSimpleAudioTappedImpl: SimpleAudioTappedImpl

    /**
     * 加载圈圈
     */
    private var mLoadingDialog: Dialog? = null

    /**
     * 内容唯一id
     */
    var uniqueDataId = BaseRichTextEditorActivity::class.java.simpleName

    /**
     * 崩溃时保存编辑内容
     */
    private var crashHandler = CrashHandler()

    /**
     * Order matters: the option must be read first because every later step branches on it, and
     * setupEditor must run before setupView, which attaches a touch listener to
     * editor.visualEditor.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cc_comment_editor_activity)
        // A translucent pixel format together with the fully transparent background lets whatever
        // lies behind show through until the layout draws; finish pairs this with a
        // slide-out-to-bottom animation.
        window.setFormat(PixelFormat.TRANSLUCENT)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        // A missing or wrongly typed extra yields null, and the activity then shows a toast and
        // closes.
        intentOption = intent.getSerializableExtra(IntentKeys.keys.optionKey()) as RichTextEditorIntentOption?
        if (intentOption == null) {
            ToastUtils.showToast(this, "wrong option")
            finish()
            // Returning here leaves every lateinit view unset. onDestroy touches only nullable
            // state and crashHandler, so teardown still runs without reading them.
            return
        }
        // The crash intercept is registered only after a valid option exists, since
        // onCrashIntercept saves and reports using it.
        crashHandler.setCrashIntercept(this)
        // The option is non-null at this point, so the empty string applies only when its
        // uniqueDataId is null. The id is later used to find the controller in ContentRepository
        // and is sent back in the result intent.
        uniqueDataId = intentOption?.uniqueDataId ?: ""
        // If setupView ran first, reading editor.visualEditor would throw
        // UninitializedPropertyAccessException.
        setupEditor()
        setupView()
        // intentOption was checked for null above, so the non-null assertion cannot fail here.
        editorPermissionsChangeController = EditorPermissionsChangeController(this, intentOption!!)
    }


    /**
     * 绑定布局元素
     */
    fun setupView() {
        // Binds each lateinit view from the activity layout. The close and right-action views, and
        // later the reply tip, are routed to this activity's onClick.
        loadingStatusLayout = findViewById<View>(R.id.editor_status_view_layout) as LoadingStatusLayout
        navigateBarCloseView = findViewById<View>(R.id.topbar_left_quit) as TextView
        navigateBarTitleTextView = findViewById<View>(R.id.topbar_title) as TextView
        navigateBarRightActionTextView = findViewById<View>(R.id.topbar_right_action_view) as TextView
        navigateBarCloseView.setOnClickListener(this)
        navigateBarRightActionTextView.setOnClickListener(this)
        inputTitleEditor = findViewById<View>(R.id.edit_title_input) as EditText
        inputTitleEditorLine = findViewById<View>(R.id.edit_title_input_bottom_line) as View
        bottomBarParentView = findViewById<View>(R.id.bottom_bar) as View
        bottomBarReplyEditTip = findViewById<View>(R.id.bottom_bar_reply_edit) as View
        bottomBarReplyContentTextView = findViewById<View>(R.id.bottom_bar_reply_text) as TextView
        recordComponent = findViewById<View>(R.id.editor_audio_component) as AudioRecordComponent
        recordComponentParentView = findViewById<View>(R.id.editor_audio_component_root_view) as View
        // 三分钟
        recordComponent.setMaxTimeNumber(180000L)
        // The callback acts only when the recorder hides. It undoes what onToolbarClickAudio
        // changed: it re-enables the right action and close view, shows the bottom bar, collapses
        // the recorder container and reopens the keyboard.
        recordComponent.setComponentVisibilityChange { show ->
            Log.d("tag", "componentVisibilityChange: $show")
            if (!show) {
                updateRightActionTextViewEnable(true)
                bottomBarParentView.visibility = View.VISIBLE
                recordComponentParentView.visibility = View.GONE
                navigateBarCloseView.isEnabled = true
                showSortInput()
            }
        }
        // Consumes ACTION_DOWN and ACTION_UP only while the recorder container is visible, so taps
        // on the body or title cannot move focus or the cursor during recording. Move and cancel
        // events are never consumed, so scrolling still works.
        val onTouchListener = object : View.OnTouchListener {

            var touchActive = false

            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchActive = true
                        return (recordComponentParentView.visibility == View.VISIBLE)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        touchActive = false
                        return false
                    }
                    MotionEvent.ACTION_UP -> {
                        touchActive = false
                        return (recordComponentParentView.visibility == View.VISIBLE)
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        touchActive = false
                        return false
                    }
                    else -> return false
                }
            }
        }
        editor.visualEditor.setOnTouchListener(onTouchListener)
        inputTitleEditor.setOnTouchListener(onTouchListener)
        bottomBarReplyEditTip.setOnClickListener(this)
        // The right action starts disabled; onCheck and the toolbar style callbacks enable it
        // later.
        updateRightActionTextViewEnable(false)
        // Runs last so the subclass can rely on every lateinit view being bound.
        bindViewData()
        // In immersive mode, the first child of the window content frame is handed to
        // ViewUtils.adjustTopPadding.
        if (DeviceUtils.isImmersive()) {
            val content = findViewById<View>(android.R.id.content) as ViewGroup
            ViewUtils.adjustTopPadding(content.getChildAt(0))
        }
    }

    /**
     * Callable only after setupView, since it reads inputTitleEditor and editor. It installs the
     * title focus handling and a watcher over the title and body whose check callback is this
     * activity's onCheck; that watcher's hasChanged later feeds the result intent.
     */
    fun blockFocusChange() {
        bindFocus()
        mEditWatch = RichTextEditorWatcher()
        mEditWatch?.setCheckBlock(this)
        mEditWatch?.setEditTexts(arrayOf(inputTitleEditor, editor.visualEditor))
    }

    /**
     * 初始化富文本编辑器
     */
    fun setupEditor() {
        // Looks up the visual editor, the source editor and the toolbar, then assembles them
        // through RichTextEditor.create with image and video loaders, this activity's listeners
        // and the plugins.
        val visualEditor = findViewById<View>(R.id.visualeditor) as RichTextVisualEditor
        val sourceEditor = findViewById<View>(R.id.source) as RichTextSourceViewEditText
        val mEditorToolbar = findViewById<View>(R.id.toolbar) as RichTextEditorToolbar

        // The audio endpoint is the configured ct_program_url value followed by a fixed path, and
        // it is passed to the audio tap handler as its options.
        val audioUrl = AppConfig.instance().getConfig("ct_program_url") + "/file/v1/audio?type=zone"
        mSimpleAudioTappedImpl = SimpleAudioTappedImpl(visualEditor)
        mSimpleAudioTappedImpl.options = SimpleAudioTappedImpl.Options(audioUrl)
        // Tap, IME-back and media-deleted events route back to this activity, while audio taps go
        // to mSimpleAudioTappedImpl, which also performs audio uploads.
        editor = RichTextEditor.create(visualEditor, sourceEditor, mEditorToolbar, this)
                .setImageLoader(GlideImageLoader(this))
                .setVideoThumbnailLoader(GlideVideoThumbnailLoader(this))
                .setOnImeBackListener(this)
                .setFormattingToolbar(mEditorToolbar)
                .setOnImageTappedListener(this)
                .setOnMediaDeletedListener(this)
                .setOnAudioTappedListener(mSimpleAudioTappedImpl)
                .addPlugin(icm(visualEditor))
                .addPlugin(icj(visualEditor))
                .addPlugin(ici(visualEditor))
                .addPlugin(ibx())
                .addPlugin(ica())
        // Calypso mode is turned off on both the visual editor and the source editor, which may be
        // null, so both parse and emit HTML the same way.
        editor.visualEditor.setCalypsoMode(false)
        editor.sourceView?.setCalypsoMode(false)
        iec(visualEditor).ˊ(icb(visualEditor)).ˏ(visualEditor)
        // The body takes the initial focus, so the keyboard targets the rich text rather than the
        // title.
        editor.visualEditor.requestFocus()
    }

    /**
     * 设置标题的焦点时候的事件。
     */
    fun bindFocus() {
        // When the title gains focus, the listed toolbar buttons are shown. When it loses focus,
        // they are hidden and the image limit is re-applied, so the IMAGE button's enabled state
        // matches the current image count.
        inputTitleEditor.setOnFocusChangeListener { view, _ ->
            if (view.hasFocus()) {
                editor.toolbar.showButtons(RichTextToolbarButton.IMAGE, RichTextToolbarButton.TEXT_STYLE, RichTextToolbarButton.AUDIO,
                        RichTextToolbarButton.TEXT_LINE, RichTextToolbarButton.UNDO, RichTextToolbarButton.REDO)
            } else {
                editor.toolbar.hideButtons(
                        RichTextToolbarButton.IMAGE, RichTextToolbarButton.TEXT_STYLE, RichTextToolbarButton.AUDIO, RichTextToolbarButton.TEXT_LINE,
                        RichTextToolbarButton.UNDO, RichTextToolbarButton.REDO)
                updateImageInsertMaxLimit()
            }
        }
    }

    /**
     * 记录类型的编辑器当前状态。
     */
    private fun saveEditorResult() {
        // For every category, the HTML comes from getHtml(false), with each empty paragraph
        // rewritten so a blank line keeps a line break: for example, "<p>a</p><p></p>" is stored
        // as "<p>a</p><p><br></p>". CREATE categories use serverResultId as the id, while EDIT
        // categories reuse the stored id, or 0 if nothing is stored.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_TOPIC -> {
                //读取环境中的Content
                val el = ContentRepository.store.getContent(intentOption)
                val content = RichTextEditorContent(
                        serverResultId,
                        inputTitleEditor.text.toString(),
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        el?.getPartContentHtml(),
                        el?.getPartSimpleContent())
                // putContent is followed by commit. tellParentEditorResult reads the content back
                // right after this method returns.
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
            }
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT -> {
                val el = ContentRepository.store.getContent(intentOption)
                val content = RichTextEditorContent(
                        serverResultId,
                        inputTitleEditor.text.toString(),
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        el?.getPartContentHtml(),
                        el?.getPartSimpleContent())
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
            }
            // CREATE_REPLY_SEEN fills only the part HTML and part brief and never commits. If
            // nothing is stored yet, it creates content with id 0 and an empty title, body and
            // brief. Otherwise it mutates the stored object in place.
            RichTextEditorIntentCategory.CREATE_REPLY_SEEN -> {
                //读取环境中的Content
                val parserVisualEditorContent = parserVisualEditorContent()
                val el = ContentRepository.store.getContent(intentOption)
                if (el == null) {
                    ContentRepository.store.putContent(intentOption, RichTextEditorContent(0L, "", "", "",
                            editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                            parserVisualEditorContent.third))
                } else {
                    el.setPartContentHtml(editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"))
                    el.setPartSimpleContent(parserVisualEditorContent.third)
                }
            }
            RichTextEditorIntentCategory.EDIT_TOPIC -> {
                val el = ContentRepository.store.getContent(intentOption)
                val content = RichTextEditorContent(
                        el?.getId() ?: 0L,
                        inputTitleEditor.text.toString(),
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        el?.getPartContentHtml(),
                        el?.getPartSimpleContent())
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
                // The server response from the edit request goes to the controller registered
                // under uniqueDataId, if one exists.
                ContentRepository.store.findController(uniqueDataId)?.setResult(editActionServerResultVO)
            }
            RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                val el = ContentRepository.store.getContent(intentOption)
                val content = RichTextEditorContent(
                        el?.getId() ?: 0L,
                        inputTitleEditor.text.toString(),
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        el?.getPartContentHtml(),
                        el?.getPartSimpleContent())
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
                ContentRepository.store.findController(uniqueDataId)?.setResult(editActionServerResultVO)
            }
            // EDIT_COMMENT saves no title, brief or part data, only the stored id and the body
            // HTML.
            RichTextEditorIntentCategory.EDIT_COMMENT -> {
                //读取环境中的Content
                val el = ContentRepository.store.getContent(intentOption)
                val content = RichTextEditorContent(
                        el?.getId() ?: 0L,
                        "",
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        "",
                        "", "")
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
                ContentRepository.store.findController(uniqueDataId)?.setResult(editActionServerResultVO)
            }
            RichTextEditorIntentCategory.CREATE_COMMENT -> {
                val content = RichTextEditorContent(
                        serverResultId,
                        "",
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        "", "")
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
                val controller = ContentRepository.store.findController(uniqueDataId)
                // The checked state is that of the toolbar item equal to the currently open
                // popover's item. If no item matches, false is saved.
                controller?.setChecked(editor.toolbar.items.firstOrNull { it == editor.toolbar.currentPopover.item }?.checked
                        ?: false)
            }
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> {
                val content = RichTextEditorContent(
                        serverResultId,
                        "",
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        doCalculateSimpleParent(),
                        "", ""
                )
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
                val controller = ContentRepository.store.findController(uniqueDataId)
                controller?.setChecked(editor.toolbar.items.firstOrNull { it == editor.toolbar.currentPopover.item }?.checked
                        ?: false)
            }
            RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT -> {
                val el = ContentRepository.store.getContent(intentOption)
                val content = RichTextEditorContent(
                        el?.getId() ?: 0L,
                        "",
                        editor.visualEditor.getHtml(false).replace("<p></p>".toRegex(), "<p><br></p>"),
                        "",
                        "", "")
                ContentRepository.store.putContent(intentOption, content)
                ContentRepository.store.commit(intentOption)
                ContentRepository.store.findController(uniqueDataId)?.setResult(editActionServerResultVO)
            }
            // With no option category, nothing is stored.
            null -> {
            }
        }
    }


    /**
     * 保存编辑状态并把结果返回给上一页面
     */
    fun tellParentEditorResult(isResultOk: Boolean = true) {
        // Saving first means that the content read back on the next line is the freshly committed
        // one for categories that commit. The result extra carries only the id and title; its body
        // and brief fields are empty strings.
        saveEditorResult()
        //编辑成功的话需要一些状态返回值
        val defaultStateContent = ContentRepository.store.getContent(intentOption)
        val intentResult = Intent()
        // This reports whether the watcher saw a change, and is false when blockFocusChange was
        // never called and no watcher exists.
        intentResult.putExtra(IntentKeys.keys.resultOkKey(), mEditWatch?.hasChanged() ?: false)
        intentResult.putExtra(IntentKeys.keys.uniqueIdKey(), uniqueDataId)
        intentResult.putExtra(IntentKeys.keys.resultKey(),
                RichTextEditorIntentBackResult(
                        RichTextEditorContent(defaultStateContent?.getId() ?: 0L, inputTitleEditor.text.toString(), "", "", "", ""),
                        intentOption?.intentCategory) as Serializable)
        // isResultOk selects RESULT_OK or RESULT_CANCELED, but the same extras are attached in
        // both cases.
        setResult(if (isResultOk) Activity.RESULT_OK else Activity.RESULT_CANCELED, intentResult)
        finish()
    }


    /**
     * Every exit path runs through here, so the slide-out-to-bottom transition plays however the
     * screen closes.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.cc_group_space_intent_anim_nothing, R.anim.cc_group_space_intent_anim_out_to_bottom)
    }


    //region activity kt lambda - listener
    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the close button is handled here. The right-action view and the reply tip are
            // also registered with this listener, but their clicks do nothing unless a subclass
            // overrides onClick.
            R.id.topbar_left_quit -> {
                if (userWillGoBack()) {
                    finish()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed whether or not the screen closes, so userWillGoBack decides
        // alone, for example by showing showGiveUpAlert instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (userWillGoBack()) {
                finish()
            }
            return true
        } else {
            return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 放弃编辑的确认弹框
     */
    fun showGiveUpAlert() {
        // Confirming sets RESULT_CANCELED with no data and closes without saving; cancelling keeps
        // the editor open unchanged.
        DialogHelper.showAlertDialog(this, getString(R.string.cc_group_space_editor_exit_alert_message),
                getString(R.string.cc_group_space_editor_exit_alert_bt_exit),
                getString(R.string.cc_group_space_editor_exit_alert_bt_continue),
                object : DialogCallback {
                    override fun onConfirm() {
                        setResult(Activity.RESULT_CANCELED, null)
                        finish()
                    }

                    override fun onCancel() {
                    }
                })
    }

    //endregion


    //region interface implements

    abstract fun userWillGoBack(): Boolean
    /**
     * Called at the end of setupView, after every view field is bound.
     */
    abstract fun bindViewData()

    override fun onToolbarClickImage() {
        // Offers three text items in a bottom dialog and passes the choice to
        // ImageSourceDialogListener. A picked image returns through onActivityResult and then
        // insertImageAndSimulateUpload.
        BottomItemDialog.Builder()
                .setContext(this)
                .setTitle(getString(R.string.cc_group_space_editor_image_alert_title))
                .setItems(listOf(getString(R.string.cc_group_space_editor_image_alert_item_gallery), getString(R.string.cc_group_space_editor_image_alert_item_camera),
                        getString(R.string.cc_group_space_editor_image_alert_item_cancel)))
                .setLineHeight(8)
                .setLineColor(resources.getColor(R.color.cc_group_space_editor_dialog_item_color))
                .setOnItemClickListener(ImageSourceDialogListener(this))
                .build()
                .show()
    }

    override fun onToolbarClickStyle(textFormat: ITextFormat) {
        // For EDIT_COMMENT, EDIT_TOPIC and CREATE_REPLY_SEEN, a style click clears the watcher
        // state and enables the right action whatever the text, so a formatting-only change can
        // still be submitted.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.EDIT_TOPIC, RichTextEditorIntentCategory.CREATE_REPLY_SEEN -> {
                mEditWatch?.clear()
                updateRightActionTextViewEnable(true)
            }
            else -> {
            }
        }
    }

    /**
     * Same as onToolbarClickStyle, but only for EDIT_COMMENT and EDIT_TOPIC.
     */
    override fun onToolbarClickPopoverSettings(popoverItem: IPopoverItem) {
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.EDIT_TOPIC -> {
                mEditWatch?.clear()
                updateRightActionTextViewEnable(true)
            }
            else -> {
            }
        }
    }

    override fun onToolbarClickAudio() {
        // A missing permission checker lets recording proceed; a checker that refuses returns
        // early and changes no views.
        val permissionChecker = AudioEngineManager.instance.getPermissionChecker()
        if (permissionChecker != null && !permissionChecker.isAllowedRecord(this)) {
            Log.d("tag", "user action : onToolbarClickAudio ,but allowedRecord false, maybe is living \uff1f")
            return
        }
        // INVISIBLE keeps the bottom bar's space in the layout, while the recorder container
        // becomes visible. Closing and submitting are disabled until the recorder hides, and the
        // visibility callback in setupView restores them.
        bottomBarParentView.visibility = View.INVISIBLE
        recordComponentParentView.visibility = View.VISIBLE
        recordComponent.visibility = View.VISIBLE
        navigateBarCloseView.isEnabled = false
        updateRightActionTextViewEnable(false)
        hideSortInput()
        // The callback duration is integer-divided by 1000 before insertion; for example, 65400
        // becomes 65.
        recordComponent.setExternalUploaderCallback { output, duration ->
            Log.d("tag", "externalUploaderCallback: output: $output , duration: $duration")
            insertAudioAndUpload(output, duration / 1000)
        }
    }

    override fun onImeBack() {
    }

    /**
     * 点击图片的处理逻辑，如果失败了，重新上传
     */
    override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
        // Only spans whose status_upload equals the UPLOAD_ERROR name are retried, with the id
        // attribute used to locate the span again.
        if (attrs.hasAttribute("status_upload") && attrs.getValue("status_upload") == MediaUploadStatus.UPLOAD_ERROR.name) {
            insertMediaAndSimulateUpload(attrs.getValue("id"), attrs)
        }
    }

    /**
     * 删除媒体后更新插图限制
     */
    override fun onMediaDeleted(attrs: AztecAttributes) {
        // Deleting media may bring the count below IMAGE_INSERT_MAX, so the IMAGE button is
        // re-evaluated.
        updateImageInsertMaxLimit()
    }

    /**
     * 监听变化
     */
    override fun onCheck(views: List<RichTextItemWatcher>) {
        // Topic and comment categories require a non-empty body; assignment categories also
        // require a title. Other categories, including CREATE_REPLY_SEEN, leave the button
        // unchanged.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_TOPIC, RichTextEditorIntentCategory.EDIT_TOPIC -> {
                if (editor.visualEditor.editableText.toString().isEmpty()) {
                    updateRightActionTextViewEnable(false)
                    return
                } else {
                    updateRightActionTextViewEnable(true)
                }
            }
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                if (editor.visualEditor.editableText.toString().isEmpty() || inputTitleEditor.text.isEmpty()) {
                    updateRightActionTextViewEnable(false)
                    return
                } else {
                    updateRightActionTextViewEnable(true)
                }
            }
            RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.CREATE_COMMENT -> {
                if (editor.visualEditor.editableText.toString().isEmpty()) {
                    updateRightActionTextViewEnable(false)
                    return
                } else {
                    updateRightActionTextViewEnable(true)
                }
            }
            RichTextEditorIntentCategory.EDIT_ASSIGNMENT_COMMENT, RichTextEditorIntentCategory.CREATE_ASSIGNMENT_COMMENT -> {
                if (editor.visualEditor.editableText.toString().isEmpty()) {
                    updateRightActionTextViewEnable(false)
                    return
                } else {
                    updateRightActionTextViewEnable(true)
                }
            }
            else -> {
            }
        }
    }

    //endregion


    //region 一些辅助判断，可以减化业务逻辑的编写量，
    /*-- region view logic ----------------------------------------------------------------------------------------------------------- */

    /**
     * 将系统弹出键盘放下
     */
    protected fun hideSortInput() {
        // Focus moves to the root view before the keyboard is hidden through the body's window
        // token, so no field keeps focus.
        editor.visualEditor.clearFocus()
        findViewById<View>(R.id.edit_root_view).requestFocus()
        (editor.visualEditor.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(editor.visualEditor.windowToken, 0)
    }

    /**
     * 弹出键盘
     */
    protected fun showSortInput() {
        // The body regains focus before the keyboard is requested for it.
        editor.visualEditor.requestFocus()
        (editor.visualEditor.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(editor.visualEditor, 0)
    }

    /**
     * 判断右侧Button是否可用，有一些条件是否合适点击
     */
    protected fun updateRightActionTextViewEnable(enable: Boolean) {
        // The enabled and activated states are set together, so both the click handling and any
        // state-based drawable follow the same flag.
        navigateBarRightActionTextView.isEnabled = enable
        navigateBarRightActionTextView.isActivated = enable
    }

    /**
     * 插入图片并上传
     */
    fun insertImageAndSimulateUpload(mediaInfoVO: MediaInfoVO) {
        //首先打一个Enter
        postNewEnterEvent()
        // The pair's first element is the generated media id. It is passed as false here, so no
        // video attribute is set.
        val imageResourcePair: Pair<String, AztecAttributes> = generateAttributesForMedia(mediaInfoVO, false)
        // Once the image span exists, its upload starts, a second Enter is typed, and after 500 ms
        // the cursor is placed one past the span end. An out-of-range index throws, and the catch
        // block prints it.
        editor.visualEditor.insertImage(mediaInfoVO.filePath, imageResourcePair.second) { span ->
            insertMediaAndSimulateUpload(imageResourcePair.first, span.attributes)
            //再打一个Enter
            postNewEnterEvent()
            // Handler() binds to the calling thread's looper, so the delayed cursor move runs on
            // the thread that inserted the image.
            Handler().postDelayed({
                try {
                    editor.visualEditor.requestFocus()
                    editor.visualEditor.setSelection(editor.visualEditor.editableText.getSpanEnd(span) + 1)
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }, 500)
        }
        //更新是否可以插入图片
        updateImageInsertMaxLimit()
    }

    /**
     * 模拟输入一个回车做图片分割
     */
    private fun postNewEnterEvent() {
        // A down event and an up event together make one complete Enter key press, which separates
        // the media from the surrounding text.
        editor.visualEditor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        editor.visualEditor.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    /**
     * 如果已近插入图片已近最大值的时候，禁用图片添加功能
     */
    private fun updateImageInsertMaxLimit() {
        // Only image spans are counted, and audio spans are not. With IMAGE_INSERT_MAX at 9, eight
        // images leave the button enabled and a ninth disables it.
        val spans = editor.visualEditor.text.getSpans(0, editor.visualEditor.text.length, AztecImageSpan::class.java)
        var onlyTitle = false
        if (spans.size >= IMAGE_INSERT_MAX) {
            onlyTitle = true
        }
        editor.toolbar.setButtonEnabled(!onlyTitle, RichTextToolbarButton.IMAGE)
    }


    /**
     * 插入一个录音
     */
    private fun insertAudioAndUpload(filePath: String, duration: Long) {
        // The span starts with status_upload set to UPLOADING, so hasUploadingMediaFile blocks
        // submission until the upload changes that attribute. The id is registered against the
        // file path before insertion.
        val mediaId = editor.visualEditor.idGenerator.next()
        val attributes = AztecAttributes()
        attributes.setValue("src", filePath)
        attributes.setValue("id", mediaId)
        attributes.setValue("status_upload", MediaUploadStatus.UPLOADING.name)
        // The duration is stored as a string; parserVisualEditorContent later parses it back with
        // toLong.
        attributes.setValue("duration", duration.toString())
        editor.visualEditor.getIdGenerator().register(mediaId, filePath)
        val audioSpan = editor.visualEditor.insertAudio(attributes)
        postNewEnterEvent()
        Handler().postDelayed({
            try {
                editor.visualEditor.requestFocus()
                editor.visualEditor.setSelection(editor.visualEditor.editableText.getSpanEnd(audioSpan) + 1)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }, 500)
        // The audio upload is delegated to the tap handler using the same attributes object placed
        // on the span.
        mSimpleAudioTappedImpl.uploadAudio(attributes)
    }

    /**
     * 上传图片并更新图片的上传状态
     */
    private fun insertMediaAndSimulateUpload(id: String, attrs: AztecAttributes) {
        // Each callback looks the span up again through the id predicate. If no span with that id
        // remains, for example after deletion, the ?. calls do nothing.
        val imagePredicate = ImagePredicate(id)
        val imageSpan = editor.visualEditor.findSpan(imagePredicate)
        imageSpan?.ॱ()
        editor.visualEditor.refresh()
        // If no MediaPickerService is registered, no upload starts.
        val service = ServiceLocator.instance.getService(MediaPickerService::class.java)
        val uploadFile = attrs.getValue("src")
        // 依次为上传进度、上传完成、上传失败的回调
        service?.uploadAttachment(uploadFile, {
            val imageSpan = editor.visualEditor.findSpan(imagePredicate)
            imageSpan?.ˋ(it)
            // A progress value of 10000 or more is treated as finished. Overlays are removed, and
            // a video span loses its video attribute and gets a centred play icon.
            if (it >= 10000) {
                editor.visualEditor.removeOverlays(imagePredicate)
                if (attrs.hasAttribute("video")) {
                    attrs.removeAttribute(attrs.getIndex("video"))
                    val playIcon = ContextCompat.getDrawable(this, android.R.drawable.ic_media_play)
                    editor.visualEditor.setOverlay(imagePredicate, 0, playIcon, Gravity.CENTER)
                }
            }
            editor.visualEditor.refresh()
        }, {
            // A success without a URL leaves the span unchanged.
            if (!TextUtils.isEmpty(it.url)) {
                val imageSpan = editor.visualEditor.findSpan(imagePredicate)
                imageSpan?.ॱ(it.url)
                editor.visualEditor.refresh()
            }
        }, { code, message ->
            val imageSpan = editor.visualEditor.findSpan(imagePredicate)
            // The failure code and message are not used; only the span and a refresh are touched.
            // A later tap sees UPLOAD_ERROR and retries through onImageTapped.
            imageSpan?.ˊ()
            editor.visualEditor.refresh()
        })
    }


    /**
     * 生成插入媒体需要的属性数据
     */
    private fun generateAttributesForMedia(mediaVO: MediaInfoVO, isVideo: Boolean): Pair<String, AztecAttributes> {
        // Width and height are written only when positive, so a picker result with width 0 gets no
        // width attribute.
        val mediaId = editor.visualEditor.idGenerator.next()
        val attributes = AztecAttributes()
        attributes.setValue("src", mediaVO.filePath)
        attributes.setValue("id", mediaId)
        if (mediaVO.width > 0) {
            attributes.setValue("width", mediaVO.width.toString())
        }
        if (mediaVO.height > 0) {
            attributes.setValue("height", mediaVO.height.toString())
        }
        if (isVideo) {
            attributes.setValue("video", "true")
        }
        return Pair(mediaId, attributes)
    }

    /*-- END region view logic ----------------------------------------------------------------------------------------------------------- */
    //endregion

    //region 其他操作逻辑判断

    /**
     * 校验当前内容是否满足提交条件
     * @return
     */
    fun isEffectiveAction(): Boolean {
        // The category checks stop at the first failure and show its toast. Every category then
        // passes the pending-upload check. CREATE_REPLY_SEEN has no minimum length. For topics and
        // assignments, 5 counted characters plus one image pass, while 5 characters alone fail.
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.CREATE_REPLY_SEEN -> {
                if (bodyLength() > CONTENT_LENGHT_MAX_E) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_max_length)
                    return false
                }
            }
            RichTextEditorIntentCategory.EDIT_COMMENT, RichTextEditorIntentCategory.CREATE_COMMENT -> {
                if (bodyLength() < COMMENT_CONTENT_LENGHT_MIN) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_min_length_comment)
                    return false
                }
                if (bodyLength() > COMMENT_CONTENT_LENGHT_MAX) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_max_length)
                    return false
                }
            }
            RichTextEditorIntentCategory.CREATE_TOPIC, RichTextEditorIntentCategory.EDIT_TOPIC -> {
                if ((bodyLength() < CONTENT_LENGHT_MIN && !hasMediaSpan())) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_min_length)
                    return false
                }
                if (bodyLength() > CONTENT_LENGHT_MAX_T) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_max_length)
                    return false
                }
            }
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT, RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> {
                if (TextUtils.isEmpty(inputTitleEditor.text)) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_title_empty)
                    return false
                }
                if ((bodyLength() < CONTENT_LENGHT_MIN && !hasMediaSpan())) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_min_length)
                    return false
                }
                if (bodyLength() > CONTENT_LENGHT_MAX_T) {
                    ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_max_length)
                    return false
                }
            }
            else -> {
            }
        }
        if (hasUploadingMediaFile()) {
            ToastUtils.showToast(this, R.string.cc_group_space_editor_toast_has_uncomplete_media)
            return false
        }
        return true
    }

    /**
     * 去掉里面的媒体Span，读取真实的内容长度
     */
    open fun bodyLength(): Int {
        // Works on a copy, so the editor is untouched. It removes each media span's text, drops
        // newlines and counts the rest: "ab\n[media]\ncd" gives 4. Any exception yields 0, which
        // fails every minimum check.
        return try {
            val ps = SpannableStringBuilder(Editable.Factory.getInstance().newEditable(editor.visualEditor.text))
            ps.getSpans(0, ps.length, AztecMediaSpan::class.java).let { map ->
                map.forEach {
                    ps.delete(ps.getSpanStart(it), ps.getSpanEnd(it))
                }
            }
            ps.toString().replace("\n", "").length
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    fun hasUploadingMediaFile(): Boolean {
        try {
            // Only media spans that carry status_upload are checked; spans without it count as
            // finished. An exception is printed and the method reports false.
            val spans = editor.visualEditor.text.getSpans(0, editor.visualEditor.text.length, AztecMediaSpan::class.java)
            for (aztecMediaSpan in spans) {
                if (aztecMediaSpan.attributes.hasAttribute("status_upload")) {
                    if (aztecMediaSpan.attributes.getValue("status_upload") != MediaUploadStatus.UPLOADED.name) {
                        return true
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Any AztecMediaSpan counts, image or audio, which lets a short topic or assignment body pass
     * the minimum-length rule.
     */
    fun hasMediaSpan(): Boolean {
        val spans = editor.visualEditor.text.getSpans(0, editor.visualEditor.text.length, AztecMediaSpan::class.java)
        if (spans != null && spans.isNotEmpty()) {
            return true
        }
        return false
    }

    /**
     * 将简易编辑器解析出来的结果，存成一个JSON串
     */
    fun doCalculateSimpleParent(): String {
        // BriefVO receives the text, images and audios, then fourth.second, fourth.third and
        // fourth.first, in that order, and Gson turns it into the JSON stored as the brief.
        val briefVO = parserVisualEditorContent()
        val briefVOData = Gson().toJson(BriefVO(briefVO.third, briefVO.first, briefVO.second,
                briefVO.fourth.second, briefVO.fourth.third, briefVO.fourth.first))
        Log.d("tag", "doCalculateSimpleParent data : $briefVOData")
        return briefVOData
    }

    /**
     * 评论解析Visual部分的代码，
     * 富文本部分的显示规格，按需解析 三张图片，300个字。
     */
    fun parserVisualEditorContent(): Four<List<BriefImageItemVO>, List<BriefAudioItemVO>, String, Triple<Boolean, Int, Int>> {
        // Works on a copy of the body. Each media span is recorded with its start offset and
        // replaced by placeholder text. The text is then flattened and cut, images and audios are
        // sorted by their comparators, and at most IMAGE_BRIEF_MAX images are returned.
        val ps = SpannableStringBuilder(Editable.Factory.getInstance().newEditable(editor.visualEditor.text))
        Log.d("tag", "parserVisualEditorContent origin : $ps")
        val imageSpans = ps.getSpans(0, ps.length, AztecMediaSpan::class.java)
        val briefImages: MutableList<Pair<Int, BriefImageItemVO>> = mutableListOf()
        val briefAudios: MutableList<Pair<Int, BriefAudioItemVO>> = mutableListOf()
        var imageCount = 0
        var videoCount = 0
        imageSpans.forEach {
            try {
                val start = ps.getSpanStart(it)
                val end = ps.getSpanEnd(it)
                if (it is AztecImageSpan) {
                    // Both attribute-derived values must reach their thresholds for the image to
                    // enter the brief and be counted in imageCount.
                    if (ied.ˊ(it.attributes) >= BRIEF_IMAGE_MIN_WIDTH && ied.ˏ(it.attributes) >= BRIEF_IMAGE_MIN_HEIGHT) {
                        briefImages.add(Pair(start, BriefImageItemVO(it.attributes.getValue("src"), ied.ˊ(it.attributes), ied.ˏ(it.attributes))))
                        imageCount++
                    }
                    // The image is replaced by fixed placeholder text whether or not it qualified
                    // for the brief, so the preview text still marks its position.
                    ps.replace(start, end, "[\u56fe\u7247]")
                } else if (it is AztecAudioSpan) {
                    // Audio spans increment videoCount, which is returned as the Triple's third
                    // value.
                    videoCount++
                    ps.replace(start, end, "[\u97f3\u9891]")
                    // The replacement happens before parsing. If duration is missing or not
                    // numeric, toLong throws and the catch skips the brief entry, but the
                    // placeholder text remains.
                    briefAudios.add(Pair(start, BriefAudioItemVO(it.attributes.getValue("src"), it.attributes.getValue("duration").toLong(), "audio/mp3")))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val afterReplaceImageSimpleContent = ps.toString()
        // Newlines become spaces and the text is cut to BRIEF_TEXT_LENGTH: for example, "a\nb"
        // becomes "a b", and a 500-character body keeps its first 300 characters.
        val prefText = afterReplaceImageSimpleContent.replace("\n", " ").take(BRIEF_TEXT_LENGTH)
        Log.d("tag", "parserVisualEditorContent prefText : $prefText")
        if (briefImages.size > 1) {
            briefImages.sortWith(ImageOrderComparator())
        }
        if (briefAudios.size > 1) {
            briefAudios.sortWith(AudioOrderComparator())
        }
        // The first Triple value is true whenever any media span exists. Otherwise it comes from
        // isBodyIncludeRichTag applied to the untouched text.
        return Four(briefImages.map { it.second }.take(IMAGE_BRIEF_MAX), briefAudios.map { it.second }, prefText, Triple(if (imageSpans.isNotEmpty()) true else isBodyIncludeRichTag(afterReplaceImageSimpleContent), imageCount, videoCount))
    }

    /**
     * 判断body里有没有一些标签，比如超过UI最大一排显示范围就行。
     * 有可以想象的tag就返回true,并且超过300个字即可返回true
     */
    private fun isBodyIncludeRichTag(afterReplaceImageSimpleContent: String): Boolean {
        // Empty text gives false. Text longer than BRIEF_TEXT_LENGTH, text that differs from the
        // editor's content, or any idm span in the body each give true.
        if (TextUtils.isEmpty(afterReplaceImageSimpleContent)) {
            return false
        }
        if (afterReplaceImageSimpleContent.length > BRIEF_TEXT_LENGTH) {
            return true
        }
        if (!TextUtils.equals(afterReplaceImageSimpleContent, editor.visualEditor.text)) {
            return true
        }
        val ps = SpannableStringBuilder(Editable.Factory.getInstance().newEditable(editor.visualEditor.text))
        // The check runs on a fresh copy of the editor text, and finding any span of type idm
        // returns true.
        val supportSpans = ps.getSpans(0, ps.length, idm::class.java)
        if (supportSpans.isNotEmpty()) {
            return true
        }
        return false
    }

    /*-- END region other logic ----------------------------------------------------------------------------------------------------------- */
    //endregion


    //region 网络请求的异常处理
    /**
     * 数据处理父类已近完成之后的回调，其实也就是一次接口请求成功之后的回调
     */
    fun handleSuccessAction() {
        // Dismisses the loading dialog, shows the success toast for the category (some categories
        // get none), then saves and returns RESULT_OK through tellParentEditorResult.
        hideLoading()
        when (intentOption?.intentCategory) {
            RichTextEditorIntentCategory.EDIT_COMMENT -> ToastUtils.showToast(this, R.string.cc_group_space_editor_server_action_success_edit_comment)
            RichTextEditorIntentCategory.CREATE_TOPIC -> ToastUtils.showToast(this, R.string.cc_group_space_editor_server_action_success_add_topic)
            RichTextEditorIntentCategory.CREATE_ASSIGNMENT -> ToastUtils.showToast(this, R.string.cc_group_space_editor_server_action_success_add_assignment)
            RichTextEditorIntentCategory.EDIT_TOPIC -> ToastUtils.showToast(this, R.string.cc_group_space_editor_server_action_success_edit_topic)
            RichTextEditorIntentCategory.EDIT_ASSIGNMENT -> ToastUtils.showToast(this, R.string.cc_group_space_editor_server_action_success_edit_assignment)
            else -> {
            }
        }
        tellParentEditorResult()
    }

    /**
     * 网络请求失败
     * @param httpCode
     * @param errorMessage
     */
    fun handleFailAction(httpCode: Int, errorMessage: String?) {
        // Only the loading dialog is dismissed; the editor stays open with its content.
        hideLoading()
    }
    //endregion


    //region 一些通用的代码
    /*-- region Common ----------------------------------------------------------------------------------------------------------- */


    fun showLoading() {
        // The first call builds and shows the dialog. Later calls reuse it, dismissing it before
        // showing it again.
        if (mLoadingDialog == null) {
            mLoadingDialog = showLoadingDialog(this)
        } else {
            mLoadingDialog?.dismiss()
            mLoadingDialog?.show()
        }
    }

    fun hideLoading() {
        mLoadingDialog?.dismiss()
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so only hideLoading closes it.
     * The text view is made visible only for non-empty text, and the default empty string skips
     * it.
     */
    private fun showLoadingDialog(context: Context, text: String? = ""): Dialog {
        val loadingDialog = Dialog(context, R.style.cc_group_space_editor_loading_dialog_style)
        loadingDialog.setContentView(R.layout.cc_comment_editor_dialog_loading)
        loadingDialog.setCanceledOnTouchOutside(false)
        loadingDialog.setCancelable(false)
        val window = loadingDialog.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        if (!TextUtils.isEmpty(text)) {
            val tv = loadingDialog.findViewById<View>(R.id.textView) as TextView
            tv.visibility = View.VISIBLE
            tv.text = text
        }
        loadingDialog.show()
        return loadingDialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only media requests with RESULT_OK are handled. A null parse result inserts nothing, and
        // an exception is printed and ignored.
        if (requestCode == IntentKeys.keys.mediaRequestCode()) {
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            try {
                ServiceLocator.instance.getService(MediaPickerService::class.java)?.apply {
                    parseResult(this@BaseRichTextEditorActivity, data)?.apply {
                        insertImageAndSimulateUpload(this)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /*-- END region Common ----------------------------------------------------------------------------------------------------------- */
    //endregion


    override fun onDestroy() {
        super.onDestroy()
        // Clears the repository entry for this option, releases the permissions controller and
        // resets the crash handler. These run even if onCreate returned early, because each
        // tolerates a null option or controller.
        ContentRepository.store.clear(intentOption)
        editorPermissionsChangeController?.release()
        crashHandler.reset()
    }

    override fun onCrashIntercept(thread: Thread?, ex: Throwable?) {
        // A businessId of 0 skips both saving and reporting. A null option does not equal 0L, so
        // it continues, and saveEditorResult then stores nothing.
        if (intentOption?.businessId == 0L) {
            return
        }
        saveEditorResult()
        // The report runs on a new thread that prepares its own Looper. Looper.loop then blocks
        // that thread until its loop is quit.
        kotlin.concurrent.thread {
            Looper.prepare()
            CrashReporter.instance.report(applicationContext, "" + intentOption?.businessId, JSONUtils.toJsonString(ContentRepository.store.getContent(intentOption)))
            Looper.loop()
        }
    }
}
