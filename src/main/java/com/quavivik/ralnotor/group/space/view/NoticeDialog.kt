/*
 * Shows a dialog that cannot be cancelled, presenting one group notice described by a
 * NoticeExtendData, with its HTML body rendered in a read-only rich text editor. Construction does
 * all setup in a fixed order: it configures the rich text view, applies window features and
 * padding before setting the content view, fixes the window size, and lets initData fill the views
 * according to noticeType. Taps on the close icon or the action button go through onClick. Closing
 * reports the notice through NoticeApi, while the action button opens a link, a group card editor
 * or the listener callback, depending on the type. Links and images inside the notice body are
 * routed to gotoWeb and showPhoto.
 */
package com.quavivik.ralnotor.group.space.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.api.notice.NoticeApi
import com.quavivik.ralnotor.audiocomponent.core.AudioEngineManager
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.bridge.router.CCGroupRouter
import com.quavivik.ralnotor.bridge.router.model.NoticeExtendData
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.common.report.BIReportHammer
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.utils.Utils
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.functions.RemoteConsumer
import com.quavivik.ralnotor.imageloader.displayAvatarImage
import com.quavivik.ralnotor.richtexteditor.RichTextVisualEditor
import com.quavivik.ralnotor.richtexteditor.SimpleAudioTappedImpl
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.scheme.SchemeConfig
import com.quavivik.ralnotor.scheme.SchemeUtils
import com.quavivik.ralnotor.uikit.utils.AnimUtils
import com.quavivik.imagerequest.utils.ScreenUtils

import io.reactivex.disposables.CompositeDisposable

import org.wordpress.aztec.AztecAttributes
import org.wordpress.aztec.AztecText
import org.wordpress.aztec.EnhancedMovementMethod
import org.wordpress.aztec.glideloader.GlideImageLoader

/**
 * Code closes the dialog only through the close icon and the -1 action, because back presses and
 * outside touches are disabled in init. The listener is read only for noticeType -1.
 */
class NoticeDialog(context: Context, private val extendData: NoticeExtendData) : Dialog(context, R.style.cc_group_space_dialog_theme), View.OnClickListener {

    /**
     * Holds the read-report request started by onClose. Both success and failure clear it, which
     * disposes the subscription.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Service built against the base URL read from config key ct_web_url_v6, with the shared token
     * interceptor added to its requests.
     */
    private val noticeApi = CCRetrofit.createService(NoticeApi::class.java, AppConfigContext.getInstance().getConfigValue("ct_web_url_v6"),
        RetrofitConfig.getRetrofitConfig().tokenInterceptor)

    var listener: OnNoticeDialogClickListener? = null

    /**
     * Inflated with no parent, so the root's own layout attributes are not applied. The view
     * fields below read it during construction, which forces inflation before init runs.
     */
    private val rootView by lazy { (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.cc_group_space_notice_dialog, null) }
    private val imageTopBackground: ImageView = rootView.findViewById(R.id.image_notice_dialog_bg)
    private val imageAvatar: ImageView = rootView.findViewById(R.id.image_notice_avatar)
    private val relativeAvatarBG: RelativeLayout = rootView.findViewById(R.id.image_notice_avatar_bg)
    private val relativePublishContainer: RelativeLayout = rootView.findViewById(R.id.relative_newer_notice_publisher_container)
    private val imageClose: ImageView = rootView.findViewById(R.id.image_notice_dialog_close)
    private val textTitle: TextView = rootView.findViewById(R.id.text_notice_title)
    private val textContent: RichTextVisualEditor = rootView.findViewById(R.id.notice_rich_text)
    private val textPublisher: TextView = rootView.findViewById(R.id.text_newer_notice_publisher)
    private val textTime: TextView = rootView.findViewById(R.id.text_newer_notice_publish_time)
    private val relativeContainer: RelativeLayout = rootView.findViewById(R.id.relative_notice_action_container)
    private val textAction: TextView = rootView.findViewById(R.id.text_notice_action)
    private val textSpace: TextView = rootView.findViewById(R.id.text_space)
    private var layoutParams: WindowManager.LayoutParams? = null

