/*
 * Shows the chat messages for one video and picks a landscape or portrait layout from the
 * activity's requested orientation. onViewCreated reads the chat model and video id from the
 * arguments, wires the list, the copy dialog, the hide button, the only-teacher switch and the
 * new-message button, and then starts DanmuChatMsgPresenter. The presenter calls back through
 * showContent, appendContent, showEmpty and updateSwitch. The only-teacher state lives in one
 * MutableLiveData, written by the switch and by DanmuUINotify events; its observer redraws the
 * switch and tells the presenter. In landscape the list fades out eight seconds after scrolling
 * stops or new content arrives, and any new scroll cancels the fade.
 */
package com.quavivik.ralnotor.danmu.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.ClipboardManager
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.bridge.BridgeServiceManager
import com.quavivik.ralnotor.bridge.router.CCCoreRouter
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.common.rxjava.ConcurrentPublisher
import com.quavivik.ralnotor.danmu.R
import com.quavivik.ralnotor.danmu.notify.DanmuUINotify
import com.quavivik.ralnotor.danmu.ui.adapter.DanmuChatMsgAdapter
import com.quavivik.ralnotor.danmu.ui.contract.DanmuChatMsgContract
import com.quavivik.ralnotor.danmu.ui.contract.presenter.DanmuChatMsgPresenter
import com.quavivik.ralnotor.danmu.ui.vo.MsgVo
import com.quavivik.ralnotor.danmu.ui.vo.SubscribeOnlyTeacherNotifyVo
import com.quavivik.ralnotor.danmu.ui.vo.SubscribeProgressChangeNotifyVo
import com.quavivik.ralnotor.uikit.AbstractFragment
import com.quavivik.ralnotor.uikit.utils.DensityUtil
import com.quavivik.ralnotor.widget.recyclerview.layoutmanager.RecyclerViewLinearLayoutManager
import com.quavivik.common.util.LogUtils
import com.quavivik.common.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class DanmuChatMsgFragment : AbstractFragment(), DanmuChatMsgContract.View {

    companion object {
        /**
         * Values held in mSwitchState; they are only compared inside this class and are not saved
         * anywhere.
         */
        const val SWITCH_ON = 0
        const val SWITCH_OFF = 1

        /**
         * Upper bound on copied text: a 1500-character message puts only its first 1000 characters
         * on the clipboard.
         */
        const val CONTENT_MAX_LENGTH = 1000

        /**
         * The argument keys must match the ones read in onViewCreated, and the model is stored
         * with putSerializable, so it has to be Serializable.
         */
        fun newInstance(msgInfo: DanmuChatMsgInfoModel, video: Long): DanmuChatMsgFragment {
            val fragment = DanmuChatMsgFragment()
            val bundle = Bundle()
            bundle.putSerializable("content_chat_msg_vo", msgInfo)
            bundle.putLong("video_id", video)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     *  聊天内容列表
     */
    lateinit var mRecycleView: RecyclerView
    /**
     * 空内容
     */
    private lateinit var mEmptyView: View
    /**
     * 只看老师
     */
    private lateinit var mOnlyTeacherSwitch: ImageView
    /**
     * 最新的一条聊天数据view
     */
    lateinit var mNewMsg: ImageView

    /**
     * 只看老师view
     */
    lateinit var mOnlyTeacherView: View

    /**
     * Stays null when the arguments lack the model; onViewCreated then returns before any view,
     * presenter or observer is set up.
     */
    private var mChatMsgInfoVo: DanmuChatMsgInfoModel? = null

    /**
     * 内容适配器
     */
    private var mAdapter: DanmuChatMsgAdapter? = null

    /**
     * 隐藏按钮
     */
    private var mHideView: View? = null

    /**
     * 复制弹出框
     */
    private var mDialog: Dialog? = null

    /**
     * 聊天内容presenter
     */
    private var mContentChatMsgPresenter: DanmuChatMsgPresenter? = null

    /**
     * 是否是横屏
     */
    private var mIsLand = false
    /**
     * 视频id
     */
    private var mVideoId: Long = 0



    /**
     * Batch size that decides how scrollBottom moves: 20 or fewer items scroll smoothly, 21 or
     * more jump straight to the end.
     */
    private val COUNT_LIMIT = 20

    /**
     * 是否处于列表底部
     */
    private var mIsScrollBottom = true

    /**
     * 只看老师开关状态
     */
    private var mSwitchState = SWITCH_OFF

    /**
     * Single holder of the only-teacher choice; it is null until first written, and every reader
     * treats null as off.
     */
    private val mOnlyTeacherObserver = MutableLiveData<Boolean>()

    /**
     * 隐藏聊天界面的动画集合
     */
    private var mAnimatorSet: AnimatorSet? = null

    /**
     * 容器组件rxjava disposable
     */
    private var mContainerDisposable: Disposable? = null

    /**
     * 隐藏聊天记录
     */
    private var mOnCloseContentChatMsgListener: (() -> Unit)? = null


    /**
     * Orientation comes from requestedOrientation, not from the current configuration, and mIsLand
     * is fixed once the layout is inflated.
     */
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        mIsLand = (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) || (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)
        return if (mIsLand) {
            inflater.inflate(R.layout.cc_content_fragment_chat_msg_land, container, false)
        } else {
            inflater.inflate(R.layout.cc_content_fragment_chat_msg, container, false)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast yields null for a missing or foreign argument, which leads to the early
        // return below.
        mChatMsgInfoVo = arguments?.getSerializable("content_chat_msg_vo") as? DanmuChatMsgInfoModel
        mVideoId = arguments?.getLong("video_id") ?: 0

        if (mChatMsgInfoVo == null) {
            LogUtils.d("mChatMsgInfoVo = null")
            return
        }

        mRecycleView = view.findViewById(R.id.chat_msg_list)
        // 去掉阴影
        mRecycleView.overScrollMode = View.OVER_SCROLL_NEVER
        val manager = RecyclerViewLinearLayoutManager(activity)
        mRecycleView.layoutManager = manager
        mAdapter = DanmuChatMsgAdapter(requireContext(), mutableListOf(), mIsLand)
        mRecycleView.adapter = mAdapter
        mRecycleView.itemAnimator = null
        mRecycleView.addOnScrollListener(mOnScrollListener)
        mAdapter?.setOnActionListener(object : DanmuChatMsgAdapter.OnActionListener {
            override fun copyContent(content: String) {
                showDialog(content)
            }

            override fun goToPhotoView(url: String) {
                val bridgeService = BridgeServiceManager.getInstance().getService(CCCoreRouter::class.java)
                // Opens the photo viewer with a one-element list holding just the tapped url; on
                // the JVM, mutableListOf is backed by ArrayList, so the cast holds.
                bridgeService?.gotoPhotoViewActivity(activity, url, mutableListOf(url) as ArrayList<String>)
            }

            override fun goToEmojiView(filePath: String?) {
               if (TextUtils.isEmpty(filePath)){

               }
            }
        })
        mEmptyView = view.findViewById(R.id.chat_msg_empty)
        // Returning true consumes every touch on the empty view, so touches do not reach views
        // behind it.
        mEmptyView.setOnTouchListener { _, _ ->
            true
        }
        mHideView = view.findViewById(R.id.chat_msg_hide)
        mHideView?.setOnClickListener {
            mOnCloseContentChatMsgListener?.invoke()
        }

        mOnlyTeacherView = view.findViewById(R.id.chat_msg_only_teacher)
        mOnlyTeacherSwitch = view.findViewById(R.id.chat_msg_only_teacher_switch) as ImageView
        // Tapping only writes the LiveData; the observer registered below redraws the icon and
        // asks the presenter to switch. mIsScrollBottom is reset so the reloaded list lands at its
        // end.
        mOnlyTeacherSwitch.setOnClickListener {
            // 重置为已滚动到底部
            mIsScrollBottom = true
            // Negates the current state: a switch that is on writes false, and one that is off
            // writes true.
            mOnlyTeacherObserver.value = !(mSwitchState == SWITCH_ON)
        }

        mNewMsg = view.findViewById(R.id.chat_msg_new_msg)
        mNewMsg.setOnClickListener {
            scrollBottom(false)
            mNewMsg.visibility = View.GONE
        }

        // The presenter is created only after every view is bound, because its callbacks touch
        // those views.
        mContentChatMsgPresenter = DanmuChatMsgPresenter(this)
        mContentChatMsgPresenter?.loadData(mChatMsgInfoVo!!, mIsLand, mVideoId)

        activity?.let {
            // The observer is tied to the activity's lifecycle, not the fragment's, so onDestroy
            // removes it by hand. It passes true so that every change also reaches the presenter.
            mOnlyTeacherObserver.observe(it, Observer {
                updateSwitchView(true)
            })
        }

        // Subscribes to the global only-teacher and progress notifications; onDestroy unregisters
        // the same two observers.
        DanmuUINotify.registerOnlyTeacherObserver(notifyOnlyTeacherObserver)
        DanmuUINotify.registerProgressChangeObserver(notifyProgressChangeObserver)
    }


    /**
     * 更新只看老师显示状态
     */
    private fun updateSwitchView(bSwitch: Boolean) {
        // A value of true turns the switch on and null or false turns it off. With bSwitch false
        // the icon is only redrawn; updateSwitch uses this to avoid asking the presenter to
        // reload.
        if (mOnlyTeacherObserver.value == true) {
            mSwitchState = SWITCH_ON
            mOnlyTeacherSwitch.setImageResource(R.drawable.cc_pubres_switch_on)
            if (bSwitch) {
                mContentChatMsgPresenter?.switchToOnlyTeacher(true)
            }
        } else {
            mSwitchState = SWITCH_OFF
            mOnlyTeacherSwitch.setImageResource(R.drawable.cc_pubres_switch_off)
            if (bSwitch) {
                mContentChatMsgPresenter?.switchToOnlyTeacher(false)
            }
        }
    }

    /**
     * 显示消息复制框
     */
    private fun showDialog(content: String?) {
        // The dialog is built only for non-null content with a live, non-finishing activity, since
        // a Dialog needs a valid window.
        if (content != null && activity != null && !requireActivity().isFinishing) {
            val inflater = LayoutInflater.from(context)
            val v = inflater.inflate(R.layout.cc_content_dialog_chat_choose, null)
            mDialog = Dialog(requireContext(), R.style.cc_content_transparentFrameWindowStyle)
            mDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            mDialog?.setContentView(v, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            val window = mDialog?.window
            window?.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            window?.setGravity(Gravity.CENTER or Gravity.CENTER)

            val tv: TextView = v.findViewById(R.id.tv_copy)
            tv.setOnClickListener {
                mDialog?.dismiss()
                // Uses the android.text ClipboardManager text property. If the cast fails, nothing
                // is copied, yet the toast below still shows.
                val systemServeContext = context?.getSystemService(Context.CLIPBOARD_SERVICE)
                val clipboardManager = systemServeContext as? ClipboardManager
                //如果超过长度，则截取后复制
                if (content.length > CONTENT_MAX_LENGTH) {
                    clipboardManager?.text = content.substring(0, CONTENT_MAX_LENGTH)
                } else {
                    clipboardManager?.text = content
                }

                ToastUtils.show(context, context?.resources?.getString(R.string.cc_content_already_copy))
            }
            mDialog?.setCanceledOnTouchOutside(true)
            mDialog?.show()
        }
    }

    /**
     * 刷新滚动到底部
     */
    private fun scrollBottom(isSmooth: Boolean) {
        // Example: with 30 items it targets position 29. Only the jump path restarts the landscape
        // fade timer. mIsScrollBottom becomes true even when the list is empty.
        val size = mAdapter?.data?.size ?: 0
        if (size > 0) {
            if (isSmooth) {
                mRecycleView.smoothScrollToPosition(size - 1)
            } else {
                mRecycleView.scrollToPosition(size - 1)
                visibleContainerAndCount()
            }
        }
        mIsScrollBottom = true
    }


    /**
     * In landscape the list's bottom margin is 50dp while the switch row is shown and 35dp while
     * it is hidden; portrait margins are left unchanged. The cast expects the landscape layout to
     * place the list in a RelativeLayout.
     */
    override fun updateSwitch(visibleShow: Boolean) {
        if (visibleShow) {
            mOnlyTeacherView.visibility = View.VISIBLE
            updateSwitchView(false)
            if (mIsLand) {
                val params = mRecycleView.layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin = DensityUtil.dip2px(context, 50f)
                mRecycleView.layoutParams = params
            }
        } else {
            mOnlyTeacherView.visibility = View.GONE
            if (mIsLand) {
                val params = mRecycleView.layoutParams as RelativeLayout.LayoutParams
                params.bottomMargin = DensityUtil.dip2px(context, 35f)
                mRecycleView.layoutParams = params
            }
        }
    }


    /**
     * Landscape hides everything, the empty view included, while portrait shows the empty
     * placeholder in place of the list.
     */
    override fun showEmpty() {
        if (mIsLand) {
            mEmptyView.visibility = View.GONE
            mRecycleView.visibility = View.GONE
            mOnlyTeacherView.visibility = View.GONE
            mNewMsg.visibility = View.GONE
        } else {
            mEmptyView.visibility = View.VISIBLE
            mRecycleView.visibility = View.GONE
        }
    }


    /**
     * Replaces the whole list, clears the new-message badge and always scrolls to the end,
     * smoothly only for 20 items or fewer.
     */
    override fun showContent(list: MutableList<MsgVo>) {
        mEmptyView.visibility = View.GONE
        mRecycleView.visibility = View.VISIBLE
        mAdapter?.data?.clear()
        mAdapter?.data?.addAll(list)
        mAdapter?.notifyDataSetChanged()
        mNewMsg.visibility = View.GONE
        scrollBottom(list.size <= COUNT_LIMIT)
    }

    /**
     * Adds items after the existing ones. Example: 45 items plus 5 new gives dataSize 50, so the
     * insert starts at 45 with a count of 5.
     */
    override fun appendContent(list: MutableList<MsgVo>) {
        mEmptyView.visibility = View.GONE
        mRecycleView.visibility = View.VISIBLE
        mAdapter?.data?.addAll(list)
        val dataSize = mAdapter?.data?.size ?: 0
        mAdapter?.notifyItemRangeInserted(dataSize - list.size, list.size)
        // 非滚动底部，显示提示
        if (!mIsScrollBottom) {
            mNewMsg.visibility = View.VISIBLE
            visibleContainerAndCount()
        } else {
            mNewMsg.visibility = View.GONE
            scrollBottom(list.size <= COUNT_LIMIT)
        }
    }

    /**
     * Reads the same LiveData as the switch; before the first write it reports false.
     */
    override fun isOnlTeacher(): Boolean {
        // 是否处于只看老师状态
        return mOnlyTeacherObserver.value ?: false
    }

    /**
     * In landscape, onScrolled fades the top row as it leaves the view, and onScrollStateChanged
     * tracks whether the list rests at its end and drives the fade timer.
     */
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // 横屏，才进行透明操作
            if (mIsLand) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // 滚动高度重置rcv
                layoutManager.let {
                    // Visible rows are reset to full opacity first, because recycled rows can
                    // still carry the partial alpha from an earlier top position.
                    var i = firstVisibleItem
                    while (i <= lastVisibleItem) {
                        it.findViewByPosition(i)?.alpha = 1f
                        i++
                    }
                }

                // 将第一条当前可见条目进行透明处理
                val lastView = layoutManager.findViewByPosition(firstVisibleItem)
                val bottom = lastView?.bottom ?: 0
                val bottomHeight = lastView?.height ?: 0
                // Example: a 60px row with its bottom at 30 gets alpha 0.5, and a bottom at 80
                // gets 1. A bottom at or above 0 gives 0; this also covers a missing view, whose
                // alpha call then does nothing.
                val alpha = if (bottom > bottomHeight) {
                    1f
                } else if (bottom > 0) {
                    1f * bottom / bottomHeight
                } else {
                    0f
                }
                lastView?.alpha = alpha
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val layoutManager = recyclerView.layoutManager as LinearLayoutManager
            // Any state change clears the flag, and only the idle state recomputes it, so items
            // appended during a drag or fling show the badge.
            mIsScrollBottom = false

            // 滚动状态已经停止，此时recycleview有三种状态：已经在底部、已经在顶部，手动拖放到了指定位置
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastPosition = layoutManager.findLastVisibleItemPosition()
                val itemCount = layoutManager.itemCount
                // Example: with 40 items and position 39 the last visible item, the list counts as
                // being at its end.
                mIsScrollBottom = lastPosition == itemCount - 1

                if (mIsScrollBottom) {
                    mNewMsg.visibility = View.GONE
                }
            }

            // 横屏
            if (mIsLand) {

                // 当发生滚动时，都进行view融合处理
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mRecycleView.alpha = 1f
                    mOnlyTeacherView.alpha = 1f
                    mNewMsg.alpha = 1f
                    invisibleContainer()
                } else {
                    mRecycleView.alpha = 1f
                    mOnlyTeacherView.alpha = 1f
                    mNewMsg.alpha = 1f
                    resetContainerAndCount()
                }
            }
        }
    }

    /**
     * Rotating into landscape restarts the fade timer, but only when the view was created from the
     * landscape layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            visibleContainerAndCount()
        }
    }

    /**
     * 显示横屏列表动画
     */
    private fun visibleContainerAndCount() {
        // Restores full opacity and restarts the delayed fade; it does nothing in portrait.
        if (mIsLand) {
            mRecycleView.alpha = 1f
            mOnlyTeacherView.alpha = 1f
            mNewMsg.alpha = 1f
            invisibleContainer()
        }
    }

    /**
     * 重置容器动画
     */
    private fun resetContainerAndCount() {
        // Cancelling a running animation fires onAnimationCancel, which restores full opacity; a
        // pending delay is disposed so its fade never starts.
        if(mAnimatorSet?.isRunning == true){
            mAnimatorSet?.cancel()
        }
        if( mContainerDisposable != null && mContainerDisposable?.isDisposed() == false){
            mContainerDisposable?.dispose()
            mContainerDisposable = null
        }
    }

    /**
     * 延迟8秒后渐隐列表
     */
    private fun invisibleContainer() {
        // Clearing the old timer first keeps only one pending fade. After 8 seconds, on the main
        // thread, the list, switch row and badge fade together over 800ms, and errors are ignored
        // by the empty handler.
        resetContainerAndCount()
        mContainerDisposable = Observable.just("").delay(8, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val animator1 = ObjectAnimator
                            .ofFloat(mRecycleView, "alpha", 1f, 0f)
                    val animator2 = ObjectAnimator
                            .ofFloat(mOnlyTeacherView, "alpha", 1f, 0f)
                    val animator3 = ObjectAnimator
                            .ofFloat(mNewMsg, "alpha", 1f, 0f)

                    mAnimatorSet = AnimatorSet()
                    mAnimatorSet?.playTogether(animator1, animator2, animator3)
                    mAnimatorSet?.duration = 800
                    mAnimatorSet?.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                        }

                        // Only cancellation restores opacity; a fade that ends normally leaves the
                        // views at alpha 0 until the next scroll, new content or rotation resets
                        // them.
                        override fun onAnimationCancel(animation: Animator) {
                            mRecycleView.alpha = 1f
                            mOnlyTeacherView.alpha = 1f
                            mNewMsg.alpha = 1f
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }
                    })
                    mAnimatorSet?.start()
                }, {})
        mContainerDisposable?.bind(activity)
    }

    /**
     * 隐藏监听
     */
    fun setOnCloseContentChatMsgListener(l: (() -> Unit)?) {
        mOnCloseContentChatMsgListener = l
    }

    /**
     * Dismisses a visible copy dialog, drops the activity-bound observer, stops the fade, releases
     * the presenter and adapter, and unregisters both global notifications.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (mDialog != null && mDialog!!.isShowing) {
            mDialog?.dismiss()
            mDialog = null
        }

        activity?.let { mOnlyTeacherObserver.removeObservers(it) }

        resetContainerAndCount()
        mContentChatMsgPresenter?.destroy()
        mAdapter?.release()
        DanmuUINotify.unregisterOnlyTeacherObserver(notifyOnlyTeacherObserver)
        DanmuUINotify.unregisterProgressChangeObserver(notifyProgressChangeObserver)
    }

    /**
     * 是否只看老师设置观察者
     */
    private val notifyOnlyTeacherObserver = ConcurrentPublisher.Observer<SubscribeOnlyTeacherNotifyVo>{
        // Writes through the LiveData, so the switch is redrawn and the presenter is told, as with
        // a tap but without resetting mIsScrollBottom.
        mOnlyTeacherObserver.value = it.isOnlyTeacher
    }

    /**
     * 回放视屏进度条变化
     */
    private val notifyProgressChangeObserver = ConcurrentPublisher.Observer<SubscribeProgressChangeNotifyVo>{
        // Forwards playback progress to the presenter; before the presenter exists the call is
        // skipped.
        mContentChatMsgPresenter?.setProgressChange(it.progress)
    }
}
