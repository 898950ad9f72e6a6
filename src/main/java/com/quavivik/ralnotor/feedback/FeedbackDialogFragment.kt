/*
 * Shows a full-screen dialog for rating one object, either as an editable form or as a read-only
 * view of feedback given earlier, depending on the arguments packed by newInstance. onViewCreated
 * reads the arguments, initView wires the tag list and its header, and initData sets up the chosen
 * mode and then fetches the tags; setupData fills the header with parent-tag chips. In the
 * editable form, tapping a chip adds or removes that parent in mTags, the list the adapter shows
 * as rows, and picking a sub-tag in a row updates mSubtagIdSet and mSelectedTags. publishFeedback
 * sends the text and the sub-tag ids, passes the chosen tags to the success callback and closes
 * the dialog.
 */
package com.quavivik.ralnotor.feedback

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnotor.support.tool.rxjava.bind
import com.quavivik.ralnotor.api.feedback.FeedbackApi
import com.quavivik.ralnotor.api.feedback.vo.FeedbackAddOrModifyParamsVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackAddOrModifyResultVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackSubTagVo
import com.quavivik.ralnotor.api.feedback.vo.FeedbackTagVo
import com.quavivik.ralnotor.common.utils.LogUtils
import com.quavivik.ralnotor.common.utils.ToastUtils
import com.quavivik.ralnotor.environment.AppConfigContext
import com.quavivik.ralnotor.feedback.adapter.FeedbackAdapter
import com.quavivik.ralnotor.http.CCRetrofit
import com.quavivik.ralnotor.http.RetrofitConfig
import com.quavivik.ralnotor.http.rxjava.functions.RemoteResultException
import com.quavivik.ralnotor.http.rxjava.transform
import com.quavivik.ralnotor.http.rxjava.transformToList
import com.quavivik.ralnotor.sale.R
import com.quavivik.ralnotor.widget.weakdialog.WeakDialog
import io.reactivex.disposables.CompositeDisposable
import org.apmem.tools.layouts.FlowLayout

class FeedbackDialogFragment : DialogFragment() {

    private lateinit var mPublishButton: TextView
    private lateinit var mClose: ImageView
    private lateinit var mTagContainer: RecyclerView
    private lateinit var mContentEdit: EditText
    private lateinit var mTagFlowlayout: FlowLayout

    /**
     * Each fragment instance builds its own service, using the base URL read from the
     * "rating_base_url" config key and the shared token interceptor.
     */
    private val mFeedbackApi = CCRetrofit.createService(
        FeedbackApi::class.java,
        AppConfigContext.getInstance().getConfigValue("rating_base_url"),
        RetrofitConfig.getRetrofitConfig().tokenInterceptor
    )
    /**
     * This same list instance is handed to FeedbackAdapter, so changing it and then calling
     * notifyDataSetChanged changes the rows shown. In the editable form it holds only the parent
     * tags whose header chip is toggled on.
     */
    private val mTags = ArrayList<FeedbackTagVo>()
    /**
     * Holds the ids of chosen sub-tags, at most one per parent because the select callback clears
     * the siblings. It becomes the request's tags field and decides whether publishing is allowed.
     */
    private val mSubtagIdSet = HashSet<Int>()
    /**
     * Keyed by parent tagId; each value is a copy of the parent that carries only its chosen
     * sub-tag, and the values go to the success callback.
     */
    private val mSelectedTags = HashMap<Int, FeedbackTagVo>()

