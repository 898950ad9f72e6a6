/*
 * Shows one group notice. It reads the group id, notice id, notice type and an add flag from the
 * host activity's intent, then fetches the notice through a Retrofit NoticeApi. It fills the
 * title, author, time, read count and an HTML body shown in a read-only rich text editor. After a
 * load, processLoadDataSuccess picks the meaning of the action button and stores it as a string
 * tag, which processActionClick reads on tap. Edit and copy flows go through router services, and
 * onActivityResult handles the editor's result. mNoticeVO, noticeType and noticeTypeExtended are
 * set by loading and read by the copy and edit paths.
 */
package com.quavivik.ralnotor.group.space.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.bridge.router.constant.CCGroupRichTextEditorRouterConstants
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorContent
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentBackResult
import com.quavivik.ralnotor.bridge.router.model.RichTextEditorIntentOption
import com.quavivik.ralnotor.bridge.service.group.group.CCGroupBoardService
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.common.utils.Foreground
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.core.uitls.IdentityHelper
import com.quavivik.ralnotor.dialog.CCAlertDialog
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.notify.GroupZoneUINotify
import com.quavivik.ralnotor.group.space.remote.model.vo.ZoneNotifyVO
import com.quavivik.ralnotor.group.space.utils.Utils
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor
import com.quavivik.ralnotor.richtexteditor.SimpleAudioTappedImpl
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.LoadingStatusLayout

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.EnhancedMovementMethod
import org.wordpress.aztec.glideloader.GlideImageLoader

/**
 * The fragment is its own click listener, but only the action text view is registered, so onClick
 * reacts to that one id.
 */
class GroupNoticeDetailFragment : AbstractFragment(), View.OnClickListener {

    /**
     * 加载状态
     */
    private lateinit var mLoadingStatusLayout: LoadingStatusLayout
    /**
     * 公告标题
     */
    private lateinit var mTitleText: TextView
    /**
     * 公告作者头像
     */
    private lateinit var mAvatarImage: ImageView
    /**
     * 公告作者昵称
     */
    private lateinit var mAuthorText: TextView
    /**
     * 公告更新时间
     */
    private lateinit var mTimeText: TextView
    /**
     * 公告浏览人数
     */
    private lateinit var mCountText: TextView
    /**
     * 公告内容
     */
    private lateinit var mRichTextVisualEditor: RichTextVisualEditor
    /**
     * 公告行动按钮
     */
    private lateinit var mActionText: TextView
    /**
     * 成员可编辑小贴士
     */
    private lateinit var mNewerNoticeIntroContainer: LinearLayout
    /**
     * 公告行动容器
     */
    private lateinit var mNoticeActionContainer: RelativeLayout

    /**
     * 公告ID
     */
    private var noticeId: Long = 0
    /**
     * 小组ID
     */
    private var groupId: Long = 0
    /**
     * 公告类型
     */
    private var noticeType: Int = 0

    /**
     * Filled from the intent extra "noticeAdd", which defaults to false when the extra is absent.
     */
    private var noticeAdd: Boolean = false

    /**
     * Taken from the loaded notice's noticeTypeExtend and overwritten in onActivityResult with 0
     * or 1. It is passed to both the create-notice and edit-notice routes, so it must hold the
     * current value before either is opened.
     */
    private var noticeTypeExtended: Int = 0

    /**
     * Built at field initialisation, so each fragment instance gets its own service. Its base URL
     * comes from the config key "ct_web_url_v6" and its requests go through the shared token
     * interceptor.
     */
    private val noticeApi: NoticeApi = CCRetrofit.createService(
        NoticeApi::class.java,
        AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"),
        RetrofitConfig.getRetrofitConfig().tokenInterceptor)

    /**
     * Called once per request. It gets the loaded notice on success and null on failure, before
     * the fragment updates its own views, and is skipped if the activity has finished.
     */
    interface OnDataResultListener {
        fun onDataResult(noticeVO: NoticeVO?)
    }

