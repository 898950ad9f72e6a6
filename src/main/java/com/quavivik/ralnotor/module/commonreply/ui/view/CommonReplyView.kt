/*
 * Shows the user's saved common replies in a list, passes a tapped reply to a send listener, and
 * opens CommonReplyActivity to add or manage replies. initialize() registers this view on the add
 * and delete observables and loads the list once through fetchCommonReplies, wrapped in an Rx
 * Observable. release() undoes both steps and empties the list. Between those two calls, add and
 * delete notifications edit the adapter's mDataList in place instead of reloading it. Every path
 * that changes the list ends in updateAddReplyView, which disables adding once ten replies are
 * shown.
 */
package com.quavivik.ralnotor.module.commonreply.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.kernel.support.ModuleSupport
import com.ralnotor.module.user.CommonReplyInfo
import com.ralnotor.module.user.FetchCommonRepliesCallback
import com.quavivik.ralnotor.business.CommonChangeObservable
import com.quavivik.ralnotor.business.ProxyFactory
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.CommonReplyVo
import com.quavivik.ralnotor.module.commonreply.adapter.CommonReplyAdapter
import com.quavivik.ralnotor.module.commonreply.ui.CommonReplyActivity

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import java.util.Observer

class CommonReplyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), Observer {

    /**
     * Set by initialize() and cleared by release(), so callers can check whether the observers are
     * currently registered.
     */
    private var mIsInitialized = false

    /**
     * Receives the content of a reply tapped in the list; while it is null, taps do nothing.
     */
    private var mOnSendListener: ((String) -> Unit)? = null

    /**
     * Holds the fetch subscription so release() can stop a pending result from reaching the view.
     */
    private val mCompositeDisposable = CompositeDisposable()

    private var mAdapter: CommonReplyAdapter
    private val mReplyList: RecyclerView
    private val mEmptyView: TextView
    private val mAddReply: TextView
    private val mReplySetting: ImageView

    init {
        // Inflating with this as root attaches the layout's views to this RelativeLayout, which is
        // what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.live_common_reply, this)
        setBackgroundColor(Color.parseColor("#ffffff"))
        mAdapter = CommonReplyAdapter(CommonReplyAdapter.TYPE_REPLY_LIST)
        mReplyList = findViewById(R.id.common_reply_list)
        mReplyList.layoutManager = LinearLayoutManager(context)
        mReplyList.adapter = mAdapter
        mEmptyView = findViewById(R.id.empty_common_reply)
        mAddReply = findViewById(R.id.add_common_reply)
        // The adapter list is still empty here, so the add button starts enabled.
        updateAddReplyView()
        mReplySetting = findViewById(R.id.reply_setting)

        mAdapter.setOnItemClickListener(object : CommonReplyAdapter.OnItemClickListener {
            override fun onSend(reply_content: String) {
                mOnSendListener?.invoke(reply_content)
            }

            override fun onDelete(reply_id: Int) {
            }
        })
        // 1: add a new reply
        mAddReply.setOnClickListener {
            CommonReplyActivity.start(context, 1, arrayListOf())
        }
        // 2: manage the existing replies
        mReplySetting.setOnClickListener {
            // Passes the list the adapter is currently showing.
            CommonReplyActivity.start(context, 2, mAdapter.mDataList)
        }

        // Returning true consumes every touch on this view, so touches never reach views behind
        // it.
        setOnTouchListener { _, _ ->
            true
        }
    }

    fun initialize() {
        mIsInitialized = true
        ProxyFactory.getInstance().uiNotifyProxy.commonReplyAddObservable.addObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.commonReplyDeleteObservable.addObserver(this)
        requestData()
    }

    fun isInitialized(): Boolean {
        return mIsInitialized
    }


