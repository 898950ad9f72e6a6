/*
 * Binds each feed item into a full-screen video page: player, seek bar with a floating time label,
 * author row, expandable caption, like, collect, follow and comment controls. convert() first
 * swaps in a newer copy of the item from updateDynamicMap, then wires each view, and its click
 * handlers write their results back to that map so later binds show them. followStatusMap holds
 * follow states that override the item's own value, and follow changes rebind every row. Caption
 * expand and collapse states are kept per adapter position in mPositionsAndStates, written by
 * onShrink/onExpand and read back during the next convert().
 */
package com.jalnovan.chatoyant.txplayer.adapter

import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.DynamicDetailReponsitory
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.ui.CommentBottomActivity
import com.quavivik.ralnotor.square.ui.VideoActivity
import com.quavivik.ralnotor.square.ui.txplayer.view.TXVideoBaseView
import com.quavivik.ralnotor.square.ui.view.CommentInputDialog
import com.quavivik.ralnotor.square.ui.view.ExpandableTextView
import com.quavivik.ralnotor.square.ui.view.ImageCenterSpan
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils
import com.quavivik.ralnotor.square.utils.AppGlobals
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils
import com.quavivik.ralnotor.square.utils.DynamicBI
import com.quavivik.ralnotor.square.utils.SeekBarUtils
import com.quavivik.ralnotor.square.utils.TimeUtils
import com.quavivik.ralnotor.square.utils.loginFilerClick
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * 可复用的视频播放列表
 */
