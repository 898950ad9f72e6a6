/*
 * Turns a list of notices into RecyclerView rows of three kinds: a pinned newest row, a pinned
 * key-notice row that shows rich brief content, and a plain row. getItemViewType picks the kind
 * from each notice's noticeType and position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder passes the row to one bind method per holder class. Each bind method stores the
 * row's position in the tag of its clickable views. Clicks then go through two shared listeners to
 * the one OnRecyclerClickListener. The isManager flag is read only at bind time to show or hide
 * the "more" button, so set it before rows bind or refresh them afterwards.
 */
package com.quavivik.ralnotor.group.space.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavivik.ralnotor.api.im.notice.model.NoticeVO
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils
import com.quavivik.ralnotor.comment.ui.widget.BriefImageDisplayLayout
import com.quavivik.ralnotor.common.utils.JSONUtils
import com.quavivik.ralnotor.group.space.R
import com.quavivik.ralnotor.group.space.utils.Utils
import com.quavivik.ralnotor.group.space.view.NoticeBriefDisplayLayout
import com.quavivik.ralnotor.group.space.view.NoticeStrategy
import com.quavivik.ralnotor.group.space.view.TextViewSpanEllipsize
import com.quavivik.ralnotor.richtext.business.base.vo.BriefVO

/**
 * 消息适配器
 */
