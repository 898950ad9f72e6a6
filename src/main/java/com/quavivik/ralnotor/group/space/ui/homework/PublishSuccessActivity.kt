/*
 * Shows the result screen after a post is published and routes the user onward from it. `start`
 * packs five values into the intent, and `onCreate` copies them into fields before any view work.
 * `initData` then shows or hides the share button by publish status. Of the four buttons, one
 * closes the screen and one fetches share content from `ArticleApi` and opens a `SharePopWindow`.
 * The other two open a create-another flow or the detail page, and both finish this screen.
 */
package com.quavivik.ralnotor.group.space.ui.homework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCGroupZoneRouter
import com.quavivik.ralnotor.browser.CCBrowserSDK
import com.quavivik.ralnotor.comment.remote.RemoteServiceCallback
import com.quavivik.ralnotor.comment.remote.model.ArticleShareResult
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO
import com.quavivik.ralnotor.common.utils.DeviceUtils
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.remote.ArticleApi
import com.quavivik.ralnotor.group.space.ui.GroupSelectActivity
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.share.SharePopWindow
import com.quavivik.ralnotor.share.model.CCShareModel
import com.quavivik.ralnotor.uikit.utils.AnimUtils

class PublishSuccessActivity : BaseActivity(), View.OnClickListener {

    /**
     * Post id, -1 when the extra is missing; sent as the share request id and, as a string, to the
     * detail routes.
     */
    private var mId = -1L

    /**
     * Only 0 hides the share button; any other value, including the -1 default, shows it.
     */
    private var mPublishStatus = -1

    /**
     * Only 3 selects the test-paper detail route; every other value, including the default 2,
     * selects the assignment post route.
     */
    private var mThreadType = 2

    private var mGroupId = -1L

    /**
     * Empty means native detail routing; a non-empty value is opened as a link instead.
     */
    private var mUrl = ""

    private lateinit var mBtnOver: TextView

    private lateinit var mBtnShare: TextView

    private lateinit var mTvSubText: TextView

    private lateinit var mBtnNext: TextView

