/*
 * Shows one post in detail: a header image pager, author row, text, optional store link, counters
 * and a paged list of threaded comments. onCreate reads the intent extras and draws any item
 * passed in right away. It then asks DynamicDetailViewModel for a fresh copy of the post and the
 * first comment page, and the LiveData observers redraw views and patch the lists as results
 * arrive. Comments are held twice: originData keeps top-level comments with their nested
 * commentList, and data is the flat row list the CommentAdapter shows. Row positions in data are
 * worked out by walking originData, so every insert must update both lists in the same order.
 */
package com.quavivik.ralnotor.square.ui

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.quavivik.ralnotor.account.CCAccountDataManager
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.imageloader.CCImageLoader
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.imageloader.displayRoundImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.scheme.SchemeConfig
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.interfaces.IGallery
import com.quavivik.ralnotor.square.local.CollectNewEvent
import com.quavivik.ralnotor.square.local.EventPublish
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.FollowUpdate
import com.quavivik.ralnotor.square.remote.model.Image
import com.quavivik.ralnotor.square.remote.model.PraiseNewEvent
import com.quavivik.ralnotor.square.ui.adapter.CommentAdapter
import com.quavivik.ralnotor.square.ui.view.CommentDelAndReplyPopupWindow
import com.quavivik.ralnotor.square.ui.view.CommentInputDialog
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.ui.widget.dialog.TipDialog
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils
import com.quavivik.ralnotor.square.utils.CountParseUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.DynamicBI
import com.quavivik.ralnotor.square.utils.MainHandler
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils
import com.quavivik.ralnotor.square.utils.TimeUtils
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.kotlinthree.andex.component.toast
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable
import java.text.SimpleDateFormat
import kotlin.math.max
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 *
 * @description 广场详情activity
 *
 *
 */
class SquareDetailActivity : AbstractActivity(), CommentInputDialog.OnCommentListener, IGallery {


    /**
     * Set by initIntentData from the "dynamicId" extra. If the extra is absent it holds the text
     * "null", because toString is called on a nullable String. It keys every detail, comment,
     * praise and collect request and filters publish events.
     */
    var dynamicId: String = ""
    /**
     * Starts as the "userId" extra and is then replaced by the author's id in drawView, or by the
     * first comment's referenceOwner when still blank. follow and cancelFollow send this value.
     */
    var userId: String = ""
    /**
     * Exposed as a plain Java field. initIntentData overwrites it with the extra and defaults to 0
     * when the extra is absent, so the initializer 1 only applies before that call.
     */
    @JvmField
    var entranceType = 1
    /**
     * Seeded from item.commentCount on each drawView. It is raised by one only when a new
     * top-level comment is inserted; replies leave it unchanged.
     */
    var totalCommentCount = 0
    /**
     * -1 means the caller gave no source. Any other value makes onBackPressed show iv_cover again
     * before leaving.
     */
    var sourceFrom = -1
    // 动态ID进入时当前的信息
    var dynamicDetailBean: DynamicCommonItem? = null

    /**
     * Created in onCreate before listenerProcess, which registers the row listener on it. Touching
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: CommentAdapter

    /**
     * Top-level comments in load order, each carrying its replies in commentList. The reply and
     * single-comment observers walk this list to compute flat positions in data.
     */
    val originData = ArrayList<CommentListBean>()

    /**
     * Flat rows shown by the adapter: each top-level row (itemType 1) followed directly by its
     * replies (itemType 2). Row listeners index it with adapter positions, so it must change in
     * step with every notify call.
     */
    var data: ArrayList<CommentListBean> = ArrayList()

    /**
     * iv_cover is hidden only after both flags are true; imageLoadFinished and
     * addTransitionListener each set one flag and check the other.
     */
    private var bigPicIsLoaded = false
    private var transitionIsOver = false

    /**
     * Rebuilt on every progress update and set to null when publishing ends, so at most one
     * instance is live.
     */
    private var publishProgressDialog: TipDialog? = null

    /**
     * At most one input dialog is kept. showCommentPop and the reply action close the previous one
     * before opening another.
     */
    var commentInputDialog: CommentInputDialog? = null

    /**
     * Pages of the header pager. It is null when the post has neither images nor a cover, and the
     * page callbacks and ImageFragmentAdapter dereference it with !!, so they only run once
     * drawView has set it.
     */
    var imageList: List<Image>? = null

    /**
     * Comments requested per page. A page shorter than this is read as the last page and turns
     * load-more off.
     */
    var pageSize = 10

    /**
     * Created on first use through ViewModelProvider scoped to this activity, so the same instance
     * is returned for the activity's lifetime, including across configuration changes.
     */
    val viewModel: DynamicDetailViewModel by lazy {
        ViewModelProvider(this)[DynamicDetailViewModel::class.java]
    }
    /**
     * Id of the last top-level comment received, used as the cursor for the next page; null asks
     * for the first page.
     */
    var lastId: String? = null
    /**
     * Ensures addCommentNoMore runs at most once, whether the end of the list is reached by paging
     * or by a new comment.
     */
    var isAddNoMore = false

    /**
     * Overrides the AbstractActivity hook and always returns false.
     */
    override fun isConfigPadding(): Boolean {
        return false
    }

    /**
     * Width-to-height bounds for the header: 16/9.0 is about 1.778 and 3/4.0 is 0.75. drawView
     * clamps every aspect ratio into this range.
     */
    private val ratio_169 = 16 / 9.0
    private val ratio_34 = 3 / 4.0
    /**
     * True until the first drawView finishes. The cover image request to iv_cover is made only on
     * that first draw, so a later refresh of the same post does not reload it.
     */
    private var firstDrawView = true