class NoticeAdapter(private val context: Context, private val list: List<NoticeVO>, private val width: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnRecyclerClickListener is called; the safe calls in the shared click
     * listeners drop clicks that happen before then.
     */
    private var mListener: OnRecyclerClickListener? = null
    /**
     * Built once from the constructor's width and shared by the brief layout of every key-notice
     * row.
     */
    private val mStrategy: NoticeStrategy = NoticeStrategy(context, width)
    /**
     * Changed only through setGroupManager and read only inside the bind methods, so rows that are
     * already bound keep their old "more" visibility until they are rebound.
     */
    private var isManager = false //是否是管理员

    /**
     * 最新动态viewholder
     */
    private inner class NewerViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Click target for the whole row; its tag is set to the bound position so onItemClick can
         * tell which notice was tapped.
         */
        internal var newerNoticeContainer: LinearLayout = itemView.findViewById<View>(R.id.linear_newer_notice_container) as LinearLayout
        internal var imageAvatar: ImageView = itemView.findViewById<View>(R.id.image_newer_notice_avatar) as ImageView
        internal var textTime: TextView = itemView.findViewById<View>(R.id.text_newer_notice_publish_time) as TextView
        /**
         * Shown only when the notice's mode is not 1, and then holds the author and time.
         */
        internal var newerNoticePublisherContainer: RelativeLayout = itemView.findViewById<View>(R.id.relative_newer_notice_publisher_container) as RelativeLayout
        internal var textAuthor: TextView = itemView.findViewById<View>(R.id.text_newer_notice_publisher) as TextView
        /**
         * Shown only when the notice's mode is 1, in place of the publisher block.
         */
        internal var newerNoticeRightContainer: LinearLayout = itemView.findViewById<View>(R.id.linear_newer_notice_right_container) as LinearLayout
        internal var imageMore: ImageView = itemView.findViewById<View>(R.id.image_newer_notice_more) as ImageView
    }

    /**
     * 普通消息viewholder
     */
    private inner class NormalViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var container: LinearLayout = itemView.findViewById<View>(R.id.notice_item_container) as LinearLayout // 点击部分

        internal var textTitle: TextView = itemView.findViewById<View>(R.id.notice_item_title) as TextView // 标题

        internal var textBrowsing: TextView = itemView.findViewById<View>(R.id.notice_common_text_view) as TextView // 查看人数

        internal var textAuthor: TextView = itemView.findViewById<View>(R.id.text_notice_publisher) as TextView // 发布人

        internal var textTime: TextView = itemView.findViewById<View>(R.id.text_notice_publish_time) as TextView // 发布时间

        internal var imageMore: ImageView = itemView.findViewById<View>(R.id.image_notice_more) as ImageView
    }

    /**
     * 关键消息viewholder
     */
    private inner class SpecialViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var container: LinearLayout = itemView.findViewById<View>(R.id.notice_item_container) as LinearLayout // 点击部分

        internal var textTitle: TextViewSpanEllipsize = itemView.findViewById<View>(R.id.zone_common_content_text_title) as TextViewSpanEllipsize // 标题

        internal var textDescription: TextView = itemView.findViewById<View>(R.id.zone_common_content_text_description) as TextView // 描述

        /**
         * Receives the cached BriefVO together with mStrategy and the shared image/text listener.
         */
        internal var briefDisplayLayout: NoticeBriefDisplayLayout = itemView.findViewById<View>(R.id.brief_layout) as NoticeBriefDisplayLayout // 内容部分

        internal var textBrowsing: TextView = itemView.findViewById<View>(R.id.notice_common_text_view) as TextView // 查看人数

        internal var textAuthor: TextView = itemView.findViewById<View>(R.id.text_notice_publisher) as TextView // 发布人

        internal var textTime: TextView = itemView.findViewById<View>(R.id.text_notice_publish_time) as TextView // 发布时间

        internal var imageMore: ImageView = itemView.findViewById<View>(R.id.image_notice_more) as ImageView
    }

    /**
     * viewType comes from getItemViewType. Any value other than the three constants falls back to
     * the plain layout, the same as CONTENT_NORMAL. Views are inflated with attachToRoot false
     * because the RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            CONTENT_SPECIAL -> {
                val contentSpecialView = inflater.inflate(R.layout.cc_group_space_notice_item_content, parent, false)
                viewHolder = SpecialViewHolder(contentSpecialView)
            }
            CONTENT_NORMAL -> {
                val contentNormalView = inflater.inflate(R.layout.cc_group_space_notice_item_content_normal, parent, false)
                viewHolder = NormalViewHolder(contentNormalView)
            }
            CONTENT_NEWER -> {
                val contentNewerView = inflater.inflate(R.layout.cc_group_space_notice_item_newer, parent, false)
                viewHolder = NewerViewHolder(contentNewerView)
            }
            else -> {
                val contentNormalViewA = inflater.inflate(R.layout.cc_group_space_notice_item_content_normal, parent, false)
                viewHolder = NormalViewHolder(contentNormalViewA)
            }
        }
        return viewHolder
    }

    /**
     * The holder class decides which bind method runs; a holder of any other class would be left
     * unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NewerViewHolder) {
            bindNewerData(holder, position)
        } else if (holder is SpecialViewHolder) {
            bindSpecialData(holder, position)
        } else if (holder is NormalViewHolder) {
            bindNormalData(holder, position)
        }

    }

    /**
     * Mode 1 hides the publisher block and "more" and shows the right container; any other mode
     * shows the author and time, and shows "more" only for managers. Each branch sets the
     * visibility of every view it toggles, because recycled holders keep the visibility from their
     * previous row.
     */
    private fun bindNewerData(itemViewHolder: NewerViewHolder, position: Int) {
        val noticeVO = list[position]
        if (noticeVO.mode == 1) {
            itemViewHolder.newerNoticePublisherContainer.visibility = View.GONE
            itemViewHolder.imageMore.visibility = View.GONE
            itemViewHolder.newerNoticeRightContainer.visibility = View.VISIBLE
        } else {
            itemViewHolder.newerNoticeRightContainer.visibility = View.GONE
            itemViewHolder.newerNoticePublisherContainer.visibility = View.VISIBLE
            itemViewHolder.textAuthor.text = getUserName(noticeVO.createUserId.toInt(), noticeVO.createUserName)
            itemViewHolder.textTime.text = Utils.getConvertedDate(noticeVO.updatedTime)
            if (isManager) { //管理员可以编辑、删除
                itemViewHolder.imageMore.visibility = View.VISIBLE
            } else {
                itemViewHolder.imageMore.visibility = View.GONE
            }
        }
        // The tags hold the position at bind time, and the click callbacks read them from the view
        // they receive.
        itemViewHolder.newerNoticeContainer.tag = position
        itemViewHolder.newerNoticeContainer.setOnClickListener(onItemClickListener)
        itemViewHolder.imageMore.tag = position
        itemViewHolder.imageMore.setOnClickListener(onMoreClickListener)
    }

    /**
     * 设置关键消息数据
     *
     * @param itemViewHolder
     * @param position
     */
    private fun bindSpecialData(itemViewHolder: SpecialViewHolder, position: Int) {
        // simpleContent is parsed only once and the result is cached on the NoticeVO. If parsing
        // yields null, an empty BriefVO is cached instead, so later binds skip the parse and the
        // casts below never see null.
        val noticeVO = list[position]
        if (noticeVO.briefTopicVO == null) {
            val briefVO = JSONUtils.fromJsonString(noticeVO.simpleContent, BriefVO::class.java)
            noticeVO.briefTopicVO = briefVO ?: BriefVO()
        }

        // Both branches set visibility because a recycled holder may still show the previous row's
        // state.
        if (isManager) {//管理员可以编辑、删除
            itemViewHolder.imageMore.visibility = View.VISIBLE
        } else {
            itemViewHolder.imageMore.visibility = View.GONE
        }
        itemViewHolder.textTitle.visibility = View.VISIBLE
        itemViewHolder.textTitle.text = noticeVO.noticeTitle
        val briefVO = noticeVO.briefTopicVO as BriefVO
        // displayContent is given the resource strings used in place of pictures and audio in the
        // summary text.
        val description = briefVO.displayContent(context.getString(R.string.cc_group_space_pic_replace), context.getString(R.string.cc_group_space_audio_replace))

        // The emptiness test runs on the text with zero-width spaces removed, so a description
        // made only of those characters hides the view. When the view is shown, it displays the
        // unstripped description.
        val content = description.replace("\\u200B".toRegex(), "")
        if (!TextUtils.isEmpty(content)) {
            itemViewHolder.textDescription.visibility = View.VISIBLE
            itemViewHolder.textDescription.text = description
        } else {
            itemViewHolder.textDescription.visibility = View.GONE
        }
        itemViewHolder.briefDisplayLayout.setData(noticeVO.briefTopicVO as BriefVO, mStrategy, mOnLoadImageTextListener, true)
        // The read count is formatted by Utils.getConvertedNumber rather than shown as a raw
        // number.
        itemViewHolder.textBrowsing.text = Utils.getConvertedNumber(context, noticeVO.readUserCount)
        itemViewHolder.textAuthor.text = getUserName(noticeVO.createUserId.toInt(), noticeVO.createUserName)
        itemViewHolder.textTime.text = Utils.getConvertedDate(noticeVO.updatedTime)

        itemViewHolder.imageMore.tag = position
        itemViewHolder.imageMore.setOnClickListener(onMoreClickListener)

        itemViewHolder.container.tag = position
        itemViewHolder.container.setOnClickListener(onItemClickListener)
    }

    /**
     * 设置普通消息数据
     *
     * @param itemViewHolder
     * @param position
     */
    private fun bindNormalData(itemViewHolder: NormalViewHolder, position: Int) {
        val noticeVO = list[position]

        if (isManager) {//管理员可以编辑、删除
            itemViewHolder.imageMore.visibility = View.VISIBLE
        } else {
            itemViewHolder.imageMore.visibility = View.GONE
        }
        itemViewHolder.textTitle.text = noticeVO.noticeTitle
        itemViewHolder.textBrowsing.text = Utils.getConvertedNumber(context, noticeVO.readUserCount)
        itemViewHolder.textAuthor.text = getUserName(noticeVO.createUserId.toInt(), noticeVO.createUserName)
        itemViewHolder.textTime.text = Utils.getConvertedDate(noticeVO.updatedTime)

        itemViewHolder.imageMore.tag = position
        itemViewHolder.imageMore.setOnClickListener(onMoreClickListener)

        itemViewHolder.container.tag = position
        itemViewHolder.container.setOnClickListener(onItemClickListener)
    }

    /**
     * A single listener instance is shared by the brief layout of every key-notice row.
     */
    private val mOnLoadImageTextListener: BriefImageDisplayLayout.OnLoadImageTextListener = TopicBriefDisplayListenerImpl()

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Example noticeTypes [1,2,2]: position 0 gives NEWER, position 1 gives SPECIAL because
     * list[0] is type 1, and position 2 gives NORMAL. Example [2,2]: position 0 gives SPECIAL and
     * position 1 gives NORMAL. A type-1 notice anywhere but position 0 gives NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        val noticeVO = list[position]
        if (position == 0 && noticeVO.noticeType == 1) {
            //最新动态（置顶）
            return CONTENT_NEWER
        } else if (noticeVO.noticeType == 2) {
            if (position == 0) {
                //关键消息（置顶）
                return CONTENT_SPECIAL
            } else if (list[0].noticeType == 1) {
                // Only the type-2 notice directly under a pinned newest row is promoted; later
                // type-2 notices fall through to NORMAL.
                if (position == 1) {
                    //最新动态（置顶）下的关键消息（置顶）
                    return CONTENT_SPECIAL
                }
            }
            //普通消息
            return CONTENT_NORMAL
        } else {
            //普通消息
            return CONTENT_NORMAL
        }
    }

    /**
     * 判断remark不存在时用username替换
     */
    private fun getUserName(id: Int, userName: String?): String? {
        // A remark that is non-empty wins. TextUtils.isEmpty treats both null and "" as empty, and
        // in that case the raw userName is returned, which may itself be null.
        val remark = LogicVoConvertUtils.getBuddyRemark(id)
        return if (!TextUtils.isEmpty(remark)) {
            remark
        } else userName
    }

    /**
     * Created once and shared by every row, so the receiver must read the position from the
     * clicked view's tag.
     */
    private val onItemClickListener = View.OnClickListener { v -> mListener?.onItemClick(v) }

    private val onMoreClickListener = View.OnClickListener { v -> mListener?.onMoreClick(v) }

    /**
     * 是否为管理员 添加删除、修改功能
     *
     * @param manager
     */
    fun setGroupManager(manager: Boolean) {
        // Calls no notify method, so the caller must refresh the list for rows already bound to
        // reflect the change.
        isManager = manager
    }

    fun setOnRecyclerClickListener(listener: OnRecyclerClickListener) {
        mListener = listener
    }

    /**
     * Both callbacks receive the clicked view, whose tag holds the Int adapter position stored
     * when it was bound.
     */
    interface OnRecyclerClickListener {

        fun onItemClick(view: View)

        fun onMoreClick(view: View)
    }

    companion object {
        /**
         * These values are the view-type keys returned by getItemViewType and matched in
         * onCreateViewHolder.
         */
        const val CONTENT_NEWER = 0//最近动态
        const val CONTENT_SPECIAL = 1//精华消息
        const val CONTENT_NORMAL = 2
    }
}