    private lateinit var mBtnCheckDetail: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cc_group_space_activity_hw_publish_success)

        // Defaults here match the field initialisers, so a missing extra leaves each field
        // unchanged.
        mId = intent.getLongExtra(KEY_ID, -1L)
        mPublishStatus = intent.getIntExtra(KEY_PUBLISH_STATUS, -1)
        mThreadType = intent.getIntExtra(KEY_THREAD_TYPE, 2)
        mGroupId = intent.getLongExtra(KEY_GROUP_ID, -1L)
        mUrl = intent.getStringExtra(KEY_URL) ?: ""

        // `initView` must run first: `initData` touches the lateinit `mBtnShare` and `mTvSubText`,
        // which would throw if not yet assigned.
        initView()
        initData()
    }

    private fun initView() {
        mBtnOver = findViewById(R.id.btn_over)
        mBtnShare = findViewById(R.id.btn_share)
        mTvSubText = findViewById(R.id.sub_text)
        mBtnNext = findViewById(R.id.btn_next_publish)
        mBtnCheckDetail = findViewById(R.id.btn_check_detail)

        mBtnOver.setOnClickListener(this)
        mBtnShare.setOnClickListener(this)
        mBtnNext.setOnClickListener(this)
        mBtnCheckDetail.setOnClickListener(this)
    }

    private fun initData() {
        if (mPublishStatus == 0) {
            // 直播类,不显示分享按钮
            mBtnShare.visibility = View.GONE
            mTvSubText.text = getString(R.string.cc_group_space_live_sub_text)
        } else {
            // 其他类
            mBtnShare.visibility = View.VISIBLE
            mTvSubText.text = getString(R.string.cc_group_space_share_sub_text)
        }
    }

    private fun showSharePop(shareVO: ArticleShareVO) {
        val shareModel = CCShareModel()
        // If `simpleContent` does not parse, an empty `BriefVO` stands in so the text and image
        // reads below still run.
        val briefVO = JSONUtils.fromJsonString(shareVO.simpleContent, BriefVO::class.java) ?: BriefVO()

        val shareTextContent: String
        // A test-paper extend replaces the brief text with a formatted question-count string;
        // otherwise the brief's own text is the description.
        if (shareVO.extend == null || shareVO.extend.paperWorkExtend == null) {
            shareTextContent = briefVO.text
        } else {
            shareTextContent = this.resources.getString(
                R.string.cc_group_space_test_paper_share_text,
                shareVO.extend.paperWorkExtend.questionNum.toString()
            )
        }

        // 帖子类型 1/2/3 对应分享类型 105/106/107
        var shareType = -1
        // Example: `threadType` 2 gives share type 106; any value outside 1 to 3 leaves -1.
        if (1 == shareVO.threadType) {
            shareType = 105
        } else if (2 == shareVO.threadType) {
            shareType = 106
        } else if (3 == shareVO.threadType) {
            shareType = 107
        }

        //分享的标题
        shareModel.shareTitle = shareVO.title
        //分享内容
        shareModel.description = shareTextContent
        //分享内容中的图标
        if (briefVO.images.isNullOrEmpty()) {
            // Falls back to the default picture when the brief has no images; otherwise the first
            // image's src is used.
            shareModel.imageUrl = shareVO.defaultPic
        } else {
            shareModel.imageUrl = briefVO.images[0].src
        }
        //分享的目标内如链接、空间等内容
        shareModel.type = shareType
        //分享的目标内容的链接
        shareModel.link = shareVO.url
        //分享的额外内容，比如点击分享后，往分享目标发送的私信
        val shareExtra = shareModel.shareTitle + " " + shareModel.link
        //分享面板顶部标题

        val shareTitle = getString(R.string.cc_group_space_share_article_assignment)

        // The builder is given the activity, panel title, model and extra, then `create` runs
        // before `show`.
        val builder = SharePopWindow.Builder()
        builder.setActivity(this)
            .setShareTitle(shareTitle)
            .setShareModel(shareModel)
            .setExtra(shareExtra)
        val popWindow = builder.build()
        popWindow.create()
        popWindow.show()
    }

    private fun requestArticleShare(id: Long) {
        if (!DeviceUtils.isNetwork(this)) {
            ToastUtils.showShortToast(this@PublishSuccessActivity, resources.getString(R.string.cc_comment_toast_network_error_tip))
            return
        }

        // Disabled while the request is in flight so repeated taps do not start parallel requests;
        // both callbacks re-enable it.
        mBtnShare.isEnabled = false

        ArticleApi.getArticleShareContent(
            "1",
            id,
            object : RemoteServiceCallback<ArticleShareResult>() {
                override fun onRemoteServiceSuccess(result: ArticleShareResult) {
                    // A reply arriving after the screen began finishing is dropped without
                    // touching views. A success with null data re-enables the button but opens no
                    // panel.
                    if (isFinishing) return
                    mBtnShare.isEnabled = true
                    result.data?.let {
                        showSharePop(it)
                    }
                }

                override fun onRemoteServiceFailure(status: Int, resultMsg: String): Boolean {
                    if (isFinishing) return true
                    mBtnShare.isEnabled = true
                    // Any failure status gets the same generic share-failed toast; `status` and
                    // `resultMsg` are not shown.
                    ToastUtils.showShortToast(this@PublishSuccessActivity, resources.getString(R.string.share_fail))
                    return true
                }
            }
        )
    }

    //跳转到详情界面
    private fun gotoDetail() {
        // With no URL, the router decides the destination. If the router service is null, nothing
        // opens, yet the screen still finishes below.
        if (TextUtils.isEmpty(mUrl)) {
            val router = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)
            router?.setSubmitAssignmentSource("space")
            if (mThreadType == 3) {
                router?.gotoTestPaperDetailActivity(this, mId.toString())
            } else {
                router?.gotoAssignmentPostDetailActivity(this, mId.toString())
            }
        } else {
            // When the scheme handler does not take the link, it is opened in a web page with an
            // empty title.
            if (!CCSchemeSDK.getInstance().processLink(this, mUrl, true, false)) {
                CCBrowserSDK.getInstance().startWebActivity(this, "", mUrl)
            }
        }

        // Runs on every branch, so this screen is never left on the back stack behind the detail
        // page.
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_over -> {
                // The exit animation is applied right after `finish`, mirroring the enter
                // animation used in `start`.
                finish()
                AnimUtils.finishActivityFromRightAnim(this)
            }
            R.id.btn_share -> {
                requestArticleShare(mId)
            }
            R.id.btn_next_publish -> {
                // A null source does nothing: no navigation happens and the screen stays open.
                val source = BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java).getCreateAssignmentSource()
                if (source != null) {
                    // "management" goes to group selection; any other source creates a new
                    // assignment directly in `mGroupId`.
                    if (source == "management") {
                        GroupSelectActivity.start(this)
                    } else {
                        BridgeServiceManager.getInstance().getService(CCGroupZoneRouter::class.java)?.apply {
                            gotoAssignmentCreateActivity(this@PublishSuccessActivity, mGroupId)
                        }
                    }
                    finish()
                }
            }
            R.id.btn_check_detail -> {
                gotoDetail()
            }
            else -> {
                // 暂无其他
            }
        }
    }

    companion object {
        private const val KEY_ID = "key_id"
        private const val KEY_PUBLISH_STATUS = "key_publish_status"
        private const val KEY_THREAD_TYPE = "key_thread_type"
        private const val KEY_GROUP_ID = "key_group_id"
        private const val KEY_URL = "key_url"

        /**
         * All five extras are always written. The slide-in animation is applied only when the
         * caller is an Activity, since other contexts have none to animate.
         */
        fun start(context: Context, id: Long, publishStatus: Int, threadType: Int, groupId: Long, url: String) {
            val intent = Intent(context, PublishSuccessActivity::class.java)
            intent.putExtra(KEY_ID, id)
            intent.putExtra(KEY_PUBLISH_STATUS, publishStatus)
            intent.putExtra(KEY_THREAD_TYPE, threadType)
            intent.putExtra(KEY_GROUP_ID, groupId)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
            if (context is Activity) {
                AnimUtils.startActivityFromRightAnim(context)
            }
        }
    }
}