    init {
        // Runs before setContentView and initData, so listeners and read-only mode are in place
        // before any content is loaded.
        initRichText()

        imageClose.setOnClickListener(this)
        textAction.setOnClickListener(this)
        // Releases the audio engine on every dismissal, passing a tag built from this dialog's
        // string form.
        setOnDismissListener {
            AudioEngineManager.releaseAudioEngine(context, "onStop" + this);
        }
        // Back presses and outside taps cannot close the dialog, so only onClose and the -1 action
        // call dismiss.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Must come before setContentView, since Android rejects window feature requests after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent);
        window?.setWindowAnimations(R.style.cc_group_space_notice_anim)
        // Top and bottom padding is a ninth of the screen height, so 1920 px gives 213 px on each
        // side. A non-positive height falls back to 55 dp.
        val windowHeight = getWindowHeight()
        val height = if (windowHeight <= 0) {
            ScreenUtils.dp2px(context, 55f)
        } else {
            windowHeight / 9
        }
        LogUtils.d("NoticeDialog", "height: " + windowHeight)
        window?.decorView?.setPadding(ScreenUtils.dp2px(context, 0f), height, ScreenUtils.dp2px(context, 0f), height)
        setContentView(rootView)

        layoutParams = window?.attributes
        // Width is fixed at DIALOG_WIDTH dp and height wraps the content. Writing the attributes
        // back is what applies them to the window.
        layoutParams?.width = ScreenUtils.dp2px(context, DIALOG_WIDTH)
        layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = layoutParams

        // Fills the views last, after the rich text view is configured and the window is sized.
        initData()
    }

