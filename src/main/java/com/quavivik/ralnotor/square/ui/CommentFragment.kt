/*
 * Shows the comment thread of one dynamic item as a flat RecyclerView list and keeps it in step
 * with DynamicDetailViewModel. Top-level comments live in originData with their replies nested in
 * commentList, and refreshData flattens them into data, where each top-level row (itemType 1) is
 * followed by its reply rows (itemType 2). The adapter renders data. Taps in the adapter and sends
 * from the input dialog call view-model methods, and LiveData observers then patch both lists,
 * send narrow adapter notifications and keep commentCount and its label current. onActivityCreated
 * registers listeners and observers before it issues the first queryComment.
 */
package com.quavivik.ralnotor.square.ui

import com.quavivik.ralnotor.square.ui.adapter.itemType
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.remote.model.CommentListBean
import com.quavivik.ralnotor.square.ui.adapter.CommentAdapter
import com.quavivik.ralnotor.square.ui.view.CommentDelAndReplyPopupWindow
import com.quavivik.ralnotor.square.ui.view.CommentInputDialog
import com.quavivik.ralnotor.square.ui.view.dialog.CommonDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.utils.CountParseUtil
import com.quavivik.ralnotor.square.utils.MainHandler
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import kotlinx.android.synthetic.main.flippin_app_fragment_comment.*

class CommentFragment : BaseFragment(), CommentInputDialog.OnCommentListener {

    // Created lazily and scoped to this fragment through ViewModelProvider(this), so every
    // observer below watches this fragment's own view model.
    private val viewModel by lazy {
        ViewModelProvider(this).get(DynamicDetailViewModel::class.java)
    }
    var dynamicId = ""
    var userId = ""
    // Page size for both queryComment and queryReply. onActivityCreated sets it to 200 for
    // GRAPHIC_DETAIL and 10 otherwise, and a page shorter than it ends load-more.
    var pageSize = 10
    // Set when the first short page arrives, so addCommentNoMore runs at most once per fragment.
    var isAddNoMore = false
    // Id of the last top-level comment of the latest page, passed to queryComment on each
    // load-more; null until a non-empty page has arrived.
    var lastId: String? = null
    var source = ""
    // Displayed total. It starts from the argument, is rebuilt from loaded pages (each top-level
    // comment plus its loaded replies) and moves by one on each add or delete.
    var commentCount = 0
    var autoOpenComment = false
    // Top-level comments only, each holding its replies in commentList and the server-side count
    // in total. Several observers derive positions in data from this list.
    val originData = ArrayList<CommentListBean>()
    // Flattened rows handed to the adapter. Positions here must match originData walked in order,
    // one parent row followed by its commentList, because the reply and detail observers compute
    // data indices from that walk.
    var data = arrayListOf<CommentListBean>()
    lateinit var adapter: CommentAdapter

    // At most one input dialog is kept; showCommentPop tears the previous one down before creating
    // a new one.
    var commentInputDialog: CommentInputDialog? = null