class VideoAdapter(data: MutableList<DynamicCommonItem>? = null, val followStatusMap: MutableMap<String, Int>, val updateDynamicMap: MutableMap<String, DynamicCommonItem>) :
    BaseQuickAdapter<DynamicCommonItem, VideoHolder>(R.layout.flippin_app_item_list_player, data),
    ExpandableTextView.OnExpandListener {
    var entranceType = 0

    /**
     * Only doComment() creates this, and it drops any earlier dialog before making a new one, so
     * at most one instance is held.
     */
    var commentInputDialog: CommentInputDialog? = null
    /**
     * Caption width in the collapsed state; it stays 0 until the first bound caption has been laid
     * out and measured.
     */
    private var etvWidth = 0
    /**
     * Expanded caption width: screen width less 16dp on each side, for example 1080px at density 3
     * gives 1080 - 2 * 48 = 984px.
     */
    private var etvMatchParentWidth = ScreenUtils.getScreenWidth() - DensityUtil.dip2px(AppGlobals.get(), 16f) * 2
    /**
     * Built on first use and then shown and dismissed for every like, collect and follow request.
     */
    private var loadingDialog: QMUITipDialog? = null
    /**
     * Maps an adapter position to the caption's expand state, so a recycled holder can restore how
     * that row was left.
     */
    private val mPositionsAndStates = SparseArray<Int>()
    /**
     * Formats seek bar progress as mm:ss for the floating time label.
     */
    private val simpleDateFormat: SimpleDateFormat

    val dynamicDetailRep: DynamicDetailReponsitory

    /**
     * A holder may come in with views left from another row, so each listener, visibility and
     * alpha that can change is set again here.
     */
    override fun convert(holder: VideoHolder, tmp: DynamicCommonItem) {
        var item = tmp
        // Use the copy a like or collect click stored, so counts and icons survive rebinding; the
        // lookup key is the original item's id.
        if (updateDynamicMap[tmp.id] != null) {
            item = updateDynamicMap[tmp.id]!!
        }
        val activity = holder.itemView.context as VideoActivity
        val mLlContainer = holder.getView<FrameLayout>(R.id.root_view)
        val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
        val tvLikeCount = holder.getView<TextView>(R.id.tv_like_count)
        val tvCollectCount = holder.getView<TextView>(R.id.tv_collect_count)
        val tvNickname = holder.getView<TextView>(R.id.tv_name)
        val tvContent = holder.getView<ExpandableTextView>(R.id.tv_content)
        val mPublishTime = holder.getView<TextView>(R.id.publish_time)
        val seekBarTouchMore = holder.getView<LinearLayoutCompat>(R.id.seek_bar_touch_more)
        val mOpenAndClose = holder.getView<ImageView>(R.id.iv_open_close)
        val mRlSensitive = holder.getView<RelativeLayout>(R.id.rl_info)
        val tvSpu = holder.getView<TextView>(R.id.tv_spu)
        val tvComment = holder.getView<TextView>(R.id.tv_comment)
        val tvClose = holder.getView<TextView>(R.id.view_close)
        val tvTime = holder.getView<TextView>(R.id.tv_time)
        val tvTimeLayout = holder.getView<FrameLayout>(R.id.fl_time)
        // Start every bind with the info overlay fully shown; the icon's tag stays true while the
        // overlay is visible.
        mRlSensitive.alpha = 1.0f
        mOpenAndClose.setImageDrawable(activity.getDrawable(R.drawable.video_icon_narrow))
        mOpenAndClose.tag = true
        // Hiding only fades alpha to 0 and keeps the overlay VISIBLE. Showing sets VISIBLE again
        // before fading back in.
        mOpenAndClose.setOnClickListener { v ->
            if (mOpenAndClose.tag as Boolean) {
                DynamicBI.getInstance(v.context as VideoActivity).execClick("moment", "fullscreen")
                mOpenAndClose.tag = false
                mOpenAndClose.setImageDrawable(activity.getDrawable(R.drawable.video_icon_expand))
                val objectAnimator = ObjectAnimator.ofFloat(mRlSensitive, "alpha", 1f, 0f)
                objectAnimator.duration = 200
                objectAnimator.start()
            } else {
                DynamicBI.getInstance(v.context as VideoActivity).execClick("moment", "nofull")
                mOpenAndClose.tag = true
                mOpenAndClose.setImageDrawable(activity.getDrawable(R.drawable.video_icon_narrow))
                mRlSensitive.visibility = View.VISIBLE
                val objectAnimator = ObjectAnimator.ofFloat(mRlSensitive, "alpha", 0f, 1f)
                objectAnimator.duration = 200
                objectAnimator.start()
            }
        }
        // When a product is attached, the product link takes the place of the comment entry;
        // otherwise the comment entry shows.
        if (item.spuList != null && item.spuList.isNotEmpty()) {
            tvSpu.text = item.spuList[0].productName
            tvSpu.setOnClickListener { v ->
                DynamicBI.getInstance(v.context as VideoActivity).execClick("bottom", "product", item.spuList[0].productId.toString() + "")
                CCSchemeSDK.getInstance().processLink(v.context, "hujiangcctalk://hjcctalk.quavivik.com/group_intro?groupId=${item.spuList[0].productId}")
            }
            tvSpu.visibility = View.VISIBLE
            tvComment.visibility = View.GONE
        } else {
            tvSpu.visibility = View.GONE
            tvComment.visibility = View.VISIBLE
        }
        val videoView = holder.getView<TXVideoBaseView>(R.id.baseItemView)
        val seekbarFuck = holder.getView<SeekBar>(R.id.seekbar_fuck)
        // The player pushes its playback position into the seek bar, so the bar follows playback
        // without user input.
        videoView.setSeekListener { progress ->
            seekbarFuck.progress = progress
            SeekBarUtils.setSeekbar(seekbarFuck)
        }
        seekbarFuck.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drags by the user move and show the time label; progress set by the player
                // doesn't.
                if (fromUser) {
                    tvTime.alpha = 1f
                    tvTimeLayout.alpha = 1f
                    val layoutParams = tvTimeLayout.layoutParams as LinearLayout.LayoutParams
                    // The label's left margin is matched to the thumb, so the time sits above the
                    // finger while dragging.
                    layoutParams.leftMargin = SeekBarUtils.getThumbLeftMargin(seekBar, tvTime, fromUser).toInt()
                    tvTimeLayout.layoutParams = layoutParams
                    if (progress == 0) {
                        layoutParams.leftMargin = 0
                    }
                    // Progress is formatted as a millisecond timestamp, for example 75000 gives
                    // 01:15.
                    tvTime.text = simpleDateFormat.format(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                tvTime.text = simpleDateFormat.format(seekBar.progress)
            }

            // On release the label goes back to its resting margin and is hidden, and only then
            // does the video seek, so playback jumps once per drag.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                val layoutParams = tvTimeLayout.layoutParams as LinearLayout.LayoutParams
                layoutParams.leftMargin = SeekBarUtils.getMinLeftMargin(seekBar, tvTime).toInt()
                tvTimeLayout.layoutParams = layoutParams
                tvTimeLayout.alpha = 0f
                videoView.seekTo(seekBar.progress)
            }
        })
        // Enlarges the area that reacts to touches on the thin seek bar.
        SeekBarUtils.addTouchArea(seekBarTouchMore, seekbarFuck)
        tvNickname.setCompoundDrawables(null, null, null, null)
        displayCircleImage(ivAvatar, item.createUserInfo?.avatar)
        holder.setText(R.id.tv_name, item.createUserInfo?.nickName)
        // This icon is looked up on the activity, not in the holder, so every bind sets the same
        // view and the item bound last decides its look.
        if (item.follow == -1) {
            activity.findViewById<ImageView>(R.id.iv_share).setImageDrawable(context.getDrawable(R.drawable.flippin_app_more))
        } else {
            activity.findViewById<ImageView>(R.id.iv_share).setImageDrawable(context.getDrawable(R.drawable.flippin_app_white_share))
        }
        // Prefer the first video frame as the thumbnail and use the cover only when no frame is
        // given.
        val cover = if (item.firstFrame.isNullOrBlank()) item.cover else item.firstFrame
        // Portrait videos are cropped to fill the thumbnail; landscape and square ones are fitted
        // whole.
        if (item.width < item.height) {
            Glide.with(context).load(cover).centerCrop().into(holder.getView<ImageView>(R.id.img_thumb))
        } else {
            Glide.with(context).load(cover).fitCenter().into(holder.getView<ImageView>(R.id.img_thumb))
        }
        holder.setText(R.id.tv_like_count, item.praiseCount.toString())
        holder.setText(R.id.tv_comment_count, item.commentCount.toString())
        holder.setText(R.id.tv_collect_count, "0")
        item.collectCount
        holder.setText(R.id.tv_collect_count, item.collectCount.toString())
        if (item.isCollect) {
            ContextCompat.getDrawable(context, R.drawable.detail_icon_collect_pressed)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                tvCollectCount.setCompoundDrawables(it, null, null, null)
            }
        } else {
            ContextCompat.getDrawable(context, R.drawable.video_icon_collect)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                tvCollectCount.setCompoundDrawables(it, null, null, null)
            }
        }
        // With no update time, the create time is shown. Otherwise both strings are parsed in the
        // server format, and the update wording is used only when the update is strictly later.
        if (item.updateTime.isNullOrBlank()) {
            mPublishTime.text = context.getString(R.string.flippin_app_format_posted_on, TimeUtils.date2dynamicDetailDate(item.createTime))
        } else {
            val serverDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val updateDateTime = serverDateFormat.parse(item.updateTime!!)
            val createDateTime = serverDateFormat.parse(item.createTime!!)
            if (updateDateTime.after(createDateTime)) {
                mPublishTime.text = context.getString(R.string.flippin_app_format_posted_update, TimeUtils.date2dynamicDetailDate(item.updateTime))
            } else {
                mPublishTime.text = context.getString(R.string.flippin_app_format_posted_on, TimeUtils.date2dynamicDetailDate(item.createTime))
            }
        }
        // Adds the city after a space when one is present; with none, the text is left as it is.
        mPublishTime.text = mPublishTime.text.toString() + if (TextUtils.isEmpty(item.ipCity)) "" else " " + item.ipCity
        // The width can be read only after layout, so it is measured once after the first bind.
        // Until then updateForRecyclerView gets 0.
        if (etvWidth == 0) {
            tvContent.post { etvWidth = tvContent.width }
        }
        // onShrink and onExpand read this position back to key the state they save.
        tvContent.setTag(R.id.data_id, getItemPosition(tmp))
        tvClose.onClick { onShrink(tvContent, listOf(tvClose)) }
        tvContent.setExpandListener(this, mutableListOf<View>().also {
            it.add(mOpenAndClose)
            it.add(tvClose)
        })
        // No saved state for this position means it is passed on as 0 below.
        val tagData = mPositionsAndStates[getItemPosition(tmp)]
        val text: SpannableStringBuilder
        if (!item.address.isNullOrBlank()) {
            text = TagUtils.generateTagDisplayText(
                context,
                item.title + " " + item.content + "\n  " + item.address,
                R.drawable.icon_topic_little_blue,
                R.color.flippin_app_color_ABD2FD
            ) { topic: String ->
                DynamicBI.getInstance(context as VideoActivity).execClick("moment", "topic", topic)
            }
            // Offsets count from the raw string. With title "Hi" and content "yo", endPosition is
            // 5, the newline sits at 5 and the icon covers the space at 6, ahead of the address.
            val endPosition = (item.title + " " + item.content).length
            val locationDrawable = AppCompatResources.getDrawable(context, R.drawable.flippin_app_location)!!
            locationDrawable.setBounds(0, 0, locationDrawable.intrinsicWidth, locationDrawable.intrinsicHeight)
            text.setSpan(ImageCenterSpan(locationDrawable), endPosition + 1, endPosition + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        } else {
            text = TagUtils.generateTagDisplayText(
                context,
                item.title + " " + item.content,
                R.drawable.icon_topic_little_blue,
                R.color.flippin_app_color_ABD2FD
            ) { topic: String ->
                DynamicBI.getInstance(context as VideoActivity).execClick("moment", "topic", topic)
            }
        }
        // Bolds the first title-length characters; with no title the span is empty.
        text.setSpan(StyleSpan(Typeface.BOLD), 0, item.title?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvContent.updateForRecyclerView(text, etvWidth, tagData ?: 0)
        tvContent.forceReComputeWidth = true
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        // onShrink and onExpand read this tag back as a SpannableStringBuilder, so it must be set
        // before either can run.
        tvContent.setTag(R.id.data_value_1, text)
        if (item.isPraise) {
            ContextCompat.getDrawable(context, R.drawable.flippin_app_like_red)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                tvLikeCount.setCompoundDrawables(it, null, null, null)
            }
        } else {
            ContextCompat.getDrawable(context, R.drawable.video_icon_like)?.let {
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                tvLikeCount.setCompoundDrawables(it, null, null, null)
            }
        }
        if (!followStatusMap.containsKey(item.userId)) {
            updateFollowStatus(holder, item.follow)
        } else {
            updateFollowStatus(holder, followStatusMap[item.userId]!!)
        }
        // Leaves two reset actions on the root view for whoever reads the tag: one restores the
        // overlay and its toggle icon, the other collapses the caption.
        mLlContainer.setTag(
            ViewReload(
                listOf(
                    { mRlSensitive.alpha = 1f; mOpenAndClose.setImageDrawable(activity.getDrawable(R.drawable.video_icon_narrow)) },
                    { onShrink(tvContent, mutableListOf<View>().also { it.add(tvClose) }) }
                )
            )
        )
        // The first line inside reads the map again, because an earlier click on this same bind
        // may already have stored a newer copy. For example, count 5 collected becomes 6; a second
        // click then uncollects from that copy back to 5.
        tvCollectCount.loginFilerClick {
            val item = updateDynamicMap[tmp.id] ?: item
            showLoadingDialog()
            if (item.isCollect) {
                DynamicBI.getInstance(context as VideoActivity).execClick("bottom", "uncollect")
                (it.context as? ComponentActivity)?.lifecycleScope?.launch {
                    dynamicDetailRep.unCollect(item.id)
                        .collect {
                            hideLoadingDialog()
                            // New counts come from the copy read at click time plus or minus one,
                            // not from the server reply, and are stored so the next bind shows
                            // them.
                            val newDynamic = item.copy(collectCount = item.collectCount - 1, isCollect = false)
                            updateDynamicMap[item.id.toString()] = newDynamic
                            context.getDrawable(R.drawable.video_icon_collect)?.let {
                                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                                tvCollectCount.setCompoundDrawables(it, null, null, null)
                            }
                            tvCollectCount.text = (item.collectCount - 1).toString()
                        }
                }
            } else {
                DynamicBI.getInstance(context as VideoActivity).execClick("bottom", "collect")
                (it.context as? ComponentActivity)?.lifecycleScope?.launch {
                    dynamicDetailRep.collect(item.id)
                        .collect {
                            hideLoadingDialog()
                            val newDynamic = item.copy(collectCount = item.collectCount + 1, isCollect = true)
                            updateDynamicMap[item.id.toString()] = newDynamic
                            context.getDrawable(R.drawable.detail_icon_collect_pressed)?.let {
                                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                                tvCollectCount.setCompoundDrawables(it, null, null, null)
                            }
                            tvCollectCount.text = (item.collectCount + 1).toString()
                        }
                }
            }
        }
        // Works like the collect handler above, but on the praise count and the liked flag.
        tvLikeCount.loginFilerClick {
            val item = updateDynamicMap[tmp.id] ?: item
            showLoadingDialog()
            if (item.isPraise) {
                DynamicBI.getInstance(context as VideoActivity).execClick("bottom", "dislike")
                (it.context as? ComponentActivity)?.lifecycleScope?.launch {
                    dynamicDetailRep.unPraise(item.id)
                        .collect {
                            hideLoadingDialog()
                            val newDynamic = item.copy(praiseCount = item.praiseCount - 1, isPraise = false)
                            updateDynamicMap[item.id.toString()] = newDynamic
                            context.getDrawable(R.drawable.video_icon_like)?.let {
                                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                                tvLikeCount.setCompoundDrawables(it, null, null, null)
                            }
                            tvLikeCount.text = (item.praiseCount - 1).toString()
                        }
                }
            } else {
                DynamicBI.getInstance(context as VideoActivity).execClick("bottom", "like")
                (it.context as? ComponentActivity)?.lifecycleScope?.launch {
                    dynamicDetailRep.praise(item.id)
                        .collect {
                            hideLoadingDialog()
                            val newDynamic = item.copy(praiseCount = item.praiseCount + 1, isPraise = true)
                            updateDynamicMap[item.id.toString()] = newDynamic
                            context.getDrawable(R.drawable.flippin_app_like_red)?.let {
                                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                                tvLikeCount.setCompoundDrawables(it, null, null, null)
                            }
                            tvLikeCount.text = (item.praiseCount + 1).toString()
                        }
                }
            }
        }
        // After a follow succeeds, only entries already in followStatusMap are set to 1;
        // notifyDataSetChanged then rebinds every row, so all pages by this author pick up the new
        // state.
        holder.getView<View>(R.id.ll_attention).loginFilerClick {
            DynamicBI.getInstance(it.context as VideoActivity).execClick("moment", "follow")
            showLoadingDialog()
            (it.context as? ComponentActivity)?.lifecycleScope?.launch {
                dynamicDetailRep.follow(item.userId)
                    .collect {
                        hideLoadingDialog()
                        followStatusMap.entries.forEach {
                            if (item.userId == it.key) {
                                it.setValue(1)
                            }
                        }
                        notifyDataSetChanged()
                    }
            }
        }
        // Asks for confirmation first. Unfollowing runs only from the dialog's right button, and
        // on success it sets matching map entries to 0 and rebinds all rows.
        holder.getView<View>(R.id.tv_attention).loginFilerClick { view ->
            DynamicBI.getInstance(view.context as VideoActivity).execClick("moment", "unfollow")
            val commonDialog = CommonDialog(context, 1314)
            commonDialog.setTitleText(R.string.flippin_app_sure_no_follow)
            commonDialog.setRightBtnText(R.string.flippin_app_confirm)
            commonDialog.setLeftButtonOnClickListener { commonDialog.dismiss() }
            commonDialog.setRightButtonOnClickListener {
                commonDialog.dismiss()
                showLoadingDialog()
                // the clicked follow button belongs to the activity, unlike the dialog button
                (view.context as? ComponentActivity)?.lifecycleScope?.launch {
                    dynamicDetailRep.unfollow(item.userId)
                        .collect {
                            hideLoadingDialog()
                            followStatusMap.entries.forEach {
                                if (item.userId == it.key) {
                                    it.setValue(0)
                                }
                            }
                            notifyDataSetChanged()
                        }
                }
            }
            commonDialog.show()
        }
        holder.getView<View>(R.id.tv_comment_count).loginFilerClick {
            DynamicBI.getInstance(context as VideoActivity).execClick("bottom", "comment")
            goToComment(item.id, item.commentCount, item.userId)
        }
        holder.getView<View>(R.id.tv_comment).loginFilerClick {
            DynamicBI.getInstance(context as VideoActivity).execClick("bottom", "tocomment")
            // The item id is passed both as the dynamic id and as the reference id.
            doComment(item.id, item.id, null, 1, null)
        }
        holder.itemView.context
        // The avatar and the nickname both open the author's page and send the same kind of click
        // event.
        ivAvatar.setOnClickListener {
            goToUser(item.userId)
            DynamicBI.getInstance(it.context as VideoActivity).execClick("moment", "avatar", item.userId)
        }
        tvNickname.setOnClickListener {
            goToUser(item.userId)
            DynamicBI.getInstance(it.context as VideoActivity).execClick("moment", "nickname", item.userId)
        }
    }

    /**
     * Reuses one dialog for the adapter's lifetime, so overlapping requests show and dismiss the
     * same instance.
     */
    private fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = QMUITipDialog.Builder(context).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(context.getString(R.string.flippin_app_loading)).create()
        }
        loadingDialog?.show()
    }

    /**
     * Does nothing if no request has yet built the dialog.
     */
    private fun hideLoadingDialog() {
        if (loadingDialog == null) {
            return
        }
        loadingDialog?.dismiss()
    }

    /*
     * 去评论页面
     */
    private fun goToComment(dynamicId: String, commentCount: Int, userId: String, autoOpenComment: Boolean = false) {
        CommentBottomActivity.start(context, dynamicId, commentCount, userId, autoOpenComment)
    }

    /*
     * 评论
     */
    private fun doComment(dynamicId: String, referencesId: String, commentId: String?, type: Int, replyName: String?) {
        if (commentInputDialog != null) {
            if (commentInputDialog!!.isShowing) {
                commentInputDialog!!.dismiss()
            }
            commentInputDialog!!.cancel()
            commentInputDialog = null
        }
        commentInputDialog = CommentInputDialog(context, dynamicId, referencesId, commentId, type, replyName, context as CommentInputDialog.OnCommentListener)
        commentInputDialog!!.show()
    }

    /*
    * 去用户主页
    */
    private fun goToUser(userId: String) {
        RalnoTorModuleUtils.goToUser(context, userId, "")
    }

    /**
     * Returns the caption to the measured collapsed width, shows the full-screen toggle, hides the
     * close view and saves the new state under the position tag.
     */
    override fun onShrink(view: ExpandableTextView?, views: List<View>) {
        val text = view!!.getTag(R.id.data_value_1) as SpannableStringBuilder
        val layoutParams = view.layoutParams
        layoutParams?.let {
            layoutParams.width = etvWidth
            view.layoutParams = it
        }
        for (v in views) {
            when (v.id) {
                R.id.iv_open_close -> v.visibility = View.VISIBLE
                R.id.view_close -> v.visibility = View.GONE
            }
        }
        val tagData = view.getTag(R.id.data_id)
        if (tagData != null && tagData is Int) {
            mPositionsAndStates.put(tagData, view.getExpandState())
        }
    }

    /**
     * Widens the caption to etvMatchParentWidth, hides the full-screen toggle, shows the close
     * view and saves the expanded state for this position.
     */
    override fun onExpand(view: ExpandableTextView?, views: List<View>) {
        val text = view!!.getTag(R.id.data_value_1) as SpannableStringBuilder
        val layoutParams = view.layoutParams
        layoutParams?.let {
            layoutParams.width = etvMatchParentWidth
            view.layoutParams = it
        }
        for (v in views) {
            when (v.id) {
                R.id.iv_open_close -> v.visibility = View.GONE
                R.id.view_close -> v.visibility = View.VISIBLE
            }
        }
        val tagData = view.getTag(R.id.data_id)
        if (tagData != null && tagData is Int) {
            mPositionsAndStates.put(tagData, view.getExpandState())
        }
    }

    /**
     * Both follow views are hidden first, so any status outside 0 to 3 leaves both hidden.
     * Statuses 0 and 3 show the follow button; 1 and 2 show the followed label with different
     * text.
     */
    fun updateFollowStatus(holder: VideoHolder, status: Int) {
        holder.setGone(R.id.ll_attention, true).setGone(R.id.tv_attention, true)
        when (status) {
            -1 -> holder.setGone(R.id.ll_attention, true).setGone(R.id.tv_attention, true)
            0 -> holder.setGone(R.id.ll_attention, false)
            1 -> holder.setGone(R.id.tv_attention, false).setText(R.id.tv_attention, R.string.flippin_app_followed)
            2 -> holder.setGone(R.id.tv_attention, false).setText(R.id.tv_attention, R.string.flippin_app_mutual_follow)
            3 -> holder.setGone(R.id.ll_attention, false)
        }
    }

    /**
     * Formatter and repository are made once per adapter and shared by every bound row.
     */
    init {
        simpleDateFormat = SimpleDateFormat("mm:ss")
        simpleDateFormat.timeZone = TimeZone.getTimeZone("GTM+0")
        dynamicDetailRep = DynamicDetailReponsitory()
    }
}