    /**
     * Order matters here: intent data comes first because every request needs dynamicId, the
     * layout is set before any findViewById, and the adapter exists before listenerProcess uses
     * it. Observers are registered before the requests are sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initIntentData()
        transitionIsOver = true
        firstDrawView = true
        setContentView(R.layout.flippin_app_activity_square_detail)
        addTransitionListener()
        // Paging upward for more comments is allowed, while pull-to-refresh is turned off.
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadmore(true)
        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableRefresh(false)
        findViewById<ImageView>(R.id.iv_avatar_comment)
            .displayRoundImage(CCAccountDataManager.getInstance().avatar)

        // The adapter receives both lists by reference, so the in-place edits made below are seen
        // by it without passing new lists.
        adapter = CommentAdapter(this, data, originData)
        findViewById<RecyclerView>(R.id.rv_comment).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_comment).adapter = adapter
        listenerProcess()
        viewModelObserveProcess()
        // With an item from the caller the screen is drawn at once and then refreshed. Without one
        // it stays empty until dynamicDetailLiveData delivers, and a null result then closes the
        // screen.
        if (dynamicDetailBean == null) {
            viewModel.dynamicDetailRequest(dynamicId)
        } else {
            drawView(dynamicDetailBean)
            viewModel.dynamicDetailRequest(dynamicId)
        }
        // 请求评论列表
        viewModel.queryComment(pageSize, dynamicId, null, true)
    }

    /**
     * Text example: progress 42 gives the going text plus " (42%)", while 0, 100 or any value
     * outside 1..99 shows the plain text. The old dialog is dismissed and a new non-cancelable one
     * is built for each update.
     */
    private fun showPublishProgressDialog(progress: Int) {
        val progressText = if (progress in 1..99) {
            val title = StringBuilder()
            title.append(getString(R.string.flippin_app_publish_detail_going))
            title.append(" ($progress%)")
            title.toString()
        } else {
            getString(R.string.flippin_app_publish_detail_going)
        }
        publishProgressDialog?.dismiss()
        publishProgressDialog = TipDialog.Builder(this)
            .setIconType(1)
            .setTipWord(progressText)
            .create()
        publishProgressDialog?.setCancelable(false)
        publishProgressDialog?.setCanceledOnTouchOutside(false)
        // The dialog was just created, so this check passes and it is shown.
        if (publishProgressDialog?.isShowing == false) {
            publishProgressDialog?.show()
        }
    }

    /**
     * Clearing the field lets the next progress event build a fresh dialog.
     */
    private fun hidePublishProgressDialog() {
        publishProgressDialog?.dismiss()
        publishProgressDialog = null
    }

    /**
     * DynamicBI.execShow is called on every resume, including returns from screens opened here.
     */
    override fun onResume() {
        super.onResume()
        DynamicBI.getInstance(this).execShow()
    }

    /**
     * Reads the extras written by start; the keys must match those used there.
     */
    private fun initIntentData() {
        dynamicId = intent.getStringExtra("dynamicId").toString()
        // The extra is stored as Serializable by start and cast back here; a missing extra yields
        // null.
        dynamicDetailBean =
            intent.getSerializableExtra(
                "dynamicDetailBean"
            ) as DynamicCommonItem?
        userId = intent.getStringExtra("userId").toString()
        // A missing extra gives 0, which maps to the "IM" label below.
        entranceType = intent.getIntExtra("entranceType", 0)
        sourceFrom = intent.getIntExtra("sourceFrom", -1)
        // Entrance labels passed to DynamicBI: 0 gives "IM", 2 and 3 give "profile", 5 gives
        // "follow", 7 gives "topic", and every other value gives "explore".
        DynamicBI.getInstance(this).init(
            when (entranceType) {
                0 -> "IM"
                2, 3 -> "profile"
                5 -> "follow"
                7 -> "topic"
                else -> "explore"
            }, dynamicDetailBean
        )
    }


    /**
     * Only the post detail is requested again; the loaded comment list is kept as it is.
     */
    private fun onNetReload() {
        viewModel.dynamicDetailRequest(dynamicId)
    }