    // Arguments were stored with putSerializable; the typed Bundle getters still return them
    // because the stored objects are a String, an Int and a Boolean.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.apply {
            dynamicId = getString("dynamicId") ?: ""
            commentCount = getInt("commentCount")
            userId = getString("userId") ?: ""
            autoOpenComment = getBoolean("autoOpenComment")
            source = getString(SOURCE, "") ?: ""
        }

        // Only pull-up loading is used, and pull-to-refresh stays off.
        refresh.setEnableLoadmore(true)
        refresh.setEnableRefresh(false)
        tv_comment_count.text = getString(
                R.string.flippin_app_format_count_comment,
                CountParseUtil.getCount(commentCount)
        )

        // The adapter gets both lists. It must exist before listenerProcess runs, because that
        // method calls setOnEventListener on this lateinit property.
        adapter = CommentAdapter(requireContext(), data, originData)
        rv_comment.apply {
            layoutManager = LinearLayoutManager(
                    requireContext(),
                    LinearLayoutManager.VERTICAL,
                    false
            )
            // The qualifier is needed because inside apply the bare name adapter resolves to the
            // RecyclerView's own adapter property.
            adapter = this@CommentFragment.adapter
        }

        // Both run before queryComment below, so the observers are in place when its result is
        // posted.
        listenerProcess()
        viewModelObserveProcess()

        // GRAPHIC_DETAIL hides the title and the bottom input bar and keeps a 20dp bottom margin.
        // The other sources show the bottom bar with no margin, and only the default case shows
        // the title. Each branch writes layoutParams back so the margin change takes effect.
        when (source) {
            GRAPHIC_DETAIL -> {
                comment_title.visibility = View.GONE
                fl_comment_bottom.visibility = View.GONE
                (rv_comment.layoutParams as FrameLayout.LayoutParams).apply {
                    bottomMargin = DensityUtil.dip2px(context, 20f)
                    rv_comment.layoutParams = this
                }
                pageSize = 200
            }
            VIDEO_DETAIL -> {
                (rv_comment.layoutParams as FrameLayout.LayoutParams).apply {
                    bottomMargin = 0
                    rv_comment.layoutParams = this
                }
                comment_title.visibility = View.GONE
                fl_comment_bottom.visibility = View.VISIBLE
                pageSize = 10
            }
            else -> {
                (rv_comment.layoutParams as FrameLayout.LayoutParams).apply {
                    bottomMargin = 0
                    rv_comment.layoutParams = this
                }
                comment_title.visibility = View.VISIBLE
                fl_comment_bottom.visibility = View.VISIBLE
                pageSize = 10
            }
        }

        // First request, with no lastId. The page observer resets commentCount when a page is
        // flagged isFirst.
        viewModel.queryComment(pageSize, dynamicId, null, true)
    }

    override fun getLayoutId() = R.layout.flippin_app_fragment_comment

    // Wires the close button, the comment entry, load-more and adapter row events. Every adapter
    // callback reads data[position], so positions refer to the flattened list, replies included.
    private fun listenerProcess() {
        iv_close.setOnClickListener {
            requireActivity().finish()
        }
        tv_comment.setOnClickListener {
            showCommentPop(dynamicId, dynamicId, null, 1, null)
        }
        // With autoOpenComment the input dialog opens at once as a top-level comment (type 1) on
        // the dynamic item, the same as tapping tv_comment.
        if (autoOpenComment) {
            showCommentPop(dynamicId, dynamicId, null, 1, null)
        }
        // Asks for the page after lastId, the id of the last loaded top-level comment.
        refresh.setOnLoadmoreListener { refreshLayout ->
            viewModel.queryComment(pageSize, dynamicId, lastId)
        }
        adapter.setOnEventListener(object : CommentAdapter.OnEventListener {
            // Toggles the like by the row's current isPraise. The row itself changes only when
            // praiseLiveData delivers an event.
            override fun onPraise(position: Int) {
                val item = data[position]
                if (item.isPraise) {
                    viewModel.praiseCancel(3, item.dynamicId, item.id)
                } else {
                    viewModel.praiseSubmit(3, item.dynamicId, item.id)
                }
            }

            override fun onItemClick(adapter: RecyclerView.Adapter<CommentAdapter.BaseViewHolder>, view: View, position: Int) {
                val entity = data[position]
                processShowCommentPop(entity)
            }

            // Opens the reply/delete popup and consumes the long press by returning true.
            override fun onItemLongClick(adapter: RecyclerView.Adapter<CommentAdapter.BaseViewHolder>, view: View, position: Int): Boolean {
                val entity = data[position]
                processComment(entity, view)
                return true
            }

            // Requests more replies for the row. A null commentId is sent as an empty string. The
            // reply observer below finds the parent through the commentId of the returned replies.
            override fun onShowMore(position: Int) {
                val entity = data[position]
                viewModel.queryReply(
                        pageSize,
                        dynamicId,
                        entity.commentId ?: "",
                        entity.id
                )
            }
        })
    }

    // Opens the input dialog to answer the tapped row. A top-level row (itemType 1) gives dialog
    // type 2, any other row gives type 3, and the row's nickName is the name being answered.
    private fun processShowCommentPop(item: CommentListBean) {
        when (item.itemType) {
            1 -> {
                // A row with a blank commentId counts as the parent itself, so commentId and
                // referenceId both become its own id. Otherwise the two ids are read from the row.
                // Example: a row with id c7 and a blank commentId opens the dialog with c7 for
                // both.
                val commentId = if (item.commentId.isNullOrBlank()) {
                    item.id
                } else {
                    item.commentId
                }
                val referenceId = if (item.commentId.isNullOrBlank()) {
                    item.id
                } else {
                    item.referencesId
                }
                showCommentPop(
                        item.dynamicId,
                        referenceId,
                        commentId,
                        2,
                        item.nickName
                )
            }
            else -> {
                showCommentPop(
                        item.dynamicId,
                        item.id,
                        item.commentId,
                        3,
                        item.nickName
                )
            }
        }
    }

    // Shows the bottom popup for a long-pressed row and tells it whether the current account wrote
    // that row.
    private fun processComment(entity: CommentListBean, view: View) {
        // A row written by the current account that is already marked deleted (deleted == 1) gets
        // no popup. Rows by other accounts always get one.
        if (entity.userId == CCAccountSDK.getInstance().userId.toString() && entity.deleted == 1) {
            return
        }
        CommentDelAndReplyPopupWindow(
                requireContext(),
                entity.userId == CCAccountSDK.getInstance().userId.toString(),
                object : CommentDelAndReplyPopupWindow.OnCommentListener {
                    // Same choice as processShowCommentPop: type 2 for a top-level row and type 3
                    // for any other row.
                    override fun onReply() {
                        when (entity.itemType) {
                            1 -> {
                                val commentId = if (entity.commentId.isNullOrBlank()) {
                                    entity.id
                                } else {
                                    entity.commentId
                                }
                                val referenceId = if (entity.commentId.isNullOrBlank()) {
                                    entity.id
                                } else {
                                    entity.referencesId
                                }
                                showCommentPop(
                                        entity.dynamicId,
                                        referenceId,
                                        commentId,
                                        2,
                                        entity.nickName
                                )
                            }
                            else -> {
                                showCommentPop(
                                        entity.dynamicId,
                                        entity.id,
                                        entity.commentId,
                                        3,
                                        entity.nickName
                                )
                            }
                        }
                    }

                    // Delete asks for confirmation first. Both buttons dismiss the dialog, and
                    // only the right one calls delComment.
                    override fun onDel() {
                        val dialog = CommonDialog(
                                requireContext(),
                                1314
                        ).apply {
                            setTitleText(R.string.flippin_app_sure_delete_comment)
                            setRightBtnText(R.string.flippin_app_delete)
                            setLeftButtonOnClickListener {
                                dismiss()
                            }
                            setRightButtonOnClickListener {
                                dismiss()
                                delComment(entity.id)
                            }
                        }
                        dialog.show()
                    }

                    override fun onComplaint() {

                    }
                })
                .showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    // Every observer is bound to viewLifecycleOwner, so callbacks stop once the view is destroyed.
    // Each one edits data and originData in place.
    private fun viewModelObserveProcess() {
        viewModel.praiseLiveData.observe(viewLifecycleOwner, Observer { praiseEvent ->
            if (praiseEvent != null) {
                // Type 2 events match only top-level rows by id, and type 3 events match any row
                // by id. The first match takes the new state, its praiseCount moves by one without
                // going below zero, the row is redrawn with the like payload, and the observer
                // returns.
                if (praiseEvent.type == 2) {
                    data.forEachIndexed { index, item ->
                        if (item.itemType == 1 && item.id == praiseEvent.referencesId) {
                            item.isPraise = praiseEvent.isPraise
                            if (item.isPraise) {
                                ++item.praiseCount
                            } else {
                                if (item.praiseCount > 0) {
                                    --item.praiseCount
                                }
                            }
                            adapter.notifyItemChanged(index, "like")
                            return@Observer
                        }
                    }
                } else if (praiseEvent.type == 3) {
                    data.forEachIndexed { index, any ->
                        if (any is CommentListBean) {
                            if (praiseEvent.referencesId == any.id) {
                                any.isPraise = praiseEvent.isPraise
                                if (any.isPraise) {
                                    ++any.praiseCount
                                } else {
                                    if (any.praiseCount > 0) {
                                        --any.praiseCount
                                    }
                                }
                                adapter.notifyItemChanged(index, "like")
                                return@Observer
                            }
                        }
                    }
                }
            }
        })
        // Removes a deleted comment from data, from originData and from the count. Nothing changes
        // when the id is not a row in data.
        viewModel.commentDeleteLiveData.observe(viewLifecycleOwner, Observer { commentId ->
            if (commentId != null) {
                // apply returns its receiver, so isCommot holds the index found here, or -1. The
                // block only carries out the removal.
                val isCommot = data.indexOfFirst {
                    if (it is CommentListBean) {
                        commentId == it.id
                    } else {
                        false
                    }
                }.apply {
                    if (this != -1) {
                        val commentListBean = if (data[this] is CommentListBean) {
                            data[this] as CommentListBean
                        } else {
                            null
                        }
                        data.removeAt(this)
                        var removedCount = 1
                        // Deleting a top-level row also removes the reply rows after it, up to the
                        // next non-reply row. Example: a parent at 3 with replies at 4 and 5
                        // removes three rows and notifies range (3, 3).
                        if (commentListBean?.itemType == 1) {
                            while (this < data.size && data[this].itemType == 2) {
                                data.removeAt(this)
                                ++removedCount
                            }
                        }
                        adapter.notifyItemRangeRemoved(this, removedCount)
                        commentListBean?.let {
                            if (it.itemType == 1) {
                                true
                            } else {
                                false
                            }
                        }
                    } else {
                        -1
                    }
                }

                // originData is updated only after the row was found in data. The id is either a
                // top-level entry, which is dropped, or a reply inside one entry's commentList,
                // which is dropped while that entry's total falls by one without going below zero.
                if (isCommot != -1) {
                    run breaking@{
                        originData.forEachIndexed { index, item ->
                            if (item.id == commentId) {
                                originData.removeAt(index)
                                return@breaking
                            }

                            if (item.commentList.isNotEmpty()) {
                                val innerIndex = item.commentList.indexOfFirst {
                                    it.id == commentId
                                }
                                if (innerIndex != -1) {
                                    item.commentList.removeAt(innerIndex)
                                    if (item.total > 0) {
                                        --item.total
                                    }
                                    return@breaking
                                }
                            }
                        }
                    }
                    // The count drops by one even when a top-level row took its reply rows with
                    // it.
                    --commentCount
                    // Synthetic view properties give null when the fragment's view is absent, so
                    // the label is set only when it exists.
                    if (tv_comment_count != null) {
                        tv_comment_count.text = getString(
                                R.string.flippin_app_format_count_comment,
                                CountParseUtil.getCount(commentCount)
                        )
                    }

                    // 通知列表删除
                    ClassXDataBus.with<String>("event_comment_delete").postStickyData(dynamicId)

                    // Once no rows remain, the empty view is shown and load-more is disabled.
                    if (data.isNullOrEmpty()) {
                        ll_empty_comment.visibility = View.VISIBLE
                        refresh.setEnableLoadmore(false)
                    }
                }
            }
        })
        // Runs after a submit. Type 1 (top-level comment) also posts the add event and hides the
        // empty view. All three types then fetch the full comment by its id instead of inserting
        // the submit result directly.
        viewModel.commentSubmitLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                when (it.type) {
                    1 -> {
                        // 通知列表增加评论
                        ClassXDataBus.with<String>("event_comment_add").postStickyData(dynamicId)
                        ll_empty_comment.visibility = View.GONE
                        viewModel.querySingleCommentDetail(it.id, dynamicId)
                    }
                    2, 3 -> {
                        viewModel.querySingleCommentDetail(it.id, dynamicId)
                    }
                }
            }
        })
        viewModel.singleCommentDetailLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                when (it.type) {
                    // A new top-level comment goes to the front of both lists, which keeps data
                    // aligned with originData, and the list scrolls to it.
                    1 -> {
                        // 添加评论
                        it.itemType = 1
                        originData.add(0, it)
                        data.add(0, it)
                        adapter.notifyItemInserted(0)
                        // The scroll is posted instead of run inline, so it is queued behind the
                        // insert notification above.
                        MainHandler.post {
                            rv_comment.scrollToPosition(0)
                        }
                        ++commentCount
                        // 确保TextView存在再更新
                        if (tv_comment_count != null) {
                            val displayCount = CountParseUtil.getCount(commentCount)
                            tv_comment_count.text = getString(
                                    R.string.flippin_app_format_count_comment,
                                    displayCount
                            )
                            Log.d("CommentFragment", "评论数量已更新: commentCount=$commentCount, displayCount=$displayCount")
                        } else {
                            Log.e("CommentFragment", "tv_comment_count为null，无法更新评论数量")
                        }
                    }
                    // A new reply is marked as a reply row and as locally inserted (isInsert). The
                    // reply-page observer uses that flag to skip copies that the server later
                    // returns.
                    2, 3 -> {
                        it.itemType = 2
                        it.isInsert = true

                        var isContain = false
                        // 评论ID
                        var commentId = it.commentId
                        // 当前回复在data中的最终位置
                        var index = 0
                        // Walks originData while counting flattened rows in index: one for each
                        // parent, plus its reply count once the parent is passed. On the matching
                        // parent, index points just after the parent row. Example: with originData
                        // [A with 2 replies, B], a reply to B reaches 3 after A and then 4 at B,
                        // the row right after B at data position 3.
                        run breaking@{
                            originData.forEach { item ->
                                ++index
                                // 按照id匹配组装回复的子项
                                if (item.id == commentId) {
                                    // The parent's total and commentList are updated first. The
                                    // nested list receives the reply right after the reply it
                                    // answers when that one is found, and at the front otherwise.
                                    ++item.total

                                    // referencesId 非空且与 commentId 不同时，回复的是子回复，否则回复的是评论
                                    val isReferenceInList = !it.referencesId.isNullOrBlank() &&
                                                           it.referencesId != it.commentId

                                    // isReferenceInList means the new reply answers another reply
                                    // and not the parent comment itself.
                                    if (isReferenceInList) {
                                        // 回复的是子回复，找到被回复的子回复位置
                                        val innerIndex = item.commentList.indexOfFirst { reply ->
                                            reply.id == it.referencesId
                                        }
                                        if (innerIndex >= 0) {
                                            // 在被回复的子回复后插入
                                            item.commentList.add(innerIndex + 1, it)
                                        } else {
                                            // 如果找不到被回复的子回复，添加到列表开头
                                            Log.w("CommentFragment", "未找到被回复的回复，referencesId=${it.referencesId}，添加到列表开头")
                                            item.commentList.add(0, it)
                                        }
                                    } else {
                                        // 回复的是评论，直接添加到列表开头
                                        item.commentList.add(0, it)
                                    }

                                    isContain = true

                                    // 直接在data中查找当前评论的位置
                                    val dataIndex = data.indexOfFirst { dataItem ->
                                        if (dataItem is CommentListBean) {
                                            when {
                                                dataItem.itemType == 1 && dataItem.id == item.id -> true
                                                else -> false
                                            }
                                        } else {
                                            false
                                        }
                                    }

                                    // When the parent row is found in data, its real position
                                    // replaces the counted index. Otherwise the counted index from
                                    // the walk is used.
                                    if (dataIndex >= 0) {
                                        // 找到了当前评论，在其后插入
                                        // 如果回复的是子回复，需要找到被回复的子回复在data中的位置，然后在其后插入
                                        // 如果找不到，则插入在评论位置后
                                        var insertIndex = dataIndex + 1

                                        // For an answer to a reply, the answered row is searched
                                        // after the parent. When it is not found, the new row goes
                                        // straight after the parent.
                                        if (isReferenceInList) {
                                            // 回复的是子回复，从父评论之后查找被回复的子回复位置
                                            var referenceIndex = -1
                                            for (position in dataIndex + 1 until data.size) {
                                                val dataItem = data[position]
                                                if (dataItem is CommentListBean && dataItem.itemType == 2 &&
                                                        dataItem.id == it.referencesId) {
                                                    referenceIndex = position
                                                    break
                                                }
                                            }

                                            if (referenceIndex >= 0) {
                                                // 找到了被回复的子回复，在其后插入
                                                insertIndex = referenceIndex + 1
                                            } else {
                                                // 如果找不到被回复的子回复，在父评论之后插入
                                                Log.w("CommentFragment", "未找到被回复的回复在data中的位置，插入到父评论之后")
                                                insertIndex = dataIndex + 1
                                            }
                                        }

                                        // 找到父评论的最后一个子回复位置
                                        var parentLastReplyIndex = -1
                                        // Finds the last reply row of this parent and stops at the
                                        // next top-level row.
                                        for (position in dataIndex + 1 until data.size) {
                                            val dataItem = data[position]
                                            if (dataItem is CommentListBean && dataItem.itemType == 2 &&
                                                    dataItem.commentId == item.id) {
                                                parentLastReplyIndex = position
                                            } else if (dataItem is CommentListBean && dataItem.itemType == 1) {
                                                break
                                            }
                                        }
                                        // When the new row lands after the parent's current last
                                        // reply, that reply loses its end marker and is redrawn.
                                        // Example: a parent at 5 with replies at 6 and 7;
                                        // answering the reply at 7 gives insertIndex 8, so row 7
                                        // loses its end marker, while answering the parent
                                        // directly gives 6 and leaves the markers unchanged.
                                        if (parentLastReplyIndex >= 0 && insertIndex > parentLastReplyIndex) {
                                            data[parentLastReplyIndex].isEnd = false
                                            adapter.notifyItemChanged(parentLastReplyIndex)
                                        }

                                        // 插入位置在最后一个子回复之后，或父评论没有子回复时，当前回复作为末尾
                                        if (insertIndex > parentLastReplyIndex || parentLastReplyIndex < 0) {
                                            // The new row becomes the end when it lands after the
                                            // last reply or when the parent had no reply rows.
                                            it.isEnd = true
                                        }

                                        index = insertIndex
                                    } else {
                                        // 使用父评论之后的位置插入
                                        Log.w("CommentFragment", "未找到父评论在data中的位置，使用备用计算方式")
                                    }
                                    return@breaking
                                }

                                index += item.commentList.size
                            }
                        }

                        // The row is inserted only when the parent was found in originData;
                        // otherwise only a log entry is written, though the count below still
                        // rises.
                        if (isContain) {
                            data.add(index, it)
                            adapter.notifyItemInserted(index)
                            // A row that became the end also redraws the row just above it.
                            if (it.isEnd) {
                                adapter.notifyItemChanged(index - 1)
                            }
                        } else {
                            Log.e("CommentFragment", "无法找到父评论，commentId=${commentId}, 回复ID=${it.id}")
                        }
                        ++commentCount
                        // 确保TextView存在再更新
                        if (tv_comment_count != null) {
                            val displayCount = CountParseUtil.getCount(commentCount)
                            tv_comment_count.text = getString(
                                    R.string.flippin_app_format_count_comment,
                                    displayCount
                            )
                            Log.d("CommentFragment", "回复后评论数量已更新: commentCount=$commentCount, displayCount=$displayCount")
                        }
                        // Replies post the add event here, after the detail has arrived, while
                        // top-level comments post it in the submit observer.
                        ClassXDataBus.with<String>("event_comment_add").postStickyData(dynamicId)
                    }
                }
            }
        })
        // Merges a further page of replies for one parent. The parent is found through the
        // commentId of the first returned reply, and an empty page changes nothing.
        viewModel.commentReplyLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null && !it.list.isNullOrEmpty()) {
                val commentId = it.list[0].commentId
                var insertIndex = 0
                var insertCount = 0
                var position = 0
                var oldIndex = 0
                var oldCount = 0
                // position counts parents up to and including the match, and insertIndex adds the
                // reply count of each parent visited, the match included, so their sum is the row
                // after the parent's last shown reply. oldIndex adds only earlier parents' reply
                // counts and ends on the parent's first reply row. Example: rows A0 a1 B2 b3 b4;
                // loading for B gives insertIndex 5 and oldIndex 3.
                run breaking@{
                    originData.forEach { item ->
                        ++position
                        insertIndex += item.commentList.size
                        if (item.id == commentId) {
                            val insertTarget = item.commentList
                            run breaking@{
                                // Only the leading run of locally inserted (isInsert) replies is
                                // checked, and each one is removed from the incoming page if the
                                // server returned it too. The scan stops at the first reply that
                                // came from the server.
                                insertTarget.forEach { commentInner ->
                                    if (commentInner.isInsert) {
                                        run found@{
                                            it.list.forEach { reply ->
                                                if (reply.id == commentInner.id) {
                                                    it.list.remove(reply)
                                                    return@found
                                                }
                                            }
                                        }
                                    } else {
                                        return@breaking
                                    }
                                }
                            }
                            insertCount = it.list.size
                            insertIndex += position
                            oldCount = insertTarget.size
                            oldIndex += position
                            insertTarget.addAll(it.list)
                            // After the append, every reply of the parent gets its flags again.
                            // Only the last one is the end, and it carries the expand link with
                            // total minus loaded. Example: a total of 8 with 5 loaded shows 3
                            // more.
                            val hasNext = insertTarget.size < item.total
                            val remain = item.total - insertTarget.size
                            insertTarget.forEachIndexed { index, bean ->
                                bean.itemType = 2
                                bean.isShowMore = false
                                if (index == insertTarget.size - 1) {
                                    bean.isEnd = true
                                    bean.isShowMore = hasNext
                                    bean.isShowMoreText = getString(
                                            R.string.flippin_app_format_expand_reply,
                                            remain
                                    )
                                } else {
                                    bean.isEnd = false
                                }
                            }
                            return@breaking
                        }

                        oldIndex += item.commentList.size
                    }
                }
                // it.list no longer holds the duplicates, so insertCount equals the rows added.
                // The old reply rows are redrawn because their end and expand flags were reset.
                data.addAll(insertIndex, it.list)
                adapter.notifyItemRangeInserted(insertIndex, insertCount)
                adapter.notifyItemRangeChanged(oldIndex, oldCount)
            }
        })
        // Handles each page of top-level comments, first and load-more alike, and stops the
        // load-more spinner before anything else.
        viewModel.commentBeanLiveData.observe(viewLifecycleOwner, Observer {
            refresh.finishLoadmore()
            if (it != null) {
                // An empty first page shows the empty view, disables load-more and sets the count
                // to zero.
                if (it.isFirst && it.list.isNullOrEmpty()) {
                    ll_empty_comment.visibility = View.VISIBLE
                    refresh.setEnableLoadmore(false)
                    commentCount = 0
                    // 确保TextView存在再更新
                    if (tv_comment_count != null) {
                        val displayCount = CountParseUtil.getCount(commentCount)
                        tv_comment_count.text = getString(
                                R.string.flippin_app_format_count_comment,
                                displayCount
                        )
                    }
                } else {
                    if (!it.list.isNullOrEmpty()) {
                        // A blank userId is filled from the referenceOwner of the first comment.
                        if (userId.isNullOrBlank()) {
                            userId = it.list[0].referenceOwner
                        }
                        // The first page rebuilds commentCount from what it loads and replaces the
                        // value from the arguments.
                        if (it.isFirst) {
                            commentCount = 0
                        }
                        // New comments are appended to originData, and only this page is flattened
                        // onto the end of data, so the two stay aligned; refreshData with
                        // isLoadMore true does not clear data.
                        originData.addAll(it.list)
                        refreshData(true, it.list)
                        adapter.notifyDataSetChanged()
                        // lastId becomes the starting point of the next load-more. The count then
                        // adds one per comment plus its loaded replies, so two comments with 3 and
                        // 0 replies add 5.
                        lastId = it.list[it.list.size - 1]?.id
                        it.list.forEach { item ->
                            commentCount += 1 + item.commentList.size
                        }
                        // 确保TextView存在再更新
                        if (tv_comment_count != null) {
                            val displayCount = CountParseUtil.getCount(commentCount)
                            tv_comment_count.text = getString(
                                    R.string.flippin_app_format_count_comment,
                                    displayCount
                            )
                        }
                    }
                    // A page shorter than pageSize is treated as the last one: load-more is turned
                    // off and addCommentNoMore runs once.
                    if (it.list.size < pageSize) {
                        refresh.setEnableLoadmore(false)
                        if (!isAddNoMore) {
                            isAddNoMore = true
                            addCommentNoMore()
                        }
                    } else {
                        refresh.setEnableLoadmore(true)
                    }
                }
            }
        })
    }

    // Replaces any open input dialog with a new one. dynamicId and referencesId must not be null,
    // since the !! throws otherwise. In this file, type is 1 for a top-level comment, 2 for a
    // reply to a top-level row and 3 for a reply to any other row.
    fun showCommentPop(dynamicId: String?, referencesId: String?, commentId: String?, type: Int, replyName: String?) {
        // The old dialog is dismissed if it is showing and then cancelled, so only one stays
        // alive.
        commentInputDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
            it.cancel()
            commentInputDialog = null
        }

        commentInputDialog = CommentInputDialog(
                requireContext(),
                dynamicId!!,
                referencesId!!,
                commentId,
                type,
                replyName,
                this
        )


        commentInputDialog?.show()
    }

    // Flattens top-level comments into data: each becomes an itemType 1 row followed by its
    // replies as itemType 2 rows. Without isLoadMore the list is cleared first; with it, rows are
    // appended.
    private fun refreshData(isLoadMore: Boolean = false, list: List<CommentListBean> = originData) {
        if (!isLoadMore) {
            data.clear()
        }
        list.forEach { bean ->
            val replyList = bean.commentList
            bean.itemType = 1
            data.add(bean)
            // Only the last reply of each comment gets isEnd and, when fewer replies are loaded
            // than total, the expand link. remain is total minus loaded, so a total of 5 with 2
            // loaded shows 3. A comment with no loaded replies adds no reply rows.
            val hasNext = replyList.size < bean.total
            val remain = bean.total - replyList.size
            if (!replyList.isNullOrEmpty()) {
                replyList.forEachIndexed { index, replyBean ->
                    replyBean.itemType = 2
                    replyBean.isShowMore = false
                    if (index == replyList.size - 1) {
                        replyBean.isEnd = true
                        replyBean.isShowMore = hasNext
                        replyBean.isShowMoreText = getString(
                                R.string.flippin_app_format_expand_reply,
                                remain
                        )
                    } else {
                        replyBean.isEnd = false
                    }
                    data.add(replyBean)
                }
            }
        }
    }

    // Has no effect for GRAPHIC_DETAIL.
    private fun addCommentNoMore() {
        if (source == GRAPHIC_DETAIL) {
            return
        }
        LayoutInflater.from(requireContext()).inflate(
                R.layout.flippin_app_item_comment_no_more,
                rv_comment,
                false
        )
    }

    // The list changes only when commentDeleteLiveData reports the deleted id.
    fun delComment(commentId: String) {
        viewModel.commentDelete(commentId)
    }

    // SOURCE is the argument key for the source string. GRAPHIC_DETAIL and VIDEO_DETAIL are the
    // values that onActivityCreated handles specially, and any other value gets the default
    // layout.
    companion object {
        const val SOURCE = "source"
        const val GRAPHIC_DETAIL = "graphic_detail"
        const val VIDEO_DETAIL = "video_detail"
        const val BOTTOM = "bottom"

        @JvmStatic
        fun newInstance(
                dynamicId: String,
                commentCount: Int,
                userId: String,
                autoOpenComment: Boolean = false,
                source: String
        ) = CommentFragment().apply {
            // Stored with putSerializable under the same keys that onActivityCreated reads back
            // with typed getters.
            arguments = Bundle().apply {
                putSerializable("dynamicId", dynamicId)
                putSerializable("commentCount", commentCount)
                putSerializable("userId", userId)
                putSerializable("autoOpenComment", autoOpenComment)
                putSerializable(SOURCE, source)
            }
        }
    }

    // Called by CommentInputDialog on send. commentSubmit takes its arguments in a different
    // order, with content before type and commentId last.
    override fun onSendClick(dynamicId: String, referencesId: String, commentId: String?, type: Int, content: String) {
        viewModel.commentSubmit(dynamicId, referencesId, content, type, commentId)
    }
}