    /**
     * The callback result is emitted once and the stream then completes, and a nonzero err_no
     * becomes an error. If userCoreModule is null, the safe call does nothing and the stream never
     * emits. No scheduler is set, so the handlers run on the thread that invokes the callback.
     */
    private fun requestData() {
        val disposable = Observable.create<List<CommonReplyVo>> { emitter ->
            ModuleSupport.userCoreModule?.fetchCommonReplies(object : FetchCommonRepliesCallback() {
              override fun invoke(err_no: Int, common_replies: ArrayList<CommonReplyInfo>?) {
                if (err_no == 0) {
                    val list = arrayListOf<CommonReplyVo>()
                    common_replies?.forEach {
                        list.add(CommonReplyVo(it.replyId, it.content))
                    }
                    if (!emitter.isDisposed) {
                        emitter.onNext(list)
                        emitter.onComplete()
                    }
                } else {
                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable("fetchCommonReplies error"))
                    }
                }
              }
            })
        }
                .subscribe({
                    // A non-empty result replaces the list in reversed order, so the last reply
                    // the server lists comes first; this matches update(), which inserts new
                    // replies at index 0. An empty result only hides the list and leaves any old
                    // entries in the adapter.
                    if (it.size > 0) {
                        mAdapter.mDataList.clear()
                        mAdapter.mDataList.addAll(it.reversed())
                        mAdapter.notifyDataSetChanged()
                        mReplyList.visibility = View.VISIBLE
                        mEmptyView.visibility = View.GONE
                    } else {
                        mReplyList.visibility = View.GONE
                        mEmptyView.visibility = View.VISIBLE
                    }
                    updateAddReplyView()
                }, {
                    // On failure, entries already shown stay visible, and the empty view appears
                    // only if nothing was loaded before.
                    if (mAdapter.mDataList.isEmpty()) {
                        mReplyList.visibility = View.GONE
                        mEmptyView.visibility = View.VISIBLE
                    }
                    updateAddReplyView()
                })
        mCompositeDisposable.add(disposable)
    }

    fun setOnSendListener(listener: ((reply: String) -> Unit)?) {
        mOnSendListener = listener
    }

    private fun updateAddReplyView() {
        // Ten is the cap. With 9 replies adding stays enabled; with 10, the button is disabled and
        // its left drawable and text are greyed.
        if (mAdapter.mDataList.size < 10) {
            mAddReply.isEnabled = true
            mAddReply.compoundDrawables[0].clearColorFilter()
            mAddReply.setTextColor(Color.parseColor("#ff3464fd"))
        } else {
            mAddReply.isEnabled = false
            mAddReply.compoundDrawables[0].setColorFilter(resources.getColor(R.color.live_card_content_text_color),
                    PorterDuff.Mode.SRC_ATOP)
            mAddReply.setTextColor(Color.parseColor("#ff687583"))
        }
    }

    override fun update(o: java.util.Observable?, data: Any?) {
        // Both type and payload class must match. For example, a type 42 notification whose data
        // is not a CommonReplyVo is ignored.
        if (o != null && o is CommonChangeObservable) {
            // 42: a reply was added
            if (o.type == 42 && data != null && data is CommonReplyVo) {
                // The new reply goes to index 0 and the list scrolls there, keeping the newest
                // entries on top.
                mAdapter.mDataList.add(0, data)
                mAdapter.notifyDataSetChanged()
                mReplyList.visibility = View.VISIBLE
                mEmptyView.visibility = View.GONE
                mReplyList.scrollToPosition(0)
                updateAddReplyView()
            }
            // 43: a reply was deleted
            if (o.type == 43 && data != null && data is Int) {
                val iterator = mAdapter.mDataList.iterator()
                // Removes only the first entry whose reply_id matches. An unknown id leaves the
                // list unchanged, but the views are still refreshed.
                for (entry in iterator) {
                    if (entry.reply_id == data) {
                        iterator.remove()
                        break
                    }
                }
                mAdapter.notifyDataSetChanged()
                if (mAdapter.mDataList.size == 0) {
                    mReplyList.visibility = View.GONE
                    mEmptyView.visibility = View.VISIBLE
                }
                updateAddReplyView()
            }
        }
    }

    fun release() {
        // clear() disposes the pending fetch but keeps the container usable, so a later
        // initialize() can add a new subscription.
        mCompositeDisposable.clear()
        mIsInitialized = false

        mAdapter.mDataList.clear()
        mAdapter.notifyDataSetChanged()

        ProxyFactory.getInstance().uiNotifyProxy.commonReplyAddObservable.deleteObserver(this)
        ProxyFactory.getInstance().uiNotifyProxy.commonReplyDeleteObservable.deleteObserver(this)
    }
}