    private lateinit var mRootView: View

    /**
     * Null until the first successful load. copyNotice and the web action read it through safe
     * calls, so using them before a load gives id 0, null title and content, and an empty URL.
     */
    private var mNoticeVO: NoticeVO? = null

    /**
     * Holds at most one pin-to-board dialog. Both dialog buttons set it back to null after
     * dismissing.
     */
    private var mDialog: Dialog? = null

    /**
     * Public so the host can observe load results; it is not cleared by the fragment.
     */
    var listener: OnDataResultListener? = null

    /**
     * The three strings are stored as the action view's tag in processLoadDataSuccess and compared
     * in processActionClick.
     */
    companion object {

        /**
         * 编辑公告action
         */
        const val ACTION_GO_TO_EDIT_NOTICE = "edit_notice"
        /**
         * 编辑用户名片action
         */
        const val ACTION_GO_TO_EDIT_USER_CARD = "edit_user_card"
        /**
         * 打开公告web页面
         */
        const val ACTION_GO_TO_NOTICE_WEB_URL = "notice_web_url"

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // initializeView runs right after inflation and also starts the network request, so
        // loading begins while the view is still being created.
        mRootView = inflater.inflate(R.layout.cc_group_space_fragment_notice_detail, container, false)
        initializeView()
        return mRootView
    }

    override fun onStop() {
        super.onStop()
        // The shared audio engine is released unless the Foreground helper reports this activity's
        // class as the app's top activity. The tag passed along includes this fragment's toString.
        // activity must be attached here.
        if (!Foreground.get(activity).isAppTopActivity(this.activity!!.javaClass.name)) {
            AudioEngineManager.releaseAudioEngine(activity,"onStop" + this.toString())
        }
    }