    /**
     * Holds only the tag request and is cleared in onDestroyView, so a late response cannot reach
     * views that are gone.
     */
    val mCompositeDisposable = CompositeDisposable()

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        LogUtils.d("feedbackDialogFragment dismiss")
        // Runs on every dismiss, including the close button and a successful publish.
        mFeedbackDismissCallback?.invoke(mObjectId)
    }

    override fun onDestroyView() {
        mCompositeDisposable.clear()
        super.onDestroyView()
    }

    /**
     * These defaults are replaced from the arguments in onViewCreated.
     */
    private var mObjectId: Long = 0
    private var mParentId: Long = 0
    private var mIsInLive: Boolean = false
    private var mHaveFeedback: Boolean = false
    private var mHaveFeedbackTags: ArrayList<FeedbackTagVo>? = null
    /**
     * Called after a successful publish with the object id, the server result and a snapshot list
     * of mSelectedTags values.
     */
    var mFeedbackSuccessCallback: ((objectId: Long, result: FeedbackAddOrModifyResultVo, tags:ArrayList<FeedbackTagVo>)->Unit)? = null
    var mFeedbackDismissCallback: ((objectId: Long)->Unit)? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return WeakDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets the inflated layout draw its own background.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Make the dialog title invisible.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.live_tool_feedback_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getLong and getBoolean return 0 or false for a missing key, and a null arguments
        // bundle falls back to the same values.
        mObjectId = arguments?.getLong(KEY_OBJECT_ID) ?: 0
        mParentId = arguments?.getLong(KEY_PARENT_ID) ?: 0
        mIsInLive = arguments?.getBoolean(KEY_IN_LIVE) ?: false
        mHaveFeedback = arguments?.getBoolean(KEY_HAVE_FEEDBACK) ?: false
        // initView must run first because initData uses mPublishButton, mContentEdit and the
        // adapter.
        initView(view)
        initData()
    }

    private fun initView(view: View) {
        mPublishButton = view.findViewById<TextView>(R.id.feedback_publish_button)
        mClose = view.findViewById(R.id.feedback_close_button)
        mClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        mContentEdit = view.findViewById(R.id.feedback_edit_text)
        mTagContainer = view.findViewById(R.id.feedback_tag_container)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        mTagContainer.layoutManager = linearLayoutManager
        mTagAdapter = FeedbackAdapter(requireContext(), mTags)
        // 添加headerview
        val headerView = LayoutInflater.from(context).inflate(R.layout.live_tool_feedback_tag_header_view, null)
        mTagFlowlayout = headerView.findViewById(R.id.feedback_tag_flowlayout)
        // The header view holds the flow layout of parent-tag chips, so the chips scroll together
        // with the tag rows.
        mTagAdapter?.setHeaderView(headerView)
        mTagAdapter?.haveFeedback = mHaveFeedback
        // 某个二级标签被选中
        mTagAdapter?.subTagSelectCallback = { tagId, parentTagVo ->
            var selected = false
            var selectedSubTagVo: FeedbackSubTagVo? = null
            parentTagVo.subTags?.forEach {
                if (tagId == it.tagId) {
                    selected = true
                    selectedSubTagVo = it
                    it.isSelected = true
                    mSubtagIdSet.add(it.tagId)
                } else {
                    it.isSelected = false
                    mSubtagIdSet.remove(it.tagId)
                }
            }
            if (selected) {
                // A fresh copy is built so that parentTagVo, which the adapter still shows, keeps
                // its full sub-tag list.
                val newTagVo = FeedbackTagVo()
                newTagVo.tagId = parentTagVo.tagId
                newTagVo.title = parentTagVo.title
                val list = ArrayList<FeedbackSubTagVo>()
                selectedSubTagVo?.let {
                    list.add(it)
                }
                newTagVo.subTags = list
                mSelectedTags[parentTagVo.tagId] = newTagVo
            } else {
                mSelectedTags.remove(parentTagVo.tagId)
            }
            updatePublishButtonStatus()
        }

        mTagContainer.adapter = mTagAdapter
    }

    private fun initData() {
        // Read-only mode hides the publish button, makes the text non-editable and shows the
        // earlier content, or hides the field when that content is empty.
        if (mHaveFeedback) {
            mPublishButton.visibility = View.GONE
            mContentEdit.isFocusable = false
            mContentEdit.isFocusableInTouchMode = false
            val content = arguments?.getString(KEY_FEEDBACK_CONTENT)
            if (content.isNullOrEmpty()) {
                mContentEdit.visibility = View.GONE
            } else {
                mContentEdit.setText(content)
            }
            // as? yields null when the stored value is not an ArrayList, which setupData treats
            // the same as having no earlier tags.
            mHaveFeedbackTags = arguments?.getSerializable(KEY_FEEDBACK_TAGS) as? ArrayList<FeedbackTagVo>
        } else {
            // Limits input to 140 characters.
            mContentEdit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(140))
            mContentEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    updatePublishButtonStatus()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
            mPublishButton.visibility = View.VISIBLE
            mPublishButton.setOnClickListener {
                publishFeedback()
            }
        }
        // Tags are fetched in both modes; setupData decides what to do with them.
        getFeedbackTags()
    }

    private fun updatePublishButtonStatus() {
        // Publishing is enabled when there is any text or at least one sub-tag is chosen. A chosen
        // parent with no sub-tag does not count.
        mPublishButton.setEnabled(!TextUtils.isEmpty(mContentEdit.text) || mSubtagIdSet.isNotEmpty())
    }

    private fun getFeedbackTags() {
        // filterNotNull drops null entries from the response before setupData sees them.
        val disposable = mFeedbackApi.getFeedbackTags(105).transformToList().subscribe({
            setupData(it.filterNotNull())
        }, {
            it.printStackTrace()
            // A failure only shows a retry toast, and only while an activity is attached.
            activity?.let { a ->
                ToastUtils.showShortToast(a.getApplicationContext(), R.string.cc_pubres_network_retry_tip)
            }
        })
        disposable.let {
            mCompositeDisposable.add(it)
        }
    }

    private fun setupData(tags: List<FeedbackTagVo>) {
        if (mHaveFeedback) {
            // In read-only mode with no earlier tags, the whole list, header included, is hidden.
            if (mHaveFeedbackTags.isNullOrEmpty()) {
                mTagContainer.visibility = View.GONE
            } else {
                // 梳理已经选中的标签，表示选中。
                val selectedSubTagSet = HashSet<Int>()
                mHaveFeedbackTags?.forEach {
                    it.subTags?.forEach {
                        selectedSubTagSet.add(it.tagId)
                    }
                }
                // 根据已选中的标签id，设置
                tags.forEach { tagVo ->
                    tagVo.subTags?.forEach {
                        if (selectedSubTagSet.contains(it.tagId)) {
                            it.isSelected = true
                            tagVo.selected = true
                        }
                    }
                }
                mTags.clear()
                // In read-only mode every fetched parent becomes a row.
                mTags.addAll(tags)
                setupTagHeaderView(tags)
                mTagAdapter?.notifyDataSetChanged()
            }
        } else {
            // The editable list starts empty; rows appear only as chips are tapped.
            mTags.clear()
            setupTagHeaderView(tags)
            mTagAdapter?.notifyDataSetChanged()
        }
    }


    private var mTagAdapter: FeedbackAdapter? = null

    private fun setupTagHeaderView(tags: List<FeedbackTagVo>) {
        // Clearing first keeps repeated calls from stacking duplicate chips.
        mTagFlowlayout.removeAllViews()
        tags.forEach { tagVo ->
            val inflate = LayoutInflater.from(context).inflate(R.layout.live_tool_feedback_tag_view, null)
            val text = inflate.findViewById<TextView>(R.id.feedback_tag_text)
            text.text = tagVo.title
            // tagVo.selected is set only in the read-only path, so in the editable form chips
            // start unselected.
            text.isSelected = tagVo.selected
            inflate.setOnClickListener {
                // Chips do not respond in read-only mode.
                if (mHaveFeedback) {
                    return@setOnClickListener
                }
                text.isSelected = !text.isSelected
                updateTagList(text.isSelected, tagVo)
                updatePublishButtonStatus()
            }
            mTagFlowlayout.addView(inflate)
        }
    }

    // 添加或者移除已选中的父tag。
    private fun updateTagList(selected: Boolean, feedbackTagVo: FeedbackTagVo) {
        // Selected parents are added at the end, so rows follow tap order. Deselecting also drops
        // that parent's chosen sub-tags from mSubtagIdSet and mSelectedTags, so they leave the
        // request and the callback.
        if (selected) {
            mTags.add(feedbackTagVo)
        } else {
            feedbackTagVo.subTags?.forEach {
                if (mSubtagIdSet.contains(it.tagId)) {
                    it.isSelected = false
                    mSubtagIdSet.remove(it.tagId)
                }
            }
            mTags.remove(feedbackTagVo)
            mSelectedTags.remove(feedbackTagVo.tagId)
        }
        mTagAdapter?.notifyDataSetChanged()
    }

    private fun publishFeedback() {
        // This repeats the rule in updatePublishButtonStatus, so a click with nothing to send only
        // shows a hint.
        if (TextUtils.isEmpty(mContentEdit.text) && mSubtagIdSet.isEmpty()) {
            ToastUtils.showShortToast(
                requireContext().getApplicationContext(),
                R.string.live_tool_feedback_tips
            )
            return
        }
        val feedback = FeedbackAddOrModifyParamsVo()
        feedback.objectId = mObjectId
        feedback.parentId = mParentId
        feedback.isLive = mIsInLive
        feedback.type = 1
        feedback.ratingContent = mContentEdit.text?.toString()
        // The ids are copied out of a HashSet, so their order is unspecified.
        feedback.tags = ArrayList<Int>(mSubtagIdSet)
        // The object id goes both into the request path, as a string, and into the body.
        val disposable =
            mFeedbackApi.addOrModifyFeedback(105, mObjectId.toString(), feedback)
                .transform()
                .subscribe({
                    // The success callback runs before the toast and the dismiss, and the dismiss
                    // then also fires mFeedbackDismissCallback.
                    mFeedbackSuccessCallback?.invoke(mObjectId, it!!, ArrayList(mSelectedTags.values))
                    ToastUtils.showShortToast(
                        requireContext().getApplicationContext(),
                        R.string.live_tool_feedback_success
                    )
                    dismissAllowingStateLoss()
                }, {
                    // A remote error with a message shows that message as it is; any other failure
                    // shows the generic retry tip.
                    if (it is RemoteResultException && !it.message.isNullOrEmpty()) {
                        activity?.let {a ->
                            ToastUtils.showShortToast(a.getApplicationContext(), it.message)
                        }
                    } else  {
                        activity?.let {a ->
                            ToastUtils.showShortToast(a.getApplicationContext(), R.string.cc_pubres_network_retry_tip)
                        }
                    }
                })
        // This request is tied to the hosting activity through bind rather than added to
        // mCompositeDisposable, so onDestroyView's clear does not cancel it.
        disposable.bind(requireActivity())
    }

    companion object {
        const val TAG = "FeedbackDialogFragment"

        const val KEY_OBJECT_ID = "object_id"
        const val KEY_PARENT_ID = "parent_id"
        const val KEY_IN_LIVE = "in_live"
        const val KEY_HAVE_FEEDBACK = "have_feedback"
        const val KEY_FEEDBACK_CONTENT = "feedback_content"
        const val KEY_FEEDBACK_TAGS = "feedback_tags"

        /**
         * content and tags are read only when haveFeedback is true; both may be null.
         */
        fun newInstance(objectId: Long, parentId: Long, isInLive: Boolean, haveFeedback: Boolean, content: String?, tags: ArrayList<FeedbackTagVo>?): FeedbackDialogFragment {
            val fragment = FeedbackDialogFragment()
            val bundle = Bundle()
            bundle.putLong(KEY_OBJECT_ID, objectId)
            bundle.putLong(KEY_PARENT_ID, parentId)
            bundle.putBoolean(KEY_IN_LIVE, isInLive)
            bundle.putBoolean(KEY_HAVE_FEEDBACK, haveFeedback)
            bundle.putString(KEY_FEEDBACK_CONTENT, content)
            bundle.putSerializable(KEY_FEEDBACK_TAGS, tags)
            fragment.arguments = bundle
            return fragment
        }
    }

}