    /**
     * Sets the editor up for display only: no input type, no focus and text model mode on, with
     * image and link taps routed to showPhoto and gotoWeb. Text selection is enabled only above
     * KitKat.
     */
    private fun initRichText() {
        textContent.setCalypsoMode(false)
        textContent.setImageGetter(GlideImageLoader(context, true))
        textContent.setOnAudioTappedListener(SimpleAudioTappedImpl(textContent))
        textContent.setOnImageTappedListener(object : AztecText.OnImageTappedListener {
            override fun onImageTapped(attrs: AztecAttributes, naturalWidth: Int, naturalHeight: Int) {
                showPhoto(attrs)
            }
        })
        textContent.setOnLinkTappedListener(object : AztecText.OnLinkTappedListener {
            override fun onLinkTapped(url: String) {
                gotoWeb(url)
            }
        })
        textContent.setRawInputType(0)
        textContent.clearFocus()
        textContent.setTextModel(true)
        textContent.setFocusParent(false)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            textContent.setTextIsSelectable(false)
        } else {
            textContent.setTextIsSelectable(true)
        }
        textContent.setMovementMethod(EnhancedMovementMethod)
    }

    private fun getWindowHeight(): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    /**
     * Dispatches by view id. A null view or any other id is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_notice_dialog_close -> onClose()
            R.id.text_notice_action -> processAction()
        }
    }

    /**
     * Dismisses at once, then reports the notice id for every type except -1. Success and failure
     * both clear the disposable, and no error is shown to the user.
     */
    private fun onClose() {
        dismiss()

        if (extendData.noticeType != -1) {
            val params = hashMapOf<String, Any>()
            params["noticeId"] = extendData.noticeId
            compositeDisposable.add(noticeApi.reportNotice(params)
                .transform()
                .subscribe({
                    compositeDisposable.clear()
                }, object : RemoteConsumer() {
                    override fun onFail(errorCode: Int, message: String?) {
                        compositeDisposable.clear()
                    }

                }))
        }
    }

    /**
     * Branches on noticeType: 2 opens the redirect URL, 1 opens the current user's group card
     * editor, and -1 hands off to the listener. Other values do nothing. Types 2 and 1 leave the
     * dialog open.
     */
    private fun processAction() {
        when (extendData.noticeType) {
            2 -> {
                gotoWeb(extendData.redirectUrl)
                // The slide animation is applied only when the dialog was built with an Activity
                // context.
                if (context is Activity) {
                    AnimUtils.startActivityFromRightAnim(context as Activity)
                }

                BIReportHammer.create().buildEvent(context, "notice_go2btn")
                    .addExtData("groupid", extendData.groupId)
                    .addExtData("noticeid", extendData.noticeId)
                    .addExtData("source", "android")
                    .commit()
            }
            1 -> {
                // The user id from the account SDK is converted to Long. The existing card is
                // looked up so the editor can start from it, and it is null when no group user is
                // found.
                val userId = CCAccountSDK.getInstance().userId.toLong()
                val groupUser = ProxyFactory.getInstance().groupUserProxy.findGroupUser(extendData.groupId, userId)
                val card = groupUser?.userCard

                val service = BridgeServiceManager.getInstance().getService(CCGroupRouter::class.java)
                // Passes request code 1. Nothing is called if the router service is unavailable.
                service?.gotoGroupUserCardActivityForResult(context, extendData.groupId,userId,card, 1)
                BIReportHammer.create().buildEvent(context, "notice_edit_memo")
                    .addExtData("groupid", extendData.groupId)
                    .addExtData("noticeid", extendData.noticeId)
                    .addExtData("source", "android")
                    .commit()
            }
            -1 -> {
                // The listener may be null, in which case only the dismiss happens.
                listener?.onUseSample()
                dismiss()
            }
            else -> Unit
        }
    }

    /**
     * Prefers the buddy remark stored for userId and falls back to the given name when the remark
     * is empty.
     */
    private fun getUserName(userId: Int, `object`: String): String {
        val remark = LogicVoConvertUtils.getBuddyRemark(userId)
        return if (TextUtils.isEmpty(remark)) `object` else remark
    }

    /**
     * Shows the trimmed HTML, or hides the editor and clears its text for an empty string. A parse
     * failure is caught and only logged, which leaves the view visible.
     */
    private fun updateContent(content: String) {
        if (!TextUtils.isEmpty(content)) {
            try {
                textContent.visibility = View.VISIBLE
                val html = content
                // strip leading and trailing characters up to ' '
                var start = 0
                var end = html.length - 1
                var flag = false
                // Scans from the left past characters at or below space, then flips flag and walks
                // end leftwards the same way. For "  <p>a</p>\n", start stops at 2 and end at the
                // closing '>', keeping "<p>a</p>". An all-whitespace string leaves start past end,
                // so an empty string is rendered.
                while (start <= end) {
                    val n = if (flag) end else start
                    val isWhiteSpace = html[n].toInt() <= ' '.toInt()
                    if (flag) {
                        if (!isWhiteSpace) {
                            break
                        }
                        end--
                    } else {
                        if (!isWhiteSpace) {
                            flag = true
                        } else {
                            start++
                        }
                    }
                }
                textContent.fromHtml(html.subSequence(start, end + 1).toString())
            } catch (e: Exception) {
                LogUtils.d("article detail head view html show error")
            }
        } else {
            textContent.setText("")
            textContent.visibility = View.GONE
        }
    }

    /**
     * Picks header images and avatar by noticeType. Type 2 uses fixed drawables and shows the
     * publisher row. Types 1 and -1 share the newer header, load the group avatar and hide the
     * publisher row. Other types keep the layout defaults. Title, publisher, time and content are
     * filled for every type.
     */
    private fun initData() {
        // May be null, in which case displayAvatarImage receives a null avatar.
        val infoVo = ProxyFactory.getInstance().tGroupProviderProxy.providerLiteGroupVo(extendData.groupId)
        when (extendData.noticeType) {
            2 -> {
                imageTopBackground.setImageResource(R.drawable.cc_group_space_notice_header_bg)
                relativeAvatarBG.setBackgroundResource(R.drawable.cc_group_space_notice_dialog_avatar_bg)
                imageAvatar.setImageResource(R.drawable.cc_group_space_notice_icon)
                relativePublishContainer.visibility = View.VISIBLE
            }
            1 -> {
                imageTopBackground.setImageResource(R.drawable.cc_group_space_notice_top_bg)
                relativeAvatarBG.setBackgroundResource(R.drawable.cc_group_space_notice_newer_dialog_avatar_bg)
                imageAvatar.displayAvatarImage(infoVo?.groupAvatar)
                relativePublishContainer.visibility = View.GONE
            }
            -1 -> {
                imageTopBackground.setImageResource(R.drawable.cc_group_space_notice_top_bg)
                relativeAvatarBG.setBackgroundResource(R.drawable.cc_group_space_notice_newer_dialog_avatar_bg)
                imageAvatar.displayAvatarImage(infoVo?.groupAvatar)
                relativePublishContainer.visibility = View.GONE
            }
            else -> Unit
        }
        textTitle.text = extendData.noticeTitle
        // createUserId is narrowed to Int for the remark lookup, and a null creator name becomes
        // an empty string.
        textPublisher.text = getUserName(extendData.createUserId.toInt(), extendData.createUserName ?: "")
        textTime.text = Utils.getConvertedDate(extendData.updatedTime)
        updateContent(extendData.noticeContent ?: "")

        // The action row shows when a card or URL redirect is enabled, or for type -1. Its label
        // is the server text, replaced by local strings for types 1 and -1.
        if (extendData.openRedirectCard || extendData.openRedirectUrl || extendData.noticeType == -1) {
            textSpace.visibility = View.VISIBLE
            relativeContainer.visibility = View.VISIBLE
            var title = extendData.redirectBtnTex
            if (extendData.noticeType == 1) {
                title = context.getString(R.string.cc_group_space_newer_notice_edit_card)
            } else if (extendData.noticeType == -1) {
                title = context.getString(R.string.cc_group_space_notice_use_sample)
            }
            textAction.text = title
        } else {
            textSpace.visibility = View.GONE
            relativeContainer.visibility = View.GONE
        }
    }

    /**
     * Links that resolve to the current group's scheme only show a toast. Otherwise the scheme SDK
     * gets the first chance, and if it does not handle the link and the URL is non-empty, the URL
     * opens in the in-app browser.
     */
    private fun gotoWeb(url: String) {
        // a link to the current group only shows a toast
        val scheme: String? = CCSchemeSDK.getInstance().convertLink2Scheme(context, url)
        if (!TextUtils.isEmpty(scheme) && checkCurrentGroupScheme(scheme!!, extendData.groupId)) {
            ToastUtils.showShortToast(context, R.string.cc_group_space_already_in)
            return
        }
        if (!CCSchemeSDK.getInstance().processLink(context, url, false, false) && !TextUtils.isEmpty(url)) {
            var urlFixed = url
            val uri = Uri.parse(url)
            if (uri != null && uri.host == null) {
                urlFixed = "http://$url"
            }
            CCBrowserSDK.getInstance().startWebActivity(context, "", urlFixed)
        }
    }

    /**
     * Returns true only when the scheme contains the group chat prefix and its id parameter, with
     * slashes removed, equals groupId. For example, an id of "42/" matches group 42.
     */
    private fun checkCurrentGroupScheme(scheme: String, groupId: Long): Boolean {
        if (!TextUtils.isEmpty(scheme) && scheme.contains(GROUP_SCHEME_PREFIX)) {
            val uri = Uri.parse(scheme)
            if (uri != null) {
                val value = SchemeUtils.getSchemeValueFromUri(uri, "id")
                if (!TextUtils.isEmpty(value)) {
                    val temp = value!!.replace("/", "")
                    if (!TextUtils.isEmpty(temp) && groupId.toString() == temp) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Opens the photo viewer at the tapped image's src, along with every image URL in the editor.
     * Does nothing if the core router is unavailable.
     */
    private fun showPhoto(aztecAttributes: AztecAttributes) {
        val service = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
        if (service != null) {
            val url = aztecAttributes.getValue("src")
            val all = textContent.getAllImageUrl() as ArrayList<String>
            service.gotoPhotoViewActivity(this.getContext(), url, all)
        }
    }
    companion object {
        /**
         * Dialog width in dp, converted to pixels in init.
         */
        private const val DIALOG_WIDTH = 312f
        /**
         * Group chat link prefix that checkCurrentGroupScheme uses to recognise links into a
         * group.
         */
        private const val GROUP_SCHEME_PREFIX = "${SchemeConfig.SCHEME}://${SchemeConfig.HOST}/groupchat?id="
    }
}
