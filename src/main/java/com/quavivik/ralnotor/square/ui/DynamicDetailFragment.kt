/*
 * Shows one post's detail page: a header with the post's title, tagged text, optional linked
 * product, time and comment count, followed by a paged list of comments with their replies nested
 * under them. Comments are kept in two lists. originData holds the top-level comments, each
 * carrying its own reply list. data is the flattened list the adapter draws, with each comment
 * followed by its replies. The view model's LiveData observers apply every change to both lists:
 * new pages, replies loaded on request, new posts, likes and deletions. They then notify the
 * adapter at indexes computed from originData, offset by the header count.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.imageloader.displayCircleImage
import com.quavivik.ralnotor.scheme.CCSchemeSDK
import com.quavivik.ralnotor.scheme.SchemeConfig
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.ui.view.CommentDelAndReplyPopupWindow
import com.quavivik.ralnotor.square.ui.view.CommentInputDialog
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.view.tag.TagUtils
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.utils.RalnoTorModuleUtils
import com.quavivik.ralnotor.square.utils.CountParseUtil
import com.quavivik.ralnotor.square.utils.DisplayUtil
import com.quavivik.ralnotor.square.utils.MainHandler
import com.quavivik.ralnotor.square.utils.TimeUtils
import com.quavivik.ralnotor.square.utils.ViewUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DynamicDetailFragment : BaseFragment(), CommentInputDialog.OnCommentListener {

    companion object {
        /**
         * Builds the fragment with its arguments. onActivityCreated reads the string and int back
         * with getString and getInt, which works because the stored objects are a String and an
         * Integer. The item must be present, because onActivityCreated casts it to a non-null
         * DynamicCommonItem and later dereferences it with !!.
         */
        @JvmStatic
        fun newInstance(dynamicId: String, commentCount: Int, userId: String, item: DynamicCommonItem) =
            DynamicDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("dynamicId", dynamicId)
                    putSerializable("commentCount", commentCount)
                    putSerializable("userId", userId)
                    putSerializable("item", item)
                }
            }
    }

    /**
     * Created lazily through ViewModelProvider scoped to this fragment, so the first access
     * creates the view model and later accesses return the same instance.
     */
    private val viewModel: DynamicDetailViewModel by lazy {
        ViewModelProvider(this).get(DynamicDetailViewModel::class.java)
    }
    /**
     * Assigned in onActivityCreated before any listener or observer is registered, because both
     * use it.
     */
    lateinit var adapter: CommentAdapter
    var dynamicId: String = ""
    /**
     * Post owner's id. The adapter compares it with each row's userId to decide whether to show
     * the author tag. If it arrives blank, it is taken from the first loaded comment's
     * referenceOwner.
     */
    var userId: String = ""
    /**
     * Paging cursor. It holds the id of the last top-level comment of the most recent non-empty
     * page, and the load-more listener passes it to queryComment. It stays null for the first
     * request.
     */
    var lastId: String? = null
    /**
     * Page size for both comment and reply queries. When a page returns fewer rows than this,
     * paging is treated as finished.
     */
    var pageSize = 10
    /**
     * Top-level comments in display order, each owning its commentList of replies. The index
     * arithmetic in the observers walks this list to find where rows sit in data.
     */
    val originData: ArrayList<CommentListBean> = ArrayList()
    /**
     * Flattened rows handed to the adapter: each comment (itemType 1) is followed by its replies
     * (itemType 2). It must stay in step with originData, or the computed insert positions land on
     * the wrong rows.
     */
    var data: ArrayList<MultiItemEntity> = ArrayList()
    /**
     * At most one input dialog is kept. showCommentPop disposes of the previous one before
     * creating a new one.
     */
    var commentInputDialog: CommentInputDialog? = null
    /**
     * Guards the "no more comments" footer so that it is added once, even though several short
     * pages or an empty load-more can each reach that branch.
     */
    var isAddNoMore = false
    /**
     * Starts from the argument value and is incremented locally when a new top-level comment
     * arrives. The header count text is refreshed from it.
     */
    var commentCount = 0
    var item: DynamicCommonItem? = null
    /**
     * Wires the header, the empty view, the list and the paging, then issues the first comment
     * query. Listeners and observers are registered before that query is sent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let { argument ->
            dynamicId = argument.getString("dynamicId") ?: ""
            commentCount = argument.getInt("commentCount")
            userId = argument.getString("userId") ?: ""
            item = argument.getSerializable("item") as DynamicCommonItem
        }
        // Paging is driven only by load-more. Pull-to-refresh is off, so the list is never
        // reloaded from scratch here.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableRefresh(false)
        view!!.findViewById<RecyclerView>(R.id.rv_comment)!!.layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.VERTICAL, false
        )
        // Inflated against the RecyclerView with attachToRoot false, so the layout params come
        // from that parent but the adapter owns the view as a header.
        val headerView = LayoutInflater.from(requireActivity())
            .inflate(
                R.layout.flippin_app_dynamic_head,
                view!!.findViewById(R.id.rv_comment),
                false
            )
        tv_comment_count =
            headerView.findViewById<TextView>(R.id.tv_comment_count)!!
        tv_comment_count.text = getString(
            R.string.flippin_app_format_count_comment,
            CountParseUtil.getCount(commentCount)
        )
        adapter = CommentAdapter(data)
        tv_title = headerView.findViewById<TextView>(R.id.tv_title)!!
        tv_title.text = item!!.title
        tv_detail = headerView.findViewById<TextView>(R.id.tv_detail)!!
        tv_detail.movementMethod = LinkMovementMethod.getInstance()
        // Post content goes through TagUtils to build display text. LinkMovementMethod is set
        // first so clickable spans in that text receive taps.
        tv_detail.text = TagUtils.generateTagDisplayText(activity as Context, item!!.content)
        ll_store = headerView.findViewById<LinearLayoutCompat>(R.id.ll_store)!!
        // The product row appears only when spuList has at least one entry, and only the first
        // product is shown and linked. tv_store_name is assigned only on this branch.
        if (item!!.spuList != null && item!!.spuList!!.isNotEmpty()) {
            ll_store.visibility = View.VISIBLE
            tv_store_name = headerView.findViewById<TextView>(R.id.tv_store_name)!!
            tv_store_name.text = item!!.spuList!![0].productName
            ll_store.setOnClickListener {
                // Opens the product through the app's scheme handler, passing productId as the
                // groupId query parameter.
                CCSchemeSDK.getInstance().processLink(
                    it.context,
                    "${SchemeConfig.RALNOTOR_SCHEME_PREFIX}/group_intro?groupId="
                        + item!!.spuList!![0].productId
                )
            }
        } else {
            ll_store.visibility = View.GONE
        }

        tv_time = headerView.findViewById<TextView>(R.id.tv_time)!!
        tv_time.text = getString(
            R.string.flippin_app_format_posted_on,
            TimeUtils.date2dynamicDetailDate(item!!.createTime)
        )
        // ipCity is appended straight after the formatted time, with no separator added here. A
        // null or empty city adds nothing.
        tv_time.text = tv_time.text.toString() + if (TextUtils.isEmpty(item!!.ipCity))
            "" else item!!.ipCity
        adapter.addHeaderView(headerView)
        // The empty-state view is added as a second header rather than as the adapter's empty
        // view. It therefore sits above the comment rows, and headerLayoutCount counts it as well.
        emptyView = LayoutInflater.from(requireActivity())
            .inflate(
                R.layout.flippin_app_view_no_data,
                view!!.findViewById(R.id.rv_comment),
                false
            )
        adapter.addHeaderView(emptyView)
        view!!.findViewById<RecyclerView>(R.id.rv_comment)!!.adapter = adapter
        listenerProcess()
        viewModelObserveProcess()
        // The fourth argument, true, is passed only on this first call. The page observer checks
        // isFirst so that only an empty first page shows the empty state.
        viewModel.queryComment(pageSize, dynamicId, null, true)
    }

    override fun getLayoutId(): Int = R.layout.flippin_app_fragment_dynamic_detail

    /**
     * Registers load-more paging, a tap that opens the reply input, and a long press that opens
     * the reply/delete menu.
     */
    private fun listenerProcess() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!
            .setOnLoadMoreListener {
                // Requests the next page after lastId. The observer then ends the loading state
                // and decides whether paging continues.
                viewModel.queryComment(
                    pageSize,
                    dynamicId,
                    lastId
                )
            }
        // Tapping a row opens the input dialog to reply to it. The adapter's position is used
        // directly as an index into data.
        adapter.setOnItemClickListener { adapter, view, position ->
            val itemData: MultiItemEntity = data[position]
            val itemType = itemData.itemType
            // Top-level comment: when commentId is blank, the row's own id serves as both
            // commentId and referencesId, and the reply is sent as type 2.
            if (itemType == 1) {
                val bean = itemData as CommentListBean
                var commentId: String?
                var referencesId: String?
                if (bean.commentId.isNullOrBlank()) {
                    commentId = bean.id
                    referencesId = bean.id
                } else {
                    commentId = bean.commentId
                    referencesId = bean.referencesId
                }
                showCommentPop(
                    bean.dynamicId,
                    referencesId,
                    commentId,
                    2,
                    bean.nickName
                )
            } else {
                // Reply row: the reply itself is referenced by id, its parent comment by
                // commentId, and the request is sent as type 3.
                val bean = data[position] as CommentListBean
                showCommentPop(
                    bean.dynamicId,
                    bean.id,
                    bean.commentId,
                    3,
                    bean.nickName
                )
            }
        }

        // Returning true consumes the long press, so the tap listener does not also fire.
        adapter.setOnItemLongClickListener { adapter, view, position ->
            val bean = data[position]
            processComment(bean, view)
            return@setOnItemLongClickListener true
        }
    }

    /**
     * Opens a bottom popup for a row. The popup is told whether the row belongs to the signed-in
     * user, and it calls back for reply, delete or complaint.
     */
    private fun processComment(entity: MultiItemEntity, view: View) {
        val bean = entity as CommentListBean
        val mineUserId = CCAccountSDK.getInstance().userId
        // The signed-in user's id is compared as a string. A row that the user owns and that is
        // already deleted gets no popup.
        if (bean.userId == mineUserId.toString() && bean.deleted == 1) {
            //自己已删除的内容不可以进行操作
            return
        }
        val commentDelAndReplyPopupWindow = CommentDelAndReplyPopupWindow(
            requireContext(),
            bean.userId == mineUserId.toString(),
            object : CommentDelAndReplyPopupWindow.OnCommentListener {
                // Chooses the reply target the same way as the tap handler: type 2 for a top-level
                // row, type 3 for a reply row.
                override fun onReply() {
                    val itemType = entity.itemType
                    val referencesId: String?
                    val commentId: String?
                    if (itemType == 1) {
                        if (bean.commentId.isNullOrBlank()) {
                            referencesId = bean.id
                            commentId = bean.id
                        } else {
                            referencesId = bean.commentId
                            commentId = bean.referencesId
                        }
                        showCommentPop(
                            bean.dynamicId,
                            commentId,
                            referencesId,
                            2,
                            bean.nickName
                        )
                    } else {
                        showCommentPop(
                            bean.dynamicId,
                            bean.id,
                            bean.commentId,
                            3,
                            bean.nickName
                        )
                    }
                }

                // Deletion asks for confirmation first. Only the right button dismisses the dialog
                // and then deletes by the row's id. The left button only dismisses.
                override fun onDel() {
                    val dialog = CommonDialog(
                        requireContext(), 0x522
                    )
                    dialog.setTitleText(R.string.flippin_app_sure_delete_comment)
                    dialog.setRightBtnText(R.string.flippin_app_delete)
                    dialog.setLeftButtonOnClickListener {
                        dialog.dismiss()
                    }
                    dialog.setRightButtonOnClickListener {
                        dialog.dismiss()
                        delComment(bean.id)
                    }
                    dialog.show()
                }

                override fun onComplaint() {
                }
            })
        commentDelAndReplyPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    /**
     * Subscribes to every view-model result, tied to viewLifecycleOwner so updates stop when the
     * view is destroyed. Each handler edits data and originData in place, then notifies the
     * adapter.
     */
    private fun viewModelObserveProcess() {
        // Applies a like change locally, without reloading. isPraise is copied, and praiseCount
        // goes up by one or down by one, but never below zero. Type 2 looks only at top-level
        // rows, type 3 at any row. Both stop at the first id match.
        viewModel.praiseLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it.type == 2) {
                    for (itemData in data) {
                        if (itemData.itemType == 1) {
                            val bean = itemData as CommentListBean
                            if (bean.id == it.referencesId) {
                                bean.isPraise = it.isPraise
                                if (bean.isPraise) {
                                    bean.praiseCount += 1
                                } else if (bean.praiseCount > 0) {
                                    bean.praiseCount -= 1
                                }
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                } else if (it.type == 3) {
                    for (itemData in data) {
                        if (itemData is CommentListBean) {
                            if (it.referencesId == itemData.id) {
                                itemData.isPraise = it.isPraise
                                if (itemData.isPraise) {
                                    itemData.praiseCount += 1
                                } else if (itemData.praiseCount > 0) {
                                    itemData.praiseCount -= 1
                                }
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
            }

        })
        // Marks the matching row as deleted and replaces its text with the deleted-comment string
        // instead of removing it, so row positions do not shift. return@Observer ends the whole
        // handler after the first match.
        viewModel.commentDeleteLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                adapter.data.forEach { itemData ->
                    if (itemData is CommentListBean) {
                        if (it == itemData.id) {
                            itemData.deleted = 1
                            itemData.content = getString(R.string.flippin_app_comment_deleted)
                            adapter.notifyDataSetChanged()
                            return@Observer
                        }
                    }

                }
            }

        })
        // After a successful post, the single new comment is fetched so it can be inserted with
        // full data. For a top-level comment, a sticky event carrying dynamicId is also posted and
        // the empty-comment text is hidden.
        viewModel.commentSubmitLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it.type == 1) {//评论了
                    ClassXDataBus.with<String>("event_comment_add").postStickyData(dynamicId)
                    view!!.findViewById<TextView>(R.id.tv_empty_comment)!!.visibility = View.GONE
                    viewModel.querySingleCommentDetail(it.id, dynamicId)
                } else if (it.type == 2 || it.type == 3) {//回复了
                    viewModel.querySingleCommentDetail(it.id, dynamicId)
                }
            }

        })
        // Inserts a freshly posted comment or reply without reloading the page.
        viewModel.singleCommentDetailLiveData.observe(viewLifecycleOwner, Observer { it ->
            if (it != null) {
                // A new top-level comment goes first in both lists. Its adapter position equals
                // headerLayoutCount because the headers come before it. The scroll is posted so
                // that it runs after the insertion has been handled.
                if (it.type == 1) {
                    it.itemType = 1
                    originData.add(0, it)
                    data.add(0, it)
                    adapter.notifyItemInserted(adapter.headerLayoutCount)
                    MainHandler.post {
                        view!!.findViewById<RecyclerView>(R.id.rv_comment)!!
                            .scrollToPosition(0)
                    }
                    commentCount += 1
                    tv_comment_count!!.text = getString(
                        R.string.flippin_app_format_count_comment,
                        CountParseUtil.getCount(commentCount)
                    )
                    return@Observer
                } else if (it.type == 2 || it.type == 3) {
                    // A new reply is flagged isInsert so that a later page of replies can skip it
                    // as a duplicate. It is placed first in its parent's commentList.
                    it.itemType = 2
                    it.isInsert = true
                    // position counts one for each comment and its replies until the parent is
                    // found, and ends just after the parent row. Example: originData is A with 2
                    // replies, then B with none. For a reply to B, position is 1, then 3 after A's
                    // replies, then 4 at B. The reply goes in at data index 4, right after B at
                    // index 3.
                    var position = 0
                    for (bean in originData) {
                        position += 1
                        if (bean.id == it.commentId) {
                            bean.total += 1
                            bean.commentList.add(0, it)
                            if (bean.commentList.size == 1) {
                                it.isEnd = true
                            }
                            break
                        }
                        position += bean.commentList.size
                    }
                    data.add(position, it)
                    adapter.notifyItemInserted(position + adapter.headerLayoutCount)
                    // When this is the parent's first reply, the parent row is redrawn as well,
                    // because its divider depends on whether commentList is empty.
                    if (it.isEnd) {
                        adapter.notifyItemChanged(position - 1 + adapter.headerLayoutCount)
                    }
                    return@Observer
                }
            }

        })
        // Appends a page of replies under their parent comment. The parent is identified by the
        // commentId of the first reply in the page.
        viewModel.commentReplyLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null && it.list != null
                && it.list.isNotEmpty()
            ) {
                val replyList = it.list
                var commentId = replyList[0].commentId//判断是哪一条
                var insertSize = 0
                var position = 0
                var beginPosition = 0
                var start = 0
                var changeSize = 0
                // Example for this loop: A has 2 replies and B has 1, and more of B's replies are
                // loaded. For A, position becomes 1, beginPosition 2 and start 2. For B, position
                // becomes 2 and beginPosition 3. beginPosition then becomes 5, after b1, and start
                // becomes 4, at b1. changeSize is 1.
                for (bean in originData) {
                    position += 1
                    beginPosition += bean.commentList.size
                    if (bean.id == commentId) {
                        //如果是对一级评论的回复，将这一条评论的回复列表后面的数据显示出来
                        val list = bean.commentList
                        //去掉本地已插入过的回复
                        loop@ for (itemData1 in list) {
                            if (!itemData1.isInsert) {
                                break
                            }
                            for (itemData2 in replyList) {
                                if (itemData2.id == itemData1.id) {
                                    replyList.remove(itemData2)
                                    break
                                }
                            }
                        }
                        insertSize = replyList.size
                        beginPosition += position
                        changeSize = list.size
                        start += position
                        list.addAll(replyList)
                        // Every reply of the parent is re-flagged: only the new last reply is
                        // marked as the end and can show "expand" with the number still hidden.
                        // For example, total 8 with 5 loaded shows 3.
                        val ifShowMore: Boolean = list.size < bean.total
                        val moreNum = bean.total - list.size
                        list.forEachIndexed { index, itemData ->
                            itemData.itemType = 2
                            itemData.isShowMore = false
                            if (index == list.size - 1) {
                                itemData.isEnd = true
                                itemData.isShowMore = ifShowMore
                                itemData.isShowMoreText = getString(
                                    R.string.flippin_app_format_expand_reply,
                                    moreNum
                                )
                            } else {
                                itemData.isEnd = false
                            }
                        }
                        break
                    }
                    start += bean.commentList.size
                }

                data.addAll(beginPosition, replyList)
                adapter.notifyItemRangeInserted(beginPosition + adapter.headerLayoutCount, insertSize)
                // The replies that were already present are redrawn, so the previous last reply
                // loses its end marker and its expand text.
                adapter.notifyItemRangeChanged(start + adapter.headerLayoutCount, changeSize)
            }

        })
        // Handles each page of top-level comments. finishLoadMore is called first so the loading
        // indicator stops on every result.
        viewModel.commentBeanLiveData.observe(viewLifecycleOwner, Observer {
            view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.finishLoadMore()
            if (it != null) {
                val list = it.list
                if (it.isFirst && list.isEmpty()) {
                    //第一页加载到空评论，则添加暂无评论界面
                    emptyView.visibility = View.VISIBLE
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!
                        .setEnableLoadMore(false)
                    return@Observer
                }
                // The page is appended: originData gets it, and refreshData(true, list) adds the
                // flattened rows without clearing data. lastId then moves to the last comment in
                // the page.
                if (list.isNotEmpty()) {
                    if (userId.isBlank()) {
                        //首次获得userId，用于对比评论区的userId用户是否有作者标签
                        userId = list[0].referenceOwner
                    }
                    originData.addAll(list)
                    refreshData(true, list)
                    adapter.notifyDataSetChanged()
                    lastId = list[list.size - 1].id
                }
                //不足一页的，显示没有更多评论了
                if (list.size < pageSize) {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(
                        false
                    )
                    if (!isAddNoMore) {
                        isAddNoMore = true
                        addCommentNoMore()
                    }
                } else {
                    view!!.findViewById<SmartRefreshLayout>(R.id.refresh)!!.setEnableLoadMore(true)
                }
            }
        })
    }

    /**
     * Replaces any open input dialog with a new one for the given target. dynamicId and
     * referencesId must be non-null, because they are forced with !!. commentId and replyName may
     * be null.
     */
    internal fun showCommentPop(
        dynamicId: String?, referencesId: String?,
        commentId: String?, type: Int, replyName: String?
    ) {
        if (commentInputDialog != null) {
            if (commentInputDialog!!.isShowing) {
                commentInputDialog!!.dismiss()
            }
            commentInputDialog!!.cancel()
            commentInputDialog = null
        }
        commentInputDialog = CommentInputDialog(
            requireContext(),
            dynamicId!!, referencesId!!, commentId, type, replyName, this
        )
        commentInputDialog!!.show()
    }

    /**
     * Flattens comments into data. Each comment is added as itemType 1, followed by its replies as
     * itemType 2. Only the last reply is marked isEnd, and it carries the expand flag and the
     * count of hidden replies. Example: total 5 with 2 replies loaded shows 3 more. With
     * isLoadMore false, data is cleared first and rebuilt from list, which defaults to originData.
     */
    private fun refreshData(isLoadMore: Boolean = false, list: List<CommentListBean> = originData) {
        if (!isLoadMore) {
            data.clear()
        }
        list.forEach { item ->
            val replyList = item.commentList
            item.itemType = 1
            data.add(item)
            val ifShowMore: Boolean = replyList.size < item.total
            val moreNum = item.total - replyList.size
            if (replyList.isNotEmpty()) {
                replyList.forEachIndexed { index, itemData ->
                    itemData.itemType = 2
                    itemData.isShowMore = false
                    if (index == replyList.size - 1) {
                        itemData.isEnd = true
                        itemData.isShowMore = ifShowMore
                        itemData.isShowMoreText = getString(
                            R.string.flippin_app_format_expand_reply,
                            moreNum
                        )
                    } else {
                        itemData.isEnd = false
                    }
                    data.add(itemData)
                }
            }
        }
    }

    /**
     * Adds the "no more comments" view as a footer, so it stays below the last comment row.
     * isAddNoMore keeps this to a single call.
     */
    private fun addCommentNoMore() {
        val headerView = LayoutInflater.from(requireContext())
            .inflate(
                R.layout.flippin_app_item_comment_no_more,
                view!!.findViewById(R.id.rv_comment), false
            )
        adapter.addFooterView(headerView)
    }

    fun delComment(commentId: String) {
        viewModel.commentDelete(commentId)
    }

    /**
     * Called by the input dialog with the text to send. It passes the dialog's target ids and type
     * on to commentSubmit.
     */
    override fun onSendClick(
        dynamicId: String, referencesId: String,
        commentId: String?, type: Int, content: String
    ) {
        viewModel.commentSubmit(dynamicId, referencesId, content, type, commentId)
    }

    /**
     * Draws two row types: type 1 is a top-level comment and type 2 is a reply. Each has its own
     * layout. As an inner class, it reads the fragment's userId, dynamicId and viewModel.
     */
    inner class CommentAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
        lateinit var color_333d48: ForegroundColorSpan
        lateinit var color_989ca3: ForegroundColorSpan
        /**
         * Colors come in pairs because one span object can occupy only one range in a Spannable.
         * Setting the same object again moves it, so the two ranges of the same color need
         * separate spans.
         */
        lateinit var color_333d48_2: ForegroundColorSpan
        lateinit var color_989ca3_2: ForegroundColorSpan

        constructor(data: MutableList<MultiItemEntity>? = null) : super(data) {
            addItemType(1, R.layout.flippin_app_item_comment)
            addItemType(2, R.layout.flippin_app_item_reply)
        }

        /**
         * The spans are created here, where the adapter's context is available. processReply and
         * addTagToTextView must not run before this, because the spans are lateinit.
         */
        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            color_989ca3 = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.flippin_app_color_989CA3
                )
            )
            color_333d48 = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.flippin_app_color_333D48
                )
            )
            color_989ca3_2 = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.flippin_app_color_989CA3
                )
            )
            color_333d48_2 = ForegroundColorSpan(
                ContextCompat.getColor(
                    context,
                    R.color.flippin_app_color_333D48
                )
            )
        }

        /**
         * Dispatches on the view type registered in the constructor. Any other type is left
         * unbound.
         */
        override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
            when (holder.itemViewType) {
                1 -> {
                    processComment(holder, item)
                }
                2 -> {
                    processReply(holder, item)
                }
            }
        }

        //处理评论
        private fun processComment(holder: BaseViewHolder, entity: MultiItemEntity) {
            entity as CommentListBean
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            val tvLike = holder.getView<TextView>(R.id.tv_like)
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            val tvContentDel = holder.getView<TextView>(R.id.tv_content_del)
            val tvNickName = holder.getView<TextView>(R.id.tv_nickname)
            val tvDate = holder.getView<TextView>(R.id.tv_time)
            // The divider is hidden when the comment has replies below it. The author tag is
            // hidden unless the row's userId equals the post owner's userId.
            holder.setText(R.id.tv_nickname, entity.nickName)
                .setText(R.id.tv_content, entity.content)
                .setText(R.id.tv_content_del, entity.content)
                .setText(
                    R.id.tv_date,
                    TimeUtils.date2dynamicDetailDate(entity.createTime)
                )
                .setGone(R.id.v_divider, entity.commentList.isNotEmpty())
                .setGone(R.id.tv_author, userId != entity.userId)
            ivAvatar.displayCircleImage(entity.avatar)
            tvLike.text =
                if (entity.praiseCount == 0) "" else entity.praiseCount.toString()
            // A deleted comment swaps to a second TextView that shows the replacement text with a
            // strikethrough added to the normal view's paint flags.
            if (entity.deleted == 0) {
                tvContent.visibility = View.VISIBLE
                tvContentDel.visibility = View.GONE
            } else {
                tvContent.visibility = View.GONE
                tvContentDel.visibility = View.VISIBLE
                tvContentDel!!
                    .paintFlags = tvContent!!.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
            tvDate.text = TimeUtils.date2dynamicDetailDate(entity.createTime)
            tvDate!!.text = tvDate.text.toString() + if (TextUtils.isEmpty(entity.ipCity))
                "" else entity.ipCity
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size before it is placed on top.
            if (entity.isPraise) {
                val drawable = ContextCompat.getDrawable(
                    context, R.drawable.flippin_app_small_like
                )
                drawable?.setBounds(
                    0,
                    0,
                    drawable.minimumWidth, drawable.minimumHeight
                )
                tvLike.setCompoundDrawables(null, drawable, null, null)
            } else {
                val drawable = ContextCompat.getDrawable(
                    context, R.drawable.flippin_app_small_no_like
                )
                drawable?.setBounds(
                    0,
                    0,
                    drawable.minimumWidth, drawable.minimumHeight
                )
                tvLike.setCompoundDrawables(null, drawable, null, null)
            }
            ViewUtil.expandTouchArea(tvLike, "5")
            // The listener captures this row's entity. A tap cancels or submits a like by the
            // current isPraise state, and the icon and count only change once praiseLiveData
            // reports back.
            tvLike.setOnClickListener {
                if (entity.isPraise) {
                    viewModel.praiseCancel(2, dynamicId, entity.id)
                } else {
                    viewModel.praiseSubmit(2, dynamicId, entity.id)
                }
            }
            ivAvatar.setOnClickListener {
                RalnoTorModuleUtils.goToUser(requireActivity(), entity.userId, entity.orgCode)
            }
            tvNickName.setOnClickListener {
                RalnoTorModuleUtils.goToUser(requireActivity(), entity.userId, entity.orgCode)
            }
            tvNickName.requestLayout()
        }

        //处理回复
        private fun processReply(holder: BaseViewHolder, entity: MultiItemEntity) {
            entity as CommentListBean
            val tvContent = holder.getView<TextView>(R.id.tv_content)
            val tvShowMore = holder.getView<TextView>(R.id.tv_more)
            val tvLike = holder.getView<TextView>(R.id.tv_like)
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            val tvNickName = holder.getView<TextView>(R.id.tv_nickname)
            // The default hint is set first and replaced only when this reply is the last one with
            // more replies hidden.
            tvShowMore.text = getString(R.string.flippin_app_to_expand_hint)
            if (entity.isShowMore) {
                tvShowMore.visibility = View.VISIBLE
                tvShowMore.text = entity.isShowMoreText
            } else {
                tvShowMore.visibility = View.GONE
            }
            // The divider shows only under the last reply of a group.
            holder.setGone(R.id.v_divider, !entity.isEnd)
            holder.setText(R.id.tv_nickname, entity.nickName)
                .setText(
                    R.id.tv_date,
                    TimeUtils.date2dynamicDetailDate(entity.createTime)
                ).setText(R.id.tv_like, entity.praiseCount.toString())
                .setGone(R.id.tv_author, userId != entity.userId)
            if (entity.praiseCount == 0) {
                holder.setText(R.id.tv_like, "")
            } else {
                holder.setText(R.id.tv_like, entity.praiseCount.toString())
            }

            // A reply to another reply is prefixed with the target's nickname. A nickname longer
            // than 9 characters is cut to 9 and its colored length is taken as 12.
            val content: String
            var replyToLen = 0//被回复人nickname的显示长度
            //是否需要在内容前显示被回复人的nickname
            val needShowNicknameTag =
                entity.referencesId != entity.commentId && !TextUtils.isEmpty(entity.sourceNickName)
            if (!needShowNicknameTag) {
                content = entity.content!!
            } else {
                if (entity.sourceNickName!!.length > 9) {
                    content = getString(
                        R.string.flippin_app_format_reply_1,
                        entity.sourceNickName!!.substring(0, 9), entity.content
                    )
                    replyToLen = 12
                } else {
                    content = getString(
                        R.string.flippin_app_format_reply_5,
                        entity.sourceNickName, entity.content
                    )
                    replyToLen = entity.sourceNickName!!.length
                }
            }
            // Color spans use fixed offsets: characters 0 to 3, then replyToLen characters, then
            // the rest. Example: nickname "abcd" gives the spans 0–3, 3–7 and 7–end.
            if (entity.deleted == 0) {
                if (!needShowNicknameTag) {
                    tvContent.text = content
                } else {
                    val spannable = SpannableString(content)
                    spannable.setSpan(color_333d48, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(
                        color_989ca3,
                        3,
                        3 + replyToLen,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        color_333d48_2,
                        3 + replyToLen,
                        content.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tvContent.text = spannable
                }
            } else {
                // A deleted reply keeps the nickname prefix, when there is one, as text. The
                // original content is drawn as a struck-through image by addTagToTextView.
                val revisionStr = if (needShowNicknameTag) {
                    if (entity.sourceNickName!!.length > 9) {
                        getString(
                            R.string.flippin_app_format_reply_2,
                            entity.sourceNickName!!.substring(0, 9)
                        )
                    } else {
                        getString(
                            R.string.flippin_app_format_reply_3,
                            entity.sourceNickName!!
                        )
                    }
                } else {
                    ""
                }
                addTagToTextView(tvContent, revisionStr, entity.content.toString())
            }
            ivAvatar.displayCircleImage(entity.avatar)
            if (entity.isPraise) {
                val drawable = requireContext().getDrawable(R.drawable.flippin_app_small_like)
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        drawable.minimumWidth, drawable.minimumHeight
                    )
                    tvLike.setCompoundDrawables(null, drawable, null, null)
                }
            } else {
                val drawable = requireContext().getDrawable(R.drawable.flippin_app_small_no_like)
                if (drawable != null) {
                    drawable.setBounds(
                        0,
                        0,
                        drawable.minimumWidth, drawable.minimumHeight
                    )
                    tvLike.setCompoundDrawables(null, drawable, null, null)
                }
            }
            // Loads the next page of replies for the parent comment, passing this last reply's id.
            // commentReplyLiveData appends the results.
            tvShowMore.setOnClickListener {
                viewModel.queryReply(
                    pageSize,
                    dynamicId, entity.commentId ?: "", entity.id
                )
            }
            ViewUtil.expandTouchArea(tvLike, "5")
            // Reply likes use type 3 and the reply's own dynamicId, while comment likes use type 2
            // and the fragment's dynamicId.
            tvLike.setOnClickListener {
                if (entity.isPraise) {
                    viewModel.praiseCancel(3, entity.dynamicId, entity.id)
                } else {
                    viewModel.praiseSubmit(3, entity.dynamicId, entity.id)
                }
            }
            ivAvatar.setOnClickListener {
                RalnoTorModuleUtils.goToUser(requireActivity(), entity.userId, entity.orgCode)
            }
            tvNickName.setOnClickListener {
                RalnoTorModuleUtils.goToUser(requireActivity(), entity.userId, entity.orgCode)
            }
            tvNickName.requestLayout()
        }

        /**
         * @param target    需要追加删除线效果的TextView
         * @param title     前缀内容(回复删除线前的内容)
         * @param tag       被回复内容（被回复的原文内容）
         */
        private fun addTagToTextView(target: TextView, title: String, tag: String) {
            //被回复的原文，全部加上删除线
            val content = title + tag
            val layout = LinearLayout(context)
            val textView = TextView(context)
            textView.text = tag
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            textView.background = ContextCompat.getDrawable(context, R.drawable.flippin_app_comment_del_bg)
            textView.textSize = 12f
            textView.setTextColor(
                ContextCompat.getColor(context, R.color.flippin_app_color_989CA3)
            )
            textView.setIncludeFontPadding(false)
            textView.setPadding(
                DisplayUtil.dp2px(12f),
                DisplayUtil.dp2px(3f),
                DisplayUtil.dp2px(12f),
                DisplayUtil.dp2px(3f)
            )
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layout.addView(textView, params)
            layout.setDrawingCacheEnabled(true)
            // The off-screen layout is measured without limits and laid out at the text's measured
            // size, so the drawing cache has a size to capture.
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            layout.layout(0, 0, textView.measuredWidth, textView.measuredHeight)
            val bitmap = Bitmap.createBitmap(layout.getDrawingCache())
            layout.destroyDrawingCache()
            val span = ImageSpan(context, bitmap)
            val spannableStringBuilder = SpannableStringBuilder(content)
            // The image covers title.length to the end, so the original tag characters are
            // replaced on screen by the picture.
            spannableStringBuilder.setSpan(span, title.length, content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            if (!TextUtils.isEmpty(title)) {
                spannableStringBuilder.setSpan(color_333d48, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(color_989ca3, 3, title.length - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.setSpan(color_333d48_2, title.length - 1, title.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            target.text = spannableStringBuilder
        }
    }

    /**
     * Header views are found and assigned in onActivityCreated. tv_store_name is assigned only
     * when the post has at least one product.
     */
    lateinit var tv_title: TextView
    lateinit var tv_detail: TextView
    lateinit var ll_store: LinearLayoutCompat
    lateinit var tv_store_name: TextView
    lateinit var tv_time: TextView

    /**
     * Updated when a new top-level comment arrives. emptyView is shown only when the first page is
     * empty.
     */
    lateinit var tv_comment_count: TextView
    lateinit var emptyView: View
}