    /**
     * Entry point used to open this screen; callers supply the extras that initIntentData reads
     * back.
     */
    companion object {
        /**
         * entranceType defaults to 1 when the caller omits it. dynamicDetailBean may be null, in
         * which case the screen waits for the network copy.
         */
        fun start(
            context: Context, dynamicId: String, userId: String, sourceFrom: Int,
            dynamicDetailBean: DynamicCommonItem?, entranceType: Int = 1,
        ) {
            val intent = Intent(context, SquareDetailActivity::class.java)
            intent.putExtra("dynamicId", dynamicId)
            intent.putExtra("dynamicDetailBean", dynamicDetailBean as Serializable?)
            intent.putExtra("userId", userId)
            intent.putExtra("sourceFrom", sourceFrom)
            intent.putExtra("entranceType", entranceType)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK on Android.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }


    /**
     * When a source was given, iv_cover is made visible again above the pager before the default
     * back handling runs.
     */
    override fun onBackPressed() {
        if (sourceFrom != -1) {
            findViewById<ImageView>(R.id.iv_cover).visibility = View.VISIBLE
        }
        super.onBackPressed()
    }

    private fun listenerProcess() {
        // Shows the page counter, e.g. position 1 of 5 images gives "2/5". drawView registers a
        // second callback on the same pager for the page-switch report.
        findViewById<ViewPager2>(R.id.vp2).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                findViewById<TextView>(R.id.tv_image_count).text = "${position + 1}/${imageList!!.size}"
            }
        })

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        // The bottom avatar opens the signed-in user's own page.
        findViewById<ImageView>(R.id.iv_avatar_comment).setOnClickListener {
            DynamicBI.getInstance(this).execClick("top", "myavatar")
            RalnoTorModuleUtils.goToUser(
                this,
                CCAccountSDK.getInstance().userId.toString(),
                ""
            )
        }
        findViewById<ImageView>(R.id.iv_avatar).setOnClickListener {
            // Runs only when the author's id is known; otherwise the tap does nothing.
            dynamicDetailBean?.createUserInfo?.userId?.let {
                DynamicBI.getInstance(this).execClick("top", "avatar", it)
                RalnoTorModuleUtils.goToUser(
                    this,
                    it.toString(),
                    ""
                )
            }
        }
        findViewById<TextView>(R.id.tv_nickname).setOnClickListener {
            dynamicDetailBean?.createUserInfo?.userId?.let {
                DynamicBI.getInstance(this).execClick("top", "nickname", it)
                RalnoTorModuleUtils.goToUser(
                    this,
                    it.toString(),
                    ""
                )
            }
        }
        // Follow is sent at once; unfollow below asks for confirmation first.
        findViewById<LinearLayout>(R.id.ll_attention).setOnClickListener {
            DynamicBI.getInstance(this).execClick("top", "follow")
            follow()
        }
        findViewById<LinearLayout>(R.id.ll_attention_gray).setOnClickListener {
            DynamicBI.getInstance(this).execClick("top", "unfollow")
            cancelFollow()
        }
        // isMine is true when the post's userId equals the signed-in user's id as a string.
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            dynamicDetailBean?.let {
                DynamicBI.getInstance(this).execClick("top", "share")
                goToShare(
                    findViewById(R.id.iv_share),
                    it.userId == CCAccountSDK.getInstance().userId.toString(),
                    it
                )
            }
        }
        // Chooses cancel or submit from the current isPraise. The local flag and count change only
        // when praiseLiveData reports back through processPraise.
        findViewById<TextView>(R.id.tv_like_count).setOnClickListener {
            dynamicDetailBean?.let {
                if (it.isPraise) {
                    DynamicBI.getInstance(this).execClick("bottom", "dislike")
                    praiseCancel()
                    return@setOnClickListener
                }
                DynamicBI.getInstance(this).execClick("bottom", "like")
                praiseSubmit()
            }
        }
        // Same toggle as the like button, driven by isCollect; processCollect updates the view
        // when collectLiveData answers.
        findViewById<TextView>(R.id.tv_collect_count).setOnClickListener {
            dynamicDetailBean?.let {
                if (it.isCollect) {
                    DynamicBI.getInstance(this).execClick("bottom", "uncollect")
                    collectCancel()
                    return@setOnClickListener
                }
                DynamicBI.getInstance(this).execClick("bottom", "collect")
                collectSubmit()
            }

        }
        // Both the input box and the comment button open a type 1 dialog with the post id as both
        // dynamic id and reference id.
        findViewById<LinearLayout>(R.id.ll_comment).setOnClickListener {
            DynamicBI.getInstance(this).execClick("comment", "inputbox")
            showCommentPop(dynamicId, dynamicId, null, 1, null)
        }
        findViewById<TextView>(R.id.tv_comment).setOnClickListener {
            DynamicBI.getInstance(this).execClick("bottom", "tocomment")
            showCommentPop(dynamicId, dynamicId, null, 1, null)
        }

        // Scrolls the page so the comment header sits at the top.
        findViewById<TextView>(R.id.tv_child_comment_count).setOnClickListener {
            DynamicBI.getInstance(this).execClick("bottom", "comment")
            findViewById<NestedScrollView>(R.id.sv_content).smoothScrollTo(
                0,
                findViewById<TextView>(R.id.tv_comment_count).y.toInt()
            )
        }

        // Requests the next page after lastId; the answer arrives in commentBeanLiveData, which
        // also stops the load-more spinner.
        findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadmoreListener {
            viewModel.queryComment(pageSize, dynamicId, lastId)
        }

        adapter.setOnEventListener(object : CommentAdapter.OnEventListener {

            override fun onItemClick(
                adapter: RecyclerView.Adapter<CommentAdapter.BaseViewHolder>,
                view: View, position: Int,
            ) {
                // The adapter position indexes data directly, so data must match what the adapter
                // shows.
                val item = this@SquareDetailActivity.data[position]
                // 展示评论回复的弹窗
                processShowCommentPop(item)
            }

            // Returning true consumes the long press, so no click follows it.
            override fun onItemLongClick(
                adapter: RecyclerView.Adapter<CommentAdapter.BaseViewHolder>,
                view: View, position: Int,
            ): Boolean {
                val item = this@SquareDetailActivity.data[position]
                // 删除或者回复的弹窗
                processComment(item, view)
                return true
            }

            // Comment likes are sent as type 3 with the row's own id as the reference. The
            // praiseLiveData observer finds the row again by referencesId.
            override fun onPraise(position: Int) {
                val item = this@SquareDetailActivity.data[position]
                if (item.isPraise) {
                    viewModel.praiseCancel(3, item.dynamicId, item.id)
                } else {
                    viewModel.praiseSubmit(3, item.dynamicId, item.id)
                }
            }

            // Asks for more replies under this row; item.id is passed as the reference and a
            // missing commentId becomes "". Results are merged in commentReplyLiveData.
            override fun onShowMore(position: Int) {
                val item = this@SquareDetailActivity.data[position]
                viewModel.queryReply(pageSize, dynamicId, item.commentId ?: "", item.id)
            }
        })
    }

    /**
     * A top-level row with a blank commentId uses its own id as both reference and parent (type
     * 2). A top-level row with a commentId uses its referencesId and commentId. Any other row
     * opens type 3 with the row id as reference and its commentId as parent.
     */
    private fun processShowCommentPop(item: CommentListBean) {
        if (item.itemType == 1) {
            showCommentPop(
                item.dynamicId,
                if (item.commentId.isNullOrBlank()) item.id else item.referencesId,
                if (item.commentId.isNullOrBlank()) item.id else item.commentId,
                2,
                item.nickName
            )
        } else {
            showCommentPop(item.dynamicId, item.id, item.commentId, 3, item.nickName)
        }
    }

    /**
     * An already deleted comment of the signed-in user gets no popup. Otherwise the popup is told
     * whether the comment is the user's own.
     */
    private fun processComment(entity: CommentListBean, view: View) {
        val accountInfo = CCAccountSDK.getInstance()
        if (entity.userId == accountInfo.userId.toString() && entity.deleted == 1) {
            return
        }
        val commentDelAndReplyPopupWindow = CommentDelAndReplyPopupWindow(
            this,
            entity.userId == accountInfo.userId.toString(),
            object : CommentDelAndReplyPopupWindow.OnCommentListener {
                override fun onDel() {
                    delComment(entity.id)
                }

                override fun onComplaint() {
                }

                // Closes any open input dialog first. Reply rows (itemType 2) open type 3 and
                // top-level rows (itemType 1) open type 2 with their own id twice; other item
                // types open nothing.
                override fun onReply() {
                    commentInputDialog?.dismiss()
                    commentInputDialog = null
                    if (entity.itemType == 2) {
                        showCommentPop(
                            entity.dynamicId,
                            entity.id,
                            entity.commentId,
                            3,
                            entity.nickName
                        )
                    } else if (entity.itemType == 1) {
                        showCommentPop(
                            entity.dynamicId,
                            entity.id,
                            entity.id,
                            2,
                            entity.nickName
                        )
                    }
                }
            }
        )
        commentDelAndReplyPopupWindow.showAtLocation(
            view, Gravity.BOTTOM, 0, 0
        )
    }

    /**
     * Called when the big image has loaded. If the transition flag is set, iv_cover is hidden 300
     * ms later so the loaded pager shows through.
     */
    fun imageLoadFinished() {
        bigPicIsLoaded = true
        if (transitionIsOver) {
            MainHandler.postDelay(300) {
                findViewById<ImageView>(R.id.iv_cover).visibility = View.GONE
            }
        }
    }

    /**
     * Sets the transition flag. If the big image already reported loaded, the same 300 ms delayed
     * hide of iv_cover is scheduled.
     */
    private fun addTransitionListener() {
        transitionIsOver = true
        if (bigPicIsLoaded) {
            MainHandler.postDelay(300) {
                findViewById<ImageView>(R.id.iv_cover).visibility = View.GONE
            }
        }
    }

    /**
     * Does nothing for null. It runs for the caller's item and again for each detail response, and
     * ends by storing the item in dynamicDetailBean and clearing firstDrawView.
     */
    private fun drawView(item: DynamicCommonItem?) {
        item?.let {
            findViewById<LinearLayout>(R.id.ll_title).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_comment_bottom).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_nickname).text =
                it.createUserInfo?.nickName ?: ""
            findViewById<ImageView>(R.id.iv_avatar)
                .displayCircleImage(it.createUserInfo?.avatar ?: "")
            // Clears any compound drawables on the nickname.
            findViewById<TextView>(R.id.tv_nickname).setCompoundDrawables(null, null, null, null)
            findViewById<TextView>(R.id.tv_title).text = item.title
            // Blank content hides the text view. Otherwise TagUtils builds the text with tappable
            // topics whose taps are reported as "moment"/"topic".
            if (item.content.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_content).visibility = View.GONE


            } else {
                findViewById<TextView>(R.id.tv_content).text =
                    TagUtils.generateTagDisplayText(this, item.content ?: "") {
                        DynamicBI.getInstance(this).execClick("moment", "topic", it)
                    }
                // LinkMovementMethod is what lets clickable spans in a TextView receive taps.
                findViewById<TextView>(R.id.tv_content).movementMethod =
                    LinkMovementMethod.getInstance()
            }
            if (item.address.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_address).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_address).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_address).text = item.address
            }
            // Without updateTime the posted-on label uses createTime. With it, both times are
            // parsed and the updated label is shown only when updateTime is strictly later.
            if (item.updateTime.isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_time).text = getString(
                    R.string.flippin_app_format_posted_on,
                    TimeUtils.date2dynamicDetailDate(item.createTime)
                )
            } else {
                // Both strings must match this pattern, or parse throws ParseException. createTime
                // must also be non-null whenever updateTime is present, or the !! throws.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val updateTimeDate = dateFormat.parse(item.updateTime!!)
                val createTimeDate = dateFormat.parse(item.createTime!!)
                if (updateTimeDate.after(createTimeDate)) {
                    findViewById<TextView>(R.id.tv_time).text =
                        getString(
                            R.string.flippin_app_format_posted_update,
                            TimeUtils.date2dynamicDetailDate(item.updateTime)
                        )
                } else {
                    findViewById<TextView>(R.id.tv_time).text = getString(
                        R.string.flippin_app_format_posted_on,
                        TimeUtils.date2dynamicDetailDate(item.createTime)
                    )
                }
            }
            // Appends a space and ipCity when present, e.g. label "X" with ipCity "Y" becomes "X
            // Y"; an empty city leaves the text unchanged.
            findViewById<TextView>(R.id.tv_time).text = StringBuilder(
                findViewById<TextView>(R.id.tv_time).text
            ).append(if (!TextUtils.isEmpty(item.ipCity)) " ${item.ipCity}" else "").toString()
            // Pager source: the post's imageList when non-empty, else a one-entry list from the
            // cover, else null. A cover with unknown size gets 4 in the height slot and 3 in the
            // width slot, which is a 3:4 image.
            if (item.imageList.isNullOrEmpty()) {
                if (item.cover.isNullOrEmpty()) {
                    imageList = null
                } else {
                    val coverList = arrayListOf<Image>()
                    if (item.width != 0 && item.height != 0) {
                        coverList.add(Image(item.height, item.cover, item.width))
                    } else {
                        coverList.add(Image(4, item.cover, 3))
                    }
                    imageList = coverList
                }
            } else {
                imageList = item.imageList
            }
            // 适配 16:9
            val screenWidth = DisplayUtil.getDisplayWidthInPx(this)
            // Height comes from width/height clamped to 0.75..1.778, with unknown sizes treated as
            // 0.75. For a 1080 px screen, 1920x1080 gives 1080/1.778 = 607, 1000x2000 (0.5) clamps
            // to 1440, and 1000x1000 gives 1080.
            val ivHeight = (if (item.height == 0 || item.width == 0) {
                ratio_34
            } else {
                item.width * 1.0 / item.height
            }).let {
                if (it > ratio_169) {
                    screenWidth / ratio_169
                } else if (it < ratio_34) {
                    screenWidth / ratio_34
                } else {
                    screenWidth / it
                }
            }.let { max(0.0, it) }.toInt()
            // The cover and the pager get the same height so the cover fully covers the pager
            // until it is hidden.
            findViewById<ImageView>(R.id.iv_cover).layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ivHeight)
            findViewById<ViewPager2>(R.id.vp2).layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ivHeight)
            // Without a cover the placeholder loading drawable is loaded into iv_cover. Both
            // requests go through CCImageLoader's request manager and are skipped if it is null.
            if (firstDrawView) {
                val glideRequest = if (item.cover.isNullOrEmpty()) {
                    CCImageLoader.mIImageRequestManager
                        ?.getRequestManager(findViewById<ImageView>(R.id.iv_cover).context)
                        ?.load(resources.getDrawable(R.drawable.cc_imageloade_loading_list))
                } else {
                    CCImageLoader.mIImageRequestManager
                        ?.getRequestManager(findViewById<ImageView>(R.id.iv_cover).context)
                        ?.load(item.cover)
                }
                // When the image is ready, the postponed enter transition is started. Returning
                // false from both callbacks lets Glide set the result or error on the target as
                // usual.
                glideRequest?.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean,
                    ): Boolean {
                        supportStartPostponedEnterTransition()
                        return false
                    }
                })?.into(findViewById(R.id.iv_cover) as ImageView)

            }

            // The pager adapter is attached only once, when the list is non-empty and no adapter
            // exists yet. Later redraws keep the pages first built from imageList.
            if (imageList != null) {
                if (imageList!!.isNotEmpty() && findViewById<ViewPager2>(R.id.vp2).adapter == null) {
                    val adapter = ImageFragmentAdapter(this)
                    findViewById<ViewPager2>(R.id.vp2).adapter = adapter
                    findViewById<ViewPager2>(R.id.vp2).offscreenPageLimit = 2
                    findViewById<ViewPager2>(R.id.vp2).registerOnPageChangeCallback(object :
                        ViewPager2.OnPageChangeCallback() {
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                        }

                        // Each page switch is passed to DynamicBI as "moment"/"switchpic".
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            DynamicBI.getInstance(findViewById<ViewPager2>(R.id.vp2).context as Activity)
                                .execClick("moment", "switchpic")
                        }

                        override fun onPageScrollStateChanged(state: Int) {
                            super.onPageScrollStateChanged(state)
                        }
                    })
                    // The counter starts at "1/n" and is shown only for two or more images.
                    if (imageList!!.size > 1) {
                        findViewById<TextView>(R.id.tv_image_count).text = "1/${imageList!!.size}"
                        findViewById<TextView>(R.id.tv_image_count).visibility = View.VISIBLE
                    }
                }
            }
            // Only the first product of spuList is shown. Tapping it reports the product id and
            // opens the group_intro scheme link with that id as groupId.
            if (item.spuList?.isNotEmpty() == true) {
                findViewById<HorizontalScrollView>(R.id.hsv_info).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.ll_store).visibility = View.VISIBLE
                val data = item.spuList!![0]
                findViewById<AppCompatTextView>(R.id.tv_store_name).text = data.productName
                findViewById<LinearLayoutCompat>(R.id.ll_store).setOnClickListener {
                    DynamicBI.getInstance(this).execClick(
                        "moment", "product", data.productId.toString()
                    )
                    CCSchemeSDK.getInstance().processLink(
                        it.context,
                        "${SchemeConfig.RALNOTOR_SCHEME_PREFIX}/group_intro?groupId=${data.productId}"
                    )
                }
                (findViewById<LinearLayoutCompat>(R.id.ll_store).layoutParams as ViewGroup.MarginLayoutParams).marginStart =
                    DensityUtil.dip2px(this, 16f)
            } else {
                findViewById<HorizontalScrollView>(R.id.hsv_info).visibility = View.GONE
            }
            // Zero comments shows the plain label; otherwise the count goes through
            // CountParseUtil.getCount into the format string, and the bottom counter shows the raw
            // number.
            totalCommentCount = item.commentCount
            if (item.commentCount == 0) {
                findViewById<TextView>(R.id.tv_comment_count).text =
                    getString(R.string.flippin_app_comment)
            } else {
                findViewById<TextView>(R.id.tv_comment_count).text = getString(
                    R.string.flippin_app_format_count_comment,
                    CountParseUtil.getCount(item.commentCount)
                )
            }
            findViewById<TextView>(R.id.tv_child_comment_count).text =
                item.commentCount.toString()
            findViewById<TextView>(R.id.tv_like_count).text = item.praiseCount.toString()

            // The follow state from the post is drawn first, then a fresh status is requested; the
            // answer comes back through the follow LiveData or the event bus.
            processFollow(item.follow)
            item.createUserInfo?.let {
                viewModel.getFollowStatus(it.userId.toString())
            }

            // The collect counter reads "0" unless the post carries a collectCount.
            findViewById<TextView>(R.id.tv_collect_count).text = "0"
            item.collectCount?.let {
                findViewById<TextView>(R.id.tv_collect_count).text = item.collectCount.toString()
            }

            // The screen's userId becomes the author's, so follow actions target the author. Both
            // follow buttons are hidden on the signed-in user's own post.
            userId = item.userId
            if (item.userId == CCAccountSDK.getInstance().userId.toString()) {
                findViewById<LinearLayout>(R.id.ll_attention_gray).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_attention).visibility = View.GONE
            }
            // Like and collect icons are chosen from isPraise and isCollect; setBounds is required
            // because setCompoundDrawables does not size drawables itself.
            if (item.isPraise) {
                val drawable = ContextCompat.getDrawable(this, R.drawable.flippin_app_middle_like)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.tv_like_count).setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            } else {
                val drawable =
                    ContextCompat.getDrawable(this, R.drawable.flippin_app_middle_no_like)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.tv_like_count).setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            }
            if (item.isCollect) {
                val drawable = ContextCompat.getDrawable(this, R.drawable.detail_icon_collect_pressed)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.tv_collect_count).setCompoundDrawables(
                    drawable,
                    null,
                    null,
                    null
                )
            } else {
                val drawable =
                    ContextCompat.getDrawable(this, R.drawable.detail_icon_collect)
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                findViewById<TextView>(R.id.tv_collect_count).setCompoundDrawables(drawable, null, null, null)
            }
            // Stored last so click handlers and observers read the item just drawn.
            dynamicDetailBean = item
            firstDrawView = false
        }

    }

    /**
     * All observers are bound to this activity's lifecycle, so they stop when it is destroyed.
     */
    private fun viewModelObserveProcess() {
        // Publish events for other posts, or with no updateDynamicId, are ignored. Status 0 hides
        // progress, shows success and reloads; 1 and 2 show progress; 3 hides progress and shows
        // the event's message.
        ClassXDataBus.with<EventPublish>("event_publish_result").observe(this) { publish: EventPublish ->
            if (publish.updateDynamicId.isNullOrBlank()) {
                return@observe
            }
            if (this.dynamicId != publish.updateDynamicId) {
                return@observe
            }
            when (publish.status) {
                0 -> {
                    hidePublishProgressDialog()
                    UnifiedToastUtils.showToast(
                        this@SquareDetailActivity,
                        resources.getString(R.string.flippin_app_publish_detail_success),
                        Toast.LENGTH_SHORT
                    )

                    // The reload runs in a main-thread coroutine scope.
                    MainScope().launch {
                        onNetReload()
                    }
                }

                1, 2 -> {
                    showPublishProgressDialog(publish.progress)
                }

                3 -> {
                    hidePublishProgressDialog()
                    UnifiedToastUtils.showToast(
                        this@SquareDetailActivity,
                        publish.message,
                        Toast.LENGTH_SHORT
                    )
                }
            }
        }

        // Follow changes posted elsewhere are applied only when they are for this post's author.
        ClassXDataBus.with<FollowUpdate>("event_follow_update")
            .observe(this) { update: FollowUpdate?->
                update?.let {
                    if (dynamicDetailBean?.userId == it.userId) {
                        processFollow(update.status)
                    }
                }
            }
        // A null result closes the screen only if nothing was drawn before; otherwise null is
        // ignored. A non-null result updates DynamicBI's item and redraws.
        viewModel.dynamicDetailLiveData.observe(this) {
            if (dynamicDetailBean == null && it == null) {
                UnifiedToastUtils.showToast(this@SquareDetailActivity, "动态异常，请稍候再试")
                finish()
            } else {
                it?.let {
                    DynamicBI.getInstance(this@SquareDetailActivity).updateDynamicCommonItem(it, true)
                    drawView(it)
                }
            }
        }
        // Type 1 updates the post's like state. Type 2 matches only top-level rows, type 3 matches
        // any row by referencesId. A comment's count never drops below zero, and only the first
        // match is changed before the observer returns.
        viewModel.praiseLiveData.observe(this) {
            it?.let { bean ->
                if (bean.type == 1) {
                    processPraise(bean.isPraise, findViewById<TextView>(R.id.tv_like_count))
                } else if (bean.type == 2) {
                    data.withIndex().forEach { (index, commentBean) ->
                        if (commentBean.itemType == 1 &&
                            commentBean.id == bean.referencesId
                        ) {
                            commentBean.isPraise = bean.isPraise
                            if (commentBean.isPraise) {
                                commentBean.praiseCount += 1
                            } else {
                                if (commentBean.praiseCount > 0) {
                                    commentBean.praiseCount -= 1
                                }
                            }
                            adapter.notifyItemChanged(index)
                            return@observe
                        }
                    }
                } else if (bean.type == 3) {
                    data.withIndex().forEach { (index, commentBean) ->
                        if (commentBean is CommentListBean && bean.referencesId == commentBean.id) {
                            commentBean.isPraise = bean.isPraise
                            if (commentBean.isPraise) {
                                commentBean.praiseCount += 1
                            } else {
                                if (commentBean.praiseCount > 0) {
                                    commentBean.praiseCount -= 1
                                }
                            }
                            adapter.notifyItemChanged(index)
                            return@observe
                        }
                    }
                }
            }
        }
        // Only the post-level collect state is handled; processCollect flips the count and icon.
        viewModel.collectLiveData.observe(this) {
            it?.let { bean ->
                processCollect(bean.isCollect, findViewById<TextView>(R.id.tv_collect_count))
            }
        }
        // Follow and unfollow results carry the new follow state, drawn by processFollow.
        viewModel.cancelFollowLiveData.observe(this) {
            it?.let { i ->
                processFollow(i)
            }
        }
        viewModel.followLiveData.observe(this) {
            it?.let { i ->
                processFollow(i)
            }
        }
        // On success, the deleted id is posted as sticky data on "event_dynamic_del" before
        // closing.
        viewModel.dynamicDeleteLiveData.observe(this) {
            if (it == true) {
                UnifiedToastUtils.showToast(
                    this,
                    getString(R.string.flippin_app_dynamic_deleted),
                    Toast.LENGTH_SHORT
                )
                ClassXDataBus.with<String>("event_dynamic_del")
                    .postStickyData(dynamicId)
                finish()
            }
        }
        // The deleted comment keeps its row: it is marked deleted and its text is replaced by the
        // deleted label. Only the first row with that id changes.
        viewModel.commentDeleteLiveData.observe(this) {
            it?.let { commentId ->
                data.withIndex().forEach { (index, commentBean) ->
                    if (commentBean is CommentListBean && commentId == commentBean.id) {
                        commentBean.deleted = 1
                        commentBean.content = getString(R.string.flippin_app_comment_deleted)
                        adapter.notifyItemChanged(index)
                        return@observe
                    }
                }
            }
        }
        // Every accepted comment is fetched again in full; type 1 also hides the empty-list text.
        // A null result shows the failure toast. dynamicDetailBean must be set by then, or the !!
        // throws.
        viewModel.commentSubmitLiveData.observe(this) {
            it?.let { bean ->
                if (bean.type == 1) {
                    findViewById<TextView>(R.id.tv_empty_comment).visibility = View.GONE
                    viewModel.querySingleCommentDetail(bean.id, this.dynamicDetailBean!!.id)
                } else if (bean.type == 2 || bean.type == 3) {
                    viewModel.querySingleCommentDetail(bean.id, this.dynamicDetailBean!!.id)
                }
            } ?: run {
                UnifiedToastUtils.showToast(
                    this@SquareDetailActivity,
                    getString(R.string.flippin_app_failed_to_comment),
                    Toast.LENGTH_SHORT
                )
            }
        }
        // Type 1 inserts the new comment at the top of both lists, scrolls to the comment area,
        // raises the counters and adds the no-more footer once. Types 2 and 3 insert a reply under
        // its parent.
        viewModel.singleCommentDetailLiveData.observe(this) { bean ->
            bean?.let {
                if (it.type == 1) {
                    bean.itemType = 1
                    originData.add(0, bean)
                    data.add(0, bean)
                    adapter.notifyItemInserted(0)
                    MainHandler.post {
                        findViewById<NestedScrollView>(R.id.sv_content).smoothScrollTo(
                            0,
                            findViewById<FrameLayout>(R.id.fl_comment).top
                        )
                    }

                    totalCommentCount += 1
                    findViewById<TextView>(R.id.tv_comment_count).text = getString(
                        R.string.flippin_app_format_count_comment,
                        CountParseUtil.getCount(totalCommentCount)
                    )
                    findViewById<TextView>(R.id.tv_child_comment_count).text =
                        totalCommentCount.toString()
                    if (!this.isAddNoMore) {
                        this.isAddNoMore = true
                        addCommentNoMore()
                    }
                } else if (it.type == 2 || it.type == 3) {
                    it.itemType = 2
                    it.isInsert = true
                    // Flat position of the new reply, e.g. originData [A with 2 replies, B with
                    // 0]: A gives 1 then 3, B gives 4, so the reply lands at 4, right after B's
                    // row at 3.
                    var index = 0
                    for (item in originData) {
                        index++
                        if (item.id == bean.commentId) {
                            item.total += 1
                            item.commentList.add(0, bean)

                            // If this is the parent's only reply it is marked as the end, and the
                            // row before it, the parent, is refreshed as well.
                            if (item.commentList.size == 1) {
                                bean.isEnd = true
                            }
                            break
                        } else {
                            index += item.commentList.size
                        }
                    }
                    data.add(index, bean)
                    adapter.notifyItemInserted(index)
                    if (bean.isEnd) {
                        adapter.notifyItemChanged(index - 1)
                    }
                }
            }
        }
        // Merges a page of replies under one comment; the parent is taken from the first reply's
        // commentId, and an empty page is ignored.
        viewModel.commentReplyLiveData.observe(this) {
            it?.let { t ->
                if (t.list.isNullOrEmpty()) {
                    return@observe
                }

                val list = t.list!!
                val referencesId = list[0].commentId
                var originIndex = 0
                var index = 0
                var beforeApartCount = 0 // 回复插入的位置
                var insertApartCizeCount = 0 // 需要刷新的已有回复的起始位置
                var changedCount = 0 // 需要刷新的已有回复数
                // Example with [A with 2 replies, B with 1]: for B, beforeApartCount ends at 2+1+2
                // = 5, the row after b at 4, and insertApartCizeCount ends at 4, B's first reply
                // row.
                for (item in originData) {
                    originIndex++
                    beforeApartCount += item.commentList.size
                    if (item.id == referencesId) {
                        // 去掉本地已插入的重复回复
                        for (element in item.commentList) {
                            if (!element.isInsert) {
                                break
                            }
                            val duplicate = list.firstOrNull { commentItem ->
                                commentItem.id == element.id
                            } ?: continue
                            list.remove(duplicate)
                        }

                        index = list.size
                        beforeApartCount += originIndex
                        changedCount = item.commentList.size
                        insertApartCizeCount += originIndex
                        item.commentList.addAll(list)
                        // The end and show-more flags are recomputed for all the parent's replies.
                        // Only the last one is the end, and it shows "expand" with the remaining
                        // count, e.g. total 12 with 10 loaded gives 2.
                        val showMoreSwitch = item.commentList.size < item.total
                        val lastItemIsMoreCount = item.total - item.commentList.size
                        item.commentList.withIndex().forEach { (innerIndex, innerValue) ->
                            innerValue.itemType = 2
                            innerValue.isShowMore = false
                            if (innerIndex == item.commentList.size - 1) {
                                innerValue.isEnd = true
                                innerValue.isShowMore = showMoreSwitch
                                innerValue.isShowMoreText =
                                    this.getString(
                                        R.string.flippin_app_format_expand_reply,
                                        lastItemIsMoreCount
                                    )
                            } else {
                                innerValue.isEnd = false
                            }
                        }
                        break
                    }
                    insertApartCizeCount += item.commentList.size
                }
                // index is the page size after duplicates were removed. The changed range redraws
                // the parent's existing replies, whose end and show-more flags may have moved.
                data.addAll(beforeApartCount, list)
                adapter.notifyItemRangeInserted(beforeApartCount, index)
                adapter.notifyItemRangeChanged(insertApartCizeCount, changedCount)
            }
        }
        // The load-more spinner is stopped on every result. An empty first page shows the empty
        // text and turns paging off.
        viewModel.commentBeanLiveData.observe(this) { t ->
            findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadmore()
            t?.let {
                val list = t.list
                if (t.isFirst && t.list.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.tv_empty_comment).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadmore(false)
                } else {
                    if (!list.isNullOrEmpty()) {
                        // If no user id is known yet, it is taken from the first comment's
                        // referenceOwner.
                        if (this.userId.isNullOrBlank()) {
                            this.userId = list[0].referenceOwner
                        }
                        // The page is appended to originData, flattened onto data by refreshData,
                        // and the adapter is redrawn; the cursor moves to the page's last id.
                        originData.addAll(list)
                        refreshData(true, list)
                        adapter.notifyDataSetChanged()

                        this.lastId = list[list.size - 1].id
                    }
                    // A page shorter than pageSize is the last one: paging is turned off and the
                    // footer is added once. A full page keeps paging on.
                    if (list.size < this.pageSize) {
                        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadmore(false)
                        if (!this.isAddNoMore) {
                            this.isAddNoMore = true
                            addCommentNoMore()
                        }
                    } else {
                        findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadmore(true)
                    }
                }
            }
        }

        // Any result shows the same success toast.
        viewModel.shieldContentLiveData.observe(this) {
            this.toast(getString(R.string.flippin_app_get_callback_success))
        }
    }

    /**
     * With isLoadMore false, data is cleared and rebuilt from all of originData; with true, the
     * given rows are appended. Example: total 5 with 2 loaded replies marks the second reply as
     * the end, with show-more set and 3 as the remaining count.
     */
    private fun refreshData(isLoadMore: Boolean = false, list: List<CommentListBean> = originData) {
        if (!isLoadMore) {
            data.clear()
        }
        list.forEach { item ->
            val list = item.commentList
            item.itemType = 1
            // add 1
            data.add(item)

            val showMoreSwitch = list.size < item.total
            val lastItemIsMoreCount = item.total - list.size
            // Top-level rows without replies add only themselves.
            if (list.isNullOrEmpty()) {
                return@forEach
            }
            var index = 0
            list.forEach { innerItem ->
                innerItem.itemType = 2
                innerItem.isShowMore = false
                if (index == list.size - 1) {
                    innerItem.isEnd = true
                    innerItem.isShowMore = showMoreSwitch
                    innerItem.isShowMoreText = this.getString(
                        R.string.flippin_app_format_expand_reply,
                        lastItemIsMoreCount
                    )
                } else {
                    innerItem.isEnd = false
                }
                // add 2
                data.add(innerItem)
                index++
            }
        }
    }

    /**
     * Call sites use type 1 from the bottom bar, 2 from top-level rows and 3 from reply rows.
     * dynamicId and referencesId must not be null because of the !!. The dialog reports back
     * through onSendClick, since this activity is passed as its listener.
     */
    internal fun showCommentPop(
        dynamicId: String?,
        referencesId: String?,
        commentId: String?,
        type: Int,
        replyName: String?,
    ) {
        // The previous dialog is dismissed if showing, cancelled and dropped before the new one is
        // made.
        commentInputDialog?.run {
            if (isShowing) {
                dismiss()
            }
            cancel()
            commentInputDialog = null
        }
        commentInputDialog = CommentInputDialog(
            this,
            dynamicId!!,
            referencesId!!,
            commentId,
            type,
            replyName,
            this
        )
        commentInputDialog?.show()
    }

    /**
     * Post-level like calls pass type 1 and the post id as both dynamic and reference id, which
     * the praise observer's type 1 branch handles.
     */
    private fun praiseCancel() {
        viewModel.praiseCancel(1, dynamicId, dynamicId)
    }

    private fun praiseSubmit() {
        viewModel.praiseSubmit(1, dynamicId, dynamicId)
    }

    /**
     * Collect calls pass the post id in both positions.
     */
    private fun collectCancel() {
        viewModel.collectCancel(dynamicId, dynamicId)
    }

    private fun collectSubmit() {
        viewModel.collectSubmit(dynamicId, dynamicId)
    }

    /**
     * Unfollow needs confirmation: the left button only closes, and the right button closes and
     * sends cancelFollow for userId.
     */
    private fun cancelFollow() {
        val commonDialog =
            CommonDialog(this, 0x522)
        commonDialog.setTitleText(R.string.flippin_app_sure_no_follow)
        commonDialog.setRightBtnText(R.string.flippin_app_confirm)
        commonDialog.setLeftButtonOnClickListener(View.OnClickListener {
            commonDialog.dismiss()
        })
        commonDialog.setRightButtonOnClickListener(View.OnClickListener {
            commonDialog.dismiss()
            viewModel.cancelFollow(userId)
        })
        commonDialog.show()
    }

    /**
     * Follows userId directly with no dialog.
     */
    private fun follow() {
        viewModel.follow(userId)
    }

    private fun goToShare(view: View, isMine: Boolean, dynamic: DynamicCommonItem) {
        ShareDynamicUtils().goToShare(view, isMine, dynamic, true)
    }


    private fun delDynamic(dynamicId: String) {
        viewModel.dynamicDelete(dynamicId)
    }


    /**
     * Sets the post's like flag, moves its count by one in that direction, and updates the text
     * and icon. The changed item is then posted as sticky data on
     * "event_dynamic_new_praise_update".
     */
    private fun processPraise(praise: Boolean, tvPraise: TextView) {
        dynamicDetailBean?.let { dynamic ->
            dynamic.isPraise = praise
            val drawable: Drawable?
            if (dynamic.isPraise) {
                dynamic.praiseCount += 1
                drawable =
                    ContextCompat.getDrawable(this, R.drawable.flippin_app_middle_like)
            } else {
                dynamic.praiseCount -= 1
                drawable =
                    ContextCompat.getDrawable(this, R.drawable.flippin_app_middle_no_like)
            }
            tvPraise.text = dynamic.praiseCount.toString()
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvPraise.setCompoundDrawables(drawable, null, null, null)
            ClassXDataBus.with<PraiseNewEvent>("event_dynamic_new_praise_update")
                .postStickyData(PraiseNewEvent(dynamic))
        }
    }

    /**
     * Same pattern as processPraise for collects, posting on "event_dynamic_new_collect_update".
     */
    private fun processCollect(collect: Boolean, tvCollect: TextView) {
        dynamicDetailBean?.let { dynamic ->
            dynamic.isCollect = collect
            val drawable: Drawable?
            if (dynamic.isCollect) {
                dynamic.collectCount += 1
                drawable =
                    ContextCompat.getDrawable(this, R.drawable.detail_icon_collect_pressed)
            } else {
                dynamic.collectCount -= 1
                drawable =
                    ContextCompat.getDrawable(this, R.drawable.detail_icon_collect)
            }
            tvCollect.text = dynamic.collectCount.toString()
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvCollect.setCompoundDrawables(drawable, null, null, null)
            ClassXDataBus.with<CollectNewEvent>("event_dynamic_new_collect_update")
                .postStickyData(CollectNewEvent(dynamic))
        }
    }

    /**
     * States drawn: -1 hides both buttons, 0 shows follow, 1 shows followed, 2 shows mutual follow
     * and 3 shows the follow-back label. Any other value leaves the buttons as they were.
     */
    private fun processFollow(follow: Int) {
        when (follow) {
            -1 -> {
                findViewById<LinearLayout>(R.id.ll_attention_gray).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_attention).visibility = View.GONE
            }
            0 -> {
                findViewById<LinearLayout>(R.id.ll_attention_gray).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_attention).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_attention).text = getString(R.string.flippin_app_follow)
                findViewById<ImageView>(R.id.iv_white_add).setImageResource(R.drawable.flippin_app_mine_white_add)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_attention_gray).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_attention).visibility = View.GONE
                findViewById<TextView>(R.id.tv_attention_gray).text = getString(R.string.flippin_app_followed)
                findViewById<ImageView>(R.id.iv_attention_gray).setImageResource(R.drawable.flippin_app_grey_right)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_attention_gray).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_attention).visibility = View.GONE
                findViewById<TextView>(R.id.tv_attention_gray).text = getString(R.string.flippin_app_mutual_follow)
                findViewById<ImageView>(R.id.iv_attention_gray).setImageResource(R.drawable.flippin_app_follw_each_other)
            }
            3 -> {
                findViewById<LinearLayout>(R.id.ll_attention_gray).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_attention).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_attention).text = getString(R.string.flippin_app_back_fans)
                findViewById<ImageView>(R.id.iv_white_add).setImageResource(R.drawable.flippin_app_mine_white_add)
            }
        }
    }

    private fun addCommentNoMore() {
        LayoutInflater.from(this)
            .inflate(R.layout.flippin_app_item_comment_no_more, findViewById(R.id.rv_comment), false)
    }

    /**
     * The result comes back through commentDeleteLiveData, which marks the row as deleted.
     */
    fun delComment(commentId: String) {
        viewModel.commentDelete(commentId)
    }

    /**
     * Called by CommentInputDialog with the ids it was opened with. The view model takes content
     * before type, and the result arrives in commentSubmitLiveData.
     */
    override fun onSendClick(
        dynamicId: String,
        referencesId: String,
        commentId: String?,
        type: Int,
        content: String,
    ) {
        viewModel.commentSubmit(dynamicId, referencesId, content, type, commentId)
    }

    /**
     * Reads imageList on every call rather than keeping a copy, so it requires imageList to stay
     * non-null while the pager uses it.
     */
    private inner class ImageFragmentAdapter : FragmentStateAdapter {
        constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

        override fun getItemCount(): Int {
            return imageList!!.size
        }

        /**
         * Each page gets the whole list, its own image url (or "" when absent) and its position.
         */
        override fun createFragment(position: Int): ImageFragment =
            ImageFragment.newInstance(imageList!!, imageList!![position].image ?: "", position)
    }

    /**
     * Opens the photo viewer at the tapped position with all image urls. Nothing happens when
     * imageList is null or empty, or when no CCCoreRouter service is registered.
     */
    override fun goToGallery(position: Int, target: ImageView) {
        imageList?.let {
            if (it.isNotEmpty()) {
                val images = it.map {
                    it.image
                }
                val service: CCCoreRouter? =
                    BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
                if (service != null) {
                    service.gotoPhotoViewActivity(
                        this@SquareDetailActivity,
                        images[position],
                        ArrayList(images),
                        false
                    )
                }
            }
        }
    }
}