    /**
     * Order matters: views are bound, then the editor is set up for display-only use, then intent
     * extras are read, and only then is the request started. The request uses noticeId, so it
     * needs the extras first.
     */
    private fun initializeView() {
        mLoadingStatusLayout = mRootView.findViewById(R.id.notice_status_view_layout)
        mTitleText = mRootView.findViewById(R.id.text_notice_title)
        mAvatarImage = mRootView.findViewById(R.id.image_avatar_icon)
        mAuthorText = mRootView.findViewById(R.id.text_notice_publisher)
        mTimeText = mRootView.findViewById(R.id.text_notice_publish_time)
        mCountText = mRootView.findViewById(R.id.text_notice_browser)
        mRichTextVisualEditor = mRootView.findViewById(R.id.notice_rich_text)
        mNoticeActionContainer = mRootView.findViewById(R.id.relative_notice_action_container)
        mActionText = mRootView.findViewById(R.id.text_notice_action)
        mNewerNoticeIntroContainer = mRootView.findViewById(R.id.linear_notice_newer_intro_container)
        //设置富文本编辑器
        mRichTextVisualEditor.setCalypsoMode(false)

        // context!! needs the fragment to be attached; this runs from onCreateView, where it is.
        mRichTextVisualEditor.imageGetter = GlideImageLoader(context!!,true)
        //音频
        mRichTextVisualEditor.setOnAudioTappedListener(SimpleAudioTappedImpl(mRichTextVisualEditor))
        mRichTextVisualEditor.setOnImageTappedListener(object : AztecText.OnImageTappedListener {
            override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
                showPhoto(attrs)
            }
        })
        mRichTextVisualEditor.setOnLinkTappedListener(object : AztecText.OnLinkTappedListener {
            override fun onLinkTapped(url: String) {
                gotoWeb(url)
            }
        })
        // An input type of 0 (InputType.TYPE_NULL) gives the editor no soft-keyboard input class,
        // which keeps the notice body from being typed into.
        mRichTextVisualEditor.setRawInputType( 0)
        mRichTextVisualEditor.clearFocus()
        mRichTextVisualEditor.setTextModel(true)
        mRichTextVisualEditor.setFocusParent(false)
        // On KitKat and older the text is not selectable; on newer releases it can be selected,
        // for copying.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mRichTextVisualEditor.setTextIsSelectable(false)
        } else {
            mRichTextVisualEditor.setTextIsSelectable(true)
        }
        mRichTextVisualEditor.movementMethod = EnhancedMovementMethod

        // Retry shows the loading state again and refetches with the notice id from the last
        // request.
        mLoadingStatusLayout.setOnRetryListener {
            showLoading()
            request(noticeId)
        }

        groupId = activity!!.intent.getLongExtra("groupId", 0)
        noticeId = activity!!.intent.getLongExtra("noticeId", 0)
        // A missing type defaults to 2. A type of 0 is later replaced by the server's type in
        // processLoadDataSuccess.
        noticeType = activity!!.intent.getIntExtra("noticeType", 2)
        noticeAdd = activity!!.intent.getBooleanExtra("noticeAdd", false)
        mActionText.setOnClickListener(this)
        showLoading()
        request(noticeId)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.text_notice_action -> processActionClick()

        }
    }

    /**
     * 复制公告
     */
    fun copyNotice() {
        // Builds the editor payload from the loaded notice. Type 2 carries the redirect URL, its
        // button text and its enabled flag; every other type carries only the redirect-card flag.
        // Flags are stored as ints, so `== 1` turns them into booleans, and a null notice gives
        // false.
        var content: RichTextEditorContent

        val noticeExtendData = NoticeExtendData()
        if (noticeType == 2) {
            noticeExtendData.openRedirectUrl = mNoticeVO?.openRedirectUrl == 1
            noticeExtendData.redirectBtnTex = mNoticeVO?.redirectBtnText.orEmpty()
            noticeExtendData.redirectUrl = mNoticeVO?.redirectUrl.orEmpty()
        } else {
            noticeExtendData.openRedirectCard = mNoticeVO?.openRedirectCard == 1
        }
        content = RichTextEditorContent(
            mNoticeVO?.noticeId ?: 0L,
            mNoticeVO?.noticeTitle,
            mNoticeVO?.noticeContent,
            noticeExtendData )
        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
            ?.gotoCreateNotice(this, activity!!, groupId, noticeType, noticeTypeExtended, content)

    }

    /**
     * 提示用户是否置顶公告或者讨论
     */
    private fun showAddTopDialog(noticeVO: NoticeVO) {
        // Does nothing once the activity is finishing. An already visible dialog is dismissed
        // first, so only one pin prompt is ever on screen.
        if (isActivityFinished) {
            return
        }
        if (mDialog != null && mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog = null
        }
        mDialog = CCAlertDialog.Builder()
            .setCancelText(getString(R.string.cc_group_space_cancel))
            .setSureText(getString(R.string.cc_group_space_notice_add_top))
            .setSureTextColor(R.color.cc_richtext_business_base_app_color)
            .setDialogListener(object : CCAlertDialog.OnDialogListener {
                // Pinning starts before the dialog is dismissed; the board request runs on its own
                // callback.
                override fun onPositive(di: DialogInterface) {
                    topArticle(noticeVO)
                    di.dismiss()
                    mDialog = null
                }

                override fun onNegative(di: DialogInterface) {
                    di.dismiss()
                    mDialog = null
                }
            })
            .setMessage(getString(R.string.cc_group_space_notice_add_top_tip))
            .setTitle(getString(R.string.cc_group_space_notice_publish_success))
            .setTitleTextSize(DensityUtil.sp2px(activity, 20f).toFloat())
            .create(activity)
        mDialog?.show()
    }

    /**
     * Asks the board service to add this notice, with category argument 2, the group and the
     * notice's id and title. On success only the passed object's isInBoard is set. From
     * onActivityResult that object is a fresh NoticeVO, not mNoticeVO.
     */
    private fun topArticle(noticeVO: NoticeVO) {
        BridgeServiceManager.getInstance().getService(CCGroupBoardService::class.java)
            .addToBoardList(
                activity!!,
                2,
                groupId,
                noticeVO.noticeId.toString(), noticeVO.noticeTitle
            ) { result ->
                if (result) {
                    noticeVO.isInBoard = true
                }
            }
    }

    private fun processActionClick() {
        // The tag is set only after a successful load that shows the action container. A null or
        // unknown tag matches no branch, so the click does nothing.
        val action = mActionText.tag
        if (ACTION_GO_TO_EDIT_NOTICE == action) {
            BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
                ?.gotoEditNotice(this, activity!!, groupId, noticeId, noticeType, noticeTypeExtended)

        } else if (ACTION_GO_TO_EDIT_USER_CARD == action) {
            // The account SDK returns the user id as a string that is converted to Long. The user
            // card comes from the local group-user proxy and is null when that user is not found;
            // the card screen is opened with request code 1.
            val userId = CCAccountSDK.getInstance().userId.toLong()
            val groupUser = ProxyFactory.getInstance().groupUserProxy.findGroupUser(groupId, userId)
            val userCard = if (groupUser != null) groupUser.userCard else null
            BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                ?.gotoGroupUserCardActivityForResult(activity, groupId, userId, userCard, 1)

        } else if (ACTION_GO_TO_NOTICE_WEB_URL == action) {
            // With no redirect URL an empty string is passed, and gotoWeb then opens nothing. The
            // right-slide animation is still started either way.
            val noticeWebUrl = mNoticeVO?.redirectUrl ?: ""
            gotoWeb(noticeWebUrl)
            AnimUtils.startActivityFromRightAnim(activity)
        }

    }


    /**
     * Empty content clears the editor and hides it. Otherwise the HTML is trimmed and parsed; a
     * parse exception is only logged, leaving the editor visible with whatever it held.
     */
    private fun updateContent(content: String) {
        if (!TextUtils.isEmpty(content)) {
            try {
                mRichTextVisualEditor.visibility = View.VISIBLE
                // 去除首尾空白字符
                var start = 0
                var end = content.length - 1
                var isStart = false
                // Same rule as String.trim: every char <= ' ', control chars included, counts as
                // blank. Example: for "  <p>x</p>\n" (length 11), start moves to 2, end goes from
                // 10 to 9, and the text passed on is "<p>x</p>". All-blank input ends with start
                // past end and yields "".
                while (start <= end) {
                    val isWhite = content[if (!isStart) start else end] <= ' '
                    if (!isStart) {
                        if (!isWhite) {
                            isStart = true
                        } else {
                            start++
                        }
                    } else {
                        if (!isWhite) {
                            break
                        }
                        end--
                    }
                }
                val validMsg = content.subSequence(start, end + 1).toString()
                this.mRichTextVisualEditor.fromHtml(validMsg)
            } catch (e: Exception) {
                LogUtils.d("article detail head view html show error")
            }

        } else {
            this.mRichTextVisualEditor.setText("")
            this.mRichTextVisualEditor.visibility = View.GONE
        }

    }

    /**
     * Opens the photo viewer at the tapped image's "src" and passes every image URL in the editor,
     * so the viewer can page through them all.
     */
    private fun showPhoto(aztecAttributes: AztecAttributes) {
        BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
            ?.gotoPhotoViewActivity(context, aztecAttributes.getValue("src"), this.mRichTextVisualEditor.getAllImageUrl() as ArrayList<String>)
    }

    private fun gotoWeb(url: String?) {
        var urlStr = url
        if (!CCSchemeSDK.getInstance().processLink(context, url, false, false)) {
            if (!TextUtils.isEmpty(urlStr)) {
                val uri = Uri.parse(url)
                urlStr = if (uri != null && uri.host == null) "http://$url" else url
                CCBrowserSDK.getInstance().startWebActivity(activity, "", urlStr)
            }
        }
    }

    /**
     * Stores the id so that retry and post-edit refreshes reuse it. Both callbacks return early
     * once the activity is finishing, which also skips the listener.
     */
    private fun request(noticeId: Long) {
        this.noticeId = noticeId
        noticeApi.getNoticeDetail(noticeId).transform()
            .subscribe(
            { noticeVO ->
                if (isActivityFinished) {
                    return@subscribe
                }
                if (listener != null) {
                    listener!!.onDataResult(noticeVO)
                }
                processLoadDataSuccess(noticeVO!!)
            }, object : RemoteConsumer() {

                // On failure the listener gets null, the error view is shown, and onError then
                // sets its text and retry visibility from the error code.
                override fun onFail(errorCode: Int, msg: String?) {
                    if (isActivityFinished) {
                        return
                    }
                    if (listener != null) {
                        listener!!.onDataResult(null)
                    }
                    showError()
                    this@GroupNoticeDetailFragment.onError(errorCode)
                }
            }
        ).bind(activity)
    }

    /**
     * The server's type replaces noticeType only when the intent gave 0; any other intent type is
     * kept. The content view is shown before the fields are filled.
     */
    private fun processLoadDataSuccess(noticeVO: NoticeVO) {
        if (noticeType == 0) {
            noticeType = noticeVO.noticeType
        }
        showContent()
        mNoticeVO = noticeVO
        this.noticeTypeExtended = noticeVO.noticeTypeExtend

        mTitleText.text = noticeVO.noticeTitle
        mAvatarImage.displayAvatarImage(noticeVO.createUserAvatar)
        // The author shown is the local buddy remark for the creator's id when there is one, and
        // otherwise the server's user name.
        mAuthorText.text = getUserName(noticeVO.createUserId.toInt(), noticeVO.createUserName)
        mTimeText.text = Utils.convertServerTimeZoneToOtherStringTime(noticeVO.updatedTime)
        mCountText.text = Utils.getConvertedNumber(activity, noticeVO.readUserCount)
        // The newer-member tip is hidden by default and shown again below only for a type-1
        // manager with a redirect flag on.
        mNewerNoticeIntroContainer.visibility = View.GONE
        val noticeContent = noticeVO.noticeContent
        updateContent(noticeContent)

        // The action button is chosen by case. Type 1 non-members get no action, and their return
        // also skips the title focus. Type-1 managers get edit-notice; other type-1 members get
        // edit-user-card. Other types open the redirect URL under redirectBtnText. With no
        // redirect flag, only type-1 managers see the edit-notice action.
        if (noticeVO.openRedirectCard == 1 || noticeVO.openRedirectUrl == 1) {
            if (noticeType == 1) {
                if (!IdentityHelper.isGroupMember(groupId)) {
                    this.mNoticeActionContainer.visibility = View.GONE
                    return
                }
            }
            mNoticeActionContainer.visibility = View.VISIBLE
            if (noticeType == 1) {
                if (IdentityHelper.isGroupManager(groupId)) {
                    mNewerNoticeIntroContainer.visibility = View.VISIBLE
                    mActionText.text = getString(R.string.cc_group_space_newer_notice_edit)
                    mActionText.tag = ACTION_GO_TO_EDIT_NOTICE
                } else {
                    mActionText.text = getString(R.string.cc_group_space_newer_notice_edit_card)
                    mActionText.tag = ACTION_GO_TO_EDIT_USER_CARD
                }
            } else {
                mActionText.text = noticeVO.redirectBtnText
                mActionText.tag = ACTION_GO_TO_NOTICE_WEB_URL
            }
        } else {
            if (noticeType == 1 && IdentityHelper.isGroupManager(groupId)) {
                mNoticeActionContainer.visibility = View.VISIBLE
                mActionText.text = getString(R.string.cc_group_space_newer_notice_edit)
                mActionText.tag = ACTION_GO_TO_EDIT_NOTICE
            } else {
                mNoticeActionContainer.visibility = View.GONE
            }
        }

        mTitleText.requestFocus()
    }

    private fun showLoading() {
        mLoadingStatusLayout.showLoading()
    }

    private fun showContent() {
        mLoadingStatusLayout.showContent()
    }

    private fun showError() {
        mLoadingStatusLayout.showError()
    }

    /**
     * Ignored once the activity is finishing. Code -40400 hides the retry button and shows the
     * notice-detail error text. Any other code keeps retry visible and shows the generic
     * load-failure text.
     */
    private fun onError(result: Int) {
        if (isActivityFinished) {
            return
        }
        if (result == -40400) {
            mLoadingStatusLayout.setErrorViewVisible(R.id.promoter_apply_net_retry_tv, View.GONE)
            mLoadingStatusLayout.setErrorText(
                R.id.status_message_tv,
                activity!!.getString(R.string.cc_group_space_notice_detail_error)
            )
        } else {
            mLoadingStatusLayout.setErrorViewVisible(R.id.promoter_apply_net_retry_tv, View.VISIBLE)
            mLoadingStatusLayout.setErrorText(
                R.id.status_message_tv,
                activity!!.getString(R.string.cc_uikit_load_fail)
            )
        }
    }

    /**
     * An empty or null remark falls back to the server-supplied name.
     */
    private fun getUserName(mUserId: Int, userName: String): String {
        var mUserName = LogicVoConvertUtils.getBuddyRemark(mUserId)
        if (TextUtils.isEmpty(mUserName)) {
            mUserName = userName
        }
        return mUserName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the rich text editor's request code with RESULT_OK is handled; the user-card
        // request (code 1) is not handled here. noticeTypeExtended is updated before branching, so
        // a later copy or edit uses the new value.
        if (requestCode == CCGroupRichTextEditorRouterConstants.KEY_INTENT_NOTIFY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val intentBackResult = data?.getSerializableExtra(CCGroupRichTextEditorRouterConstants.KEY_INTENT_RESULT_DATA) as? RichTextEditorIntentBackResult
            noticeTypeExtended = updateNoticeTypeExtened(intentBackResult)
            if (noticeType == 2) {
                // For type 2, a returned content id that is non-zero after toInt builds a minimal
                // NoticeVO with only its id and title, and offers to pin it to the board.
                if ((intentBackResult?.content?.id?.toInt() ?: 0) != 0) {
                    val noticeVO = NoticeVO()
                    noticeVO.noticeId = intentBackResult?.content?.id ?: 0L
                    noticeVO.noticeTitle = intentBackResult?.content?.title
                    showAddTopDialog(noticeVO)
                }
            }
            // Type-1 notices are refetched so the page shows the edited content.
            if (noticeType == 1) {
                request(noticeId)
            }
            // Every handled result broadcasts a notice refresh with type 13 to other group-zone
            // listeners.
            val zoneNotifyVO = ZoneNotifyVO()
            zoneNotifyVO.type = 13
            GroupZoneUINotify.getInstance().notifyNoticeRefresh(zoneNotifyVO)
        }
    }

    /**
     * CREATE_NEWER_NOTICE and EDIT_NEWER_NOTICE map to 0, and the two _MSG variants map to 1. Any
     * other origin, or a null result, also maps to 0. Enum constants are compared by identity.
     */
    private fun updateNoticeTypeExtened(richTextEditorIntentBackResult: RichTextEditorIntentBackResult?): Int {
        if (richTextEditorIntentBackResult?.from === RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_NEWER_NOTICE ||
            richTextEditorIntentBackResult?.from === RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_NEWER_NOTICE) {
            return 0
        }
        return if (richTextEditorIntentBackResult?.from === RichTextEditorIntentOption.RichTextEditorIntentCategory.CREATE_NEWER_NOTICE_MSG ||
            richTextEditorIntentBackResult?.from === RichTextEditorIntentOption.RichTextEditorIntentCategory.EDIT_NEWER_NOTICE_MSG) {
            1
        } else 0

    }
}
